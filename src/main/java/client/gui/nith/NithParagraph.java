package client.gui.nith;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.util.Vector;

/**
 * Styled runs wrapped into centred lines. setParameters lays the runs out for a width; a "\n" in a
 * run always starts a new line. drawParagraph draws from the origin.
 */
public class NithParagraph
{
	/**
	 * The width of the last layout, -1 before the first one.
	 */
	int writtenLineWidth = -1;
	private Vector strings = new Vector();
	/**
	 * Laid-out lines; each is a Vector of Piece.
	 */
	private Vector lines = new Vector();
	private int totalHeight = 0;

	public NithParagraph()
	{
	}

	/**
	 * Runs are added before the paragraph goes to a page, which lays it out.
	 */
	public void addNithString(NithString ns)
	{
		strings.addElement(ns);
	}

	/**
	 * Breaks the runs into lines no wider than width, moving whole words; a word wider than the
	 * width gets a line of its own.
	 */
	public void setParameters(int width)
	{
		writtenLineWidth = width;
		lines.removeAllElements();

		Vector line = new Vector();
		int x = 0;
		for (int i = 0; i < strings.size(); i++) {
			NithString ns = (NithString) strings.elementAt(i);
			FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(ns.font);
			String text = ns.text == null ? "" : ns.text;

			int start = 0;
			while (start < text.length()) {
				char c = text.charAt(start);
				if (c == '\n') {
					lines.addElement(line);
					line = new Vector();
					x = 0;
					start++;
					continue;
				}

				// one word with its trailing spaces
				int end = start;
				while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '\n')
					end++;
				while (end < text.length() && text.charAt(end) == ' ')
					end++;

				String word = text.substring(start, end);
				int w = fm.stringWidth(word.trim());
				if (x + w > width && x > 0) {
					lines.addElement(line);
					line = new Vector();
					x = 0;
				}
				line.addElement(new Piece(ns, word, fm));
				x += fm.stringWidth(word);
				start = end;
			}
		}
		lines.addElement(line);

		totalHeight = 0;
		for (int i = 0; i < lines.size(); i++)
			totalHeight += lineHeight((Vector) lines.elementAt(i));
	}

	public int getTotalHeight()
	{
		return totalHeight;
	}

	private int lineHeight(Vector line)
	{
		int h = 0;
		for (int i = 0; i < line.size(); i++)
			h = Math.max(h, ((Piece) line.elementAt(i)).fm.getHeight());
		if (h == 0 && strings.size() > 0)
			h = Toolkit.getDefaultToolkit().getFontMetrics(((NithString) strings.elementAt(0)).font).getHeight();
		return h;
	}

	public void drawParagraph(Graphics g)
	{
		int y = 0;
		for (int i = 0; i < lines.size(); i++) {
			Vector line = (Vector) lines.elementAt(i);

			int w = 0;
			int ascent = 0;
			for (int k = 0; k < line.size(); k++) {
				Piece p = (Piece) line.elementAt(k);
				// trailing spaces of the last word do not count for the centring
				w += p.fm.stringWidth(k == line.size() - 1 ? p.text.trim() : p.text);
				ascent = Math.max(ascent, p.fm.getAscent());
			}

			// a line wider than the page (one long word) starts at the left edge
			int x = Math.max(0, (writtenLineWidth - w) / 2);
			for (int k = 0; k < line.size(); k++) {
				Piece p = (Piece) line.elementAt(k);
				g.setFont(p.ns.font);
				g.setColor(p.ns.fgColor);
				g.drawString(p.text, x, y + ascent);
				x += p.fm.stringWidth(p.text);
			}
			y += lineHeight(line);
		}
	}

	class Piece
	{
		NithString ns;
		String text;
		FontMetrics fm;

		Piece(NithString ns, String text, FontMetrics fm)
		{
			this.ns = ns;
			this.text = text;
			this.fm = fm;
		}
	}
}
