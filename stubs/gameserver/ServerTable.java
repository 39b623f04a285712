package gameserver;

import common.Bitwise;
import common.NithEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for a table of the game server (the game server is not part of this project): its
 * options, four seats, watchers, operator, points and the game played at it. Empty seats are
 * played by the computer.
 */
class ServerTable
{
	/**
	 * Table options as the server's table record carries them (protocol: i0 table, b0 end points,
	 * b1 waiting/rated/range/invite/watchers, i1 i2 the range, b2 private/hidden/autoplayer/join
	 * while playing/tournament, b3 indicator/partners/colour, s0 name).
	 */
	static class Options implements Cloneable
	{
		int endsAt = 20;
		boolean rated , ratingLimited , inviteNeeded , watchersAllowed = true;
		int lower , upper;
		boolean privateTable , hiding , autoPlayer = true , joinWhilePlaying = true , tournament;
		boolean gostergeli , esli , renkli;
		String name = "";

		/**
		 * The client's layout of 3101 and 3301: b0 end points, b1 rated/range/invite/watchable,
		 * b2 indicator/partners/colour, i1 i2 the range.
		 */
		void readClient ( NithEvent e )
		{
			boolean[] b1 = Bitwise.bits2Booleans ( e.getByte ( 1 ) );
			boolean[] b2 = Bitwise.bits2Booleans ( e.getByte ( 2 ) );
			endsAt = e.getByte ( 0 ) > 0 ? e.getByte ( 0 ) : 20;
			rated = b1[0];
			ratingLimited = b1[1];
			inviteNeeded = b1[2];
			watchersAllowed = b1[3];
			lower = ratingLimited ? e.getInt ( 1 ) : 0;
			upper = ratingLimited ? e.getInt ( 2 ) : 0;
			gostergeli = b2[0];
			esli = b2[1];
			renkli = b2[2];
		}

		/**
		 * Writes the record from byte 0 and int 1 on; returns the next free int index.
		 */
		int write ( NithEvent e , boolean waiting )
		{
			int i = 1;
			e.setByte ( 0 , endsAt );
			e.setByte ( 1 , Bitwise.booleans2Bits ( waiting , rated , ratingLimited , inviteNeeded , watchersAllowed ) );
			if ( ratingLimited )
			{
				e.setInt ( i++ , lower );
				e.setInt ( i++ , upper );
			}
			e.setByte ( 2 , Bitwise.booleans2Bits ( privateTable , hiding , autoPlayer , joinWhilePlaying , tournament ) );
			e.setByte ( 3 , Bitwise.booleans2Bits ( gostergeli , esli , renkli ) );
			e.setString ( 0 , name );
			return i;
		}

		Options copy ( )
		{
			try
			{
				return ( Options ) clone ( );
			} catch ( CloneNotSupportedException e )
			{
				throw new IllegalStateException ( e );
			}
		}
	}

	final GameServer server;
	final Lobby lobby;
	final int id;
	Options options;
	final Session[] seats = new Session[4];
	/** seats of players that the computer plays for after they went idle */
	final boolean[] autoplayed = new boolean[4];
	/** seats kept for players who dropped out of the running game */
	final Accounts.Account[] reserved = new Accounts.Account[4];
	final List<Accounts.Account> reservedWatchers = new ArrayList<Accounts.Account> ( );
	final List<Session> watchers = new ArrayList<Session> ( );
	int operator = -1;
	final int[] points = new int[4];
	final List<int[]> history = new ArrayList<int[]> ( );
	/** the owner of a private table */
	Accounts.Account owner;
	final Set<Integer> kicked = new HashSet<Integer> ( );
	final Set<Integer> invited = new HashSet<Integer> ( );
	boolean playing , unrated , cancellable;
	/** the hand being played; null between hands and while waiting */
	OkeyGame hand;
	private int handCount;
	private int gameToken;
	private final Set<Integer> unrateVotes = new HashSet<Integer> ( );
	private final Map<Integer, Set<Integer>> bootVotes = new HashMap<Integer, Set<Integer>> ( );

	ServerTable ( GameServer server , Lobby lobby , Options options )
	{
		this.server = server;
		this.lobby = lobby;
		this.options = options;
		this.id = server.nextTableID++;
		resetPoints ( );
		server.tables.put ( id , this );
		lobby.tables.add ( this );
	}

