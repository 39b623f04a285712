package netscape.javascript;

import java.applet.Applet;

/**
 * Stand-in for the browser's JavaScript bridge (netscape.javascript.JSObject). JDK 17's own,
 * in the module jdk.jsobject, has no getWindow(Applet), so every javac and java run passes
 * --limit-modules java.se and this class is used instead. There is no browser here: getWindow
 * gives the page window of the plug-in stand-in (applethost.AppletHost, the applet's context)
 * and throws under any other host, where the applet then goes on without JavaScript.
 */
public abstract class JSObject
{
	public static JSObject getWindow ( Applet applet )
	{
		if ( applet.getAppletContext ( ) instanceof JSObject )
			return ( JSObject ) applet.getAppletContext ( );
		throw new UnsupportedOperationException ( "no browser window to reach JavaScript in" );
	}

	public abstract Object call ( String methodName , Object[] args );
}
