/*
 * Paints Nith components into off-screen images and checks chosen pixels: the checkbox fill in
 * both states, the color picker's full area after it switches to the larger smiley grid, and a
 * logo whose image is loaded once and then shown at once by later logos.
 */
package client.gui.nith;

import static org.junit.jupiter.api.Assertions.*;

import client.games.board.okey.OkeyTheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class NithPaintTest
{
	/**
	 * Uses an ARGB image, so any pixel the component leaves unpainted stays 0; the clip is set to
	 * the component's full size before painting.
	 */
	static BufferedImage paint(Component c)
	{
		BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics g = img.getGraphics();
		g.setClip(0, 0, c.getWidth(), c.getHeight());
		c.paint(g);
		g.dispose();
		return img;
	}

	@Test
	void checkboxFillsItsWholeBoxPressedOrNot()
	{
		new OkeyTheme();
		NithCheckbox box = new NithCheckbox("Beni hatırla");
		box.setSize(box.getPreferredSize());
		// (10, 14) is in the box's lower rows, which hold no check mark
		assertEquals(Color.white.getRGB(), paint(box).getRGB(10, 14));
		// Setting the package-visible down flag switches the box fill from white to grey 212, 208,
		// 200.
		box.down = true;
		assertEquals(new Color(212, 208, 200).getRGB(), paint(box).getRGB(10, 14));
	}

	@Test
	void colorPickerDrawsAllOfALargerGridAfterSetType()
	{
		new OkeyTheme();
		Frame frame = new Frame();
		frame.setLayout(null);
		ChatColorPicker picker = new ChatColorPicker(null, new NithChatArea(), ChatColorPicker.BG_TYPE);
		frame.add(picker);
		// addNotify makes the frame displayable without showing it.
		frame.addNotify();
		try {
			picker.setSize(picker.getPreferredSize());
			// Paints once at the color grid's size, then switches to smileys and resizes, so the
			// corner pixel lies outside the first grid.
			paint(picker);
			picker.setType(ChatColorPicker.SMILEY_TYPE);
			picker.setSize(picker.getPreferredSize());
			Dimension d = picker.getSize();
			// the gap after the last smiley, far outside the color grid's 142 x 170
			assertEquals(Color.white.getRGB(), paint(picker).getRGB(d.width - 1, d.height - 1));
		} finally {
			frame.dispose();
		}
	}

	@Test
	void aLaterLogoShowsTheImageTheFirstLoaded() throws Exception
	{
		new OkeyTheme();
		Component first = new NithLogo().getComponent(0);
		// The first logo's image arrives asynchronously, so this polls up to 100 times at 30 ms
		// until pixel (0, 0) is no longer transparent 0.
		for (int i = 0; i < 100 && paint(first).getRGB(0, 0) == 0; i++)
			Thread.sleep(30);
		assertNotEquals(0, paint(first).getRGB(0, 0), "the first logo loads its image");
		// A second logo must be painted without any wait.
		assertNotEquals(0, paint(new NithLogo().getComponent(0)).getRGB(0, 0), "the next one shows it at once");
	}
}
