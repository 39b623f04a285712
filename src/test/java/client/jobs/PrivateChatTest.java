/*
 * Private chat between Ayse in the desktop client and Mehmet as a protocol peer. Before each test
 * the server, Ayse's lobby and Mehmet are set up; after it they are closed in the reverse order.
 * The tests send lines both ways through the tab opened by a double click, show Mehmet's refusal
 * in that tab, and turn on required authorization in the chat options, rejecting the prompt that
 * follows. They also send a complaint from the tab, first empty and then with text, and read the
 * server's complaints file.
 */
package client.jobs;

import static org.junit.jupiter.api.Assertions.*;

import client.ClientContextManager;
import client.Hall;
import client.gui.ChatOptionsDialog;
import client.gui.ComplainDialog;
import client.gui.IrcPrivateChatPanel;
import client.gui.LobbyCenterPanel;
import client.gui.MessageDialog;
import client.gui.PrivateChatAuthorizationDialog;
import client.gui.nith.NithCheckbox;
import client.gui.nith.NithHoverButton;
import client.gui.nith.NithLabel;
import clientx.ClientFrameBase;
import common.NithEvent;
import gameserver.GameServer;

import java.awt.TextArea;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Private chat between the program (Ayse) and a second client (Mehmet): the tab, the
 * authorization prompt and its reject, and a complaint from the tab.
 */
class PrivateChatTest
{
	/**
	 * Kept so a test can read files the server writes in the data folder.
	 */
	Path data;
	GameServer server;
	LobbyCenterPanel lobby;
	/**
	 * Closed before the server in close.
	 */
	Hall.Peer mehmet;

	@BeforeEach
	void enter ( @TempDir Path data ) throws Exception
	{
		this.data = data;
		server = Hall.server ( data );
		ClientFrameBase frame = Hall.frame ( server );
		lobby = InLobby.enter ( frame , "ayse" , "ayse123" );
		mehmet = new Hall.Peer ( server ).enter ( "mehmet" , "mehmet123" , 0 );
	}

	@AfterEach
	void close ( ) throws Exception
	{
		mehmet.close ( );
		server.close ( );
		Hall.closeAll ( );
	}

	/**
	 * Sends Mehmet's event addressed to Ayse: her name in string 0 and the text in string 1. Type
	 * 3013 carries a line and 3024 a refusal.
	 */
	void toAyse ( int type , String text ) throws Exception
	{
		NithEvent e = new NithEvent ( type );
		e.setString ( 0 , "Ayse" );
		e.setString ( 1 , text );
		mehmet.send ( e );
	}

	@Test
	void privateLinesGoBothWaysAndARefusalIsShownInTheTab ( ) throws Exception
	{
		IrcPrivateChatPanel tab = InLobby.privateTab ( lobby , "Mehmet" );
		Hall.type ( tab.getChatPanel ( ).getInputText ( ) , "selam" );
		// Mehmet receives a 1006 event naming Ayse in string 0 with her text in string 1.
		NithEvent got = mehmet.await ( e -> e.getEventType ( ) == 1006 );
		assertEquals ( "Ayse" , got.getString ( 0 ) );
		assertEquals ( "selam" , got.getString ( 1 ) );

		toAyse ( 3013 , "nasilsin" );
		Hall.until ( ( ) -> Hall.chat ( tab ).contains ( "Mehmet: nasilsin" ) , "Mehmet's line" );
		// A 3024 event with empty text is enough for the tab to show the refusal line.
		toAyse ( 3024 , "" );
		String refused = ClientContextManager.formatString ( "chat.private.rejected" , 2 , new Object[] { "Mehmet" } );
		Hall.until ( ( ) -> Hall.chat ( tab ).contains ( refused ) , "the refusal" );
	}

	@Test
	void theAuthorizationPromptsRejectIsToldToTheSender ( ) throws Exception
	{
		Hall.click ( Hall.findAll ( lobby.bottomMenuPanel , NithHoverButton.class ).get ( 0 ) );
		ChatOptionsDialog options = InLobby.dialog ( ChatOptionsDialog.class );
		// The checkbox is found by its label, so its position in the dialog does not matter.
		for ( NithCheckbox box : Hall.findAll ( options , NithCheckbox.class ) )
			if ( box.getLabel ( ).equals ( InLobby.s ( "dialog.chat_options.authorization_required" ) ) )
				Hall.click ( box );
		Hall.click ( Hall.button ( options , InLobby.s ( "general.ok" ) ) );

		toAyse ( 3013 , "selam" );
		Hall.click ( Hall.button ( InLobby.dialog ( PrivateChatAuthorizationDialog.class ) , InLobby.s ( "general.reject" ) ) );
		// The reject reaches Mehmet as a 1007 event naming Ayse, and no private tab is opened.
		assertEquals ( "Ayse" , mehmet.await ( e -> e.getEventType ( ) == 1007 ).getString ( 0 ) );
		assertNull ( Hall.find ( lobby , IrcPrivateChatPanel.class ) );
	}

	@Test
	void aComplaintWithEmptyTextIsRefused ( ) throws Exception
	{
		Hall.click ( Hall.button ( InLobby.privateTab ( lobby , "Mehmet" ) , InLobby.s ( "nav.actions.complain" ) ) );
		ComplainDialog complain = InLobby.dialog ( ComplainDialog.class );
		Hall.click ( Hall.button ( complain , InLobby.s ( "general.send" ) ) );
		MessageDialog refusal = InLobby.dialog ( MessageDialog.class );
		assertEquals ( InLobby.s ( "dialog.complain.error.empty_complain" ) , Hall.find ( refusal , NithLabel.class ).getText ( ) );
		// Disposed so that it is not still open when the next MessageDialog is awaited.
		refusal.dispose ( );

		Hall.find ( complain , TextArea.class ).setText ( "bad words" );
		Hall.click ( Hall.button ( complain , InLobby.s ( "general.send" ) ) );
		InLobby.dialog ( MessageDialog.class );
		// A single line in the file shows the empty complaint was not written.
		assertEquals ( 1 , Files.readAllLines ( data.resolve ( "complaints.txt" ) ).size ( ) );
		// Each line holds its fields split by "|": complainer, the player complained about, then
		// the text.
		assertTrue ( Files.readString ( data.resolve ( "complaints.txt" ) ).contains ( "|Ayse|Mehmet|bad words" ) );
	}
}
