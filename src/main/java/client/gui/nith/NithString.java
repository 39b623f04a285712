package client.gui.nith;

import java.awt.Color;
import java.awt.Font;

/**
 * A run of text in one font and colour, the unit NithParagraph lays out.
 */
public class NithString
{
	String text;
	Font font;
	Color fgColor;

	public NithString(String text, Font font, Color fgColor)
	{
		this.text = text;
		this.font = font;
		this.fgColor = fgColor;
	}
}
