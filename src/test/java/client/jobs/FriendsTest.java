/*
 * Drives the friends menu in Ali's client while Zeynep is online on the protocol. Ali adds Zeynep
 * to his friends list, the friend finder reports her lobby, and he removes her again. Every change
 * is checked on the client's live friends Vector, which the polls read over and over as server
 * replies update it.
 */
package client.jobs;

import static org.junit.jupiter.api.Assertions.*;

import client.ClientContextManager;
import client.Hall;
import client.gui.MessageDialog;
import client.gui.nith.NithLabel;
import client.gui.nith.NithMenuBar;
import client.gui.nith.NithTextField;
import client.gui.privatetable.FriendFinderDialog;
import client.gui.privatetable.FriendsAddRemoveDialog;
import clientx.ClientFrameBase;
import gameserver.GameServer;

import java.awt.Choice;
import java.awt.EventQueue;
import java.awt.List;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * From Ali's "my table" menu: the friends list kept by the server, and the friend
 * finder; Zeynep is online on the protocol.
 */
class FriendsTest
{
	@Test
	void friendAddedFoundAndRemoved ( @TempDir Path data ) throws Exception
	{
		GameServer server = Hall.server ( data );
		// Zeynep is entered before Ali's client starts, so she is online when he looks her up;
		// try-with-resources closes her connection.
		try ( Hall.Peer zeynep = new Hall.Peer ( server ).enter ( "zeynep" , "zeynep123" , 0 ) )
		{
			ClientFrameBase frame = Hall.frame ( server );
			NithMenuBar bar = Hall.find ( InLobby.enter ( frame , "ali" , "ali123" ).bottomMenuPanel , NithMenuBar.class );
			// The Vector is held once and polled; later checks rely on it being changed in place
			// as the server answers.
			Vector friends = ClientContextManager.getClientContextManager ( ).getFriendsList ( );
			InLobby.menu ( bar , InLobby.s ( "nav.private_table.my_table" ) , InLobby.s ( "nav.private_table.friends" ) , InLobby.s ( "nav.private_table.add_remove_friend" ) );
			FriendsAddRemoveDialog edit = InLobby.dialog ( FriendsAddRemoveDialog.class );
			EventQueue.invokeAndWait ( ( ) -> Hall.find ( edit , NithTextField.class ).setText ( "Zeynep" ) );
			Hall.click ( edit.button1 );
			Hall.until ( ( ) -> friends.contains ( "Zeynep" ) , "Zeynep in the friends list" );
			// The add dialog is disposed so that it is not still open when a dialog of the same
			// type is awaited later.
			EventQueue.invokeAndWait ( edit::dispose );

			InLobby.menu ( bar , InLobby.s ( "nav.private_table.my_table" ) , InLobby.s ( "nav.private_table.friends" ) , InLobby.s ( "nav.private_table.find_friend" ) );
			FriendFinderDialog find = InLobby.dialog ( FriendFinderDialog.class );
			EventQueue.invokeAndWait ( ( ) -> Hall.find ( find , Choice.class ).select ( "Zeynep" ) );
			Hall.click ( find.button1 );
			// The finder answers in a message dialog naming Zeynep's lobby, "Lobi 1".
			assertEquals ( "Zeynep: lobi Lobi 1" , Hall.find ( InLobby.dialog ( MessageDialog.class ) , NithLabel.class ).getText ( ) );

			InLobby.menu ( bar , InLobby.s ( "nav.private_table.my_table" ) , InLobby.s ( "nav.private_table.friends" ) , InLobby.s ( "nav.private_table.add_remove_friend" ) );
			FriendsAddRemoveDialog remove = InLobby.dialog ( FriendsAddRemoveDialog.class );
			List list = Hall.find ( remove , List.class );
			// The index is looked up by item text, so the selection does not depend on where
			// Zeynep sits in the AWT list.
			EventQueue.invokeAndWait ( ( ) -> list.select ( java.util.Arrays.asList ( list.getItems ( ) ).indexOf ( "Zeynep" ) ) );
			Hall.click ( remove.button2 );
			// Ayse is expected to stay in the list, so the remove must take out only the selected
			// name.
			Hall.until ( ( ) -> !friends.contains ( "Zeynep" ) && friends.contains ( "Ayse" ) , "Zeynep out of the friends list" );
		} finally
		{
			server.close ( );
			Hall.closeAll ( );
		}
	}
}
