package client.gui.nith;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Vector;

/**
 * Chat message area: coloured, styled lines wrapped to the width, newest at the bottom, with a
 * vertical scrollbar on the right. Colours are indexes into colors; smiley codes in a line are
 * drawn as the theme's smiley images when the line allows smileys.
 */
public class NithChatArea extends NithContainer implements AdjustmentListener
{
	/**
	 * The palette the colour picker shows as 10 columns by 12 rows. Row 0 holds fixed basic
	 * colours; rows 1 to 11 run through 10 hues, first darker to full brightness, then paler.
	 * Indexes travel to other clients, so the order must not change.
	 */
	Color[] colors = new Color[120];
	int blackIndex = 0;
	int whiteIndex = 1;

	public static final int SMILEY_AMOUNT = 140;
	static final int SMILEY_SIZE = 19;
	static final int MAX_LINES = 300;

	private NithScrollbar vertical;
	private Vector lines = new Vector();
	/**
	 * Wrapped rows of all lines, oldest first. Each is a Row; firstRow is the top one shown.
	 */
	Vector rows = new Vector();
	private int firstRow = 0;
	private int wrapWidth = 0;
	private Color borderColor;

	public NithChatArea()
	{
		super(false);

		Color[] basic = {
			Color.black, Color.white, new Color(128, 128, 128), new Color(255, 255, 192),
			new Color(224, 0, 0), new Color(0, 160, 0), new Color(0, 0, 224),
			new Color(160, 0, 0), new Color(128, 0, 128), new Color(0, 0, 128)};
		for (int i = 0; i < 10; i++)
			colors[i] = basic[i];
		for (int r = 1; r < 12; r++) {
			for (int c = 0; c < 10; c++) {
				float hue = (120 + 36 * c) % 360 / 360f;
				if (r <= 6)
					colors[r * 10 + c] = Color.getHSBColor(hue, 1f, 0.35f + 0.13f * (r - 1));
				else
					colors[r * 10 + c] = Color.getHSBColor(hue, 0.8f - 0.15f * (r - 7), 1f);
			}
		}

		borderColor = NithTheme.getTheme().getScrollbarBorderColor();

		setLayout(null);
		vertical = new NithScrollbar(Adjustable.VERTICAL);
		vertical.addAdjustmentListener(this);
		add(vertical);
	}

	/**
	 * The text code for smiley index (0 to 139): ":1:" to ":140:".
	 */
	public String getSmileyKey(int index)
	{
		return ":" + (index + 1) + ":";
	}

	/**
	 * The smiley index of a code such as ":12:", or -1 when it is none.
	 */
	int getSmileyIndex(String key)
	{
		try {
			int i = Integer.parseInt(key.substring(1, key.length() - 1)) - 1;
			if (key.startsWith(":") && key.endsWith(":") && i >= 0 && i < SMILEY_AMOUNT)
				return i;
		} catch (Exception e) {
		}
		return -1;
	}

	public void addLine(String msg, int bg, int fg, boolean b, boolean i, boolean u, boolean smileyEnabled)
	{
		addLine(null, msg, bg, fg, b, i, u, smileyEnabled);
	}

	/**
	 * A login, when given, is written before the message as "login: ". Colour indexes outside the
	 * palette (-1 among them) mean the default white background and black text.
	 */
	public void addLine(String login, String msg, int bg, int fg, boolean b, boolean i, boolean u, boolean smileyEnabled)
	{
		ChatLine line = new ChatLine();
		line.text = (login != null ? login + ": " : "") + (msg != null ? msg : "");
		line.bg = colors[bg >= 0 && bg < colors.length ? bg : whiteIndex];
		line.fg = colors[fg >= 0 && fg < colors.length ? fg : blackIndex];
		line.font = new Font("Arial", (b ? Font.BOLD : 0) + (i ? Font.ITALIC : 0), 12);
		line.underline = u;
		line.smiley = smileyEnabled;

		synchronized (lines) {
			boolean atEnd = firstRow >= lastFirstRow();

			lines.addElement(line);
			wrapLine(line);
			if (lines.size() > MAX_LINES) {
				ChatLine old = (ChatLine) lines.elementAt(0);
				lines.removeElementAt(0);
				while (rows.size() > 0 && ((Row) rows.elementAt(0)).line == old) {
					rows.removeElementAt(0);
					firstRow--;
				}
				if (firstRow < 0)
					firstRow = 0;
			}

			if (atEnd)
				firstRow = lastFirstRow();
			updateScrollbar();
		}
		repaint();
	}

	public void clearAllChat()
	{
		synchronized (lines) {
			lines.removeAllElements();
			rows.removeAllElements();
			firstRow = 0;
			updateScrollbar();
		}
		repaint();
	}

	/**
	 * All lines as plain text, one per line, for the copy dialog.
	 */
	public String getAllText()
	{
		StringBuffer sb = new StringBuffer();
		synchronized (lines) {
			for (int i = 0; i < lines.size(); i++)
				sb.append(((ChatLine) lines.elementAt(i)).text).append("\n");
		}
		return sb.toString();
	}

