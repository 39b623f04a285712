/*
 * Tests the table operator's tools and a private-table owner's kick, seen from both ends. The
 * desktop client is logged in as Ayse or Ali, and a peer connection plays Mehmet. The server and
 * frame are static and built once. Mehmet connects before each test and is closed after it, then
 * the client logs off. Each test logs the client in itself because the account differs: Ali owns
 * the private table. Mehmet's side is checked with await, which waits for an event type.
 */
package client.jobs;

import static org.junit.jupiter.api.Assertions.*;

import client.ClientContextManager;
import client.Hall;
import client.games.board.okey.OkeyInvitedDialog;
import client.games.board.okey.OkeyNewTableDialog;
import client.games.board.okey.OkeyTableOptionsInfoDialog;
import client.games.board.okey.OkeyTableOptions;
import client.gui.InviteDialog;
import client.gui.InvitePlayerListItem;
import client.gui.nith.NithHoverButton;
import client.gui.nith.NithMenuBar;
import common.NithEvent;
import gameserver.GameServer;

import java.awt.Window;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The operator's tools as the other players meet them, and the
 * owner of a private table sending someone away; one side on the desktop client, Mehmet on a
 * peer.
 */
class TableOperatorTest
{
	@TempDir
	static Path data;
	static GameServer server;
	static Window frame;
	Hall.Peer mehmet;

	@BeforeAll
	static void startOnce ( ) throws Exception
	{
		server = Hall.server ( data );
		frame = Hall.frame ( server );
	}

	@BeforeEach
	void enter ( ) throws Exception
	{
		// Only Mehmet connects here; the client login is left to each test.
		mehmet = new Hall.Peer ( server ).enter ( "mehmet" , "mehmet123" , 0 );
	}

	@AfterEach
	void leave ( ) throws Exception
	{
		mehmet.close ( );
		AtTable.logOff ( frame );
	}

	@AfterAll
	static void stop ( ) throws Exception
	{
		server.close ( );
		Hall.closeAll ( );
	}

	@Test
	void theSeatedPlayerSeesTheOperatorsNewOptions ( ) throws Exception
	{
		int id = AtTable.create ( mehmet );
		AtTable.seat ( AtTable.item ( InLobby.enter ( frame , "ayse" , "ayse123" ) , id ) , 1 );
		AtTable.window ( );
		// The options event is sent only after Mehmet's connection has seen an event of type 1170.
		mehmet.await ( e -> e.getEventType ( ) == 1170 );

		NithEvent options = AtTable.event ( 3301 , id );
		// Byte 0 is set to 8, which the poll below expects back from getEndsAt.
		options.setByte ( 0 , 8 );
		options.setByte ( 1 , 9 );
		options.setByte ( 2 , 1 );
		mehmet.send ( options );
		OkeyTableOptionsInfoDialog seen = InLobby.dialog ( OkeyTableOptionsInfoDialog.class );
		assertEquals ( AtTable.g ( "operator.changed_table_options" ) , seen.getTitle ( ) );
		// Polls the lobby's copy of the table, because the dialog can appear before that copy is
		// updated.
		Hall.until ( ( ) -> {
			OkeyTableOptions o = ( OkeyTableOptions ) AtTable.cm ( ).getTableFromLobby ( id ).getTableOptions ( );
			return o.isRated ( ) && o.isGostergeli ( ) && o.getEndsAt ( ) == 8;
		} , "the lobby's item with the new options" );
	}

	@Test
	void anInvitationAccepted ( ) throws Exception
	{
		int id = AtTable.create ( mehmet );
		InLobby.enter ( frame , "ayse" , "ayse123" );
		mehmet.send ( invite ( id , "Ayse" ) );

		Hall.click ( InLobby.dialog ( OkeyInvitedDialog.class ).button1 );
		Window table = AtTable.window ( );
		Hall.until ( ( ) -> AtTable.seated ( table , "Ayse" ) && AtTable.seated ( table , "Mehmet" ) , "both seated" );
		NithEvent answer = mehmet.await ( e -> e.getEventType ( ) == 1804 );
		// The answer event reports acceptance as byte 0 equal to 1 and carries the invitee's
		// nickname as string 0.
		assertEquals ( 1 , answer.getByte ( 0 ) );
		assertEquals ( "Ayse" , answer.getString ( 0 ) );
	}

	@Test
	void withInvitationsOffTheClientDeclinesByItself ( ) throws Exception
	{
		int id = AtTable.create ( mehmet );
		InLobby.enter ( frame , "ayse" , "ayse123" );
		try
		{
			invitations ( );
			// Waits until the client itself reports invitations off, so the invitation cannot
			// arrive while they are still on.
			Hall.until ( ( ) -> !AtTable.cm ( ).isInviteOn ( ) , "invitations off" );
			mehmet.send ( invite ( id , "Ayse" ) );
			// With invitations off, the client must answer with byte 0 equal to 0 and show no
			// dialog.
			assertEquals ( 0 , mehmet.await ( e -> e.getEventType ( ) == 1804 ).getByte ( 0 ) );
			assertNull ( Hall.dialog ( OkeyInvitedDialog.class ) );
		} finally
		{
			// invitations() toggles, so this second click turns invitations back on for later
			// tests that share the frame.
			invitations ( );
		}
	}

