package client;

import clientx.OkeyClientFrame;

public class Client
{
	public static void main ( String[] args )
	{
		if ( args.length > 0 )
		{
			// Any argument, such as the "start" passed on relaunch, opens the frame directly.
			OkeyClientFrame.main ( args );
		}
		else
			// relaunch through the bundled JRE with the game's class path
			try
			{
				Runtime.getRuntime ( ).exec ( "jre/bin/jrew -cp .;ice_registry.jar;okey.jar;okey_resource.jar client.Client start" );
			} catch ( Exception ie )
			{
				ie.printStackTrace ( );
			}
	}
}
