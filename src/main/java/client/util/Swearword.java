/*
 * Keeps a table of forbidden words and tests chat messages against it. The constructor decodes a
 * list stored by the root window into the table; onSwearListReceived rebuilds the table from a new
 * list and saves an encoded copy back.
 */
package client.util;

import client.ClientContextManager;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class Swearword {

	private Hashtable list = new Hashtable();
	private String swearHash = "";

	/**
	 * Encoding replaces each of these twelve characters with the character whose code is
	 * escapeOffset plus its index, so codes 3 to 14; decoding reverses this.
	 */
	private final static String escapeChars = "" + 'ğ' + 'Ğ' + 'ü' + 'Ü'
			+ 'ş' + 'Ş' + 'ı' + 'İ' + 'ö' + 'Ö' + 'ç' + 'Ç';

	private final static int escapeOffset = 3;
	
	private final ClientContextManager contextManager = ClientContextManager.getClientContextManager();

	public Swearword() {
		String encodedSwearwords = contextManager.getRootestWindow().loadSwearwordList();
		String loadedSwearwords = deserializeSwearword(encodedSwearwords);
		tokenizeSwearWords(loadedSwearwords);
	}

	public String getHash() {

		if (!list.isEmpty())
			return swearHash;

		return null;
	}

	public void onSwearListReceived(String receivedSwearwords) {
		tokenizeSwearWords(receivedSwearwords);
		String encoded = serializeSwearword(receivedSwearwords);
		contextManager.getRootestWindow().saveSwearwordList(
				encoded);
	}

	private void tokenizeSwearWords(String swearwords) {
		list.clear();
		
		// Hashed before lowercasing, so it reflects the exact text received; the keys are
		// lowercased with the same locale used on messages, and repeated words collapse to one
		// key.
		swearHash = "" + swearwords.hashCode();
		swearwords = swearwords.toLowerCase(ClientContextManager.LOCALE_TURKISH);
		StringTokenizer st = new StringTokenizer(swearwords, "|");

		while (st.hasMoreTokens()) {

			String swear = st.nextToken();
			list.put(swear, swear);
		}
	}

	public boolean hasContainsSwearword(String message) {

		message =
			message.toLowerCase(ClientContextManager.LOCALE_TURKISH);
		// Only whole tokens match: a word followed by a character outside these delimiters, such
		// as an exclamation mark, is looked up with it attached.
		StringTokenizer st = new StringTokenizer(message, " .,;:?");

		while (st.hasMoreTokens()) {

			String word = st.nextToken();

			if (list.get(word) != null) {
				return true;
			}
		}

		return false;
	}

	private String serializeSwearword(String swearword) {
		StringBuffer serialized = new StringBuffer(swearword.length());
		for (int i = 0; i < swearword.length(); i++) {
			char c = swearword.charAt(i);
			int ci = escapeChars.indexOf(c);
			if (ci != -1) {
				// For example 'ü' at index 2 becomes the character with code 5.
				serialized.append((char) (escapeOffset + ci));
			} else
				serialized.append(swearword.charAt(i));
		}
		return serialized.toString();
	}

	private String deserializeSwearword(String swearword) {
		StringBuffer serialized = new StringBuffer(swearword.length());
		for (int i = 0; i < swearword.length(); i++) {
			char c = swearword.charAt(i);
			if (c >= escapeOffset && c < escapeOffset + escapeChars.length())
				serialized.append(escapeChars.charAt(c - escapeOffset));
			else
				serialized.append(swearword.charAt(i));
		}
		return serialized.toString();
	}
}
