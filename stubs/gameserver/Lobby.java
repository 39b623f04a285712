package gameserver;

import common.NithEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for one lobby of the game server (the game server is not part of this project): its
 * players and tables, and the requests made from the lobby to create, join or watch a table.
 */
class Lobby
{
	final GameServer server;
	final int number;
	final String name;
	final List<Session> players = new ArrayList<Session> ( );
	final List<ServerTable> tables = new ArrayList<ServerTable> ( );

	Lobby ( GameServer server , int number , String name )
	{
		this.server = server;
		this.number = number;
		this.name = name;
	}

	void sendAll ( NithEvent e )
	{
		sendOthers ( e , null );
	}

	void sendOthers ( NithEvent e , Session except )
	{
		for ( Session s : players )
			if ( s != except )
				s.send ( e );
	}

	/**
	 * Lobby entry: 1010 with every lobby's name, every player (1011), every table (1102), the game
	 * options (1031), the saved table options (1032), the admin room for admins, 1012; the others
	 * get 1013.
	 */
	void enter ( Session s )
	{
		s.lobby = this;
		players.add ( s );
		NithEvent start = new NithEvent ( 1010 );
		start.setByte ( 0 , number );
		start.setString ( 0 , name );
		start.setString ( 1 , server.setting ( "game.name" , "Okey" ) );
		// every lobby's name: int 0 their number n, strings 2 to n + 1
		start.setInt ( 0 , server.lobbies.length - 1 );
		for ( int i = 1; i < server.lobbies.length; i++ )
			start.setString ( i + 1 , server.lobbies[i].name );
		s.send ( start );
		for ( Session p : players )
			s.send ( p.playerRecord ( 1011 ) );
		for ( ServerTable t : tables )
			s.send ( t.record ( 1102 , true ) );
		NithEvent options = new NithEvent ( 1031 );
		options.setByte ( 0 , s.account.direction );
		s.send ( options );
		NithEvent saved = new NithEvent ( 1032 );
		s.account.savedTable.write ( saved , true );
		s.send ( saved );
		if ( s.account.isAdmin ( ) )
			s.enterAdminRoom ( );
		s.send ( new NithEvent ( 1012 ) );
		sendOthers ( s.playerRecord ( 1013 ) , s );
	}

	void leave ( Session s , int reason )
	{
		players.remove ( s );
		s.lobby = null;
		NithEvent e = new NithEvent ( 1014 );
		e.setInt ( 0 , s.account.userID );
		e.setByte ( 0 , reason );
		sendAll ( e );
	}

	/**
	 * 1015: every lobby; all but my own can be chosen.
	 */
	void sendLobbyList ( Session s )
	{
		NithEvent e = new NithEvent ( 1015 );
		int n = server.lobbies.length - 1;
		e.setInt ( 0 , n );
		e.setByte ( 0 , true );
		e.setString ( 0 , "" );
		for ( int i = 1; i <= n; i++ )
		{
			e.setString ( i , server.lobbies[i].name );
			e.setByte ( i , i != number );
		}
		s.send ( e );
	}

	/**
	 * A join or watch refused at the lobby level (1191 with destination 0; i0 the table).
	 */
	static void refuse ( Session s , int tableID , int reason )
	{
		NithEvent e = new NithEvent ( 1191 );
		e.setInt ( 0 , tableID );
		e.setByte ( 0 , 0 );
		e.setByte ( 1 , reason );
		s.send ( e );
	}

	private ServerTable table ( int id )
	{
		ServerTable t = server.tables.get ( id );
		return t != null && t.lobby == this ? t : null;
	}

	/**
	 * A new table with the player in seat 0 as its operator: 1110 to the lobby, then 1800 and 1204
	 * to him.
	 */
	void create ( Session s , ServerTable.Options o )
	{
		if ( s.table != null )
		{
			refuse ( s , s.table.id , 5 );
			return;
		}
		ServerTable t = new ServerTable ( server , this , o );
		// the owner hears his private table's ID (1033) before its window opens (1110)
		if ( o.privateTable )
		{
			t.owner = s.account;
			s.sendPrivateTable ( );
		}
		t.seats[0] = s;
		s.table = t;
		t.operator = 0;
		NithEvent e = t.record ( 1110 , false );
		e.setInt ( e.getIntCount ( ) , s.account.userID );
		sendAll ( e );
		t.sendTo ( s , t.operatorEvent ( ) );
		t.sendTo ( s , t.event ( 1204 ) );
	}

	void join ( Session s , int id , int seat )
	{
		ServerTable t = table ( id );
		int reason = t == null ? 1 : t.seatRefusal ( s , seat , true );
		if ( reason >= 0 )
			refuse ( s , id , reason );
		else
			t.join ( s , seat );
	}

	void watch ( Session s , int id )
	{
		ServerTable t = table ( id );
		int reason = t == null ? 1 : t.watchRefusal ( s );
		if ( reason >= 0 )
			refuse ( s , id , reason );
		else
			t.watch ( s );
	}

	/**
	 * 3002: the first free seat the player may take at a public table, or a new table with his
	 * saved options.
	 */
	void playNow ( Session s )
	{
		if ( s.table != null )
		{
			refuse ( s , s.table.id , 5 );
			return;
		}
		for ( ServerTable t : tables )
			for ( int k = 0; k < 4 && t.owner == null; k++ )
				if ( t.seatRefusal ( s , k , true ) < 0 )
				{
					t.join ( s , k );
					return;
				}
		create ( s , s.account.savedTable.copy ( ) );
	}

	/**
	 * 3106: the operator hears the answer (1804); an accepted invitation seats the player.
	 */
	void invitationAnswer ( Session s , NithEvent e )
	{
		ServerTable t = table ( e.getInt ( 0 ) );
		if ( t == null )
			return;
		boolean accepted = e.getByte ( 0 ) == 1;
		Session op = t.operator >= 0 ? t.seats[t.operator] : null;
		if ( op != null && op.nick.equalsIgnoreCase ( e.getString ( 0 ) ) )
		{
			NithEvent r = t.event ( 1804 );
			r.setByte ( 0 , accepted ? 1 : 0 );
			r.setString ( 0 , s.nick );
			op.send ( r );
		}
		if ( !accepted )
			return;
		int reason = 6;
		for ( int k = 0; k < 4 && reason >= 0; k++ )
		{
			reason = t.seatRefusal ( s , k , true );
			if ( reason < 0 )
				t.join ( s , k );
		}
		if ( reason >= 0 )
			refuse ( s , t.id , reason );
	}
}
