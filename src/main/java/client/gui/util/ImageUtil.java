package client.gui.util;

import client.games.board.okey.OkeyTheme;
import client.gui.nith.DefaultImageLoader;
import client.gui.nith.NithTheme;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

/**
 * Loads images from the class path and cuts image strips into the theme's slots. Both work
 * synchronously, so a caller can crop or measure the result at once.
 */
public class ImageUtil
{
	private Component component;

	public ImageUtil(Component c)
	{
		component = c;
	}

	/**
	 * The path is looked up on the class path first (relative to its root, e.g.
	 * "images_game/logo.gif"), then as a file. Returns null when neither has it or the image
	 * does not load.
	 */
	public Image getMyImage(String path)
	{
		try {
			String name = path.startsWith("/") ? path.substring(1) : path;
			URL url = ImageUtil.class.getClassLoader().getResource(name);
			if (url == null) {
				File f = new File(path);
				if (!f.isFile())
					return null;
				url = f.toURI().toURL();
			}

			Image img = Toolkit.getDefaultToolkit().createImage(url);
			MediaTracker tracker = new MediaTracker(component);
			tracker.addImage(img, 0);
			tracker.waitForID(0);
			if (tracker.isErrorID(0) || img.getWidth(null) <= 0)
				return null;
			return img;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Cuts amount pieces of w x h from src, left to right, going on in the next row of pieces when
	 * a row of the image is used up. Piece i goes to the smiley slot i, the character slot i or
	 * the tile slot i when offset is the matching base of DefaultImageLoader, otherwise to the
	 * generic slot offset + i.
	 */
	public void cropMyImage(Image src, int amount, int w, int h, int offset)
	{
		NithTheme theme = NithTheme.getTheme();
		int perRow = Math.max(1, src.getWidth(null) / w);

		for (int i = 0; i < amount; i++) {
			BufferedImage piece = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			Graphics g = piece.getGraphics();
			g.drawImage(src, -(i % perRow) * w, -(i / perRow) * h, null);
			g.dispose();

			if (offset == DefaultImageLoader.SMILEY_IMG_BASE)
				theme.setSmileyImage(piece, i);
			else if (offset == DefaultImageLoader.CHARACTER_IMG_BASE)
				theme.setCharacterImage(piece, i);
			else if (offset == DefaultImageLoader.TILES_IMG_INDEX_BASE)
				((OkeyTheme) theme).setTileImage(piece, i);
			else
				theme.setImage(piece, offset + i);
		}
	}
}
