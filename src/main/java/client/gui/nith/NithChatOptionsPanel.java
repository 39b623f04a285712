/*
 * Draws eight square controls and turns a press and release on the same control into a call on
 * ChatPanel or, for copy, a CopyDialog holding the chat area's text. controlAt maps a mouse point
 * to a control index. The listener keeps the pressed index in pressedIndex, and paint fills that
 * control white, as it does any style toggle that is on. A release clears pressedIndex before
 * acting, so dragging off a control cancels it.
 */
package client.gui.nith;

import client.ClientContextManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The strip above the chat area. Its controls sit 21 px apart from x = 2: text colour,
 * background colour, bold, italic, underline, smiley, save and copy. ChatPanel writes the colour
 * and style fields and repaints.
 */
public class NithChatOptionsPanel extends NithContainer
{
	Color bgChatColor = Color.white;
	Color fgChatColor = Color.black;
	boolean bold = false;
	boolean italic = false;
	boolean underline = false;

	static final int FG = 0, BG = 1, BOLD = 2, ITALIC = 3, UNDERLINE = 4, SMILEY = 5, SAVE = 6, COPY = 7;
	private static final int CONTROLS = 8;

	private ChatPanel chatPanel;
	private NithChatArea chatArea;
	private Color bgColor;
	private Color borderColor;
	private int pressedIndex = -1;

	public NithChatOptionsPanel(ChatPanel panel, NithChatArea area)
	{
		super(false);

		chatPanel = panel;
		chatArea = area;

		NithTheme theme = NithTheme.getTheme();
		bgColor = theme.getChatPanelOptoinsBgColor();
		borderColor = theme.getScrollbarBorderColor();

		SymMouse aSymMouse = new SymMouse();
		addMouseListener(aSymMouse);
	}

	/**
	 * The control under x, y, or -1.
	 */
	int controlAt(int x, int y)
	{
		// Each control is a 19 px slot followed by a 2 px gap. For example, x = 45 gives (45 - 2)
		// / 21 = 2 with remainder 1, which is BOLD; x = 22 gives remainder 20, which is in the
		// gap, so the result is -1.
		int i = (x - 2) / 21;
		// x < 2 is tested on its own because integer division rounds negatives toward zero, so x =
		// 1 would otherwise count as control 0.
		if (x < 2 || (x - 2) % 21 > 18 || y < 2 || y > 20 || i >= CONTROLS)
			return -1;
		return i;
	}

	public void paint(Graphics g)
	{
		Dimension d = getSize();

		g.setColor(bgColor);
		g.fillRect(0, 0, d.width, d.height);
		g.setColor(borderColor);
		g.drawRect(0, 0, d.width - 1, d.height - 1);

		for (int i = 0; i < CONTROLS; i++) {
			int x = 2 + 21 * i;
			// A pressedIndex of -1 matches no control, so only the active style toggles are lit.
			boolean on = (i == BOLD && bold) || (i == ITALIC && italic) || (i == UNDERLINE && underline) || i == pressedIndex;

			g.setColor(on ? Color.white : bgColor);
			g.fillRect(x, 2, 19, 19);
			g.setColor(borderColor);
			g.drawRect(x, 2, 18, 18);

			switch (i) {
			case FG:
				// The text-colour control shows the letter in the chosen text colour over the
				// chosen background, as a preview of a chat line.
				g.setColor(bgChatColor);
				g.fillRect(x + 3, 5, 13, 13);
				drawLetter(g, "A", Font.BOLD, fgChatColor, x);
				break;
			case BG:
				g.setColor(bgChatColor);
				g.fillRect(x + 3, 5, 13, 13);
				g.setColor(borderColor);
				g.drawRect(x + 3, 5, 12, 12);
				break;
			case BOLD:
				drawLetter(g, "B", Font.BOLD, Color.black, x);
				break;
			case ITALIC:
				drawLetter(g, "I", Font.ITALIC, Color.black, x);
				break;
			case UNDERLINE:
				drawLetter(g, "U", Font.PLAIN, Color.black, x);
				// The line sits below the letter's baseline so the U looks underlined.
				g.drawLine(x + 6, 16, x + 12, 16);
				break;
			case SMILEY:
				g.drawImage(NithTheme.getTheme().getSmileyImage(0), x, 2, this);
				break;
			case SAVE:
				// A floppy disk: body, label and shutter.
				g.setColor(Color.darkGray);
				g.fillRect(x + 4, 5, 11, 13);
				g.setColor(Color.white);
				g.fillRect(x + 6, 6, 7, 5);
				g.fillRect(x + 7, 14, 5, 4);
				break;
			case COPY:
				// Two overlapping sheets.
				g.setColor(Color.black);
				g.drawRect(x + 4, 4, 8, 10);
				g.setColor(Color.white);
				g.fillRect(x + 7, 8, 8, 10);
				g.setColor(Color.black);
				g.drawRect(x + 7, 8, 8, 10);
				break;
			}
		}
	}

	private void drawLetter(Graphics g, String s, int style, Color c, int x)
	{
		Font f = new Font("Arial", style, 12);
		FontMetrics fm = getFontMetrics(f);
		g.setFont(f);
		g.setColor(c);
		// Centres the letter in the 19 px box that starts at y = 2, using the width and height of
		// this font.
		g.drawString(s, x + (19 - fm.stringWidth(s)) / 2, 2 + (19 - fm.getHeight()) / 2 + fm.getAscent());
	}

	class SymMouse extends MouseAdapter
	{
		public void mousePressed(MouseEvent event)
		{
			if (event.getSource() == NithChatOptionsPanel.this) {
				// A press between controls stores -1, so the release that follows does nothing.
				pressedIndex = controlAt(event.getX(), event.getY());
				repaint();
			}
		}

		public void mouseReleased(MouseEvent event)
		{
			if (event.getSource() == NithChatOptionsPanel.this)
				NithChatOptionsPanel_MouseReleased(event);
		}
	}

	/**
	 * A control acts only when press and release land on it.
	 */
	void NithChatOptionsPanel_MouseReleased(MouseEvent event)
	{
		int index = controlAt(event.getX(), event.getY());
		// Pressing BOLD (2) and releasing on ITALIC (3) gives act = false, so nothing happens.
		boolean act = index != -1 && index == pressedIndex;
		pressedIndex = -1;
		repaint();
		if (!act)
			return;

		switch (index) {
		case FG:
			chatPanel.showColorPicker(false);
			break;
		case BG:
			chatPanel.showColorPicker(true);
			break;
		case BOLD:
			// Only the new value is passed on; the bold, italic and underline fields here keep
			// their old values until they are written from outside.
			chatPanel.setChatFontStyle(!bold, italic, underline);
			break;
		case ITALIC:
			chatPanel.setChatFontStyle(bold, !italic, underline);
			break;
		case UNDERLINE:
			chatPanel.setChatFontStyle(bold, italic, !underline);
			break;
		case SMILEY:
			chatPanel.showSmileyPicker();
			break;
		case SAVE:
			chatPanel.showSaveDialog();
			break;
		case COPY:
			new CopyDialog((Frame) ClientContextManager.getWindow(this), chatArea.getAllText()).show();
			break;
		}

		// Pickers and dialogs take the focus themselves; the style toggles hand it back to the input.
		if (index >= BOLD && index <= UNDERLINE) {
			chatPanel.getInputText().requestFocus();
			repaint();
		}
	}
}
