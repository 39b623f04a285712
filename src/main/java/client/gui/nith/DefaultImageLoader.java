/*
 * Loads the game's shared images (icons, table markers, dice, characters, emoticons, flags) from
 * fixed paths into the NithTheme image table, either by a direct call to loadImages or on its own
 * thread through startLoading and run. Each load step first asks isImagesAreOkey whether its theme
 * slots are already filled and returns early if so, so a repeat pass only fetches what is missing.
 * loadImages adds a fixed amount to loadedImageSize after each step, and those amounts sum to
 * totalImageSize, so a caller can compare getLoadedImageSize with getTotalImageSize to show
 * progress. Images are read through an ImageUtil built with this component; multi-image sheets are
 * passed to cropMyImage with a piece count and a starting theme index.
 */
package client.gui.nith;

import client.ClientContextManager;
import client.gui.util.ImageUtil;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.net.URL;

/**
 * 
 *         This Runnable class loads the main images like emoticons , glasses
 *         images etc...
 * 
 */

public class DefaultImageLoader extends Component implements Runnable {
	 
	/**
	 * Starting indexes into the theme's image table; isImagesAreOkey checks a multi-image step at
	 * base, base+1 and so on, e.g. the two watch images at 8 and 9.
	 */
	public static int TABLE_INFO_IMG =5;
	public static int TABLE_WATCH_IMG = 8;
	public static int TABLE_WATCH_DISABLED_IMG = 9;
	public static int RADIO_IMG = 14;
	public static int NAZAR_IMG = 15;
	public static int TABLE_DICE_BASE = 16;
	public static int NEW_DESIGN_IMG = 18;
	public static int FLAG_BASE = 20;
	public static int ICON_BASE = 30;
	public static int CHARACTER_IMG_BASE = 50;
	public static int SMILEY_IMG_BASE = 100;
	public static int TILES_IMG_INDEX_BASE = 400; 
	public static int TILES_HAND_MADE_IMG_INDEX_BASE = 500;
	public static int TAKOZ_IMG = 600;
	
	/**
	 * Thread currently running this loader; run sets it back to null when done, which lets
	 * startLoading create a fresh thread later.
	 */
	public Thread instance = null;
	
	
	public URL path;
	/**
	 * Equals the sum of the per-step amounts added in loadImages (1794 + 897 + ... + 987 = 30236),
	 * so loadedImageSize reaches exactly this value when loadImages finishes.
	 */
	public int totalImageSize = 30236;
	public int loadedImageSize = 0;
	
	
	public NithTheme theme;
	protected ImageUtil imageUtil;
	
	public DefaultImageLoader(URL url){
		path = url;
		this.theme = NithTheme.getTheme(); 
		this.imageUtil = new ImageUtil(this);
	}
	
	public void loadImages(){
		// Progress restarts at 0 on every pass, and each step's amount is added after the step
		// returns, whether it loaded images or returned early because the theme already had them,
		// so a second pass climbs to 30236 again.
		loadedImageSize = 0;
		int imgSize = 1794;
		loadIconImages();
		loadedImageSize += imgSize;
		imgSize = 897; 
		loadTableInfoImage();
		loadedImageSize += imgSize;
		imgSize = 981;
		loadWatchImages();
		loadedImageSize += imgSize;
		imgSize = 266;
		loadRadioImage();
		loadedImageSize += imgSize;
		imgSize = 1200;
		loadNazarImage();
		loadedImageSize += imgSize;
		imgSize = 2456;
		loadTableDiceImages();
		loadedImageSize += imgSize;		
		imgSize = 2401;
		loadNewDesignImage();
		loadedImageSize += imgSize;
		imgSize =12560;
		loadCharacters();
		loadedImageSize += imgSize;
		imgSize =5886;
		loadSmileyImages();
		loadedImageSize += imgSize;
		imgSize =259;
		loadFlagTr();
		loadedImageSize += imgSize;
		imgSize =549;
		loadFlagEng();
		loadedImageSize += imgSize;
		imgSize =987;
		loadFlagDe();
		loadedImageSize += imgSize;
	}

