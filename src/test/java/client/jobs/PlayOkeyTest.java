/*
 * Plays Okey through the board panel with the mouse. startGame starts the server with the given
 * settings and logs Ayse in. It replaces the client's sound manager with one that counts turn
 * sounds, creates a table with the chosen starting points and starts the game from the operator
 * menu. Moves are mouse events sent straight to the board at rack slots and board spots computed
 * from fixed coordinates. Progress is seen through the board's tile count, the panel's turn fields
 * and the top tile of each seat's discard. The tests cover arranging, discarding, drawing and
 * double-click discards; finishing a hand; and the computer playing for an idle player.
 */
package client.jobs;

import static org.junit.jupiter.api.Assertions.*;

import client.ClientContextManager;
import client.Hall;
import client.games.board.okey.OkeyBoardDialog;
import client.games.board.okey.OkeyBoardPanel;
import client.games.board.okey.OkeyGameCenterPanel;
import client.games.board.okey.OkeyNewTableDialog;
import client.games.board.okey.OkeyTile;
import client.gui.LobbyCenterPanel;
import client.gui.MessageDialog;
import client.gui.nith.SoundManager;
import gameserver.GameServer;

import java.awt.Choice;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A game of Okey played on the board by one player against three computer seats, with the
 * stand-in server dealing. With shuffle.seed=3413 the first player (the table's creator) is dealt
 * a hand that finishes when the blue 2 (28) goes to the centre; the okey is the green 3 (16).
 */
class PlayOkeyTest
{
	/**
	 * The dealt values in rack order: the first 8 fill row 0 and the last 7 fill row 1.
	 */
	static final int[] HAND = { 28 , 25 , 23 , 26 , 14 , 27 , 4 , 1 , 25 , 3 , 16 , 16 , 7 , 14 , 24 };
	// on the board: the rack's corner, my discard spot and the previous seat's (counter-clockwise,
	// the accounts' direction), the centre
	static final int RACK_X = 56 , RACK_Y = 345;
	/**
	 * Board coordinates of points inside the player's discard spot, the previous seat's discard
	 * spot and the centre pile.
	 */
	static final int[] MINE = { 385 , 297 } , PREVIOUS = { 125 , 297 } , CENTRE = { 255 , 160 };

	@TempDir
	Path data;
	GameServer server;
	OkeyGameCenterPanel panel;
	OkeyBoardPanel board;
	/**
	 * Written by the sound manager's calls and read by the test thread, so it is volatile.
	 */
	volatile int turnSounds;

	@AfterEach
	void close ( ) throws Exception
	{
		server.close ( );
		Hall.closeAll ( );
	}

	/**
	 * Logs in, creates a table with the starting points from the lobby's dialog and starts the
	 * game from the operator menu.
	 */
	void startGame ( String points , String... settings ) throws Exception
	{
		server = Hall.server ( data , settings );
		LobbyCenterPanel lobby = InLobby.enter ( Hall.frame ( server ) , "ayse" , "ayse123" );
		Field sounds = ClientContextManager.class.getDeclaredField ( "soundManager" );
		sounds.setAccessible ( true );
		// The private soundManager field is replaced through reflection; the replacement only
		// counts playSound(3) and plays nothing.
		sounds.set ( AtTable.cm ( ) , new SoundManager ( null , null ) { public void playSound ( int i ) { turnSounds += i == 3 ? 1 : 0; } } );
		Hall.click ( lobby.createTableButton );
		OkeyNewTableDialog dialog = InLobby.dialog ( OkeyNewTableDialog.class );
		// The starting points are chosen by their text in the dialog's Choice.
		EventQueue.invokeAndWait ( ( ) -> Hall.find ( dialog , Choice.class ).select ( points ) );
		Hall.click ( Hall.button ( dialog , InLobby.s ( "general.create" ) ) );
		Window w = AtTable.window ( );
		panel = Hall.find ( w , OkeyGameCenterPanel.class );
		board = panel.getOkeyBoardPanel ( );
		Hall.until ( ( ) -> panel.operatorTurn == 0 , "the operator menu" );
		AtTable.menu ( w , AtTable.g ( "nav.operator.title" ) , AtTable.g ( "nav.operator.start_game" ) );
		// The deal is done when the rack holds 15 tiles and layTurn is 0, the player's own
		// relative seat.
		Hall.until ( ( ) -> board.getTileCount ( ) == 15 && panel.layTurn == 0 , "the deal" );
	}

	static int[] slot ( int row , int slot )
	{
		// Centre of a rack slot: 29 pixels per slot, 6 or 56 pixels down for the row. For example,
		// slot(1, 10) is x = 56 + 10 + 290 + 14 = 370, y = 345 + 56 + 20 = 421.
		return new int[] { RACK_X + 10 + slot * 29 + 14 , RACK_Y + ( row == 0 ? 6 : 56 ) + 20 };
	}

	void drag ( int[] from , int[] to ) throws Exception
	{
		// Press, drag and release are sent in one event-thread task, so they reach the board in
		// order.
		EventQueue.invokeAndWait ( ( ) -> {
			mouse ( MouseEvent.MOUSE_PRESSED , from , 1 );
			mouse ( MouseEvent.MOUSE_DRAGGED , to , 1 );
			mouse ( MouseEvent.MOUSE_RELEASED , to , 1 );
		} );
	}

	void mouse ( int id , int[] at , int clicks )
	{
		// Sent with dispatchEvent straight to the board, so no real mouse or screen position is
		// needed.
		board.dispatchEvent ( new MouseEvent ( board , id , System.currentTimeMillis ( ) , 0 , at[0] , at[1] , clicks , false , MouseEvent.BUTTON1 ) );
	}

	int top ( int relativeSeat )
	{
		// An empty discard spot reads as 0.
		return board.tableTilesCurrent[relativeSeat] == null ? 0 : board.tableTilesCurrent[relativeSeat].getValue ( );
	}

	/**
	 * Waits for the computers' moves: the seat before mine discards another tile than the one seen.
	 */
	void waitForMyTurn ( OkeyTile seen ) throws InterruptedException
	{
		// Seat 3 is the previous seat. A tile different from seen is required so an earlier
		// discard is not mistaken for a new one; null accepts any tile.
		Hall.until ( ( ) -> panel.layTurn == 0 && board.tableTilesCurrent[3] != null && board.tableTilesCurrent[3] != seen , "the computers' moves" );
	}

	@Test
	void oneAgainstThreeComputersDealArrangeDrawAndDiscard ( ) throws Exception
	{
		startGame ( "20" , "shuffle.seed=3413" , "computer.delay.ms=300" );
		for ( int i = 0; i < 15; i++ )
			assertEquals ( HAND[i] , board.getTileAt ( i < 8 ? 0 : 1 , i < 8 ? i : i - 8 ).getValue ( ) );

		drag ( slot ( 0 , 0 ) , slot ( 1 , 10 ) );                  // arranged on the rack
		assertNull ( board.getTileAt ( 0 , 0 ) );
		assertEquals ( 28 , board.getTileAt ( 1 , 10 ).getValue ( ) );

		drag ( slot ( 0 , 1 ) , MINE );                            // discarded in turn
		Hall.until ( ( ) -> top ( 0 ) == 25 , "my discard" );
		assertEquals ( 1 , turnSounds );                           // one your-turn sound for the deal's 1661 and 1652
		drag ( slot ( 0 , 2 ) , MINE );                            // out of turn: stays
		// The out-of-turn drop is refused, so the tile stays in its slot and the count stays at
		// 14.
		assertEquals ( 23 , board.getTileAt ( 0 , 2 ).getValue ( ) );
		assertEquals ( 14 , board.getTileCount ( ) );

		waitForMyTurn ( null );                                    // the computers drew and discarded
		// The second turn sound comes with the player's next turn.
		assertEquals ( 2 , turnSounds );
		// Read before the click, while it is still the top of the previous seat's discard.
		int taken = top ( 3 );
		Hall.click ( board , PREVIOUS[0] , PREVIOUS[1] , 1 );
		Hall.until ( ( ) -> board.getTileCount ( ) == 15 , "the previous player's discard" );
		// The taken tile lands in slot (0, 0), which the first drag emptied.
		assertEquals ( taken , board.getTileAt ( 0 , 0 ).getValue ( ) );
		OkeyTile seen = board.tableTilesCurrent[3];
		// A press and release with click count 2 on the tile discards it.
		EventQueue.invokeAndWait ( ( ) -> {
			mouse ( MouseEvent.MOUSE_PRESSED , slot ( 0 , 0 ) , 2 );
			mouse ( MouseEvent.MOUSE_RELEASED , slot ( 0 , 0 ) , 2 );
		} );
		Hall.until ( ( ) -> top ( 0 ) == taken && board.getTileCount ( ) == 14 , "the double-clicked discard" );

		waitForMyTurn ( seen );
		Hall.click ( board , CENTRE[0] , CENTRE[1] , 1 );
		Hall.until ( ( ) -> board.getTileCount ( ) == 15 , "a tile from the centre" );
	}

	@Test
	void onlyAFinishedHandGoesOutAndEndsTheGameWithItsPoints ( ) throws Exception
	{
		// Two starting points and no computer delay, so a finish shows at once in the points rows.
		startGame ( "2" , "shuffle.seed=3413" );
		// Tile 25 is not the finishing tile, so going out is refused with a chat line and all 15
		// tiles stay.
		drag ( slot ( 0 , 1 ) , CENTRE );                          // the rest is no finished hand
		assertTrue ( Hall.chat ( panel ).contains ( AtTable.g ( "game.hand_not_finished" ) ) );
		assertEquals ( 15 , board.getTileCount ( ) );

		drag ( slot ( 0 , 0 ) , CENTRE );
		Hall.until ( ( ) -> panel.state == OkeyGameCenterPanel.GAME_OVER , "game over" );
		assertNotNull ( Hall.dialog ( OkeyBoardDialog.class ) );
		assertEquals ( 0 , board.getTileCount ( ) );
		Hall.until ( ( ) -> panel.getNithPointsPanel ( ).getRowCount ( ) == 2 , "the points" );
		// The two rows differ only in the first column, 0 against 2; 2 is the starting points
		// chosen above.
		assertArrayEquals ( new int[] { 0 , 2 , 2 , 2 } , panel.getNithPointsPanel ( ).getRow ( 0 ) );
		assertArrayEquals ( new int[] { 2 , 2 , 2 , 2 } , panel.getNithPointsPanel ( ).getRow ( 1 ) );
	}

	@Test
	void anIdlePlayerIsPlayedForUntilHeComesBack ( ) throws Exception
	{
		// With a 2-second idle limit, the player makes no move and the warning dialog comes up.
		startGame ( "20" , "idle.seconds=2" );
		MessageDialog warning = InLobby.dialog ( MessageDialog.class );
		// The return button is looked up while the computer is playing for the player, before the
		// warning is closed.
		Component back = Hall.button ( panel , InLobby.s ( "general.return_back" ) );
		assertTrue ( panel.isAutoPlayerPlays4Me ( ) );
		Hall.click ( Hall.button ( warning , InLobby.s ( "general.ok" ) ) );
		// The computer discards for the idle player, leaving 14 tiles.
		Hall.until ( ( ) -> board.getTileCount ( ) == 14 , "the computer's discard for me" );
		Hall.click ( back );
		// Waits for both the flag to clear and the button to hide before playing by hand.
		Hall.until ( ( ) -> !panel.isAutoPlayerPlays4Me ( ) && !back.isVisible ( ) , "back in the game" );

		Hall.until ( ( ) -> panel.layTurn == 0 , "my turn" );
		Hall.click ( board , CENTRE[0] , CENTRE[1] , 1 );
		Hall.until ( ( ) -> board.getTileCount ( ) == 15 , "my own draw" );
	}
}
