/*
 * Lobby chat between Ayse in the desktop client and other players as protocol peers. A new server,
 * frame and lobby are built before each test and closed after it. The tests check the client's
 * wait between lines and how it splits long lines, that a muted player's lines are hidden, and
 * that a command is answered in the private tab it was typed in. Peer lines are built by line and
 * relayed by the server as 1005 events.
 */
package client.jobs;

import static org.junit.jupiter.api.Assertions.*;

import client.ClientContextManager;
import client.Hall;
import client.gui.IrcPrivateChatPanel;
import client.gui.LobbyCenterPanel;
import client.gui.nith.NithTextField;
import clientx.ClientFrameBase;
import common.NithEvent;
import gameserver.GameServer;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Lobby chat between the program and a second client, the mute list, and a command's answer.
 */
class LobbyChatTest
{
	/**
	 * Each test gets its own instance of these, filled by enter before the test and closed by
	 * close after it.
	 */
	GameServer server;
	ClientFrameBase frame;
	LobbyCenterPanel lobby;

	@BeforeEach
	void enter ( @TempDir Path data ) throws Exception
	{
		server = Hall.server ( data );
		frame = Hall.frame ( server );
		lobby = InLobby.enter ( frame , "ayse" , "ayse123" );
	}

	@AfterEach
	void close ( ) throws Exception
	{
		server.close ( );
		Hall.closeAll ( );
	}

	static NithEvent line ( String text )
	{
		// A 3010 event with the text in string 0 is how a peer says a lobby line.
		NithEvent e = new NithEvent ( 3010 );
		e.setString ( 0 , text );
		return e;
	}

	@Test
	void linesGoBothWaysAfterTheWaitAndLongOnesAreSplit ( ) throws Exception
	{
		try ( Hall.Peer mehmet = new Hall.Peer ( server ).enter ( "mehmet" , "mehmet123" , 0 ) )
		{
			NithTextField input = lobby.lobbyChatPanel.getChatPanel ( ).getInputText ( );
			Hall.type ( input , "merhaba" );
			// The relayed 1005 event carries the text in string 1.
			assertEquals ( "merhaba" , mehmet.await ( e -> e.getEventType ( ) == 1005 ).getString ( 1 ) );

			// 260 characters: 256 of "a" followed by "rest".
			String text = "a".repeat ( 256 ) + "rest";
			Hall.type ( input , text );
			// Sent right after the first line, this one is held: a notice with "3 saniye" appears
			// and the text stays in the field.
			assertTrue ( Hall.chat ( lobby.lobbyChatPanel ).contains ( "3 saniye" ) );
			assertEquals ( text , input.getText ( ) );
			// Sleeps just past the 3-second wait, so the next Enter is let through.
			Thread.sleep ( 3100 );
			// Typing nothing just presses Enter on the held text: 256 characters are sent and the
			// 4 characters of "rest" stay in the field.
			Hall.type ( input , "" );
			assertEquals ( "a".repeat ( 256 ) , mehmet.await ( e -> e.getEventType ( ) == 1005 ).getString ( 1 ) );
			assertEquals ( "rest" , input.getText ( ) );

			mehmet.send ( line ( "selam Ayse" ) );
			Hall.until ( ( ) -> Hall.chat ( lobby.lobbyChatPanel ).contains ( "Mehmet: selam Ayse" ) , "Mehmet's line" );
		}
	}

	@Test
	void aMutedPlayersLinesAreNotShown ( ) throws Exception
	{
		try ( Hall.Peer mehmet = new Hall.Peer ( server ).enter ( "mehmet" , "mehmet123" , 0 );
				Hall.Peer zeynep = new Hall.Peer ( server ).enter ( "zeynep" , "zeynep123" , 0 ) )
		{
			// The mute button in Mehmet's private tab; the next line waits until the mute list
			// holds him.
			Hall.click ( Hall.button ( InLobby.privateTab ( lobby , "Mehmet" ) , ClientContextManager.getString ( "nav.actions.mute" , 2 ) ) );
			Hall.until ( ( ) -> ClientContextManager.getClientContextManager ( ).isInMuteList ( "Mehmet" ) , "the mute list" );

			mehmet.send ( line ( "muted line" ) );
			// Zeynep receiving the muted line first proves the server sent it before her own line.
			// Her line showing up in Ayse's chat therefore means the muted line had its chance to
			// show.
			zeynep.await ( e -> e.getEventType ( ) == 1005 );
			zeynep.send ( line ( "heard line" ) );
			Hall.until ( ( ) -> Hall.chat ( lobby.lobbyChatPanel ).contains ( "Zeynep: heard line" ) , "Zeynep's line" );
			assertFalse ( Hall.chat ( lobby.lobbyChatPanel ).contains ( "muted line" ) );
		}
	}

	@Test
	void aCommandIsAnsweredInThePanelItCameFrom ( ) throws Exception
	{
		try ( Hall.Peer mehmet = new Hall.Peer ( server ).enter ( "mehmet" , "mehmet123" , 0 ) )
		{
			IrcPrivateChatPanel tab = InLobby.privateTab ( lobby , "Mehmet" );
			// An unknown command typed in the private tab gets its answer in that tab, and nothing
			// of it appears in the lobby chat.
			Hall.type ( tab.getChatPanel ( ).getInputText ( ) , "/nosuch" );
			Hall.until ( ( ) -> Hall.chat ( tab ).contains ( "Bilinmeyen komut: /nosuch" ) , "the answer" );
			assertFalse ( Hall.chat ( lobby.lobbyChatPanel ).contains ( "/nosuch" ) );
		}
	}
}
