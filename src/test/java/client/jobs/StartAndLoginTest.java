package client.jobs;

import static org.junit.jupiter.api.Assertions.*;

import client.ClientContextManager;
import client.Hall;
import client.gui.ImageLoadingPanel;
import client.gui.LobbyCenterPanel;
import client.gui.LoginPanel;
import client.gui.MessageDialog;
import client.gui.NickNameDialog;
import client.gui.NickNamePanel;
import client.gui.nith.NithButton;
import client.gui.nith.NithCheckbox;
import client.gui.nith.NithIRCButton;
import client.gui.nith.NithLabel;
import client.gui.nith.NithNickNameButton;
import client.gui.nith.NithTextField;
import client.gui.nith.PlayerListItem;
import client.gui.nith.TablePanelItem;
import clientx.ClientFrameBase;
import clientx.util.registry.RegistryCtrl;
import clientx.util.security.RSACtrl;
import common.NithEvent;
import gameserver.GameServer;

import java.awt.Insets;
import java.awt.Window;
import java.io.File;
import java.lang.ProcessBuilder.Redirect;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Login, nicknames, the lobby and logging off on one start, in the order a new user meets them:
 * the account deniz has no nickname yet.
 */
@TestInstance ( TestInstance.Lifecycle.PER_CLASS )
@TestMethodOrder ( MethodOrderer.OrderAnnotation.class )
class StartAndLoginTest
{
	final String registry = "gamehall-test-" + System.nanoTime ( );
	GameServer server;
	ClientFrameBase frame;

	@BeforeAll
	void start ( @TempDir Path data ) throws Exception
	{
		// the client saves the list in its settings with chars 3 to 14 for ö, ü and the like
		Files.writeString ( data.resolve ( "swearwords.txt" ) , "aptal\nöküz\n" );
		server = Hall.server ( data );
		frame = Hall.frame ( server , registry );
	}

	@AfterAll
	void stop ( ) throws Exception
	{
		server.close ( );
		Hall.closeAll ( );
	}

	@Test
	@Order ( 1 )
	void startLoadsTheImagesThenShowsTheLoginPanel ( )
	{
		Insets in = frame.getInsets ( );
		assertEquals ( "Gamehall" , frame.getTitle ( ) );
		assertEquals ( 840 , frame.getWidth ( ) - in.left - in.right );
		assertEquals ( 650 , frame.getHeight ( ) - in.top - in.bottom );
		assertNull ( Hall.find ( frame , ImageLoadingPanel.class ) );
	}

	@Test
	@Order ( 2 )
	void wrongPasswordIsRefusedOnTheLoginPanel ( ) throws Exception
	{
		InLobby.login ( frame , "deniz" , "wrong" );
		LoginPanel login = Hall.find ( frame , LoginPanel.class );
		String refused = ClientContextManager.getString ( "authentication.status.wrong_password" , 2 );
		Hall.until ( ( ) -> Hall.findAll ( login , NithLabel.class ).stream ( ).anyMatch ( l -> refused.equals ( l.getText ( ) ) ) , "the refusal" );
		Hall.until ( ( ) -> Hall.find ( login , NithButton.class ).isEnabled ( ) , "the login button back" );
	}

	@Test
	@Order ( 3 )
	void rememberedLoginReachesTheNicknamePanel ( ) throws Exception
	{
		LoginPanel login = Hall.find ( frame , LoginPanel.class );
		NithTextField password = Hall.findAll ( login , NithTextField.class ).get ( 1 );
		password.setText ( "" );
		Hall.click ( Hall.find ( login , NithCheckbox.class ) );
		Hall.type ( password , "deniz123" );
		Hall.until ( ( ) -> Hall.find ( frame , NickNamePanel.class ) != null , "the nickname panel" );
		assertEquals ( "deniz|deniz123" , new RSACtrl ( ).decrypt ( new RegistryCtrl ( ).getStringValue ( "auth" ) ) );

		// the next start reads them back from the settings file
		Process next = new ProcessBuilder ( new File ( System.getProperty ( "java.home" ) , "bin/java" ).getPath ( ) , "-Dgamehall.registry=" + registry ,
				"-cp" , "target/classes" + File.pathSeparator + "target/test-classes" , NextStart.class.getName ( ) ).redirectError ( Redirect.INHERIT ).start ( );
		String read = new String ( next.getInputStream ( ).readAllBytes ( ) , StandardCharsets.UTF_8 );
		assertEquals ( "aptal|\u000bk\u0005z\ndeniz|deniz123\n" , read );
	}

	/**
	 * A second program on the same settings: prints the saved swear-word list and login.
	 */
	public static class NextStart
	{
		public static void main ( String[] args ) throws Exception
		{
			System.out.print ( new RegistryCtrl ( ).getStringValue ( "swearwords" ) + "\n" + new RSACtrl ( ).decrypt ( new RegistryCtrl ( ).getStringValue ( "auth" ) ) + "\n" );
		}
	}

