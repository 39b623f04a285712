/*
 * Holds one GUI theme: the fonts, colours, image slots and player-rating colour bands that client
 * widgets read through getters. A single static current theme is set with setTheme and read with
 * getTheme, so code that paints should call getTheme only after a theme has been installed.
 * Colours and fonts are per-instance fields; the image Hashtable and the smiley and character
 * arrays are static, so every instance shares them. Image loading code fills these with setImage,
 * setSmileyImage and setCharacterImage under integer keys, and the lookup getters read them back
 * using constants from DefaultImageLoader.
 */
package client.gui.nith;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.util.Hashtable;

/**
 * Subclasses can change a look by giving the protected fields other values. Fields declared
 * without a modifier, such as the menu, scrollbar, button and table colours, can only be
 * reassigned by code in this package.
 */
public class NithTheme {
	//~ Static fields/initializers ---------------------------------------------

	protected static NithTheme current = null;

	//~ Methods ----------------------------------------------------------------
	/**
	 * Returns the current theme.
	 *
	 * @return    a <code>NithTheme</code> object.
	 */
	public static NithTheme getTheme() {
		// Returns null until setTheme has been called, so callers that run before a theme is
		// installed must handle null.
		return current;
	}

	/**
	 * Sets the current theme.
	 *
	 * @param  theme  a <code>NithTheme</code> object.
	 */
	public static void setTheme(NithTheme theme) {
		// Replaces the theme for all later getTheme calls. Widgets that cached colours from the
		// old theme keep them until they read again.
		current = theme;
	}

	//~ Instance fields --------------------------------------------------------

	protected int themeIndex = 0;

	//~ Methods ----------------------------------------------------------------

	/**
	 * Returns the themeIndex.
	 *
	 * @return int
	 */
	public int getThemeIndex() {
		// Defaults to 0. This class stores the value and never reads it for its own lookups.
		return themeIndex;
	}

	/**
	 * Sets the themeIndex.
	 *
	 * @param index The themeIndex to set
	 */
	public void setThemeIndex(int index) {
		themeIndex = index;
	}

	/**
	 * Shared by all instances because it is static, so images stored through one theme are seen by
	 * every other theme. Keys are the decimal string of the int key, for example 7 is stored as
	 * "7".
	 */
	protected static Hashtable images = new Hashtable();
	/**
	 * Declared before fg and dialogfg because Java runs field initializers in textual order.
	 * Moving these below would leave fg and dialogfg null.
	 */
	protected Color black = Color.black;
	protected Color white = Color.white;
	protected Color bg = new Color(251,250,246);
	protected Color fg =black;
	protected Color dialogfg=black;


	/**
	 * Returns the backgroundColor.
	 * @return Color
	 */
	public Color getBackgroundColor() {
		return bg;
	}

	/**
	 * Method getForegroundColor.
	 * @return Color
	 */
	public Color getForegroundColor() {
		return fg;
	}
	
	public Color getDialogForegroundColor() {
		return dialogfg;
	}
	
	public Color getControlDisabled(){
		// Derived from the background on each call, so a subclass that changes bg also changes the
		// disabled colour without overriding this method.
		return bg.darker();
	}

	//font
	protected Font defaultFont =
		new Font("Arial", Font.BOLD, 12);
	protected Font smallFont =
		new Font("Arial", Font.PLAIN, 10);
	protected Font largeFont =
		new Font("Arial", Font.BOLD, 14);
	protected Font titleFont =
		new Font("Arial", Font.BOLD, 16);
	protected Font xLargeFont =
		new Font("Arial", Font.BOLD, 20);
	
	public Font getDefaultFont() {
		return defaultFont;
	}
	
	public Font getLargeFont(){
		return largeFont;
	}
	
	public Font getSmallFont(){
		return smallFont;
	}

	public Font getTitleFont(){
		return titleFont;
	}
	
	public Font getXLargeFont(){
		return xLargeFont;
	}


	//themeUrl
	protected String themeUrl = "";

	public String getThemeUrl() {
		return themeUrl;
	}
	
	public void setThemeUrl(String url){
		themeUrl=url;
	}