	/**
	 * Splits the line into rows no wider than wrapWidth. Words move to the next row whole; a word
	 * wider than a row is cut. Smileys count as 21 px.
	 */
	private void wrapLine(ChatLine line)
	{
		if (wrapWidth <= 0)
			return;

		FontMetrics fm = getFontMetrics(line.font);
		Row row = new Row(line);
		int x = 0;

		Vector tokens = tokenize(line.text, line.smiley);
		for (int t = 0; t < tokens.size(); t++) {
			Object token = tokens.elementAt(t);
			int tw = token instanceof Integer ? SMILEY_SIZE + 2 : fm.stringWidth((String) token);

			if (x + tw > wrapWidth && x > 0) {
				rows.addElement(row);
				row = new Row(line);
				x = 0;
			}

			if (tw > wrapWidth && token instanceof String) {
				String s = (String) token;
				int start = 0;
				for (int k = 1; k <= s.length(); k++) {
					if (fm.stringWidth(s.substring(start, k)) > wrapWidth && k - 1 > start) {
						row.items.addElement(s.substring(start, k - 1));
						rows.addElement(row);
						row = new Row(line);
						start = k - 1;
					}
				}
				token = s.substring(start);
				tw = fm.stringWidth((String) token);
			}

			row.items.addElement(token);
			if (token instanceof Integer)
				row.height = Math.max(row.height, SMILEY_SIZE + 1);
			x += tw;
		}
		rows.addElement(row);
	}

	/**
	 * Words with their trailing space as Strings, smiley codes as Integer indexes. A code whose
	 * image is not loaded stays text.
	 */
	private Vector tokenize(String s, boolean smiley)
	{
		Vector v = new Vector();
		StringBuffer word = new StringBuffer();

		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (smiley && c == ':') {
				int end = s.indexOf(':', i + 1);
				int index = end > i + 1 && end - i <= 4 ? getSmileyIndex(s.substring(i, end + 1)) : -1;
				if (index >= 0 && NithTheme.getTheme().getSmileyImage(index) != null) {
					if (word.length() > 0)
						v.addElement(word.toString());
					word.setLength(0);
					v.addElement(Integer.valueOf(index));
					i = end;
					continue;
				}
			}
			word.append(c);
			if (c == ' ') {
				v.addElement(word.toString());
				word.setLength(0);
			}
		}
		if (word.length() > 0)
			v.addElement(word.toString());
		return v;
	}

	/**
	 * The first row that still lets the newest row show at the bottom.
	 */
	private int lastFirstRow()
	{
		int h = getSize().height - 4;
		int i = rows.size();
		while (i > 0 && h - ((Row) rows.elementAt(i - 1)).height >= 0) {
			h -= ((Row) rows.elementAt(i - 1)).height;
			i--;
		}
		return i;
	}

	private void updateScrollbar()
	{
		int last = lastFirstRow();
		vertical.setParameters(0, Math.max(rows.size(), 1), Math.max(rows.size() - last, 1), 1, Math.max(rows.size() - last, 1));
		vertical.setValue(firstRow);
	}

	public void adjustmentValueChanged(AdjustmentEvent event)
	{
		synchronized (lines) {
			firstRow = Math.min(event.getValue(), lastFirstRow());
		}
		repaint();
	}

	/**
	 * A new width rewraps every line and shows the newest ones.
	 */
	public void doLayoutInternal()
	{
		Dimension d = getSize();
		vertical.setBounds(d.width - 16, 0, 16, d.height);

		synchronized (lines) {
			wrapWidth = d.width - 16 - 8;
			rows.removeAllElements();
			for (int i = 0; i < lines.size(); i++)
				wrapLine((ChatLine) lines.elementAt(i));
			firstRow = lastFirstRow();
			updateScrollbar();
		}
		repaint();
	}

	public void paint(Graphics g)
	{
		Dimension d = getSize();
		int w = d.width - 16;
		NithTheme theme = NithTheme.getTheme();

		g.setColor(colors[whiteIndex]);
		g.fillRect(0, 0, w, d.height);

		synchronized (lines) {
			int y = 2;
			for (int r = firstRow; r < rows.size() && y < d.height; r++) {
				Row row = (Row) rows.elementAt(r);
				ChatLine line = row.line;
				FontMetrics fm = getFontMetrics(line.font);
				int base = y + (row.height - fm.getHeight()) / 2 + fm.getAscent();

				g.setColor(line.bg);
				g.fillRect(1, y, w - 2, row.height);
				g.setFont(line.font);

				int x = 4;
				for (int k = 0; k < row.items.size(); k++) {
					Object item = row.items.elementAt(k);
					if (item instanceof Integer) {
						Image img = theme.getSmileyImage(((Integer) item).intValue());
						g.drawImage(img, x + 1, y + (row.height - SMILEY_SIZE) / 2, this);
						x += SMILEY_SIZE + 2;
					} else {
						String s = (String) item;
						int sw = fm.stringWidth(s);
						g.setColor(line.fg);
						g.drawString(s, x, base);
						if (line.underline)
							g.drawLine(x, base + 1, x + sw - 1, base + 1);
						x += sw;
					}
				}
				y += row.height;
			}
		}

		g.setColor(borderColor);
		g.drawRect(0, 0, w - 1, d.height - 1);

		super.paint(g);
	}

	class ChatLine
	{
		String text;
		Color bg;
		Color fg;
		Font font;
		boolean underline;
		boolean smiley;
	}

	/**
	 * One wrapped row: Strings and smiley Integers in drawing order.
	 */
	class Row
	{
		ChatLine line;
		Vector items = new Vector();
		int height;

		Row(ChatLine line)
		{
			this.line = line;
			height = getFontMetrics(line.font).getHeight() + 1;
		}
	}
}
