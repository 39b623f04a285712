package client.gui.nith;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Group box: a border with the title set into its top edge. Children are placed at fixed bounds
 * by the caller; the title takes about the top 20 px.
 */
public class TextBorderedPanel extends NithContainer
{
	private String title;
	private Color borderColor;
	private Color bgColor;
	private Color fgColor;
	private Font font;

	public TextBorderedPanel(String title)
	{
		super(false);
		this.title = title;

		NithTheme theme = NithTheme.getTheme();
		borderColor = theme.getBorderColor();
		bgColor = theme.getBackgroundColor();
		fgColor = theme.getForegroundColor();
		font = theme.getDefaultFont();

		setLayout(null);
	}

	public void paint(Graphics g)
	{
		Dimension d = getSize();
		FontMetrics fm = getFontMetrics(font);
		int top = fm.getAscent() / 2 + 2;

		g.setColor(borderColor);
		g.drawRect(0, top, d.width - 1, d.height - 1 - top);

		if (title != null) {
			// The band behind the title cuts the top edge of the border.
			g.setColor(bgColor);
			g.fillRect(8, 0, fm.stringWidth(title) + 8, fm.getHeight());
			g.setFont(font);
			g.setColor(fgColor);
			g.drawString(title, 12, fm.getAscent());
		}

		super.paint(g);
	}
}