	@Test
	void theOperatorKicksAWatcher ( ) throws Exception
	{
		Hall.click ( InLobby.enter ( frame , "ayse" , "ayse123" ).createTableButton );
		Hall.click ( InLobby.dialog ( OkeyNewTableDialog.class ).button1 );
		Window table = AtTable.window ( );
		mehmet.send ( AtTable.event ( 3104 , AtTable.id ( table ) ) );
		String watching = ClientContextManager.formatString ( "table.watch_game" , 2 , new Object[] { "Mehmet" } );
		Hall.until ( ( ) -> Hall.chat ( table ).contains ( watching ) , "Mehmet watching" );

		// The operator picks Mehmet from the menu. He must then receive an event of type 1805,
		// followed by 1190 with byte 0 equal to 1.
		AtTable.menu ( table , AtTable.g ( "nav.operator.title" ) , AtTable.g ( "nav.operator.kick_watcher" ) , "Mehmet" );
		mehmet.await ( e -> e.getEventType ( ) == 1805 );
		assertEquals ( 1 , mehmet.await ( e -> e.getEventType ( ) == 1190 ).getByte ( 0 ) );
		String kicked = ClientContextManager.formatString ( "table.operator.kick_spectator" , 2 , new Object[] { "Mehmet" } );
		Hall.until ( ( ) -> Hall.chat ( table ).contains ( kicked ) , "the kick line" );
	}

	@Test
	void theOperatorInvitesTheChosenPlayerAndNoneWhenNoneIsChosen ( ) throws Exception
	{
		Hall.click ( InLobby.enter ( frame , "ayse" , "ayse123" ).createTableButton );
		Hall.click ( InLobby.dialog ( OkeyNewTableDialog.class ).button1 );
		Window table = AtTable.window ( );
		AtTable.menu ( table , AtTable.g ( "nav.operator.title" ) , AtTable.g ( "nav.operator.invite_player" ) );
		InviteDialog dialog = InLobby.dialog ( InviteDialog.class );
		// Clicking with no row chosen sends nothing. The first event of type 1024 that Mehmet gets
		// must carry this table's id.
		Hall.click ( dialog.button1 );
		Hall.click ( Hall.find ( dialog , InvitePlayerListItem.class ) );
		Hall.click ( dialog.button1 );
		assertEquals ( AtTable.id ( table ) , mehmet.await ( e -> e.getEventType ( ) == 1024 ).getInt ( 0 ) );
		// the invited row has left the list, so nothing is chosen again
		Hall.click ( dialog.button1 );
		assertTrue ( dialog.isShowing ( ) );
	}

	@Test
	void theOwnerSendsSomeoneAwayFromHisPrivateTable ( ) throws Exception
	{
		InLobby.enter ( frame , "ali" , "ali123" );
		String myTable = InLobby.s ( "nav.private_table.my_table" );
		InLobby.menu ( Hall.find ( frame , NithMenuBar.class ) , myTable , InLobby.s ( "nav.private_table.open" ) );
		Window table = AtTable.window ( );
		mehmet.send ( AtTable.event ( 3104 , AtTable.id ( table ) ) );
		// Mehmet's event of type 1193 shows he is watching before Ali's kick menu is used.
		mehmet.await ( e -> e.getEventType ( ) == 1193 );

		AtTable.menu ( table , myTable , InLobby.s ( "nav.private_table.kick" ) , "Mehmet" );
		mehmet.await ( e -> e.getEventType ( ) == 1851 );
		// The owner's kick ends with the same 1190 event, byte 0 equal to 1, as the operator's
		// kick.
		assertEquals ( 1 , mehmet.await ( e -> e.getEventType ( ) == 1190 ).getByte ( 0 ) );
	}

	/** Clicks the lobby's invitations button (on / off). */
	private static void invitations ( ) throws Exception
	{
		// Clicks every hover button of either invite type. One click per call flips the setting,
		// so a frame showing both types would flip it twice.
		for ( NithHoverButton b : Hall.findAll ( frame , NithHoverButton.class ) )
			if ( b.getType ( ) == NithHoverButton.INVITE_ON_TYPE || b.getType ( ) == NithHoverButton.INVITE_OFF_TYPE )
				Hall.click ( b );
	}

	private static NithEvent invite ( int tableID , String nickname )
	{
		// Builds an event of type 3302 for the table, with the nickname to invite as string 0.
		NithEvent e = AtTable.event ( 3302 , tableID );
		e.setString ( 0 , nickname );
		return e;
	}
}
