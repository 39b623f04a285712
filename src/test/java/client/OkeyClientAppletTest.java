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
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OkeyClientAppletTest
{
	@Test
	void appletGivenLoginParametersLogsInByItselfIntoTheLobby ( @TempDir Path data ) throws Exception
	{
		// the stand-in server runs on a copy of its data folder, so the run changes nothing in the tree
		try ( DirectoryStream<Path> files = Files.newDirectoryStream ( Paths.get ( "stubs/gameserver" ) ) )
		{
			for ( Path f : files )
				if ( Files.isRegularFile ( f ) && !f.toString ( ).endsWith ( ".java" ) )
					Files.copy ( f , data.resolve ( f.getFileName ( ) ) );
		}
		String[] account = accountWithFirstNickname ( data.resolve ( "accounts.properties" ) );
		// the page gives the applet the checksum the server expects, else it reports a new version
		String checksum = load ( data.resolve ( "settings.properties" ) ).getProperty ( "updater.checksum" ).trim ( );
		GameServer server = GameServer.start ( new String[] { "port=0" , "data=" + data } );
		Frame frame = null;
		try
		{
			frame = AppletHost.open ( new String[] { "lang=en" , "serverip=127.0.0.1" , "port=" + server.getPort ( ) ,
					"checksum=" + checksum , "login=" + account[0] , "password=" + account[1] } );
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

	/**
	 * Login and password of the first account in the server's file with a nickname in slot 0, the
	 * slot the nickname panel continues with by itself.
	 */
	static String[] accountWithFirstNickname ( Path file ) throws Exception
	{
		Properties p = load ( file );
		for ( String login : p.getProperty ( "accounts" , "" ).split ( "," ) )
		{
			login = login.trim ( );
			if ( p.getProperty ( login + ".nicknames" , "" ).split ( "," ) [0].trim ( ).length ( ) > 0 )
				return new String[] { login , p.getProperty ( login + ".password" , "" ).trim ( ) };
		}
		throw new AssertionError ( "no account with a nickname in " + file );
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
