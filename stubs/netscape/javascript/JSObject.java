package netscape.javascript;

import java.applet.Applet;

/**
 * Stand-in for the browser's JavaScript bridge (netscape.javascript.JSObject). JDK 17's own,
 * in the module jdk.jsobject, has no getWindow(Applet), so every javac and java run passes
 * --limit-modules java.se and this class is used instead. There is no browser here: getWindow
 * throws, and the applet goes on without JavaScript.
 */
public abstract class JSObject
{
	public static JSObject getWindow ( Applet applet )
	{
		throw new UnsupportedOperationException ( "no browser window to reach JavaScript in" );
	}

	public abstract Object call ( String methodName , Object[] args );
}
