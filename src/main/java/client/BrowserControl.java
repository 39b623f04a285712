package client;

import client.gui.nith.NithRootWindow;

import java.applet.Applet;
import java.awt.Desktop;
import java.net.URI;
import java.net.URL;

/**
 * Opens a web page: through the browser page when the client runs as an applet, else in the
 * system's browser. Failures are printed, never thrown.
 */
public class BrowserControl
{
	public static void displayURL ( String url, String target )
	{
		try
		{
			ClientContextManager contextManager = ClientContextManager.getClientContextManager ( );
			NithRootWindow rootWindow = contextManager != null ? contextManager.getRootestWindow ( ) : null;
			if ( rootWindow instanceof Applet )
			{
				( ( Applet ) rootWindow ).getAppletContext ( ).showDocument ( new URL ( url ), target );
			}
			else if ( Desktop.isDesktopSupported ( )
					&& Desktop.getDesktop ( ).isSupported ( Desktop.Action.BROWSE ) )
			{
				Desktop.getDesktop ( ).browse ( new URI ( url ) );
			}
			else
			{
				Runtime.getRuntime ( ).exec ( new String[] { "xdg-open", url } );
			}
		} catch ( Exception e )
		{
			e.printStackTrace ( );
		}
	}
}