	/**
	 * The table record (1102, 1110, 1802); with the people, the four seats and the watchers
	 * follow (1102).
	 */
	NithEvent record ( int type , boolean withPeople )
	{
		NithEvent e = new NithEvent ( type );
		e.setInt ( 0 , id );
		int i = options.write ( e , !playing );
		if ( withPeople )
		{
			for ( int k = 0; k < 4; k++ )
				e.setInt ( i++ , seats[k] != null ? seats[k].account.userID : 0 );
			e.setByte ( 4 , watchers.size ( ) );
			for ( Session w : watchers )
				e.setInt ( i++ , w.account.userID );
		}
		return e;
	}

	NithEvent event ( int type )
	{
		NithEvent e = new NithEvent ( type );
		e.setDestination ( id );
		return e;
	}

	void sendTo ( Session s , NithEvent e )
	{
		e.setDestination ( id );
		s.send ( e );
	}

	void sendAll ( NithEvent e )
	{
		sendOthers ( e , null );
	}

	void sendOthers ( NithEvent e , Session except )
	{
		e.setDestination ( id );
		for ( Session s : members ( ) )
			if ( s != except )
				s.send ( e );
	}

	List<Session> members ( )
	{
		List<Session> list = new ArrayList<Session> ( );
		for ( Session s : seats )
			if ( s != null )
				list.add ( s );
		list.addAll ( watchers );
		return list;
	}

	int seatOf ( Session s )
	{
		for ( int k = 0; k < 4; k++ )
			if ( seats[k] == s )
				return k;
		return -1;
	}

	int seatReservedFor ( Accounts.Account a )
	{
		for ( int k = 0; k < 4; k++ )
			if ( reserved[k] == a && seats[k] == null )
				return k;
		return -1;
	}

	int seatedHumans ( )
	{
		int n = 0;
		for ( Session s : seats )
			if ( s != null )
				n++;
		return n;
	}

	boolean isComputer ( int seat )
	{
		return seats[seat] == null || autoplayed[seat];
	}

	NithEvent operatorEvent ( )
	{
		NithEvent e = event ( 1800 );
		e.setByte ( 0 , operator );
		return e;
	}

	/** A lobby view event (1025 sat, 1026 watches, 1027 left) about this table. */
	private void toLobby ( int type , Session s , int seat )
	{
		NithEvent e = new NithEvent ( type );
		e.setInt ( 0 , id );
		e.setInt ( 1 , s.account.userID );
		e.setByte ( 0 , seat );
		lobby.sendAll ( e );
	}

	void handle ( Session s , NithEvent e )
	{
		int seat = seatOf ( s );
		if ( seat < 0 && !watchers.contains ( s ) )
			return;
		boolean op = seat >= 0 && seat == operator;
		switch ( e.getEventType ( ) )
		{
			case 3011:
				chat ( s , seat , e );
				break;
			case 3103:
				remove ( s , 1179 , 1180 , true , false );
				break;
			case 3105:
				if ( seat < 0 )
					sit ( s , e.getByte ( 0 ) );
				break;
			case 3107:
				if ( seat >= 0 )
					standUp ( s , seat , 1181 );
				break;
			case 3108:
				if ( op && !playing )
					start ( s );
				break;
			case 3109:
				if ( op )
					kickWatcher ( e.getString ( 0 ) );
				break;
			case 3110:
				voteUnrate ( seat );
				break;
			case 3111:
				voteBoot ( seat , e.getByte ( 0 ) );
				break;
			case 3112:
				if ( seat >= 0 && playing && cancellable )
					cancel ( );
				break;
			case 3113:
				if ( seat >= 0 )
					comeBack ( s , seat );
				break;
			case 3115:
			case 3116:
			case 3117:
			case 3118:
			case 3119:
				if ( seat >= 0 && hand != null )
					hand.move ( s , seat , e );
				else
					s.note ( s.t ( "Şu an hamle yapamazsınız." , "You cannot move now." ) );
				break;
			case 3120:
				if ( seat >= 0 && playing )
					standUp ( s , seat , 1250 );
				break;
			case 3301:
				if ( op )
					changeOptions ( e );
				break;
			case 3302:
				if ( op )
					invite ( s , e.getString ( 0 ) );
				break;
			default:
				// 3124-3127 only acknowledge the end of a join, watch or resume
		}
	}

