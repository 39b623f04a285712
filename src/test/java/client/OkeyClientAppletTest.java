package client;

import static org.junit.jupiter.api.Assertions.*;

import applethost.AppletHost;
import client.gui.LoadingPanel;
import client.gui.LobbyCenterPanel;
import gameserver.GameServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OkeyClientAppletTest
{
	@Test
	void appletGivenLoginParametersLogsInByItselfIntoTheLobby ( @TempDir Path data ) throws Exception
	{
		GameServer server = Hall.server ( data );
		// the page gives the applet the checksum the server expects, else it reports a new version
		String checksum = load ( data.resolve ( "settings.properties" ) ).getProperty ( "updater.checksum" ).trim ( );
		Frame frame = null;
		try
		{
			frame = AppletHost.open ( new String[] { "lang=en" , "serverip=127.0.0.1" , "port=" + server.getPort ( ) ,
					"checksum=" + checksum , "login=ali" , "password=ali123" } );
			Container applet = ( Container ) frame.getComponent ( 0 );
			long end = System.currentTimeMillis ( ) + 60000;
			while ( !inLobby ( applet ) && System.currentTimeMillis ( ) < end )
				Thread.sleep ( 200 );
			assertTrue ( inLobby ( applet ) , "the applet did not reach the lobby" );
		} finally
		{
			if ( frame != null )
				frame.dispatchEvent ( new WindowEvent ( frame , WindowEvent.WINDOW_CLOSING ) );
			server.close ( );
			ClientContextManager.autoLogin = false;
		}
	}

	/**
	 * The lobby panel is there and its loading cover is gone.
	 */
	static boolean inLobby ( Container applet )
	{
		boolean lobby = false;
		for ( Component c : applet.getComponents ( ) )
		{
			if ( c instanceof LoadingPanel )
				return false;
			lobby |= c instanceof LobbyCenterPanel;
		}
		return lobby;
	}

	static Properties load ( Path file ) throws Exception
	{
		Properties p = new Properties ( );
		try ( Reader in = Files.newBufferedReader ( file , StandardCharsets.UTF_8 ) )
		{
			p.load ( in );
		}
		return p;
	}
}
