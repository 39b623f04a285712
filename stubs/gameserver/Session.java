/*
 * Serves one client connection on its own daemon thread. The first event must be 6000: its key is
 * stored and answered with 5000, carrying settings read from the server; any other first event
 * ends the session straight away. After that, each event is handled while the server object is
 * locked. Events are routed by the session's state: before login only 3000 is acted on, then
 * nickname-panel events until a lobby is set, then lobby events, and anything else goes to the
 * table named by the event's destination. When the stream ends or fails, quit runs once, guarded
 * by its flag, and then the socket is closed.
 */
package gameserver;

import common.Bitwise;
import common.NithEvent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stands in for the game server's side of one client connection (the game server is not part of
 * this project). Its thread reads the events; each one is handled with the server locked.
 */
class Session extends Thread
{
	final GameServer server;
	final Socket socket;
	final String address;
	private DataOutputStream out;
	private boolean socketClosed;
	private boolean quit;

	String uniqueKey = "";
	Accounts.Account account;
	/** the nickname in use, set when the player goes on from the nickname panel */
	String nick;
	int lang = 1;
	Lobby lobby;
	/** the table I sit at */
	ServerTable table;
	final List<ServerTable> watching = new ArrayList<ServerTable> ( );
	boolean inContest , inAdminRoom , hiding;
	/** what this admin listens to ("L" lobby, "T" table, "P" nickname) and the chat panel it goes to */
	final Map<String, Integer> listens = new HashMap<String, Integer> ( );

	Session ( GameServer server , Socket socket )
	{
		this.server = server;
		this.socket = socket;
		this.address = socket.getInetAddress ( ).getHostAddress ( );
		setName ( "game server session " + address );
		setDaemon ( true );
	}

	public void run ( )
	{
		try
		{
			DataInputStream in = new DataInputStream ( new BufferedInputStream ( socket.getInputStream ( ) ) );
			out = new DataOutputStream ( new BufferedOutputStream ( socket.getOutputStream ( ) ) );
			NithEvent e = read ( in );
			if ( e.getEventType ( ) == 6000 )
			{
				uniqueKey = e.getString ( 0 );
				NithEvent r = new NithEvent ( 5000 );
				r.setString ( 0 , server.setting ( "updater.checksum" , "" ) );
				r.setByte ( 0 , "true".equals ( server.setting ( "bug.reporting" , "false" ) ) );
				r.setString ( 1 , "" );
				send ( r );
				while ( !socketClosed )
				{
					e = read ( in );
					synchronized ( server )
					{
						try
						{
							if ( !quit )
								handle ( e );
						} catch ( RuntimeException ex )
						{
							ex.printStackTrace ( );
						}
					}
				}
			}
		} catch ( IOException e )
		{
			// the connection is gone
		}
		synchronized ( server )
		{
			quit ( 2 , 1182 , 1183 , true );
		}
		closeSocket ( );
	}

	private static NithEvent read ( DataInputStream in ) throws IOException
	{
		Object[] read = new NithEvent ( 0 ).readEvent ( in );
		if ( read == null || read[0] == null )
			throw new IOException ( "end of stream" );
		return ( NithEvent ) read[0];
	}

	void send ( NithEvent e )
	{
		if ( socketClosed )
			return;
		try
		{
			e.writeEvent ( out );
		} catch ( IOException ex )
		{
			closeSocket ( );
		}
	}

	void closeSocket ( )
	{
		socketClosed = true;
		try
		{
			socket.close ( );
		} catch ( IOException e )
		{
			// already closed
		}
	}

	/**
	 * Takes the player out of his tables, the contest, the admin room, the lobby and the list of
	 * logged-in players. lobbyReason goes in 1014; the table hears seatEvent or watcherEvent.
	 */
	void quit ( int lobbyReason , int seatEvent , int watcherEvent , boolean reserve )
	{
		if ( quit )
			return;
		quit = true;
		leaveTables ( seatEvent , watcherEvent , false , reserve );
		if ( inContest )
			server.contest.leave ( this );
		if ( inAdminRoom )
		{
			inAdminRoom = false;
			NithEvent e = new NithEvent ( 962 );
			e.setInt ( 0 , account.userID );
			server.sendToAdmins ( e , null );
		}
		if ( lobby != null )
			lobby.leave ( this , lobbyReason );
		server.sessions.remove ( this );
	}

