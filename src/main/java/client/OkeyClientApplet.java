/*
 * The applet for the okey game, which fills in the base class hooks with okey-specific pieces: the
 * theme, an image loader based on the document base, a detailed player info dialog, and the game
 * name "okey".
 */
package client;

import client.games.Player;
import client.games.board.okey.OkeyDetailedInfoDialog;
import client.games.board.okey.OkeyImageLoader;
import client.games.board.okey.OkeyTheme;
import client.gui.nith.DefaultImageLoader;
import client.gui.nith.NithTheme;

import java.awt.Frame;

public class OkeyClientApplet extends ClientAppletBase
{
	public void showDetailedInfoDialog ( Frame f , Player p )
	{
		new OkeyDetailedInfoDialog( f , p).show ( );
	}

	public DefaultImageLoader createImageLoader ( )
	{
		return new OkeyImageLoader ( getDocumentBase ( ) );
	}

	public NithTheme createTheme ( )
	{
		return new OkeyTheme ( );
	}

	public String getMyGameName ( )
	{
		return "okey";
	}
}
