package client.games.board.okey;

import client.gui.nith.NithTheme;

import java.awt.Image;

/**
 * An OkeyTheme is the look and feel for the graphical user interface of Okey board panel.
 * Constructing an OkeyTheme makes it the current theme.
 * Games will utilise an appropriate theme when needing to paint components.
 *
 * @see NithTheme
 */

public class OkeyTheme extends NithTheme
{	
	// Constructor
	public OkeyTheme()
	{
        // Constructing the theme makes it current. OkeyTile casts NithTheme.getTheme() to
        // OkeyTheme, so one must exist before tiles draw.
        current = this;
	}
	
	/**
	 * Both arrays are static and shared by all instances. Slots 0 to 53 are used; OkeyTile asks
	 * for value minus 1, so value 54 (the back) lands in slot 53. Null images and keys out of
	 * range are ignored.
	 */
	private static Image[] tileImages = new Image[54];
	
	public void setTileImage (Image img, int key)
	{
        if (img == null )
            return;
        if ( key < 0 || key >= tileImages.length )
            return;
        tileImages[key] = img;
	}

	public Image getTileImage (int key)
	{
        if ( key < 0 || key >= tileImages.length )
            return null;
        return tileImages[key];
	}
    
    private static Image[] tileHandMadeImages = new Image[54];

	public void setTileHandMadeImage (Image img, int key)
	{
        if (img == null )
            return;
        if ( key < 0 || key >= tileHandMadeImages.length )
            return;
        tileHandMadeImages[key] = img;
	}

	public Image getTileHandMadeImage (int key)
	{
        if ( key < 0 || key >= tileHandMadeImages.length )
            return null;
        return tileHandMadeImages[key];
	}
    
}
