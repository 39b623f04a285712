/*
 * Tests table creation, joining, watching, sitting, standing up and leaving. Ayse uses the desktop
 * client window and Mehmet a second connection to the same server. The server and frame are static
 * and built once for the class. Before every test Ayse enters the lobby and Mehmet connects; after
 * it Mehmet is closed and Ayse logs off, so each test begins in the lobby. Most checks poll with
 * Hall.until, because the window and the lobby's seat listing update only after the server
 * answers. The last test parses a hand-built table record without using the socket.
 */
package client.jobs;

import static org.junit.jupiter.api.Assertions.*;

import client.Hall;
import client.games.board.okey.OkeyDataReaderAndWriter;
import client.games.board.okey.OkeyNewTableDialog;
import client.games.board.okey.OkeyTable;
import client.gui.LobbyCenterPanel;
import client.gui.MessageDialog;
import client.gui.nith.NithButton;
import client.gui.nith.NithLabel;
import common.NithEvent;
import gameserver.GameServer;

import java.awt.Window;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A new table, joining or watching one from the lobby's list,
 * sitting down and standing up, leaving; Ayse on the desktop client, Mehmet on a peer.
 */
class TableJoinTest
{
	@TempDir
	static Path data;
	static GameServer server;
	static Window frame;
	/**
	 * Recreated for each test by enter(), so no peer state carries from one test to the next.
	 */
	Hall.Peer mehmet;
	LobbyCenterPanel lobby;

	@BeforeAll
	static void startOnce ( ) throws Exception
	{
		server = Hall.server ( data );
		frame = Hall.frame ( server );
	}

	@BeforeEach
	void enter ( ) throws Exception
	{
		// Ayse enters first, and the lobby panel she lands on is kept for the tests that click its
		// buttons or table items.
		lobby = InLobby.enter ( frame , "ayse" , "ayse123" );
		mehmet = new Hall.Peer ( server ).enter ( "mehmet" , "mehmet123" , 0 );
	}

	@AfterEach
	void leave ( ) throws Exception
	{
		// Mehmet is closed before Ayse logs off; if close throws, the log-off in the next line is
		// skipped.
		mehmet.close ( );
		AtTable.logOff ( frame );
	}

	@AfterAll
	static void stop ( ) throws Exception
	{
		server.close ( );
		Hall.closeAll ( );
	}

	/**
	 * Ayse creates the table and then starts the game as its operator. The test passes only once
	 * Mehmet's connection receives an event of type 1201.
	 */
	@Test
	void aNewTableIsJoinedBySomeoneElseAndStartedByItsOperator ( ) throws Exception
	{
		Hall.click ( lobby.createTableButton );
		Hall.click ( InLobby.dialog ( OkeyNewTableDialog.class ).button1 );
		Window table = AtTable.window ( );
		int id = AtTable.id ( table );
		// the window shows before the creator is put in her seat
		Hall.until ( ( ) -> AtTable.seated ( table , "Ayse" ) , "Ayse seated" );
		// The creator is expected in seat 0 of the lobby's listing, not only in the table window.
		assertEquals ( "Ayse" , AtTable.inLobby ( id , 0 ) );

		NithEvent join = AtTable.event ( 3102 , id );
		// Byte 0 is set to 1, and the check below looks for Mehmet in seat 1.
		join.setByte ( 0 , 1 );
		mehmet.send ( join );
		Hall.until ( ( ) -> AtTable.seated ( table , "Mehmet" ) && AtTable.inLobby ( id , 1 ).equals ( "Mehmet" ) , "Mehmet seated" );

		AtTable.menu ( table , AtTable.g ( "nav.operator.title" ) , AtTable.g ( "nav.operator.start_game" ) );
		mehmet.await ( e -> e.getEventType ( ) == 1201 );
	}

	@Test
	void aJoinRefusedSaysWhy ( ) throws Exception
	{
		Hall.click ( lobby.createTableButton );
		Hall.click ( InLobby.dialog ( OkeyNewTableDialog.class ).button1 );
		// Waiting for the window makes sure Ayse is at her own table before Mehmet's table exists
		// and she tries to sit at it.
		AtTable.window ( );
		int other = AtTable.create ( mehmet );

		AtTable.seat ( AtTable.item ( lobby , other ) , 1 );
		MessageDialog refusal = InLobby.dialog ( MessageDialog.class );
		String text = Hall.find ( refusal , NithLabel.class ).getText ( );
		// The refusal must name the other table's id and end with the localized reason text; the
		// full text is the failure message.
		assertTrue ( text.contains ( Integer.toString ( other ) ) && text.endsWith ( InLobby.s ( "error.w_or_j_table_fail_reason.already_in_game" ) ) , text );
	}