	/**
	 * Why this player may not take the seat (a 1191 reason), or -1.
	 */
	int seatRefusal ( Session s , int seat , boolean fromLobby )
	{
		int rating = s.account.rating;
		if ( seat < 0 || seat > 3 )
			return 0;
		if ( kicked.contains ( s.account.userID ) )
			return 4;
		if ( s.table != null || ( fromLobby && watchers.contains ( s ) ) )
			return 5;
		if ( seats[seat] != null || ( playing && reserved[seat] != null ) )
			return 6;
		if ( playing && !options.joinWhilePlaying )
			return 7;
		if ( options.rated && options.ratingLimited && ( rating < options.lower || rating > options.upper ) )
			return 0;
		if ( fromLobby && options.inviteNeeded && !invited.contains ( s.account.userID ) )
			return 0;
		return -1;
	}

	int watchRefusal ( Session s )
	{
		if ( kicked.contains ( s.account.userID ) )
			return 4;
		if ( s.table == this || watchers.contains ( s ) )
			return 5;
		if ( !options.watchersAllowed || ( owner != null && owner.ptMax >= 0 && watchers.size ( ) >= owner.ptMax ) )
			return 0;
		if ( s.watching.size ( ) >= 5 )
			return 8;
		return -1;
	}

	private void takeSeat ( Session s , int seat )
	{
		seats[seat] = s;
		s.table = this;
		autoplayed[seat] = false;
		reserved[seat] = null;
		if ( hand != null )
			hand.seatChanged ( seat );
	}

	/**
	 * What a player gets on coming to the table: seats (1103), watchers (1232), operator (1800),
	 * the points so far with names (1231), then 1204 or the game (1201, the hand's state, and 1207
	 * when it may be cancelled).
	 */
	private void sendState ( Session s )
	{
		sendTo ( s , seatsEvent ( ) );
		NithEvent w = event ( 1232 );
		w.setByte ( 0 , watchers.size ( ) );
		for ( int i = 0; i < watchers.size ( ); i++ )
			w.setInt ( i , watchers.get ( i ).account.userID );
		sendTo ( s , w );
		sendTo ( s , operatorEvent ( ) );
		NithEvent scores = scoreRows ( 1231 , history );
		for ( int k = 0; k < 4; k++ )
			scores.setString ( k , seats[k] == null ? "" : seats[k].nick );
		sendTo ( s , scores );
		if ( !playing )
			sendTo ( s , event ( 1204 ) );
		else
		{
			sendTo ( s , event ( 1201 ) );
			if ( hand != null )
				hand.sendState ( s , seatOf ( s ) );
			if ( cancellable )
			{
				NithEvent c = event ( 1207 );
				c.setByte ( 0 , 1 );
				sendTo ( s , c );
			}
		}
	}

	/** 1103: per seat 1 a player, 2 a player the computer plays for, 0 empty (the computer plays it). */
	private NithEvent seatsEvent ( )
	{
		NithEvent p = event ( 1103 );
		for ( int k = 0; k < 4; k++ )
		{
			p.setByte ( k , seats[k] == null ? 0 : autoplayed[k] ? 2 : 1 );
			p.setInt ( k , seats[k] == null ? 0 : seats[k].account.userID );
		}
		return p;
	}

	/** 1230 / 1231: the number of rows, then four points per row. */
	private NithEvent scoreRows ( int type , List<int[]> rows )
	{
		NithEvent e = event ( type );
		e.setByte ( 0 , rows.size ( ) );
		for ( int r = 0; r < rows.size ( ); r++ )
			for ( int k = 0; k < 4; k++ )
				e.setByte ( 1 + r * 4 + k , rows.get ( r )[k] );
		return e;
	}

	/**
	 * A lobby player takes a seat (3102, play now, an accepted invitation): 1021, the table's
	 * state, 1170/1171 to the table, 1192; the lobby sees 1025.
	 */
	void join ( Session s , int seat )
	{
		NithEvent start = new NithEvent ( 1021 );
		start.setInt ( 0 , id );
		start.setByte ( 0 , seat );
		s.send ( start );
		takeSeat ( s , seat );
		sendState ( s );
		NithEvent a = event ( 1170 );
		a.setInt ( 0 , s.account.userID );
		a.setByte ( 0 , seat );
		sendAll ( a );
		NithEvent b = event ( 1171 );
		b.setByte ( 0 , seat );
		sendAll ( b );
		sendTo ( s , event ( 1192 ) );
		toLobby ( 1025 , s , seat );
		fixOperator ( );
	}