	void leaveTables ( int seatEvent , int watcherEvent , boolean closeWindows , boolean reserve )
	{
		if ( table != null )
			table.remove ( this , seatEvent , watcherEvent , closeWindows , reserve );
		for ( ServerTable t : new ArrayList<ServerTable> ( watching ) )
			t.remove ( this , seatEvent , watcherEvent , closeWindows , reserve );
	}

	/**
	 * Dropped by an admin: told why, then disconnected.
	 */
	void kick ( String reason )
	{
		message ( t ( "Bir yönetici sizi oyundan çıkardı. " , "An admin has removed you from the game. " ) + reason );
		leaveTables ( 1951 , 1952 , true , false );
		quit ( 2 , 1951 , 1952 , false );
		closeSocket ( );
	}

	String t ( String turkish , String english )
	{
		return lang == 1 ? turkish : english;
	}

	/** A line for the chat panel with this id (-1: the lobby chat). */
	void panel ( int panelID , String text )
	{
		NithEvent e = new NithEvent ( 1009 );
		e.setInt ( 0 , panelID );
		e.setString ( 0 , text );
		send ( e );
	}

	void note ( String text )
	{
		panel ( -1 , text );
	}

	/** A message in a dialog. */
	void message ( String text )
	{
		NithEvent e = new NithEvent ( 1020 );
		e.setString ( 0 , text );
		send ( e );
	}

	private void handle ( NithEvent e )
	{
		int type = e.getEventType ( );
		if ( type == 4001 || type == 3200 )
			logOff ( type == 3200 || e.getByte ( 0 , true ) );
		else if ( account == null )
		{
			if ( type == 3000 )
				login ( e );
		}
		else if ( lobby == null )
			nickname ( e );
		else if ( !lobbyEvent ( e ) )
		{
			ServerTable t = server.tables.get ( e.getDestination ( ) );
			if ( t != null )
				t.handle ( this , e );
		}
	}

	private void logOff ( boolean exit )
	{
		quit ( 0 , 1179 , 1180 , false );
		NithEvent e = new NithEvent ( 1036 );
		e.setByte ( 0 , exit );
		send ( e );
		closeSocket ( );
	}

	private void login ( NithEvent e )
	{
		lang = e.getByte ( 0 );
		Accounts.Account a = server.accounts.byLogin ( e.getString ( 0 ) );
		Long keyBan = server.bannedKeys.get ( uniqueKey );
		NithEvent r = new NithEvent ( 1001 );
		if ( e.getByte ( 2 , true ) )
			server.appendLine ( "bugreports.txt" , new Date ( ) + " " + e.getString ( 0 ) + " " + e.getString ( 4 ) + " " + e.getString ( 7 ) );
		if ( !e.getString ( 2 ).equals ( server.setting ( "client.version" , "" ) ) )
			r.setByte ( 0 , 3 );
		else if ( a == null || !a.password.equals ( e.getString ( 1 ) ) )
			r.setByte ( 0 , 2 );
		else if ( a.bannedUntil > System.currentTimeMillis ( ) || ( keyBan != null && keyBan > System.currentTimeMillis ( ) ) )
		{
			r.setByte ( 0 , 4 );
			long until = Math.max ( a.bannedUntil , keyBan == null ? 0 : keyBan );
			r.setString ( 1 , t ( "Yasaklısınız, bitiş: " , "You are banned until " ) + new SimpleDateFormat ( "dd.MM.yyyy HH:mm" ).format ( new Date ( until ) ) + ". " + a.banReason );
		}
		else if ( server.findByAccount ( a ) != null )
			r.setByte ( 0 , 5 );
		else
		{
			accept ( a , r , e );
			return;
		}
		send ( r );
	}