	private void loadIconImages(){
	    try {
		    int imageIndexOffset = ICON_BASE;
			int imageAmount = 2;
			boolean allImagesAreOk = true;
			
			// Both icon slots, 30 and 31, must already be filled for the step to return early.
			if ( isImagesAreOkey(imageIndexOffset, imageAmount)) {		
				return;
			}
	
			String source = "images_game/icons/dice.gif";	
            Image iconImage = imageUtil.getMyImage(source);
            if ( iconImage != null){
            	theme.setImage(iconImage, imageIndexOffset);
            	
            	// The dice icon also becomes the window icon when the root window is an AWT Frame;
            	// other window types only get it in the theme.
            	NithRootWindow rootWindow = ClientContextManager.getClientContextManager().getRootestWindow();
            	if ( rootWindow instanceof Frame ){
            		((Frame) rootWindow).setIconImage(iconImage);	
            	} 
            }
            
            source = "images_game/icons/chat.gif";
            iconImage = imageUtil.getMyImage(source);
            if ( iconImage != null){
            	theme.setImage(iconImage, imageIndexOffset + 1);
            }
            
	    } catch(Exception ex){
	    	ex.printStackTrace();
	    }
	}
	
	private void loadWatchImages(){
		String source = "images_game/table_glasses.gif";
		int imageIndexOffset = TABLE_WATCH_IMG;
		int imageAmount = 2;
		boolean allImagesAreOk = true;
		
		if ( isImagesAreOkey(imageIndexOffset, imageAmount)) {		
			return;
		}

		Image watchImage = imageUtil.getMyImage(source);
		if ( watchImage != null){
			// The sheet is passed with the piece count 2 and starting index 8; nothing is stored
			// if getMyImage returned null.
			imageUtil.cropMyImage(watchImage, imageAmount, 20, 11, imageIndexOffset);
		}
	}
	
	private void loadTableInfoImage(){
		String source = "images_game/table_info.gif";
		int imageIndexOffset = TABLE_INFO_IMG;
		int imageAmount = 1;
		boolean allImagesAreOk = true;
		
		if ( isImagesAreOkey(imageIndexOffset, imageAmount)) {		
			return;
		}

		Image infoImage = imageUtil.getMyImage(source);
		theme.setImage(infoImage, imageIndexOffset);
	}
	
	private void loadTableDiceImages(){
		String source = "images_game/table_dices.gif";
		int imageIndexOffset = TABLE_DICE_BASE;
		int imageAmount = 2;
		boolean allImagesAreOk = true;
		
		if ( isImagesAreOkey(imageIndexOffset, imageAmount)) {		
			return;
		}

		Image diceImage = imageUtil.getMyImage(source);
		
		if ( diceImage != null){
			imageUtil.cropMyImage(diceImage, imageAmount, 40, 40, imageIndexOffset);
		}
	}
	
	private void loadRadioImage(){
		String source = "images_game/radio.gif";
		int imageIndexOffset = RADIO_IMG;
		int imageAmount = 1;
		boolean allImagesAreOk = true;
		
		if ( isImagesAreOkey(imageIndexOffset, imageAmount)) {		
			return;
		}

		Image radioImage = imageUtil.getMyImage(source);
		theme.setImage(radioImage, imageIndexOffset);
	}
	
	private void loadNazarImage(){
		String source = "images_game/nazar.gif";
		int imageIndexOffset = NAZAR_IMG;
		int imageAmount = 1;
		boolean allImagesAreOk = true;
		
		if ( isImagesAreOkey(imageIndexOffset, imageAmount)) {		
			return;
		}

		Image nazarImage = imageUtil.getMyImage(source);
		theme.setImage(nazarImage, imageIndexOffset);
	}

    private void loadNewDesignImage(){
		String source = "images_game/new_design.gif";
		int imageIndexOffset = NEW_DESIGN_IMG;
		int imageAmount = 1;
		boolean allImagesAreOk = true;
		
		if ( isImagesAreOkey(imageIndexOffset, imageAmount)) {		
			return;
		}

		Image newDesignImage = imageUtil.getMyImage(source);
		theme.setImage(newDesignImage, imageIndexOffset);
	}
    