	//logo
	protected String logoUrl = "images_game/logo.gif";

	public String getLogoUrl() {
		return logoUrl;
	}

	protected Color logoBgColor = new Color(115, 154, 0);

	public Color getLogoBgColor() {
		return logoBgColor;
	}

	//Lobby title
	protected Color lobbyTitleBgColor1 = new Color(206, 206, 188);
	protected Color lobbyTitleBgColor2 = new Color(115, 154, 0);
	protected Color lobbyTitleFgColor1 = new Color(53, 101, 33);
	protected Color lobbyTitleFgColor2 = white;

	public Color getLobbyTitleBgColor1() {
		return lobbyTitleBgColor1;
	}
	
	public Color getLobbyTitleBgColor2() {
		return lobbyTitleBgColor2;
	}
	
	public Color getLobbyTitleFgColor1() {
		return lobbyTitleFgColor1;
	}
	
	public Color getLobbyTitleFgColor2() {
		return lobbyTitleFgColor2;
	}

	//border
	protected Color borderColor = new Color(57, 101, 33);

	public Color getBorderColor() {
		return borderColor;
	}

	//status
	protected Color statusColor = Color.red;

	public Color getStatusColor() {
		return statusColor;
	}

	//Message board
	protected Color messageBoardBgColor = new Color(247, 247, 231);

	public Color getMessageBoardBgColor() {
		return messageBoardBgColor;
	}

	/**
	 * Starts with the same values as borderColor but is a separate field, so the two can be themed
	 * apart.
	 */
	protected Color messageBoardBorderColor = new Color(57, 101, 33);

	public Color getMessageBoardBorderColor() {
		return messageBoardBorderColor;
	}

	
	/**
	 * The board background and board border start with equal values, so the border does not stand
	 * out until a subclass changes one of them.
	 */
	protected Color boardBgColor = new Color(247, 247, 231);

	public Color getBoardBgColor() {
		return boardBgColor;
	}
	
	protected Color boardBorderColor = new Color(247, 247, 231);

	public Color getBoardBorderColor() {
		return boardBorderColor;
	}
	
	//irc title
	protected Color ircTabPanelTitleBgColor = new Color(189, 210, 118);
	protected Color ircTabPanelTitleFgColor = white;
	protected Color ircTabPanelMinMaxFgColor = white;
	protected Color ircTabPanelButtonBgColor = new Color(115, 154, 0);
	protected Color ircTabPanelButtonFgColor = white;
	protected Color ircTabPanelButtonSelBgColor = new Color(189, 210, 118);
	protected Color ircTabPanelButtonSelFgColor = black;
	protected Color ircTabPanelButtonHighlightColor=new Color(192, 0, 0);
	public Color getIrcTabPanelTitleBgColor() {
		return ircTabPanelTitleBgColor;
	}
	
	public Color getIrcTabPanelTitleFgColor() {
		return ircTabPanelTitleFgColor;
	}
	
	public Color getIrcTabPanelMinMaxFgColor() {
		return ircTabPanelMinMaxFgColor;
	}
	
	public Color getIrcTabPanelButtonBgColor() {
		return ircTabPanelButtonBgColor;
	}
	
	public Color getIrcTabPanelButtonFgColor() {
		return ircTabPanelButtonFgColor;
	}

	public Color getIrcTabPanelButtonSelBgColor() {
		return ircTabPanelButtonSelBgColor;
	}
	
	public Color getIrcTabPanelButtonSelFgColor() {
		return ircTabPanelButtonSelFgColor;
	}
	
	public Color getIrcTabPanelButtonHighlightColor(){
		return ircTabPanelButtonHighlightColor;
	}
	
	/**
	 * The field name is used as spelled by its getter below. Renaming it means changing both
	 * together.
	 */
	protected Color chatPanelOptoinsBgColor=new Color(255, 255, 192);
	public Color getChatPanelOptoinsBgColor() {
		return  chatPanelOptoinsBgColor;
	}

	//tab title
	protected Color tabPanelTitleBgColor = new Color(115, 154, 0);
	protected Color tabPanelTitleFgColor = white;
	protected Color tabPanelBgColor = new Color(245, 245, 229);
	protected Color tabPanelFgColor = black;

