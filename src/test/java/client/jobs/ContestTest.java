/*
 * Drives the knowledge contest panel, with the desktop client logged in as Ali and a protocol peer
 * entered as Ayse. start restarts the server on a data folder whose questions file holds only Q.
 * It enters Ali's lobby, enters Ayse, and returns once Ayse has seen a 978 event, so a round is
 * running. It also fills the shared contest and ayse fields, so each test must call it first. Each
 * test closes the server and every client window in its finally block.
 */
package client.jobs;

import static org.junit.jupiter.api.Assertions.*;

import client.Hall;
import client.gui.AddContestQuestionDialog;
import client.gui.IrcKnowledgeContestPanel;
import client.gui.nith.NithButton;
import client.gui.nith.NithContestTextField;
import client.gui.nith.NithLabel;
import client.gui.nith.NithListPanel;
import client.gui.nith.NithTextField;
import client.gui.nith.PlayerListItem;
import clientx.ClientFrameBase;
import common.NithEvent;
import gameserver.GameServer;

import java.awt.EventQueue;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The knowledge contest, with one question in the server's file; Ayse takes part on
 * the protocol.
 */
class ContestTest
{
	/**
	 * The only question the server can draw; its answer "12" is written beside it in
	 * questions.txt.
	 */
	static final String Q = "Bir yılda kaç ay vardır?";

	/**
	 * Set by start; null until start has run.
	 */
	IrcKnowledgeContestPanel contest;
	Hall.Peer ayse;

	GameServer start ( Path data ) throws Exception
	{
		// the server reads its questions at start: again, with only Q
		Hall.server ( data , "contest.pause.seconds=1" ).close ( );
		// Written only after the first server is closed, so the server started next reads a file
		// holding just Q, in the "question|answer" form.
		Files.writeString ( data.resolve ( "questions.txt" ) , Q + "|12\n" );
		GameServer server = GameServer.start ( new String[] { "port=0" , "data=" + data } );
		ClientFrameBase frame = Hall.frame ( server );
		contest = InLobby.enter ( frame , "ali" , "ali123" ).knowledgeContestPanel;
		Hall.click ( Hall.findAll ( contest , NithButton.class ).get ( 0 ) );
		ayse = new Hall.Peer ( server ).enter ( "ayse" , "ayse123" , 0 );
		// Ayse sends a 3030 event and waits for a 978, which the second test shows carries the
		// asked question as its first string.
		ayse.send ( new NithEvent ( 3030 ) );
		ayse.await ( e -> e.getEventType ( ) == 978 );
		return server;
	}

	@Test
	void roundAnsweredWrongByOneAndRightByTheOther ( @TempDir Path data ) throws Exception
	{
		GameServer server = start ( data );
		// Closing Ayse's connection here runs before the finally block closes the server.
		try ( Hall.Peer peer = ayse )
		{
			// A 3032 event carries an answer in string 0; "13" is not Q's answer 12, so it only
			// shows as a chat line in Ali's panel.
			NithEvent wrong = new NithEvent ( 3032 );
			wrong.setString ( 0 , "13" );
			ayse.send ( wrong );
			Hall.until ( ( ) -> Hall.chat ( contest ).contains ( "Ayse: 13" ) , "Ayse's wrong answer" );
			// keys presses "1", "2" and then Enter on the contest field, which sends Ali's right
			// answer.
			InLobby.keys ( Hall.find ( contest , NithContestTextField.class ) , "12" );
			// Ayse receives a 981 event after Ali's right answer; the test expects 1 in int 0 and
			// 100 in int 2.
			NithEvent right = ayse.await ( e -> e.getEventType ( ) == 981 );
			assertEquals ( 1 , right.getInt ( 0 ) );
			assertEquals ( 100 , right.getInt ( 2 ) );
			Hall.until ( ( ) -> Hall.chat ( contest ).contains ( "Tebrikler" ) , "the congratulation" );

			// the next round asks it again; the top 10 keeps one row for Ali, with both rounds
			Hall.until ( ( ) -> !Hall.chat ( contest ).contains ( "Tebrikler" ) , "the next round" );
			// Ali answers the repeated question in the second round too.
			InLobby.keys ( Hall.find ( contest , NithContestTextField.class ) , "12" );
			// The second list panel in the contest is taken as the top-10 list.
			NithListPanel top10 = Hall.findAll ( contest , NithListPanel.class ).get ( 1 );
			// A single row reading "200" (100 for each of the two rounds) shows that Ali's wins
			// are added up in one row instead of listed twice.
			Hall.until ( ( ) -> Hall.findAll ( top10 , PlayerListItem.class ).size ( ) == 1 && Hall.find ( top10 , PlayerListItem.class ).getRightString ( ).equals ( "200" ) , "Ali with 200 in the top 10" );
		} finally
		{
			server.close ( );
			Hall.closeAll ( );
		}
	}

	@Test
	void addedQuestionIsAskedInALaterRound ( @TempDir Path data ) throws Exception
	{
		GameServer server = start ( data );
		try ( Hall.Peer peer = ayse )
		{
			// The contest's third button opens the dialog awaited on the next line.
			Hall.click ( Hall.findAll ( contest , NithButton.class ).get ( 2 ) );
			AddContestQuestionDialog add = InLobby.dialog ( AddContestQuestionDialog.class );
			List<NithTextField> fields = Hall.findAll ( add , NithTextField.class );
			// Text is set on the event thread; fields wider than 200 pixels get the question and
			// the others get "7", so the test does not depend on field order.
			EventQueue.invokeAndWait ( ( ) -> {
				for ( NithTextField f : fields )
					f.setText ( f.getWidth ( ) > 200 ? "Bir haftada kaç gün vardır?" : "7" );
			} );
			// button1 submits the new question.
			Hall.click ( add.button1 );
			// Ayse answers the old question until the new one is drawn
			for ( String asked = Q; asked.equals ( Q ); asked = ayse.await ( e -> e.getEventType ( ) == 978 ).getString ( 0 ) )
			{
				// Each right answer ends a round so another question is drawn; the loop stops at
				// the first 978 whose question is not Q.
				NithEvent right = new NithEvent ( 3032 );
				right.setString ( 0 , "12" );
				ayse.send ( right );
			}
			Hall.until ( ( ) -> Hall.findAll ( contest , NithLabel.class ).stream ( ).anyMatch ( l -> l.getText ( ).endsWith ( "Bir haftada kaç gün vardır?" ) ) , "the new question in Ali's contest" );
			// The server adds the new question to the same file, in the "question|answer" form
			// written by start.
			assertTrue ( Files.readString ( data.resolve ( "questions.txt" ) ).contains ( "Bir haftada kaç gün vardır?|7" ) );
		} finally
		{
			server.close ( );
			Hall.closeAll ( );
		}
	}
}
