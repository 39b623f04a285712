/*
 * Prints messages to standard output, only while debugMode is true.
 */
package common.gle;

public class Debug
{
	public static boolean debugMode = true;

	public static void message ( String s )
	{
		if ( debugMode )
			System.out.println ( s );
	}
}