	@Test
	@Order ( 4 )
	void nicknameCreatedRefusedRenamedAndDeleted ( ) throws Exception
	{
		NickNamePanel panel = Hall.find ( frame , NickNamePanel.class );
		List<NithNickNameButton> slots = Hall.findAll ( panel , NithNickNameButton.class );
		NithButton enter = Hall.findAll ( panel , NithButton.class ).get ( 0 );
		NithButton delete = Hall.findAll ( panel , NithButton.class ).get ( 2 );

		nickname ( panel , 0 , "Deniz" );
		Hall.until ( ( ) -> slots.get ( 0 ).getLabel ( ).equals ( "Deniz" ) && enter.isEnabled ( ) , "Deniz created" );

		nickname ( panel , 1 , "Ayse" );
		MessageDialog refused = InLobby.dialog ( MessageDialog.class );
		Hall.until ( ( ) -> Hall.findAll ( refused , NithLabel.class ).stream ( ).anyMatch ( l -> l.getText ( ).contains ( "Ayse" ) ) , "the refusal naming Ayse" );
		Hall.click ( refused.button1 );
		assertEquals ( "" , slots.get ( 1 ).getLabel ( ) );

		nickname ( panel , 1 , "Denizci" );
		Hall.until ( ( ) -> slots.get ( 1 ).getLabel ( ).equals ( "Denizci" ) , "Denizci created" );
		nickname ( panel , 1 , "Deniz2" );
		Hall.until ( ( ) -> slots.get ( 1 ).getLabel ( ).equals ( "Deniz2" ) , "the rename" );
		Hall.click ( delete );
		Hall.until ( ( ) -> slots.get ( 1 ).getLabel ( ).equals ( "" ) && !enter.isEnabled ( ) , "the delete" );
	}

	@Test
	@Order ( 5 )
	void continueEntersTheLobbyWithItsPlayersAndTables ( ) throws Exception
	{
		// Ali is in the lobby before me, at a table of his own.
		Hall.Peer ali = new Hall.Peer ( server ).enter ( "ali" , "ali123" , 0 );
		ali.send ( new NithEvent ( 3002 ) );
		ali.await ( e -> e.getEventType ( ) == 1110 );

		NickNamePanel panel = Hall.find ( frame , NickNamePanel.class );
		select ( panel , 0 );
		Hall.click ( Hall.findAll ( panel , NithButton.class ).get ( 0 ) );
		Hall.until ( ( ) -> Hall.find ( frame , LobbyCenterPanel.class ) != null , "the lobby" );
		Hall.until ( ( ) -> players ( ).containsAll ( List.of ( "Deniz" , "Ali" ) ) , "Deniz and Ali listed" );
		LobbyCenterPanel lobby = Hall.find ( frame , LobbyCenterPanel.class );
		Hall.click ( Hall.findAll ( lobby , NithIRCButton.class ).get ( 1 ) );
		Hall.until ( ( ) -> Hall.findAll ( lobby , TablePanelItem.class ).size ( ) == 1 , "Ali's table listed" );
		Hall.click ( Hall.findAll ( lobby , NithIRCButton.class ).get ( 0 ) );
	}

	@Test
	@Order ( 6 )
	void anotherPlayerEnteringAndLeavingIsSeen ( ) throws Exception
	{
		Hall.Peer ayse = new Hall.Peer ( server ).enter ( "ayse" , "ayse123" , 0 );
		Hall.until ( ( ) -> players ( ).contains ( "Ayse" ) , "Ayse listed" );
		Hall.until ( ( ) -> Hall.chat ( frame ).contains ( line ( "general.entered_lobby" , "Ayse" ) ) , "the entered line" );
		ayse.close ( );
		Hall.until ( ( ) -> !players ( ).contains ( "Ayse" ) , "Ayse gone" );
		Hall.until ( ( ) -> Hall.chat ( frame ).contains ( line ( "general.left_lobby_by_conn_dropped" , "Ayse" ) ) , "the left line" );
	}

	@Test
	@Order ( 7 )
	void logOffGoesBackToTheLoginPanel ( ) throws Exception
	{
		LobbyCenterPanel lobby = Hall.find ( frame , LobbyCenterPanel.class );
		Hall.click ( lobby.exitAppButton );
		InLobby.choose ( frame , line ( "lobby.logoff" , "Deniz" ) );
		Hall.until ( ( ) -> Hall.find ( frame , LoginPanel.class ) != null , "the login panel" );
	}

	@Test
	@Order ( 8 )
	void nextStartPrefillsTheRememberedLogin ( ) throws Exception
	{
		frame.dispose ( );
		frame = Hall.frame ( server , registry );
		List<NithTextField> fields = Hall.findAll ( Hall.find ( frame , LoginPanel.class ) , NithTextField.class );
		assertEquals ( "deniz" , fields.get ( 0 ).getText ( ) );
		assertEquals ( "deniz123" , fields.get ( 1 ).getText ( ) );
	}

	/**
	 * Selects the slot, opens the nickname dialog with Change and enters the name in it.
	 */
	void nickname ( NickNamePanel panel , int slot , String name ) throws Exception
	{
		select ( panel , slot );
		NithButton change = Hall.findAll ( panel , NithButton.class ).get ( 1 );
		// the dialog is modal: its show() returns only when it closes
		new Thread ( ( ) -> {
			try
			{
				Hall.click ( change );
			} catch ( Exception e )
			{
			}
		} ).start ( );
		Window dialog = InLobby.dialog ( NickNameDialog.class );
		NithTextField field = Hall.find ( dialog , NithTextField.class );
		field.setText ( "" );
		Hall.type ( field , name );
		Hall.until ( ( ) -> !dialog.isShowing ( ) , "the dialog closed" );
	}

	/**
	 * Clicks the slot once the panel takes clicks again (it is disabled while a request is out).
	 */
	static void select ( NickNamePanel panel , int slot ) throws Exception
	{
		NithNickNameButton button = Hall.findAll ( panel , NithNickNameButton.class ).get ( slot );
		Hall.until ( button::isEnabled , "the nickname panel enabled" );
		Hall.click ( button );
	}

	List<String> players ( )
	{
		return Hall.findAll ( frame , PlayerListItem.class ).stream ( ).map ( PlayerListItem::getLeftString ).toList ( );
	}

	static String line ( String key , String name )
	{
		return ClientContextManager.formatString ( key , 2 , new Object[] { name } );
	}
}