	@Test
	void watchingThenSittingDownAndStandingUp ( ) throws Exception
	{
		int id = AtTable.create ( mehmet );
		// Ayse watches Mehmet's table, so the window opens without seating her.
		AtTable.watch ( AtTable.item ( lobby , id ) );
		Window table = AtTable.window ( );
		Hall.until ( ( ) -> sitButtons ( table ).size ( ) == 3 , "three seats to sit on" );
		assertFalse ( AtTable.seated ( table , "Ayse" ) );

		// Of the three sit buttons, index 1 must lead to seat 2, which is what the next check
		// expects.
		Hall.click ( sitButtons ( table ).get ( 1 ) );
		Hall.until ( ( ) -> AtTable.seated ( table , "Ayse" ) && AtTable.inLobby ( id , 2 ).equals ( "Ayse" ) , "Ayse in seat 2" );
		// Once she is seated, no sit button stays visible.
		assertTrue ( sitButtons ( table ).isEmpty ( ) );

		AtTable.menu ( table , AtTable.g ( "game.menu.title" ) , AtTable.g ( "game.menu.stand_up" ) );
		// Standing up must bring back all three sit buttons and clear seat 2 in the lobby's
		// listing.
		Hall.until ( ( ) -> sitButtons ( table ).size ( ) == 3 && AtTable.inLobby ( id , 2 ).isEmpty ( ) , "Ayse watching again" );
	}

	@Test
	void leavingClosesTheWindowAndFreesTheSeat ( ) throws Exception
	{
		int id = AtTable.create ( mehmet );
		AtTable.seat ( AtTable.item ( lobby , id ) , 3 );
		Window table = AtTable.window ( );
		Hall.until ( ( ) -> AtTable.seated ( table , "Mehmet" ) && AtTable.inLobby ( id , 3 ).equals ( "Ayse" ) , "both seated" );

		Hall.click ( Hall.button ( table , InLobby.s ( "general.leave_table" ) ) );
		Hall.until ( ( ) -> !table.isShowing ( ) && AtTable.inLobby ( id , 3 ).isEmpty ( ) , "the window closed, the seat free" );
		// Mehmet must receive an event of type 1179 whose byte 0 is 3, the seat Ayse left.
		assertEquals ( 3 , mehmet.await ( e -> e.getEventType ( ) == 1179 ).getByte ( 0 ) );
	}

	@Test
	void aTableWhoseSeatedPlayerLeftTheLobbyIsStillRead ( ) throws Exception
	{
		// the lobby's table record (1102): seat 0 held by a user no longer in the lobby, Ayse in seat 1
		NithEvent record = new NithEvent ( 1102 );
		record.setInt ( 0 , 99 );
		record.setByte ( 0 , 20 );
		record.setInt ( 1 , 424242 );
		// Uses the id of the logged-in player, so this test relies on enter() having logged Ayse
		// in for the name to resolve.
		record.setInt ( 2 , AtTable.cm ( ).getMyPlayer ( ).getUserID ( ) );
		// The assertions show that ints 1 and 2 map to seats 0 and 1. An id with no lobby user
		// gives an empty seat rather than an error.
		OkeyTable table = OkeyDataReaderAndWriter.parseTableFromNithEvent ( record , true );
		assertNull ( table.getPlayerAt ( 0 ) );
		assertEquals ( "Ayse" , table.getPlayerAt ( 1 ).getLogin ( ) );
	}

	private static List<NithButton> sitButtons ( Window table )
	{
		List<NithButton> sit = Hall.findAll ( table , NithButton.class );
		// Keeps only visible buttons whose label equals the localized sit text. This relies on
		// findAll handing back a list that removeIf can change.
		sit.removeIf ( b -> !b.isVisible ( ) || !AtTable.g ( "game.sit" ).equals ( b.getLabel ( ) ) );
		return sit;
	}
}
