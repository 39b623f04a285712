/*
 * Loads the okey images into the theme in a fixed order: the tile strip cut into 54 tile images,
 * 54 tile images drawn in code, and the takoz background. Each step returns early when
 * isImagesAreOkey reports its index range as set. loadedImageSize grows by a fixed byte count
 * after each of the two file loads to report progress.
 */
package client.games.board.okey;

import client.ClientContextManager;
import client.gui.nith.DefaultImageLoader;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

/**
 * Loads required images for Okey game.
 */
public class OkeyImageLoader extends DefaultImageLoader {

	public OkeyImageLoader(URL url) {
		super(url);
		
		// set total image size to calculate for loading
		this.totalImageSize = 18294;
	}
	
	public void loadImages() {
		int imgSize;
		
		// number of bytes loaded
		loadedImageSize = 0;
		
		// load tile images
		imgSize = 11615;
		loadTilesImages();
		loadedImageSize += imgSize;

		// create hand made tiles
		createHandMadeTilesImages();

		// load takoz image
		imgSize = 6679;
		loadTakozImages();
		loadedImageSize += imgSize;
	}

	private void loadTilesImages() {
		String source = "images_game/board/okey/tiles.gif";
		int imageIndexOffset = TILES_IMG_INDEX_BASE;
		int imageAmount = 54;

		if (this.isImagesAreOkey(imageIndexOffset, imageAmount)) return;

		Image tilesImage = this.imageUtil.getMyImage(source);

		if(tilesImage != null) {
			// Slices the strip into 54 images of TILE_WIDTH by TILE_HEIGHT, stored from
			// TILES_IMG_INDEX_BASE onward, before theme entries 52 and 53 are exchanged.
			this.imageUtil.cropMyImage(tilesImage, imageAmount, OkeyTile.TILE_WIDTH, OkeyTile.TILE_HEIGHT, imageIndexOffset);
			
			// swap the last two tile images
			Image seytanImage = ((OkeyTheme) this.theme).getTileImage(53);
			((OkeyTheme) this.theme).setTileImage(((OkeyTheme) this.theme).getTileImage(52),53);
			((OkeyTheme) this.theme).setTileImage(seytanImage, 52);
		}
	}

	private void createHandMadeTilesImages() {
		int imageIndexOffset = TILES_HAND_MADE_IMG_INDEX_BASE;
		int imageAmount = 54;

		if (this.isImagesAreOkey(imageIndexOffset, imageAmount)) return;

		Component c = (Component) ClientContextManager.getClientContextManager().getRootestWindow();
		OkeyTile tile;
		Image img;
		Graphics g;
		boolean expectionWritten = false;

		// Tiles 1 to 53 are built with value i and flag true, and tile 54 with value 1 and flag
		// false. Each is drawn on an offscreen image made from the root window and stored at index
		// i-1, so the indices run from 0 to 53.
		for(int i=1; i<=54; i++) {
			if(i == 54)
				tile = new OkeyTile(null,1,false);
			else
				tile = new OkeyTile(null,i,true);
			try {
				img = c.createImage(OkeyTile.TILE_WIDTH,OkeyTile.TILE_HEIGHT);
				g = img.getGraphics();
				tile.drawMyContextHandMade(g);
				((OkeyTheme) this.theme).setTileHandMadeImage(img,i-1);
			} catch (Exception ex) {
				// Only the first failure is printed; a failing tile leaves its slot unset while
				// the loop goes on.
				if (!expectionWritten) {
					ex.printStackTrace();
					expectionWritten = true;
				}
			}
		}
	}

	private void loadTakozImages() {
		String source = "images_game/board/okey/takoz.jpg";
		int imageIndexOffset = TAKOZ_IMG;
		int imageAmount = 1;

		if (this.isImagesAreOkey(imageIndexOffset, imageAmount)) return;
		
		Image takozImage = this.imageUtil.getMyImage(source);

		this.theme.setImage(takozImage, imageIndexOffset);
	}
}