	public Color getTabPanelTitleBgColor() {
		return tabPanelTitleBgColor;
	}

	public Color getTabPanelTitleFgColor() {
		return tabPanelTitleFgColor;
	}

	public Color getTabPanelBgColor() {
		return tabPanelBgColor;
	}

	public Color getTabPanelFgColor() {
		return tabPanelFgColor;
	}

	//tab button
	protected Color tabPanelButtonBgColor = new Color(115, 154, 0);
	protected Color tabPanelButtonFgColor = white;
	protected Color tabPanelButtonSelectedBgColor = white;
	protected Color tabPanelButtonSelectedFgColor = black;

	public Color getTabPanelButtonBgColor() {
		return tabPanelButtonBgColor;
	}
	
	public Color getTabPanelButtonFgColor() {
		return tabPanelButtonFgColor;
	}
	
	
	public Color getTabPanelButtonSelectedBgColor() {
		return tabPanelButtonSelectedBgColor;
	}
	
	public Color getTabPanelButtonSelectedFgColor() {
		return tabPanelButtonSelectedFgColor;
	}
	
	//points panel title
	protected Color pointsPanelTitleBgColor = new Color(115, 154, 0);
	protected Color pointsPanelTitleFgColor = white;	
	//points panel
	protected Color pointsPanelBgColor1=new Color(231, 231, 210);
	protected Color pointsPanelBgColor2=new Color(206, 206, 188);
	protected Color pointsPanelFgColor=black;
	protected Color pointsPanelDisFgColor=new Color(132, 130, 132);
	
	public Color getPointsPanelTitleBgColor() {
		return pointsPanelTitleBgColor;
	}
	
	public Color getPointsPanelTitleFgColor() {
		return pointsPanelTitleFgColor;
	}
	
	public Color getPointsPanelBgColor1() {
		return pointsPanelBgColor1;
	}
	
	public Color getPointsPanelBgColor2() {
		return pointsPanelBgColor2;
	}
	
	public Color getPointsPanelFgColor() {
		return pointsPanelFgColor;
	}
	
	public Color getPointsPanelDisFgColor() {
		return pointsPanelDisFgColor;
	}

	//menu
	Color menuBackgroundColor = new Color(115, 154, 0);
	Color menuForegroundColor = Color.white;
	Color menuSelectedBackgroundColor = white;
	Color menuSelectedForegroundColor = black;
	Color menuBorderColor =  new Color(57, 101, 33);

	public Color getMenuBackground() {
		return menuBackgroundColor;
	}

	public Color getMenuForeground() {
		return menuForegroundColor;
	}

	public Color getMenuSelectedBackground() {
		return menuSelectedBackgroundColor;
	}

	public Color getMenuSelectedForeground() {
		return menuSelectedForegroundColor;
	}

	public Color getMenuDisabledForeground() {
		// Derived from the menu background, like getControlDisabled, so it follows any change to
		// menuBackgroundColor.
		return menuBackgroundColor.darker();
	}

	public Color getMenuBorderColor() {
		return menuBorderColor;
	}
	
	//bottom menu
	Color bottomMenubgColor = new Color(82, 117, 49);
	Color bottomMenufgColor = white;
	Color bottomMenuSelBgColor = new Color(231, 231, 210);
	Color bottomMenuSelFgColor = black;
	Color bottomMenuBorderColor =  white;

	public Color getBottomMenuBackground() {
		return bottomMenubgColor;
	}

	public Color getBottomMenuForeground() {
		return bottomMenufgColor;
	}

	public Color getBottomMenuSelectedBackground() {
		return bottomMenuSelBgColor;
	}

	public Color getBottomMenuSelectedForeground() {
		return bottomMenuSelFgColor;
	}

	public Color getBottomMenuDisabledForeground() {
		// Follows bottomMenubgColor in the same way as the main menu's disabled colour.
		return bottomMenubgColor.darker();
	}

	public Color getBottomMenuBorderColor() {
		return bottomMenuBorderColor;
	}

