package client;

import static org.junit.jupiter.api.Assertions.*;

import applethost.AppletHost;
import client.gui.LoadingPanel;
import client.gui.LobbyCenterPanel;
import client.gui.LoginPanel;
import client.gui.NickNamePanel;
import client.gui.nith.NithTextField;
import client.gui.nith.NithTheme;
import gameserver.GameServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

// the login panel logs in by itself only the first time in a JVM
@TestMethodOrder ( MethodOrderer.OrderAnnotation.class )
class OkeyClientAppletTest
{
	/**
	 * The host keeps the page's cookies in its working folder: each case gets an empty one.
	 */
	@BeforeEach
	void workingFolder ( @TempDir Path folder )
	{
		System.setProperty ( "user.dir" , folder.toString ( ) );
	}

	@Test
	@Order ( 1 )
	void appletGivenLoginParametersLogsInByItselfIntoTheLobby ( @TempDir Path data ) throws Exception
	{
		GameServer server = Hall.server ( data );
		Frame frame = null;
		try
		{
			frame = AppletHost.open ( page ( server , data , "login=ali" , "password=ali123" ) );
			Container applet = ( Container ) frame.getComponent ( 0 );
			long end = System.currentTimeMillis ( ) + 60000;
			while ( !inLobby ( applet ) && System.currentTimeMillis ( ) < end )
				Thread.sleep ( 200 );
			assertTrue ( inLobby ( applet ) , "the applet did not reach the lobby" );
		} finally
		{
			if ( frame != null )
				close ( frame );
			server.close ( );
			ClientContextManager.autoLogin = false;
		}
	}

	@Test
	@Order ( 2 )
	void aThemeSavedInThePageCookiesByOneStartIsReadByTheNext ( @TempDir Path data ) throws Exception
	{
		GameServer server = Hall.server ( data );
		String[] page = page ( server , data );
		Frame[] frame = new Frame[1];
		try
		{
			frame[0] = AppletHost.open ( page );
			Hall.until ( ( ) -> Hall.find ( frame[0] , LoginPanel.class ) != null , "the login panel" );
			ClientContextManager.getClientContextManager ( ).getThemeLoader ( ).loadTheme ( "okey" , true , 2 );
			List<NithTextField> fields = Hall.findAll ( Hall.find ( frame[0] , LoginPanel.class ) , NithTextField.class );
			fields.get ( 0 ).setText ( "ali" );
			Hall.type ( fields.get ( 1 ) , "ali123" );
			// the theme is saved when the login is accepted, before the nicknames come
			Hall.until ( ( ) -> Hall.find ( frame[0] , NickNamePanel.class ) != null , "the nickname panel" );
			close ( frame[0] );

			// the next start makes a new theme, then takes the one of the cookie
			frame[0] = AppletHost.open ( page );
			assertEquals ( "okey" , NithTheme.getTheme ( ).getThemeUrl ( ) );
			assertEquals ( 2 , NithTheme.getTheme ( ).getThemeIndex ( ) );
		} finally
		{
			if ( frame[0] != null )
				close ( frame[0] );
			server.close ( );
		}
	}

	/**
	 * Closes the host window as a user's close arrives, on the event thread.
	 */
	static void close ( Frame frame ) throws Exception
	{
		EventQueue.invokeAndWait ( ( ) -> frame.dispatchEvent ( new WindowEvent ( frame , WindowEvent.WINDOW_CLOSING ) ) );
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
	 * The page's parameters, with the checksum the server expects, else the applet reports a new
	 * version.
	 */
	static String[] page ( GameServer server , Path data , String... login ) throws Exception
	{
		Properties p = new Properties ( );
		try ( Reader in = Files.newBufferedReader ( data.resolve ( "settings.properties" ) , StandardCharsets.UTF_8 ) )
		{
			p.load ( in );
		}
		String[] page = { "lang=en" , "serverip=127.0.0.1" , "port=" + server.getPort ( ) , "checksum=" + p.getProperty ( "updater.checksum" ).trim ( ) };
		return Stream.concat ( Stream.of ( page ) , Stream.of ( login ) ).toArray ( String[]::new );
	}
}
