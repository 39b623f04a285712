package client.gui.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.Collections;
import java.util.Vector;

/**
 * Turns simple markup into styled text runs. Known tags: b, i, u (and their closing forms),
 * font with face, size and color attributes, /font and br (a line break). Anything else, an
 * unknown tag or a lone "<" included, is kept as text.
 */
public class CompParser
{
	private Vector comps = new Vector();
	private Color bgColor;

	private int bold, italic, underline;
	/**
	 * Open font tags as {face, size, color}; the bottom one holds the defaults.
	 */
	private Vector fontStack = new Vector();
	private StringBuffer text = new StringBuffer();

	private static final String[] COLOR_NAMES = {"black", "white", "red", "green", "blue", "yellow",
		"orange", "gray", "grey", "navy", "maroon", "purple", "darkgreen", "darkred"};
	private static final Color[] COLOR_VALUES = {Color.black, Color.white, Color.red, new Color(0, 128, 0),
		Color.blue, Color.yellow, Color.orange, Color.gray, Color.gray, new Color(0, 0, 128),
		new Color(128, 0, 0), new Color(128, 0, 128), new Color(0, 100, 0), new Color(139, 0, 0)};

	/**
	 * @param flags default styles: "b", "i" and/or "u"
	 */
	public CompParser(String face, String size, String[] flags, String fgName, String bgName)
	{
		for (int i = 0; flags != null && i < flags.length; i++) {
			if ("b".equalsIgnoreCase(flags[i]))
				bold++;
			else if ("i".equalsIgnoreCase(flags[i]))
				italic++;
			else if ("u".equalsIgnoreCase(flags[i]))
				underline++;
		}

		Object[] defaults = {face, Integer.valueOf(parseSize(size, 12)), parseColor(fgName, Color.black)};
		fontStack.addElement(defaults);
		bgColor = parseColor(bgName, Color.white);
	}

	/**
	 * Adds the runs of markup to those parsed before. null adds nothing.
	 */
	public void parseString(String markup)
	{
		if (markup == null)
			return;

		int i = 0;
		while (i < markup.length()) {
			char c = markup.charAt(i);
			int end = c == '<' ? markup.indexOf('>', i) : -1;
			if (end > i && handleTag(markup.substring(i + 1, end).trim())) {
				i = end + 1;
			} else {
				text.append(c);
				i++;
			}
		}
		flush();
	}

	public Vector makeComps()
	{
		return comps;
	}

	/**
	 * Applies a tag and returns true, or returns false when the tag is unknown.
	 */
	private boolean handleTag(String tag)
	{
		String lower = tag.toLowerCase();
		int space = lower.indexOf(' ');
		String name = space < 0 ? lower : lower.substring(0, space);
		boolean closing = name.startsWith("/");
		if (closing)
			name = name.substring(1);
		if (name.endsWith("/"))
			name = name.substring(0, name.length() - 1);

		if (name.equals("br")) {
			text.append('\n');
			return true;
		}
		if (!name.equals("b") && !name.equals("i") && !name.equals("u") && !name.equals("font"))
			return false;

		flush();
		int step = closing ? -1 : 1;
		if (name.equals("b"))
			bold = Math.max(0, bold + step);
		else if (name.equals("i"))
			italic = Math.max(0, italic + step);
		else if (name.equals("u"))
			underline = Math.max(0, underline + step);
		else if (closing) {
			if (fontStack.size() > 1)
				fontStack.removeElementAt(fontStack.size() - 1);
		} else {
			Object[] top = (Object[]) fontStack.lastElement();
			String face = attribute(tag, "face");
			String size = attribute(tag, "size");
			String color = attribute(tag, "color");
			int current = ((Integer) top[1]).intValue();
			int newSize = current;
			if (size != null)
				newSize = size.startsWith("+") || size.startsWith("-") ? current + parseSize(size, 0) : parseSize(size, current);
			Object[] f = {face != null ? face : top[0], Integer.valueOf(newSize), parseColor(color, (Color) top[2])};
			fontStack.addElement(f);
		}
		return true;
	}

	/**
	 * The value of name="value", name='value' or name=value in a tag, or null.
	 */
	private static String attribute(String tag, String name)
	{
		String lower = tag.toLowerCase();
		int i = lower.indexOf(name + "=");
		if (i < 0)
			return null;
		i += name.length() + 1;
		if (i < tag.length() && (tag.charAt(i) == '"' || tag.charAt(i) == '\'')) {
			int end = tag.indexOf(tag.charAt(i), i + 1);
			return tag.substring(i + 1, end < 0 ? tag.length() : end);
		}
		int end = i;
		while (end < tag.length() && tag.charAt(end) != ' ' && tag.charAt(end) != '/')
			end++;
		return tag.substring(i, end);
	}

	private void flush()
	{
		if (text.length() == 0)
			return;

		Object[] top = (Object[]) fontStack.lastElement();
		int style = (bold > 0 ? Font.BOLD : 0) + (italic > 0 ? Font.ITALIC : 0);
		Font font = new Font((String) top[0], style, ((Integer) top[1]).intValue());
		if (underline > 0)
			font = font.deriveFont(Collections.singletonMap(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON));

		TextComp comp = new TextComp();
		comp.text = text.toString();
		comp.font = font;
		comp.fgColor = (Color) top[2];
		comp.bgColor = bgColor;
		comps.addElement(comp);
		text.setLength(0);
	}

	private static int parseSize(String s, int def)
	{
		try {
			return Integer.parseInt(s.trim().startsWith("+") ? s.trim().substring(1) : s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * A colour name from the list above or "#rrggbb"; anything else gives def.
	 */
	private static Color parseColor(String s, Color def)
	{
		if (s == null)
			return def;
		s = s.trim().toLowerCase();
		for (int i = 0; i < COLOR_NAMES.length; i++)
			if (COLOR_NAMES[i].equals(s))
				return COLOR_VALUES[i];
		try {
			if (s.startsWith("#") && s.length() == 7)
				return new Color(Integer.parseInt(s.substring(1), 16));
		} catch (Exception e) {
		}
		return def;
	}
}