	private void accept ( Accounts.Account a , NithEvent r , NithEvent login )
	{
		account = a;
		server.sessions.add ( this );
		boolean[] rights = a.rights;
		r.setByte ( 0 , 1 );
		r.setString ( 0 , Long.toHexString ( new Random ( ).nextLong ( ) ) );
		r.setByte ( 1 , a.adminType );
		r.setByte ( 2 , Bitwise.booleans2Bits ( rights[0] , rights[1] , rights[2] , rights[3] , rights[4] , rights[5] , rights[6] , rights[7] ) );
		r.setByte ( 3 , Bitwise.booleans2Bits ( rights[8] , rights[9] , a.lobbyChat ) );
		send ( r );
		NithEvent options = new NithEvent ( 1003 );
		for ( int i = 0; i < 4; i++ )
			options.setByte ( i , a.options[i] );
		send ( options );
		sendList ( 1016 , a.mute );
		// the list only when the client's copy differs: string 3 of the login is its hash
		if ( !String.valueOf ( server.swearWords.hashCode ( ) ).equals ( login.getString ( 3 ) ) )
		{
			NithEvent swear = new NithEvent ( 1035 );
			swear.setString ( 0 , server.swearWords );
			send ( swear );
		}
		if ( a.ptName != null )
			sendPrivateTable ( );
		if ( !a.friends.isEmpty ( ) )
			sendList ( 1034 , a.friends );
		// option bit 7: the nickname panel is skipped and the last nickname used
		if ( Bitwise.bits2Booleans ( a.options[0] ) [7] && a.lastNick >= 0 && a.nicknames[a.lastNick].length ( ) > 0 )
		{
			goOn ( a.nicknames[a.lastNick] , true );
			return;
		}
		NithEvent nicks = new NithEvent ( 1002 );
		for ( int i = 0; i < 5; i++ )
			nicks.setString ( i , a.nicknames[i] );
		nicks.setByte ( 0 , a.lastNick );
		send ( nicks );
	}

	/**
	 * The nickname panel: create 3004, rename 3005, delete 3006 (answers 991-993) and go on 3007.
	 */
	private void nickname ( NithEvent e )
	{
		int type = e.getEventType ( );
		int slot = e.getByte ( 0 );
		String[] names = account.nicknames;
		boolean slotOK = slot >= 0 && slot < 5;
		if ( type == 3004 )
		{
			String name = e.getString ( 0 ).trim ( );
			boolean ok = slotOK && names[slot].length ( ) == 0 && valid ( name ) && server.accounts.nickFree ( name , account );
			if ( ok )
				names[slot] = name;
			nickAnswer ( 991 , ok , slot , name , false );
		}
		else if ( type == 3005 )
		{
			String name = e.getString ( 1 ).trim ( );
			boolean mine = slotOK && names[slot].equalsIgnoreCase ( e.getString ( 0 ).trim ( ) );
			boolean ok = mine && valid ( name ) && ( name.equalsIgnoreCase ( names[slot] ) || server.accounts.nickFree ( name , account ) );
			if ( ok )
				names[slot] = name;
			nickAnswer ( 992 , ok , slot , name , !mine );
		}
		else if ( type == 3006 )
		{
			boolean mine = slotOK && names[slot].length ( ) > 0 && names[slot].equalsIgnoreCase ( e.getString ( 0 ).trim ( ) );
			if ( mine )
			{
				names[slot] = "";
				if ( account.lastNick == slot )
					account.lastNick = -1;
			}
			nickAnswer ( 993 , mine , slot , e.getString ( 0 ) , !mine );
		}
		else if ( type == 3007 )
			goOn ( e.getString ( 0 ) , e.getByte ( 0 , true ) );
	}

	private static boolean valid ( String name )
	{
		return name.length ( ) > 0 && name.length ( ) <= 20 && name.indexOf ( '"' ) < 0 && !name.startsWith ( "/" );
	}

