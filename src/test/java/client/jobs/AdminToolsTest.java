package client.jobs;

import static org.junit.jupiter.api.Assertions.*;

import client.Hall;
import client.VersionInfo;
import client.gui.IrcPrivateChatPanel;
import client.gui.LobbyCenterPanel;
import client.gui.admin.AdminKickPanel;
import client.gui.nith.NithCheckbox;
import client.gui.nith.NithMenuBar;
import client.gui.nith.NithTextField;
import clientx.ClientFrameBase;
import common.NithEvent;
import gameserver.GameServer;

import java.awt.Choice;
import java.awt.TextArea;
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
	GameServer server;
	ClientFrameBase frame;
	LobbyCenterPanel lobby;
	Hall.Peer ayse;

	@BeforeEach
	void enter ( @TempDir Path data ) throws Exception
	{
		server = Hall.server ( data );
		frame = Hall.frame ( server );
		lobby = InLobby.enter ( frame , "admin" , "admin123" );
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
		InLobby.menu ( Hall.find ( lobby.bottomMenuPanel , NithMenuBar.class ) , "Admin" , "Herkese Mesaj Gönder" );
		Hall.until ( ( ) -> Hall.find ( lobby , IrcPrivateChatPanel.class ) != null , "the /herkes tab" );
		Hall.type ( Hall.find ( lobby , IrcPrivateChatPanel.class ).getChatPanel ( ).getInputText ( ) , "hall closes at ten" );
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
		Hall.findAll ( kick , NithTextField.class ).get ( 1 ).setText ( "Ayse" );
		List<NithCheckbox> boxes = Hall.findAll ( kick , NithCheckbox.class );
		Hall.click ( boxes.get ( 0 ) );
		Hall.click ( boxes.get ( 1 ) );
		Hall.findAll ( kick , Choice.class ).get ( 3 ).select ( "05" );
		Hall.find ( kick , TextArea.class ).setText ( "flooding" );
		Hall.click ( Hall.button ( kick , "Yasakla" ) );

		ayse.await ( e -> e.getEventType ( ) == 1020 );
		try ( Hall.Peer again = new Hall.Peer ( server ) )
		{
			NithEvent login = new NithEvent ( 3000 );
			login.setString ( 0 , "ayse" );
			login.setString ( 1 , "ayse123" );
			login.setString ( 2 , VersionInfo.CLIENT_VERSION );
			again.send ( login );
			NithEvent answer = again.await ( e -> e.getEventType ( ) == 1001 );
			assertEquals ( 4 , answer.getByte ( 0 ) );
			assertTrue ( answer.getString ( 1 ).contains ( "flooding" ) );
		}
	}
}
