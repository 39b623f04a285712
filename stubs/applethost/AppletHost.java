package applethost;

import client.OkeyClientApplet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stands in for a browser's Java plug-in, which no machine here has: it does the plug-in's part
 * for client.OkeyClientApplet and no more. It puts the applet in a Frame, gives it its parameters
 * (name=value on the command line: lang, login, password, auth, serverip, port, checksum), the
 * current folder as its document base, audio clips and documents, calls init and start, and stop
 * and destroy when the window closes.
 *
 * Start: java --limit-modules java.se -cp CLASSPATH applethost.AppletHost serverip=127.0.0.1 port=7777 login=L password=P
 */
public class AppletHost implements AppletStub, AppletContext
{
	private final Applet applet;
	private final Map<String, String> parameters = new HashMap<String, String> ( );
	private final URL documentBase;
	private boolean active;

	AppletHost ( Applet applet , String[] args ) throws MalformedURLException
	{
		this.applet = applet;
		for ( String arg : args )
		{
			int i = arg.indexOf ( '=' );
			if ( i > 0 )
				parameters.put ( arg.substring ( 0 , i ).toLowerCase ( ) , arg.substring ( i + 1 ) );
		}
		documentBase = new File ( System.getProperty ( "user.dir" ) ).toURI ( ).toURL ( );
	}

	public static void main ( String[] args ) throws Exception
	{
		open ( args ).addWindowListener ( new WindowAdapter ( )
		{
			public void windowClosed ( WindowEvent e )
			{
				// the applet's threads would end with the browser page
				System.exit ( 0 );
			}
		} );
	}

	/**
	 * Shows the applet in a new window and starts it; closing the window stops and destroys it.
	 */
	public static Frame open ( String[] args ) throws MalformedURLException
	{
		final OkeyClientApplet applet = new OkeyClientApplet ( );
		final AppletHost host = new AppletHost ( applet , args );
		applet.setStub ( host );

		final Frame frame = new Frame ( "Gamehall" );
		applet.setPreferredSize ( new Dimension ( 840 , 650 ) );
		frame.add ( applet );
		frame.addWindowListener ( new WindowAdapter ( )
		{
			public void windowClosing ( WindowEvent e )
			{
				host.active = false;
				applet.stop ( );
				applet.destroy ( );
				frame.dispose ( );
			}
		} );
		frame.pack ( );
		frame.setVisible ( true );

		applet.init ( );
		frame.validate ( );
		applet.start ( );
		host.active = true;
		return frame;
	}

	// AppletStub

	public boolean isActive ( )
	{
		return active;
	}

	public URL getDocumentBase ( )
	{
		return documentBase;
	}

	public URL getCodeBase ( )
	{
		return OkeyClientApplet.class.getProtectionDomain ( ).getCodeSource ( ).getLocation ( );
	}

	public String getParameter ( String name )
	{
		return parameters.get ( name.toLowerCase ( ) );
	}

	public AppletContext getAppletContext ( )
	{
		return this;
	}

	public void appletResize ( int width , int height )
	{
		// the window keeps its size
	}

	// AppletContext

	public AudioClip getAudioClip ( URL url )
	{
		return Applet.newAudioClip ( url );
	}

	public Image getImage ( URL url )
	{
		return Toolkit.getDefaultToolkit ( ).getImage ( url );
	}

	public Applet getApplet ( String name )
	{
		return null;
	}

	public Enumeration<Applet> getApplets ( )
	{
		return Collections.enumeration ( Collections.singletonList ( applet ) );
	}

	public void showDocument ( URL url )
	{
		showDocument ( url , "_self" );
	}

	public void showDocument ( URL url , String target )
	{
		try
		{
			if ( Desktop.isDesktopSupported ( ) && Desktop.getDesktop ( ).isSupported ( Desktop.Action.BROWSE ) )
			{
				Desktop.getDesktop ( ).browse ( url.toURI ( ) );
				return;
			}
		} catch ( Exception e )
		{
			System.out.println ( "showDocument: " + e );
		}
		System.out.println ( "showDocument " + target + ": " + url );
	}

	public void showStatus ( String status )
	{
	}

	public void setStream ( String key , InputStream stream )
	{
	}

	public InputStream getStream ( String key )
	{
		return null;
	}

	public Iterator<String> getStreamKeys ( )
	{
		return Collections.emptyIterator ( );
	}
}