	private void nickAnswer ( int type , boolean ok , int slot , String name , boolean notChangeable )
	{
		NithEvent r = new NithEvent ( type );
		r.setByte ( 0 , ok ? 1 : 0 );
		r.setByte ( 1 , slot );
		r.setString ( 0 , name );
		r.setByte ( 2 , notChangeable );
		send ( r );
	}

	/**
	 * 3007: enters the lobby with the nickname; a player who dropped out of a running game goes back
	 * to his seat, a watcher who dropped to the tables he watched.
	 */
	private void goOn ( String name , boolean autoSelect )
	{
		int index = account.nickIndex ( name );
		NithEvent r = new NithEvent ( 994 );
		r.setByte ( 0 , index >= 0 ? 1 : 0 );
		r.setString ( 0 , name );
		send ( r );
		if ( index < 0 )
			return;
		nick = account.nicknames[index];
		account.lastNick = index;
		account.options[0] = ( byte ) ( autoSelect ? account.options[0] | 0x80 : account.options[0] & 0x7f );
		ServerTable resume = null;
		for ( ServerTable t : server.tables.values ( ) )
			if ( t.seatReservedFor ( account ) >= 0 || t.reservedWatchers.contains ( account ) )
				resume = t;
		( resume != null ? resume.lobby : server.lobbies[1] ).enter ( this );
		if ( resume != null )
			resume.resume ( this );
		else if ( account.ptAutoOpen && server.privateTableOf ( account ) == null )
			Commands.openPrivateTable ( this , -1 );
	}

	/**
	 * The events of the lobby level; false for the events of a table.
	 */
	private boolean lobbyEvent ( NithEvent e )
	{
		switch ( e.getEventType ( ) )
		{
			case 3001:
				for ( int i = 0; i < 4; i++ )
					account.options[i] = e.getByte ( i );
				break;
			case 3002:
				lobby.playNow ( this );
				break;
			case 3003:
				changeImage ( e.getByte ( 0 ) );
				break;
			case 3008:
				changeLobby ( e.getByte ( 0 ) );
				break;
			case 3009:
				lobby.sendLobbyList ( this );
				break;
			case 3010:
				lobbyChat ( e );
				break;
			case 3012:
				if ( inAdminRoom && !chatRefused ( ) )
					server.sendToAdmins ( chatLine ( 1008 , e.getString ( 0 ) , e ) , this );
				break;
			case 3013:
				privateChat ( e );
				break;
			case 3014:
				server.appendLine ( "complaints.txt" , new Date ( ) + "|" + nick + "|" + e.getString ( 0 ) + "|" + e.getString ( 1 ).replace ( '\n' , ' ' ) );
				message ( t ( "Şikayetiniz kaydedildi." , "Your complaint has been recorded." ) );
				break;
			case 3015:
			case 3016:
				mute ( e.getString ( 0 ).trim ( ) , e.getEventType ( ) == 3015 );
				break;
			case 3017:
				message ( whereIs ( e.getString ( 0 ) ) );
				break;
			case 3023:
				if ( e.getByte ( 0 ) == 1 || e.getByte ( 0 ) == 2 )
					account.direction = e.getByte ( 0 );
				break;
			case 3024:
				rejectPrivateChat ( e.getString ( 0 ) );
				break;
			case 3030:
				server.contest.join ( this );
				break;
			case 3031:
				server.contest.leave ( this );
				break;
			case 3032:
				server.contest.answer ( this , e.getString ( 0 ) );
				break;
			case 3033:
				server.contest.add ( this , e.getString ( 0 ) , e.getString ( 1 ) );
				break;
			case 3101:
				ServerTable.Options o = new ServerTable.Options ( );
				o.readClient ( e );
				account.savedTable = o.copy ( );
				lobby.create ( this , o );
				break;
			case 3102:
				lobby.join ( this , e.getInt ( 0 ) , e.getByte ( 0 ) );
				break;
			case 3104:
				lobby.watch ( this , e.getInt ( 0 ) );
				break;
			case 3106:
				lobby.invitationAnswer ( this , e );
				break;
			case 3400:
				Commands.run ( this , e );
				break;
			case 4004:
			case 4010:
			case 4015:
				NithEvent r = new NithEvent ( 1018 );
				r.setInt ( 0 , e.getEventType ( ) );
				r.setInt ( 1 , e.getInt ( 0 ) );
				send ( r );
				break;
			case 4006:
				playerPing ( e );
				break;
			default:
				return false;
		}
		return true;
	}

