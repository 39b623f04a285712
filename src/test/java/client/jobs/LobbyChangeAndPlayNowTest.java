/*
 * Checks lobby changes and the play-now button, with Ali on the desktop client and Ayse as a
 * protocol peer. In the first test Ayse changes lobby and Ali's old lobby shows her leaving line.
 * Ali then picks another lobby from the list dialog, and Ayse sees him arrive there. In the second
 * test Ayse opens a table first. Ali's play now seats him at a free seat of that table; a second
 * press is refused and names that same table.
 */
package client.jobs;

import static org.junit.jupiter.api.Assertions.*;

import client.ClientContextManager;
import client.Hall;
import client.gui.ListLobbyDialog;
import client.gui.LobbyCenterPanel;
import client.gui.MessageDialog;
import client.gui.nith.NithLabel;
import client.gui.nith.NithListLobbyButton;
import client.gui.nith.NithMenuBar;
import clientx.ClientFrameBase;
import common.NithEvent;
import gameserver.GameServer;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Change lobby, and play now; Ayse is a second client on the protocol.
 */
class LobbyChangeAndPlayNowTest
{
	@Test
	void lobbyChangeIsSeenInTheOldLobby ( @TempDir Path data ) throws Exception
	{
		GameServer server = Hall.server ( data );
		try ( Hall.Peer ayse = new Hall.Peer ( server ).enter ( "ayse" , "ayse123" , 0 ) )
		{
			ClientFrameBase frame = Hall.frame ( server );
			LobbyCenterPanel lobby = InLobby.enter ( frame , "ali" , "ali123" );
			// Ayse's 3008 event carries 2 in byte 0.
			NithEvent change = new NithEvent ( 3008 );
			change.setByte ( 0 , 2 );
			ayse.send ( change );
			// The expected line is formatted from the client's own string table, so it matches
			// whatever text that key holds.
			String left = ClientContextManager.formatString ( "general.left_lobby_by_change_lobby" , 2 , new Object[] { "Ayse" } );
			Hall.until ( ( ) -> Hall.chat ( lobby.lobbyChatPanel ).contains ( left ) , "Ayse's leaving line" );

			// Ali follows her through the lobby list
			InLobby.menu ( Hall.find ( lobby.bottomMenuPanel , NithMenuBar.class ) , InLobby.s ( "nav.lobby.title" ) , InLobby.s ( "nav.lobby.change_lobby" ) );
			ListLobbyDialog list = InLobby.dialog ( ListLobbyDialog.class );
			// The second lobby button in the list dialog is picked, and button1 confirms it.
			Hall.click ( Hall.findAll ( list , NithListLobbyButton.class ).get ( 1 ) );
			Hall.click ( list.button1 );
			// Ayse receives a 1013 event whose int 0 the test expects to be 1.
			assertEquals ( 1 , ayse.await ( e -> e.getEventType ( ) == 1013 ).getInt ( 0 ) );
			// A new LobbyCenterPanel instance replaces the old one, and the lobby must list a
			// player with user ID 2.
			Hall.until ( ( ) -> Hall.find ( frame , LobbyCenterPanel.class ) != lobby && ClientContextManager.getClientContextManager ( ).getPlayerFromLobbyByUserID ( 2 ) != null , "the new lobby with Ayse" );
		} finally
		{
			server.close ( );
			Hall.closeAll ( );
		}
	}

	@Test
	void playNowSeatsThePlayerAtAFreeSeat ( @TempDir Path data ) throws Exception
	{
		GameServer server = Hall.server ( data );
		try ( Hall.Peer ayse = new Hall.Peer ( server ).enter ( "ayse" , "ayse123" , 0 ) )
		{
			// Ayse's 3002 event gets a 1110 reply whose int 0 is kept as the table number.
			ayse.send ( new NithEvent ( 3002 ) );
			int table = ayse.await ( e -> e.getEventType ( ) == 1110 ).getInt ( 0 );
			ClientFrameBase frame = Hall.frame ( server );
			LobbyCenterPanel lobby = InLobby.enter ( frame , "ali" , "ali123" );
			Hall.click ( lobby.playNowButton );
			// Ayse sees Ali sit with a 1025 event: the same table in int 0 and 1 in int 1.
			NithEvent sat = ayse.await ( e -> e.getEventType ( ) == 1025 );
			assertEquals ( table , sat.getInt ( 0 ) );
			assertEquals ( 1 , sat.getInt ( 1 ) );
			AtTable.window ( );

			// seated already, play now is refused with the table he is at
			Hall.click ( lobby.playNowButton );
			// startsWith is used because the dialog may add more text after the formatted refusal.
			String refused = ClientContextManager.formatString ( "error.sit_table_failed" , 2 , new Object[] { table } );
			assertTrue ( Hall.find ( InLobby.dialog ( MessageDialog.class ) , NithLabel.class ).getText ( ).startsWith ( refused ) );
		} finally
		{
			server.close ( );
			Hall.closeAll ( );
		}
	}
}