	public Color getBottomMenuSeparatorBackground() {
		// The separator reuses the bottom menu's own background and foreground, so it blends with
		// the bar rather than having separate colours.
		return bottomMenubgColor;
	}

	public Color getBottomMenuSeparatorForeground() {
		return bottomMenufgColor;
	}

	//scrollbar
	Color scrollbarBackgroundColor = new Color(189, 210, 118);
	Color scrollbarForegroundColor = new Color(115, 154, 0);
	Color scrollbarArrowColor = white;
	Color scrollbarBorderColor = black;

	public Color getScrollbarBackground() {
		return scrollbarBackgroundColor;
	}

	public Color getScrollbarForeground() {
		return scrollbarForegroundColor;
	}

	public Color getScrollbarArrowColor() {
		return scrollbarArrowColor;
	}

	public Color getScrollbarBorderColor() {
		return scrollbarBorderColor;
	}
	
	//button
	Color buttonBgColor = new Color(115, 154, 0);
	Color buttonFgColor = white;
	Color buttonBorderColorLight = new Color(189, 190, 173);
	Color buttonBorderColorDark= black;

	public Color getButtonBgColor() {
		return buttonBgColor;
	}
	
	public Color getButtonFgColor() {
		return buttonFgColor;
	}
	
	public Color getButtonBorderColorLight(){
		return buttonBorderColorLight;
	}
	
	public Color getButtonBorderColorDark(){
		return buttonBorderColorDark;
	}

	//table
	Color tableBgColor = new Color(225, 226, 208);
	Color tableFgColor = black;
	Color playingTableBgColor = new Color(0, 0, 100);
	Color playingTableFgColor = white;
	Color waitingTableBgColor = new Color(0, 100, 0);
	Color waitingTableFgColor = white;
	
	public Color getTableBackground() {
		return tableBgColor;
	}

	public Color getTableForeground() {
		return tableFgColor;
	}
	
	public Color getPlayingTableBgColor() {
		return playingTableBgColor;
	}
	
	public Color getPlayingTableFgColor() {
		return playingTableFgColor;
	}
	
	public Color getWaitingTableBgColor() {
		return waitingTableBgColor;
	}
	
	public Color getWaitingTableFgColor() {
		return waitingTableFgColor;
	}
	
	//player list
	Color playerListBorderColor=black;
	Color playerListSelectedBackgroundColor=white;
	
	public Color getPlayerListBorderColor(){
		return playerListBorderColor;
	}
	
	public Color getPlayerListSelectedBackgroundColor(){
		return playerListSelectedBackgroundColor;
	}
	
	//levels
	int[] boundaryRatings = {1250, 1500, 1750, 2000};
	/**
	 * Returns the array itself, not a copy, so a caller that writes into it changes the bands that
	 * getPlayerColor uses for everyone.
	 */
	public int[] getBoundaryRatings() { return boundaryRatings; }

	/**
	 * Holds six entries: index 0 for a rating of exactly 0, indexes 1 to 4 for the bands below
	 * each of the four boundaries, and index 5 for the top band. getPlayerColor depends on this
	 * order and count.
	 */
	Color playerRatingColors[] = {
			new Color(208, 0, 0),
			new Color(9, 109, 50),
			new Color(113, 185, 0),
			new Color(0, 185, 161),
			new Color(0, 148, 185),
			new Color(0, 90, 202)};

	/**
	 * Like getBoundaryRatings, this exposes the live array.
	 */
	public Color[] getPlayerRatingColors() { return playerRatingColors; }
	
	/**
	 * Picks a band by comparing the rating with boundaryRatings in ascending order. Each test is
	 * half-open, so a rating equal to a boundary falls into the higher band. For example, 1600
	 * fails the first two tests, passes 1500 <= 1600 < 1750 and gets index 3, while exactly 1750
	 * gets index 4.
	 */
	public Color getPlayerColor(int rating) {
		
		// Zero is handled first and gets its own colour, kept apart from the lowest positive band.
		if (rating == 0) return playerRatingColors[0];
		
		// Covers ratings from 1 to 1249. A negative rating fails this test and every later one
		// because they all need at least 1250, so it falls through to the top colour.
		if (rating > 0 && rating < boundaryRatings[0]) {
			return playerRatingColors[1];
		} else if (rating >= boundaryRatings[0] &&
				   rating < boundaryRatings[1]) {
			return playerRatingColors[2];
		} else if (rating >= boundaryRatings[1] &&
				   rating < boundaryRatings[2]) {
			return playerRatingColors[3];
		} else if (rating >= boundaryRatings[2] &&
		   		   rating < boundaryRatings[3]) {
			return playerRatingColors[4];
		}
		// Reached for ratings of 2000 or more and for negative ratings.
		return playerRatingColors[5];
	}
	