	NithEvent playerRecord ( int type )
	{
		Accounts.Account a = account;
		NithEvent e = new NithEvent ( type );
		e.setString ( 0 , nick );
		e.setByte ( 0 , a.image );
		e.setByte ( 1 , Bitwise.booleans2Bits ( a.isAdmin ( ) , hiding , false , a.ptName != null , a.gold , a.platin , a.girl , a.premium ) );
		e.setInt ( 0 , a.userID );
		e.setInt ( 1 , a.rating );
		e.setInt ( 2 , a.ratedGames );
		for ( int i = 0; i < 4; i++ )
			e.setInt ( 3 + i , a.places[i] );
		return e;
	}

	/** 960 / 961: an admin-room entry. */
	NithEvent roomRecord ( int type )
	{
		NithEvent e = new NithEvent ( type );
		e.setInt ( 0 , account.userID );
		e.setByte ( 0 , Bitwise.booleans2Bits ( hiding , false ) );
		e.setString ( 0 , nick );
		return e;
	}

	/**
	 * A chat line (1004, 1005, 1006, 1008) from me: the colours and style of the request, bit 3 of
	 * the style (smileys) for those who may use the lobby chat, and the admin flag.
	 */
	NithEvent chatLine ( int type , String text , NithEvent request )
	{
		NithEvent c = new NithEvent ( type );
		c.setString ( 0 , nick );
		c.setString ( 1 , text );
		c.setByte ( 0 , request.getByte ( 0 ) );
		c.setByte ( 1 , request.getByte ( 1 ) );
		c.setByte ( 2 , request.getByte ( 2 ) & 7 | ( account.lobbyChat ? 8 : 0 ) );
		c.setByte ( 3 , account.isAdmin ( ) );
		return c;
	}

	/** True, with a note, when an admin has switched my chat off. */
	boolean chatRefused ( )
	{
		if ( account.chatMuted )
			note ( t ( "Sohbetiniz bir yönetici tarafından kapatıldı." , "An admin has switched off your chat." ) );
		return account.chatMuted;
	}

	private void lobbyChat ( NithEvent e )
	{
		String text = e.getString ( 0 );
		if ( !account.lobbyChat || chatRefused ( ) )
			return;
		lobby.sendOthers ( chatLine ( 1005 , text , e ) , this );
		server.toListeners ( "L" + lobby.number , "[" + lobby.name + "] " + nick + ": " + text );
		server.toListeners ( "P" + nick , nick + ": " + text );
	}

	private void privateChat ( NithEvent e )
	{
		Session to = server.findByNick ( e.getString ( 0 ) );
		String text = e.getString ( 1 );
		if ( chatRefused ( ) )
			return;
		if ( to == null || to.lobby == null )
		{
			note ( t ( e.getString ( 0 ) + " şu anda bağlı değil." , e.getString ( 0 ) + " is not online." ) );
			return;
		}
		boolean[] options = Bitwise.bits2Booleans ( to.account.options[0] );
		boolean accepts = options[2] && options[4] && !to.isMuting ( nick );
		if ( !accepts && !account.isAdmin ( ) )
		{
			NithEvent r = new NithEvent ( 1007 );
			r.setString ( 0 , to.nick );
			send ( r );
			return;
		}
		to.send ( chatLine ( 1006 , text , e ) );
		server.toListeners ( "P" + nick , nick + " -> " + to.nick + ": " + text );
	}

