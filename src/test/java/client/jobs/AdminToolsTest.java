/*
 * Runs the admin menu end to end against a real GameServer: the admin's client sends to everyone,
 * bans a player, sends to one lobby, opens the admin submenu of a player row, and sees flagged
 * chat lines. Each test gets a new server on a temporary data directory, a client frame logged in
 * as admin, and a second connection, ayse, which receives the server events the admin's actions
 * cause. The teardown closes the peer, then the server, then the client windows.
 */
package client.jobs;

import static org.junit.jupiter.api.Assertions.*;

import client.ClientContextManager;
import client.Hall;
import client.VersionInfo;
import client.gui.IrcPrivateChatPanel;
import client.gui.LobbyCenterPanel;
import client.gui.admin.AdminKickPanel;
import client.gui.admin.ChatLobbySelectorDialog;
import client.gui.nith.NithCheckbox;
import client.gui.nith.NithMenuBar;
import client.gui.nith.NithMenuItem;
import client.gui.nith.NithTextField;
import client.gui.nith.PlayerListItem;
import clientx.ClientFrameBase;
import common.NithEvent;
import gameserver.GameServer;

import java.awt.Choice;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The admin menu of the program, used by the admin account, reaching a second client (Ayse).
 */
class AdminToolsTest
{
	/**
	 * Server started on each test's temporary directory.
	 */
	GameServer server;
	ClientFrameBase frame;
	LobbyCenterPanel lobby;
	/**
	 * The second connection, logged in as ayse with the admin's client watching.
	 */
	Hall.Peer ayse;

	@BeforeEach
	void enter ( @TempDir Path data ) throws Exception
	{
		server = Hall.server ( data );
		frame = Hall.frame ( server );
		lobby = InLobby.enter ( frame , "admin" , "admin123" );
		// ayse enters after the admin, so the admin's lobby already exists when she arrives.
		ayse = new Hall.Peer ( server ).enter ( "ayse" , "ayse123" , 0 );
	}

	@AfterEach
	void close ( ) throws Exception
	{
		ayse.close ( );
		server.close ( );
		Hall.closeAll ( );
	}

	@Test
	void aMessageToEveryoneReachesAnotherClient ( ) throws Exception
	{
		// Admin > "Herkese Mesaj Gönder" opens a private chat tab; typing in its input sends the
		// message.
		InLobby.menu ( Hall.find ( lobby.bottomMenuPanel , NithMenuBar.class ) , "Admin" , "Herkese Mesaj Gönder" );
		Hall.until ( ( ) -> Hall.find ( lobby , IrcPrivateChatPanel.class ) != null , "the /herkes tab" );
		Hall.type ( Hall.find ( lobby , IrcPrivateChatPanel.class ).getChatPanel ( ).getInputText ( ) , "hall closes at ten" );
		// ayse gets a type 1005 event: string 0 is the sender name "Yonetici", string 1 the text,
		// and byte 3 is true.
		NithEvent line = ayse.await ( e -> e.getEventType ( ) == 1005 );
		assertEquals ( "Yonetici" , line.getString ( 0 ) );
		assertEquals ( "hall closes at ten" , line.getString ( 1 ) );
		assertTrue ( line.getByte ( 3 , true ) );
	}

	@Test
	void aKickedPlayerIsRefusedAtLogin ( ) throws Exception
	{
		InLobby.menu ( Hall.find ( lobby.bottomMenuPanel , NithMenuBar.class ) , "Admin" , "Oyuncu Yasakla" );
		AdminKickPanel kick = InLobby.dialog ( AdminKickPanel.class );
		// The second text field takes the login; "Ayse" is capitalised unlike the login itself.
		Hall.findAll ( kick , NithTextField.class ).get ( 1 ).setText ( "Ayse" );
		List<NithCheckbox> boxes = Hall.findAll ( kick , NithCheckbox.class );
		Hall.click ( boxes.get ( 0 ) );
		Hall.click ( boxes.get ( 1 ) );
		// Picks "05" in the dialog's fourth Choice before the reason and the ban button.
		Hall.findAll ( kick , Choice.class ).get ( 3 ).select ( "05" );
		Hall.find ( kick , TextArea.class ).setText ( "flooding" );
		Hall.click ( Hall.button ( kick , "Yasakla" ) );

		// The ban reaches ayse as a type 1020 event before the new login is tried.
		ayse.await ( e -> e.getEventType ( ) == 1020 );
		// A fresh connection logs in as ayse with type 3000 (login, password, client version);
		// try-with-resources closes it.
		try ( Hall.Peer again = new Hall.Peer ( server ) )
		{
			NithEvent login = new NithEvent ( 3000 );
			login.setString ( 0 , "ayse" );
			login.setString ( 1 , "ayse123" );
			login.setString ( 2 , VersionInfo.CLIENT_VERSION );
			again.send ( login );
			NithEvent answer = again.await ( e -> e.getEventType ( ) == 1001 );
			// The refusal answer carries byte 4 and a message that includes the ban reason.
			assertEquals ( 4 , answer.getByte ( 0 ) );
			assertTrue ( answer.getString ( 1 ).contains ( "flooding" ) );
		}
	}