	/**
	 * Returns the same colour as the top rating band.
	 */
	public Color getAutoPlayerColor() {
		return playerRatingColors[5];
	}


	//image
	public void setImage(Image img, int key) {
		// A null image is ignored, so any image already stored under the key stays.
		if (img != null) {
			images.put(Integer.toString(key), img);
		}
	}

	public Image getImage(int key) {
		// Returns null when nothing was stored under the key. The cast assumes only Image values
		// were put into the table.
		return (Image) images.get(Integer.toString(key));
	}
	
	public Image getFlagImage(int offset)
	{
		// Flags use keys counted from FLAG_BASE, so offset 0 reads the image stored under
		// FLAG_BASE itself.
		int i = DefaultImageLoader.FLAG_BASE + offset;
		return (Image) images.get(Integer.toString(i));
	}
	
	/**
	 * This array is static, so it is shared across themes. Its fixed size of 140 limits the valid
	 * keys to 0 through 139.
	 */
	private static Image[] smileyImages = new Image[140];

	public void setSmileyImage(Image img, int key) {
		// Null images and out-of-range keys are ignored without any error, so a bad key simply
		// leaves the slot empty.
		if (img != null && key >= 0 && key < smileyImages.length) {
			smileyImages[key] = img;
		}
	}

	public Image getSmileyImage(int key) {
		if (key >= 0 && key < smileyImages.length) {
			return smileyImages[key];
		} else {
			return null;
		}
	}

	/**
	 * This array is also static and shared. Its size of 129 allows slots 0 through 128.
	 */
	private static Image[] characterImages = new Image[129];

	public void setCharacterImage(Image img, int key) {
		if (img != null && key >= 0 && key < characterImages.length) {
			characterImages[key] = img;
		}
	}

	public Image getCharacterImage(int key) {
		// The key is shifted up by one before lookup, while setCharacterImage stores at the key as
		// given. An image stored with key 5 is read back with getCharacterImage(4), and key -1
		// reads slot 0.
		key++;
		// After the shift, keys -1 through 127 are accepted and anything else returns null.
		if (key >= 0 && key < characterImages.length) {
			return characterImages[key];
		} else {
			return null;
		}
	}
	
	public Image getTableInfoImage(){
		return (Image) images.get(Integer.toString(DefaultImageLoader.TABLE_INFO_IMG));
	}
	
	public Image getTableWatchImage(){
		return (Image) images.get(Integer.toString(DefaultImageLoader.TABLE_WATCH_IMG));
	}
	
	public Image getTableWatchDisabledImage(){
		return (Image) images.get(Integer.toString(DefaultImageLoader.TABLE_WATCH_DISABLED_IMG));
	}
	
	public Image getWaitingTableDiceImage(){
		// The waiting and playing dice images share one base key, with waiting at TABLE_DICE_BASE.
		return (Image) images.get(Integer.toString(DefaultImageLoader.TABLE_DICE_BASE));
	}

	public Image getPlayingTableDiceImage(){
		// The playing image is stored in the slot right after the waiting image, at
		// TABLE_DICE_BASE + 1.
		return (Image) images.get(Integer.toString(DefaultImageLoader.TABLE_DICE_BASE+1));
	}
	
	public Image getRadioImage(){
		return (Image) images.get(Integer.toString(DefaultImageLoader.RADIO_IMG));
	}
	
	public Image getNazarImage(){
		return (Image) images.get(Integer.toString(DefaultImageLoader.NAZAR_IMG));
	}


}