	private void rejectPrivateChat ( String sender )
	{
		Session from = server.findByNick ( sender );
		if ( from != null )
		{
			NithEvent r = new NithEvent ( 1007 );
			r.setString ( 0 , nick );
			from.send ( r );
		}
	}

	boolean isMuting ( String who )
	{
		for ( String m : account.mute )
			if ( m.equalsIgnoreCase ( who ) )
				return true;
		return false;
	}

	private void mute ( String who , boolean on )
	{
		account.mute.removeIf ( m -> m.equalsIgnoreCase ( who ) );
		if ( on && who.length ( ) > 0 )
			account.mute.add ( who );
		sendList ( 1016 , account.mute );
	}

	/** The mute list (1016) or the friends list (1034): i0 the count, the names as strings. */
	void sendList ( int type , List<String> names )
	{
		NithEvent e = new NithEvent ( type );
		e.setInt ( 0 , names.size ( ) );
		for ( int i = 0; i < names.size ( ); i++ )
			e.setString ( i , names.get ( i ) );
		send ( e );
	}

	void sendPrivateTable ( )
	{
		Accounts.Account a = account;
		ServerTable open = server.privateTableOf ( a );
		NithEvent e = new NithEvent ( 1033 );
		e.setInt ( 0 , open == null ? 0 : open.id );
		e.setString ( 0 , a.ptName );
		e.setByte ( 0 , Bitwise.booleans2Bits ( a.ptHidden , a.ptChat , a.ptSpectatorChat , a.ptAutoOpen ) );
		e.setInt ( 1 , a.ptMax );
		e.setString ( 1 , a.ptExpire );
		e.setByte ( 1 , a.ptAccess );
		send ( e );
	}

	/**
	 * Where a player is: his lobby, the table he sits at and the tables he watches.
	 */
	String whereIs ( String who )
	{
		Session s = server.findByNick ( who );
		if ( s == null || ( s.hiding && !account.isAdmin ( ) ) )
			return t ( who.trim ( ) + " şu anda bağlı değil." , who.trim ( ) + " is not online." );
		String where = s.nick + ": " + t ( "lobi " , "lobby " ) + s.lobby.name;
		if ( s.table != null )
			where += ", " + t ( "masa " , "table " ) + s.table.id;
		for ( ServerTable w : s.watching )
			where += ", " + t ( "izlediği masa " , "watching table " ) + w.id;
		return where;
	}

	/**
	 * 4006: the stand-in cannot ping another client, so it tells whether he is connected, and from
	 * where.
	 */
	private void playerPing ( NithEvent e )
	{
		Session s = server.findByNick ( e.getString ( 3 ) );
		NithEvent r = new NithEvent ( 1019 );
		r.setInt ( 0 , e.getInt ( 0 ) );
		r.setString ( 0 , s == null ? t ( "bağlı değil" , "not online" ) : t ( "bağlı, " , "connected, " ) + s.address );
		send ( r );
	}

	private void changeImage ( int image )
	{
		account.image = image;
		NithEvent e = new NithEvent ( 1030 );
		e.setString ( 0 , nick );
		e.setByte ( 0 , image );
		lobby.sendOthers ( e , this );
	}

	/**
	 * 3008: leaves his tables (their windows close), the contest and the lobby, and enters the
	 * other lobby.
	 */
	private void changeLobby ( int number )
	{
		Lobby to = server.lobby ( number );
		if ( to == null || to == lobby )
			return;
		leaveTables ( 1179 , 1180 , true , false );
		if ( inContest )
			server.contest.leave ( this );
		lobby.leave ( this , 1 );
		to.enter ( this );
	}

	void enterAdminRoom ( )
	{
		if ( !inAdminRoom )
		{
			inAdminRoom = true;
			server.sendToAdmins ( roomRecord ( 961 ) , this );
		}
		for ( Session a : server.adminRoom ( ) )
			send ( a.roomRecord ( 960 ) );
	}
}