	@Test
	void aMessageToALobbyReachesItsPlayers ( ) throws Exception
	{
		InLobby.menu ( Hall.find ( lobby.bottomMenuPanel , NithMenuBar.class ) , "Admin" , "Lobiye Mesaj Gönder" );
		ChatLobbySelectorDialog dialog = InLobby.dialog ( ChatLobbySelectorDialog.class );
		Choice lobbies = Hall.find ( dialog , Choice.class );
		// The lobby Choice holds three entries with "Lobi 1" preselected; button1 confirms it.
		assertEquals ( 3 , lobbies.getItemCount ( ) );
		assertEquals ( "Lobi 1" , lobbies.getSelectedItem ( ) );
		Hall.click ( dialog.button1 );
		Hall.until ( ( ) -> Hall.find ( lobby , IrcPrivateChatPanel.class ) != null , "the /lobi=1 tab" );
		Hall.type ( Hall.find ( lobby , IrcPrivateChatPanel.class ).getChatPanel ( ).getInputText ( ) , "closing" );
		// The text typed into the lobby tab reaches ayse as string 1 of a type 1005 event.
		assertEquals ( "closing" , ayse.await ( e -> e.getEventType ( ) == 1005 ).getString ( 1 ) );
	}

	/**
	 * At the window's right edge the submenu opens on the left, leaving the Admin item uncovered.
	 */
	@Test
	void theAdminItemOpensItsSubmenuBesideIt ( ) throws Exception
	{
		Hall.until ( ( ) -> InLobby.row ( lobby , "Ayse" ) != null , "Ayse in the list" );
		PlayerListItem row = InLobby.row ( lobby , "Ayse" );
		// A right-button press with the popup-trigger flag set, at the row's horizontal middle,
		// opens the row's menu.
		EventQueue.invokeAndWait ( ( ) -> row.dispatchEvent ( new MouseEvent ( row , MouseEvent.MOUSE_PRESSED ,
				System.currentTimeMillis ( ) , MouseEvent.BUTTON3_DOWN_MASK , row.getWidth ( ) / 2 , 5 , 1 , true , MouseEvent.BUTTON3 ) ) );
		Window w = ClientContextManager.getWindow ( row );
		InLobby.choose ( w , "Admin" );
		Hall.until ( ( ) -> InLobby.item ( w , "Bilgi" ) != null , "the admin submenu" );
		NithMenuItem admin = InLobby.item ( w , "Admin" );
		// Subtracting the window's screen origin turns the item's centre into window coordinates
		// for findComponentAt; getting the item itself back means nothing covers it.
		Point at = admin.getLocationOnScreen ( ) , origin = w.getLocationOnScreen ( );
		assertSame ( admin , w.findComponentAt ( at.x - origin.x + admin.getWidth ( ) / 2 , at.y - origin.y + admin.getHeight ( ) / 2 ) );
	}

	/**
	 * The admin's client picks the lines with a word of the server's list.
	 */
	@Test
	void aLobbyLineWithAListedWordReachesTheSwearwordPanel ( ) throws Exception
	{
		// One clean line and one with a listed word, sent from ayse into the lobby.
		ayse.send ( LobbyChatTest.line ( "hello all" ) );
		ayse.send ( LobbyChatTest.line ( "sen ne Aptal birisin" ) );
		Hall.until ( ( ) -> lobby.swearwordPanel != null && Hall.chat ( lobby.swearwordPanel ).contains ( "Aptal" ) , "the swear-word panel's line" );
		// Only the line with the listed word reaches the panel.
		assertFalse ( Hall.chat ( lobby.swearwordPanel ).contains ( "hello all" ) );
	}
}