	/**
	 * A lobby player starts watching: 1022, the table's state, 1174 to the table, 1193; the lobby
	 * sees 1026.
	 */
	void watch ( Session s )
	{
		NithEvent start = new NithEvent ( 1022 );
		start.setInt ( 0 , id );
		s.send ( start );
		sendState ( s );
		watchers.add ( s );
		s.watching.add ( this );
		NithEvent a = event ( 1174 );
		a.setInt ( 0 , s.account.userID );
		sendAll ( a );
		sendTo ( s , event ( 1193 ) );
		toLobby ( 1026 , s , 0 );
	}

	/**
	 * A player who dropped comes back after logging in again: to his seat in the running game
	 * (1021 ... 1172/1173, 1194) or to watching (1022 ... 1176/1177, 1195).
	 */
	void resume ( Session s )
	{
		int seat = seatReservedFor ( s.account );
		reservedWatchers.remove ( s.account );
		NithEvent start = new NithEvent ( seat >= 0 ? 1021 : 1022 );
		start.setInt ( 0 , id );
		start.setByte ( 0 , seat );
		s.send ( start );
		if ( seat >= 0 )
			takeSeat ( s , seat );
		else
		{
			watchers.add ( s );
			s.watching.add ( this );
		}
		sendState ( s );
		NithEvent a = event ( seat >= 0 ? 1172 : 1176 );
		NithEvent b = event ( seat >= 0 ? 1173 : 1177 );
		a.setByte ( 0 , seat );
		a.setInt ( 0 , s.account.userID );
		b.setByte ( 0 , seat );
		sendAll ( a );
		sendAll ( b );
		NithEvent end = event ( seat >= 0 ? 1194 : 1195 );
		end.setByte ( 0 , 0 );
		sendTo ( s , end );
		toLobby ( seat >= 0 ? 1025 : 1026 , s , seat );
		fixOperator ( );
	}

	/** 3105: a watcher sits down (1178), or hears why not (1191). */
	private void sit ( Session s , int seat )
	{
		int reason = seatRefusal ( s , seat , false );
		if ( reason >= 0 )
		{
			NithEvent r = event ( 1191 );
			r.setByte ( 0 , 0 );
			r.setByte ( 1 , reason );
			sendTo ( s , r );
			return;
		}
		watchers.remove ( s );
		s.watching.remove ( this );
		takeSeat ( s , seat );
		NithEvent e = event ( 1178 );
		e.setInt ( 0 , s.account.userID );
		e.setByte ( 0 , seat );
		sendAll ( e );
		toLobby ( 1027 , s , 0 );
		toLobby ( 1025 , s , seat );
		if ( hand != null )
			hand.sendState ( s , seat );
		fixOperator ( );
	}

	/** A seated player becomes a watcher: stands up (1181) or resigns (1250). */
	private void standUp ( Session s , int seat , int type )
	{
		vacate ( seat );
		watchers.add ( s );
		s.watching.add ( this );
		NithEvent e = event ( type );
		e.setByte ( 0 , seat );
		sendAll ( e );
		toLobby ( 1026 , s , 0 );
		afterLeave ( true );
	}

	/**
	 * Takes a player or watcher off the table. The table hears seatEvent (b0 his seat: 1179 left,
	 * 1182 dropped, 1254 booted, 1850 kicked by the owner, 1951 by an admin) or watcherEvent (i0
	 * his user ID: 1180, 1183, 1805, 1851, 1952); with closeWindow he hears it too, then 1190. A
	 * player who drops out of a running game keeps his seat for when he logs in again (reserve).
	 */
	void remove ( Session s , int seatEvent , int watcherEvent , boolean closeWindow , boolean reserve )
	{
		int seat = seatOf ( s );
		if ( seat < 0 && !watchers.contains ( s ) )
			return;
		NithEvent e = event ( seat >= 0 ? seatEvent : watcherEvent );
		e.setByte ( 0 , seat );
		e.setInt ( 0 , s.account.userID );
		if ( seat >= 0 )
			e.setInt ( 1 , 0 );
		sendOthers ( e , closeWindow ? null : s );
		if ( closeWindow )
		{
			NithEvent r = event ( 1190 );
			r.setByte ( 0 , 1 );
			sendTo ( s , r );
		}
		if ( seat >= 0 )
		{
			vacate ( seat );
			if ( reserve && playing )
				reserved[seat] = s.account;
		}
		else if ( watchers.remove ( s ) )
		{
			s.watching.remove ( this );
			toLobby ( 1027 , s , 0 );
			if ( reserve )
				reservedWatchers.add ( s.account );
		}
		afterLeave ( seat >= 0 );
	}

