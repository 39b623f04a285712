/*
 * Checks that ImageUtil loads an image file, returns null for a missing one, and crops a
 * horizontal strip into numbered theme slots or smiley slots.
 */
package client.gui.util;

import static org.junit.jupiter.api.Assertions.*;

import client.games.board.okey.OkeyTheme;
import client.gui.nith.DefaultImageLoader;
import client.gui.nith.NithContainer;
import client.gui.nith.NithTheme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class ImageUtilTest
{
	/**
	 * Reads pixel (5, 5), the centre of a 10 by 10 slot, with alpha masked off.
	 */
	static int rgb(Image img)
	{
		return ((BufferedImage) img).getRGB(5, 5) & 0xffffff;
	}

	@Test
	void cropsAStripIntoSlotsAndGivesNullForAMissingFile() throws Exception
	{
		NithTheme theme = new OkeyTheme();
		Color[] c = {Color.red, Color.green, Color.blue};
		// A 30 by 10 strip of red, green and blue 10 by 10 squares, written to a temporary PNG
		// file.
		BufferedImage strip = new BufferedImage(30, 10, BufferedImage.TYPE_INT_RGB);
		Graphics g = strip.getGraphics();
		for (int i = 0; i < 3; i++) {
			g.setColor(c[i]);
			g.fillRect(i * 10, 0, 10, 10);
		}
		Path dir = Files.createTempDirectory("img");
		File f = dir.resolve("strip.png").toFile();
		ImageIO.write(strip, "png", f);

		ImageUtil util = new ImageUtil(new NithContainer(false));
		Image img = util.getMyImage(f.getPath());
		assertNotNull(img);
		assertEquals(30, img.getWidth(null));

		// Cuts three 10 by 10 pieces left to right into theme images 70, 71 and 72.
		util.cropMyImage(img, 3, 10, 10, 70);
		for (int i = 0; i < 3; i++)
			assertEquals(c[i].getRGB() & 0xffffff, rgb(theme.getImage(70 + i)));

		// With the smiley base, piece index 2 becomes smiley 2, which is the blue square.
		util.cropMyImage(img, 3, 10, 10, DefaultImageLoader.SMILEY_IMG_BASE);
		assertEquals(Color.blue.getRGB() & 0xffffff, rgb(theme.getSmileyImage(2)));

		assertNull(util.getMyImage("images_game/no_such_image.gif"));
	}
}
