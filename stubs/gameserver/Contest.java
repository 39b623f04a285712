package gameserver;

import common.NithEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stands in for the game server's knowledge contest (the game server is not part of this
 * project): while someone takes part, it asks the questions of questions.txt in rounds, gives
 * hints as the time passes, and keeps the points won by each nickname.
 */
class Contest
{
	private static final Locale TURKISH = Locale.forLanguageTag ( "tr" );

	private final GameServer server;
	private final List<String[]> questions = new ArrayList<String[]> ( );
	private final List<Session> players = new ArrayList<Session> ( );
	private final Map<String, Integer> scores = new HashMap<String, Integer> ( );
	private final Random random = new Random ( );
	/** the question and answer asked now, null between rounds */
	private String[] current;
	private char[] hint;
	private int points , hints , round;
	private long endsAt;

	Contest ( GameServer server ) throws IOException
	{
		this.server = server;
		for ( String line : server.readLines ( "questions.txt" ) )
		{
			int bar = line.indexOf ( '|' );
			if ( bar > 0 && bar < line.length ( ) - 1 )
				questions.add ( new String[] { line.substring ( 0 , bar ).trim ( ) , line.substring ( bar + 1 ).trim ( ) } );
		}
	}

	private void sendAll ( NithEvent e )
	{
		for ( Session s : players )
			s.send ( e );
	}

	/** 974 / 976: i0 user ID, i1 contest points, s0 nickname. */
	private NithEvent record ( int type , Session s )
	{
		NithEvent e = new NithEvent ( type );
		e.setInt ( 0 , s.account.userID );
		e.setInt ( 1 , scores.getOrDefault ( s.nick , 0 ) );
		e.setString ( 0 , s.nick );
		return e;
	}

	/** 3030: the list (974) to him, 976 to the others, the question being asked and the top 10. */
	void join ( Session s )
	{
		if ( s.inContest )
			return;
		s.inContest = true;
		players.add ( s );
		for ( Session p : players )
			s.send ( record ( 974 , p ) );
		for ( Session p : players )
			if ( p != s )
				p.send ( record ( 976 , s ) );
		s.send ( top10 ( ) );
		if ( players.size ( ) == 1 )
			newRound ( );
		else if ( current != null )
			s.send ( question ( ) );
	}

	void leave ( Session s )
	{
		if ( !players.remove ( s ) )
			return;
		s.inContest = false;
		NithEvent e = new NithEvent ( 977 );
		e.setInt ( 0 , s.account.userID );
		sendAll ( e );
		if ( players.isEmpty ( ) )
		{
			current = null;
			round++;
		}
	}

	/** 3032: 981 and the round ends when right, 980 when wrong. */
	void answer ( Session s , String answer )
	{
		if ( current == null || !s.inContest )
			return;
		NithEvent e;
		if ( normal ( answer ).equals ( normal ( current[1] ) ) )
		{
			int total = scores.merge ( s.nick , points , Integer::sum );
			e = new NithEvent ( 981 );
			e.setInt ( 1 , points );
			e.setInt ( 2 , total );
		}
		else
			e = new NithEvent ( 980 );
		e.setInt ( 0 , s.account.userID );
		e.setString ( 0 , answer );
		sendAll ( e );
		if ( e.getEventType ( ) == 981 )
			endRound ( );
	}

	/** 3033: the question is added to the file and asked in later rounds; the client thanks the player itself. */
	void add ( Session s , String question , String answer )
	{
		question = question.replace ( '|' , ' ' ).replaceAll ( "\\s+" , " " ).trim ( );
		answer = answer.replace ( '|' , ' ' ).replaceAll ( "\\s+" , " " ).trim ( );
		if ( question.length ( ) > 0 && answer.length ( ) > 0 )
		{
			questions.add ( new String[] { question , answer } );
			server.appendLine ( "questions.txt" , question + "|" + answer );
		}
	}

	private static String normal ( String s )
	{
		return s.trim ( ).replaceAll ( "\\s+" , " " ).toUpperCase ( TURKISH );
	}

	private int secondsLeft ( )
	{
		return ( int ) Math.max ( 0 , ( endsAt - System.currentTimeMillis ( ) + 999 ) / 1000 );
	}

	/** 978: the question, the answer with '?' for each hidden letter, the points and seconds. */
	private NithEvent question ( )
	{
		NithEvent e = new NithEvent ( 978 );
		e.setString ( 0 , current[0] );
		e.setString ( 1 , new String ( hint ) );
		e.setInt ( 0 , points );
		e.setInt ( 1 , secondsLeft ( ) );
		return e;
	}

	private void newRound ( )
	{
		if ( players.isEmpty ( ) || questions.isEmpty ( ) )
			return;
		int seconds = server.setting ( "contest.seconds" , 60 );
		current = questions.get ( random.nextInt ( questions.size ( ) ) );
		hint = current[1].toUpperCase ( TURKISH ).toCharArray ( );
		for ( int i = 0; i < hint.length; i++ )
			if ( Character.isLetterOrDigit ( hint[i] ) )
				hint[i] = '?';
		points = 100;
		hints = 0;
		endsAt = System.currentTimeMillis ( ) + seconds * 1000L;
		sendAll ( question ( ) );
		int mine = ++round;
		for ( int h = 1; h < 4; h++ )
			server.later ( seconds * 250L * h , ( ) ->
			{
				if ( mine == round )
					giveHint ( );
			} );
		server.later ( seconds * 1000L , ( ) ->
		{
			if ( mine == round )
				timeOut ( );
		} );
	}

	/** 979: one more letter shown, while more than one is hidden; fewer points. */
	private void giveHint ( )
	{
		List<Integer> hidden = new ArrayList<Integer> ( );
		for ( int i = 0; i < hint.length; i++ )
			if ( hint[i] == '?' )
				hidden.add ( i );
		if ( hidden.size ( ) < 2 )
			return;
		int i = hidden.get ( random.nextInt ( hidden.size ( ) ) );
		hint[i] = current[1].toUpperCase ( TURKISH ).charAt ( i );
		hints++;
		points -= 25;
		NithEvent e = new NithEvent ( 979 );
		e.setString ( 0 , new String ( hint ) );
		e.setByte ( 0 , hints );
		e.setInt ( 0 , points );
		e.setInt ( 1 , secondsLeft ( ) );
		sendAll ( e );
	}

	/** 982: nobody found it. */
	private void timeOut ( )
	{
		NithEvent e = new NithEvent ( 982 );
		e.setString ( 0 , current[1] );
		sendAll ( e );
		endRound ( );
	}

	/** The top 10 (983), and the next round after the settings' pause. */
	private void endRound ( )
	{
		current = null;
		int mine = ++round;
		sendAll ( top10 ( ) );
		server.later ( 1000L * server.setting ( "contest.pause.seconds" , 5 ) , ( ) ->
		{
			if ( mine == round )
				newRound ( );
		} );
	}

	/** 983: string i and int i are the nickname and points of place i. */
	private NithEvent top10 ( )
	{
		List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>> ( scores.entrySet ( ) );
		list.sort ( ( a , b ) -> b.getValue ( ) - a.getValue ( ) );
		NithEvent e = new NithEvent ( 983 );
		for ( int i = 0; i < list.size ( ) && i < 10; i++ )
		{
			e.setString ( i , list.get ( i ).getKey ( ) );
			e.setInt ( i , list.get ( i ).getValue ( ) );
		}
		return e;
	}
}
