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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import netscape.javascript.JSObject;

/**
 * Stands in for a browser's Java plug-in, which no machine here has: it does the plug-in's part
 * for client.OkeyClientApplet and no more. It puts the applet in a Frame, gives it its parameters
 * (name=value on the command line: lang, login, password, auth, serverip, port, checksum), the
 * current folder as its document base, audio clips and documents, calls init and start, and stop
 * and destroy when the window closes.
 *
 * It is also the window of the applet's page, which JSObject.getWindow gives the applet: the page's
 * JavaScript keeps the cookies (getCookie, setCookie, delCookie) in the file cookies.properties of
 * the working folder, so that a later start reads them; playRadio and stopRadio print that the
 * page's radio plays or stops (there is no radio player); closeWindow closes the window.
 *
 * Start: java --limit-modules java.se -cp CLASSPATH applethost.AppletHost serverip=127.0.0.1 port=7777 login=L password=P
 */
public class AppletHost extends JSObject implements AppletStub, AppletContext
{
	private final Applet applet;
	private Frame frame;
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
		host.frame = frame;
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

	// JSObject: the page's JavaScript

	public Object call ( String methodName , Object[] args )
	{
		if ( methodName.equals ( "playRadio" ) || methodName.equals ( "stopRadio" ) )
		{
			System.out.println ( "the page's radio " + ( methodName.equals ( "playRadio" ) ? "plays" : "stops" ) );
			return null;
		}
		if ( methodName.equals ( "closeWindow" ) )
		{
			// as the user closing it: the window closes and the host ends
			frame.getToolkit ( ).getSystemEventQueue ( ).postEvent ( new WindowEvent ( frame , WindowEvent.WINDOW_CLOSING ) );
			return null;
		}
		File file = new File ( System.getProperty ( "user.dir" ) , "cookies.properties" );
		Properties cookies = new Properties ( );
		try
		{
			if ( file.isFile ( ) )
				try ( InputStream in = new FileInputStream ( file ) )
				{
					cookies.load ( in );
				}
			// a cookie never set reads as empty
			if ( methodName.equals ( "getCookie" ) )
				return cookies.getProperty ( ( String ) args[0] , "" );
			if ( methodName.equals ( "setCookie" ) )
				cookies.setProperty ( ( String ) args[0] , ( String ) args[1] );
			else if ( methodName.equals ( "delCookie" ) )
				cookies.remove ( args[0] );
			else
				throw new UnsupportedOperationException ( "the page has no function " + methodName );
			try ( OutputStream out = new FileOutputStream ( file ) )
			{
				cookies.store ( out , "cookies of the applet's page (applethost.AppletHost)" );
			}
		} catch ( IOException e )
		{
			throw new RuntimeException ( e );
		}
		return null;
	}
}