	private void vacate ( int seat )
	{
		Session s = seats[seat];
		seats[seat] = null;
		autoplayed[seat] = false;
		s.table = null;
		unrateVotes.remove ( seat );
		bootVotes.remove ( seat );
		for ( Set<Integer> votes : bootVotes.values ( ) )
			votes.remove ( seat );
		toLobby ( 1027 , s , seat );
		if ( hand != null )
			hand.seatChanged ( seat );
	}

	/**
	 * After someone left: an empty table closes, a game with nobody seated is cancelled, and a
	 * game that lost a player may be cancelled (1207); the operator passes on.
	 */
	private void afterLeave ( boolean seatLeft )
	{
		if ( members ( ).isEmpty ( ) )
		{
			close ( );
			return;
		}
		if ( playing && seatedHumans ( ) == 0 )
			cancel ( );
		else if ( playing && seatLeft && !cancellable )
		{
			cancellable = true;
			NithEvent e = event ( 1207 );
			e.setByte ( 0 , 1 );
			sendAll ( e );
		}
		fixOperator ( );
	}

	private void fixOperator ( )
	{
		int old = operator;
		if ( operator >= 0 && seats[operator] != null )
			return;
		operator = -1;
		for ( int k = 3; k >= 0; k-- )
			if ( seats[k] != null )
				operator = k;
		if ( operator != old )
			sendAll ( operatorEvent ( ) );
	}

	private void close ( )
	{
		stopGame ( );
		server.tables.remove ( id );
		lobby.tables.remove ( this );
		NithEvent e = new NithEvent ( 1028 );
		e.setInt ( 0 , id );
		lobby.sendAll ( e );
		Session ownerSession = owner == null ? null : server.findByAccount ( owner );
		owner = null;
		if ( ownerSession != null )
			ownerSession.sendPrivateTable ( );
	}

	/** 3011: table chat to the others (1004), or 1044 when a private table has it closed. */
	private void chat ( Session s , int seat , NithEvent e )
	{
		String text = e.getString ( 0 );
		int closed = owner == null ? 0 : !owner.ptChat ? 1 : seat < 0 && !owner.ptSpectatorChat ? 2 : 0;
		if ( s.chatRefused ( ) )
			return;
		if ( closed > 0 )
		{
			NithEvent r = event ( 1044 );
			r.setByte ( 0 , closed );
			sendTo ( s , r );
			return;
		}
		NithEvent c = s.chatLine ( 1004 , text , e );
		c.setInt ( 0 , 0 );
		c.setByte ( 4 , true );
		sendOthers ( c , s );
		server.toListeners ( "T" + id , "[" + id + "] " + s.nick + ": " + text );
		server.toListeners ( "P" + s.nick , s.nick + " [" + id + "]: " + text );
	}

	/** An admin's line to this table (/a.m.chat). */
	void adminChat ( Session admin , String text , NithEvent request )
	{
		NithEvent c = admin.chatLine ( 1004 , text , request );
		c.setByte ( 3 , true );
		c.setByte ( 4 , true );
		sendOthers ( c , admin );
	}

	private void kickWatcher ( String nick )
	{
		for ( Session w : new ArrayList<Session> ( watchers ) )
			if ( w.nick.equalsIgnoreCase ( nick.trim ( ) ) )
			{
				kicked.add ( w.account.userID );
				remove ( w , 0 , 1805 , true , false );
			}
	}

	/** 3302: the invited player gets 1024 and may then join an invite-only table. */
	private void invite ( Session op , String nick )
	{
		Session s = server.findByNick ( nick );
		if ( s == null || s.lobby != lobby )
		{
			op.note ( op.t ( nick + " lobide değil." , nick + " is not in the lobby." ) );
			return;
		}
		invited.add ( s.account.userID );
		NithEvent e = new NithEvent ( 1024 );
		e.setInt ( 0 , id );
		e.setByte ( 0 , lobby.number );
		e.setString ( 0 , op.nick );
		s.send ( e );
	}

