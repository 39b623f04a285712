package client.gui.util;

import java.awt.Color;
import java.awt.Font;

/**
 * A run of text in one style, as CompParser produces it.
 */
public class TextComp
{
	public String text;
	public Font font;
	public Color fgColor;
	public Color bgColor;
}