	private void loadCharacters(){

		String source = "images_game/characters.gif";
		int imageIndexOffset = CHARACTER_IMG_BASE;
		// 129 pieces; isImagesAreOkey checks these through theme.getCharacterImage(0..128) rather
		// than through getImage from index 50.
		int imageAmount = 129; 
		
		if ( isImagesAreOkey(imageIndexOffset, imageAmount)) {		
			return;
		}

		Image chractersImage = imageUtil.getMyImage(source);
		
		if ( chractersImage != null){
			imageUtil.cropMyImage(chractersImage, imageAmount, 32, 32, imageIndexOffset);
		}	
	}

	
	
	private void loadSmileyImages(){
		String source = "images_game/emoticons.gif";
		int imageIndexOffset = SMILEY_IMG_BASE;
		// 140 pieces, checked through theme.getSmileyImage(0..139).
		int imageAmount = 140;
		
		if ( isImagesAreOkey(imageIndexOffset, imageAmount)) {		
			return;
		}

		// 19 x 19
		Image smileyImages = imageUtil.getMyImage(source);

		if ( smileyImages != null){
			imageUtil.cropMyImage(smileyImages, imageAmount, 19, 19, imageIndexOffset);
		}
	}
	
	private void loadFlagTr(){
		String source = "images_game/flags/tr.gif";
		int imageIndexOffset = FLAG_BASE;
		int imageAmount = 1;
		
		if ( isImagesAreOkey(imageIndexOffset, imageAmount)) {		
			return;
		}

		Image flagImage = imageUtil.getMyImage(source);
		theme.setImage(flagImage, imageIndexOffset);
	}
	
	private void loadFlagEng(){
		String source = "images_game/flags/en.gif";
		// The English and German flags take the slots right after FLAG_BASE, 21 and 22.
		int imageIndexOffset = FLAG_BASE+1;
		int imageAmount = 1;
		
		if ( isImagesAreOkey(imageIndexOffset, imageAmount)) {		
			return;
		}

		Image flagImage = imageUtil.getMyImage(source);
		theme.setImage(flagImage, imageIndexOffset);
	}
	
	private void loadFlagDe(){
		String source = "images_game/flags/de.gif";
		int imageIndexOffset = FLAG_BASE+2;
		int imageAmount = 1;
		
		if ( isImagesAreOkey(imageIndexOffset, imageAmount)) {		
			return;
		}

		Image flagImage = imageUtil.getMyImage(source);
		theme.setImage(flagImage, imageIndexOffset);
	}
	
    public void run(){
		// Clearing instance after loading marks the loader as idle for startLoading.
		loadImages();
		instance = null;		
	}
    
    /**
     * Returns true only if every one of the imageAmount slots is non-null, and returns true at
     * once for an amount of 0. The smiley and character bases are matched by value and checked
     * with their own theme getters indexed from 0; every other offset is checked as
     * theme.getImage(offset + i), e.g. offset 8 with amount 2 checks slots 8 and 9.
     */
    public boolean isImagesAreOkey(int imageIndexOffset, int imageAmount){
		for ( int i = 0; i < imageAmount; i++) {
			if ( imageIndexOffset == SMILEY_IMG_BASE ){
				if ( theme.getSmileyImage(i) == null ){
					return false; 
				} 
			} else if ( imageIndexOffset == CHARACTER_IMG_BASE ){
				if ( theme.getCharacterImage(i) == null ){
					return false; 
				}
			} else {
				if ( theme.getImage(imageIndexOffset + i) == null){
					return false;  
				}
			}
		}
		return true;
    }
    
    public void startLoading(){
		if ( instance == null || !instance.isAlive() ){
			// A new thread is made when none is held or the held one has ended, as when it died
			// before run could clear the field. A finished thread cannot be started again.
			instance = new Thread(this);
			// Runs at the highest thread priority under a fixed name.
			instance.setPriority(Thread.MAX_PRIORITY);
			instance.setName("Image Loading Panel");
			instance.start();
		} else if ( !instance.isAlive()){
			instance.start();
		}
	} 
    
    public int getTotalImageSize(){
    	return totalImageSize;
    }
    
    public int getLoadedImageSize(){
    	return loadedImageSize;
    }
}