	/**
	 * 3301: the operator's new options (the game's own options stay while it runs), 1802 to the
	 * table and the lobby.
	 */
	private void changeOptions ( NithEvent e )
	{
		Options o = options.copy ( );
		o.readClient ( e );
		if ( playing )
		{
			o.endsAt = options.endsAt;
			o.rated = options.rated;
			o.gostergeli = options.gostergeli;
			o.esli = options.esli;
			o.renkli = options.renkli;
		}
		options = o;
		if ( !playing )
			resetPoints ( );
		optionsChanged ( );
	}

	void optionsChanged ( )
	{
		sendAll ( record ( 1802 , false ) );
		lobby.sendAll ( record ( 1802 , false ) );
	}

	/** The owner renamed his private table (/ozelmasa --isim): 1122 to the table. */
	void rename ( String name )
	{
		options.name = name;
		NithEvent e = event ( 1122 );
		e.setString ( 0 , name );
		sendAll ( e );
	}

	private void voteUnrate ( int seat )
	{
		if ( seat < 0 || !playing || !options.rated || unrated || !unrateVotes.add ( seat ) )
			return;
		NithEvent e = event ( 1251 );
		e.setByte ( 0 , seat );
		sendAll ( e );
		if ( unrateVotes.size ( ) >= seatedHumans ( ) )
		{
			unrated = true;
			sendAll ( event ( 1252 ) );
		}
	}

	/** 3111: 1253 for each vote; when every other seated player voted, 1254 and he is out. */
	private void voteBoot ( int seat , int target )
	{
		if ( seat < 0 || target < 0 || target > 3 || target == seat || seats[target] == null )
			return;
		Set<Integer> votes = bootVotes.computeIfAbsent ( target , k -> new HashSet<Integer> ( ) );
		if ( !votes.add ( seat ) )
			return;
		NithEvent e = event ( 1253 );
		e.setString ( 0 , seats[seat].nick );
		e.setString ( 1 , seats[target].nick );
		sendAll ( e );
		if ( votes.size ( ) >= seatedHumans ( ) - 1 )
		{
			kicked.add ( seats[target].account.userID );
			remove ( seats[target] , 1254 , 0 , true , false );
		}
	}

	private void comeBack ( Session s , int seat )
	{
		if ( !autoplayed[seat] )
			return;
		autoplayed[seat] = false;
		NithEvent e = event ( 1222 );
		e.setByte ( 0 , seat );
		sendAll ( e );
		if ( hand != null )
		{
			hand.sendState ( s , seat );
			hand.seatChanged ( seat );
		}
	}

	/** The player went idle: the computer plays his turns (1221). */
	void autoplay ( int seat )
	{
		autoplayed[seat] = true;
		NithEvent e = event ( 1221 );
		e.setByte ( 0 , seat );
		sendAll ( e );
	}

	/**
	 * 3108: the game starts (1801 to the operator, 1201 to the others, 1029 to the lobby) with the
	 * first hand, unless seated players share an address (1200).
	 */
	private void start ( Session op )
	{
		if ( sameIpWarning ( ) )
			return;
		playing = true;
		unrated = false;
		cancellable = false;
		unrateVotes.clear ( );
		bootVotes.clear ( );
		handCount = 0;
		for ( Session s : members ( ) )
			sendTo ( s , event ( s == op ? 1801 : 1201 ) );
		sendAll ( seatsEvent ( ) );
		tableState ( 2 );
		newHand ( );
	}

	private void newHand ( )
	{
		hand = new OkeyGame ( this , handCount++ % 4 );
		hand.deal ( );
	}

	private void nextHandLater ( )
	{
		int token = ++gameToken;
		server.later ( server.setting ( "next.hand.ms" , 3000 ) , ( ) ->
		{
			if ( token == gameToken && playing )
				newHand ( );
		} );
	}

	/** The hand was finished: the finisher (and his partner) lose the finish type's points. */
	void handFinished ( int seat , int finishType )
	{
		hand = null;
		lose ( seat , finishType );
		history.add ( points.clone ( ) );
		boolean over = false;
		for ( int p : points )
			over |= p <= 0;
		if ( over )
			gameOver ( );
		else
			nextHandLater ( );
	}

	/** The centre pile ran out: 1659, and the next hand. */
	void handDrawn ( )
	{
		hand = null;
		sendAll ( event ( 1659 ) );
		nextHandLater ( );
	}

	/** 3119 accepted: the same rule as the client's OkeyTable.signalled. */
	void signalled ( int seat , int amount )
	{
		if ( points[seat] > amount )
			lose ( seat , amount );
	}

	/** The seat (and its partner) lose the points; the lobby hears the new points (1112). */
	private void lose ( int seat , int amount )
	{
		points[seat] -= amount;
		if ( options.esli )
			points[( seat + 2 ) % 4] -= amount;
		lobbyScores ( );
	}

	/**
	 * 1206: the winners (points down to 0) and, at a rated table, the ratings; then the points
	 * start again (1230) and the table waits.
	 */
	private void gameOver ( )
	{
		Integer[] order = { 0 , 1 , 2 , 3 };
		java.util.Arrays.sort ( order , ( a , b ) -> points[a] - points[b] );
		NithEvent e = event ( 1206 );
		int winners = 0;
		for ( int k : order )
			if ( points[k] <= 0 )
				e.setByte ( 1 + winners++ , k );
		e.setByte ( 0 , winners );
		boolean rated = options.rated && !unrated;
		int[] change = { 15 , 5 , -5 , -15 };
		for ( int place = 0; place < 4; place++ )
		{
			int k = order[place];
			Session s = seats[k];
			e.setInt ( k , s == null ? 0 : s.account.rating );
			if ( s != null && rated )
			{
				s.account.rating += change[place];
				s.account.ratedGames++;
				s.account.places[place]++;
				lobby.sendAll ( s.playerRecord ( 1017 ) );
			}
			e.setInt ( 4 + k , s == null || !rated ? 0 : s.account.rating );
		}
		sendAll ( e );
		stopGame ( );
		List<int[]> start = new ArrayList<int[]> ( );
		start.add ( points.clone ( ) );
		sendAll ( scoreRows ( 1230 , start ) );
		lobbyScores ( );
	}

	/** 3112, or nobody left in the seats: 1205 and the table waits. */
	private void cancel ( )
	{
		sendAll ( event ( 1205 ) );
		stopGame ( );
		lobbyScores ( );
	}

	/** No game: no hand, no kept seats, the points start again. */
	private void stopGame ( )
	{
		gameToken++;
		hand = null;
		java.util.Arrays.fill ( reserved , null );
		resetPoints ( );
		history.clear ( );
		if ( playing )
		{
			playing = false;
			tableState ( 1 );
		}
	}

	private void resetPoints ( )
	{
		java.util.Arrays.fill ( points , options.endsAt );
	}

	/** 1029: 1 waiting, 2 playing. */
	private void tableState ( int state )
	{
		NithEvent e = new NithEvent ( 1029 );
		e.setInt ( 0 , id );
		e.setByte ( 0 , state );
		lobby.sendAll ( e );
	}

	private void lobbyScores ( )
	{
		NithEvent e = new NithEvent ( 1112 );
		e.setInt ( 0 , id );
		for ( int k = 0; k < 4; k++ )
			e.setInt ( 1 + k , points[k] );
		lobby.sendAll ( e );
	}

	/**
	 * 1200, when the settings ask for it: seated players who share an address, one decimal digit
	 * per seat (the rightmost is seat 0), two groups at most; true when sent (the game does not
	 * start).
	 */
	private boolean sameIpWarning ( )
	{
		if ( !"true".equals ( server.setting ( "same.ip.warning" , "false" ) ) )
			return false;
		int[] masks = new int[2];
		int groups = 0;
		boolean[] done = new boolean[4];
		for ( int k = 0; k < 4 && groups < 2; k++ )
		{
			int mask = 0 , count = 0;
			for ( int j = k; j < 4 && seats[k] != null && !done[k]; j++ )
				if ( seats[j] != null && seats[j].address.equals ( seats[k].address ) )
				{
					mask += ( int ) Math.pow ( 10 , j );
					count++;
					done[j] = j > k;
				}
			if ( count > 1 )
				masks[groups++] = mask;
		}
		if ( groups > 0 )
		{
			NithEvent e = event ( 1200 );
			e.setInt ( 0 , masks[0] );
			e.setInt ( 1 , masks[1] );
			sendAll ( e );
		}
		return groups > 0;
	}
}
