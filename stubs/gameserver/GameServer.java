package gameserver;

import common.NithEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the game server, which is not part of this project: a plain program that keeps
 * the accounts, lobbies, tables, games and the contest for real, so that the client can run.
 *
 * Start: java --limit-modules java.se -cp CLASSPATH gameserver.GameServer [port=N] [data=DIR]
 * It listens on 127.0.0.1 only (default port 7777, the client's default). DIR holds
 * settings.properties, accounts.properties, questions.txt and swearwords.txt; the default is the
 * folder these files are in on the class path. complaints.txt is written there too.
 *
 * Every event is handled while this object is locked, by the reading thread of its connection or
 * by the timer thread, so the shared state needs no other lock.
 */
public class GameServer
{
	final Properties settings = new Properties ( );
	final File dataDir;
	final Accounts accounts;
	final Lobby[] lobbies;
	final Contest contest;
	final List<Session> sessions = new ArrayList<Session> ( );
	final Map<Integer, ServerTable> tables = new HashMap<Integer, ServerTable> ( );
	final Map<String, Long> bannedKeys = new HashMap<String, Long> ( );
	/** the swear-word list as the clients get it (1035): the words joined with '|' */
	final String swearWords;
	/** shuffles the tiles; the setting shuffle.seed makes the games repeat */
	final Random random;
	int nextTableID = 1;

	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor ( r ->
	{
		Thread t = new Thread ( r , "game server timer" );
		t.setDaemon ( true );
		return t;
	} );
	private ServerSocket serverSocket;
	private Thread acceptThread;

	public static void main ( String[] args ) throws Exception
	{
		GameServer server = start ( args );
		System.out.println ( "Game server stand-in on 127.0.0.1:" + server.getPort ( ) + ", data in " + server.dataDir );
		server.acceptThread.join ( );
	}

	/**
	 * Loads the data, binds the port and accepts connections on a thread of its own.
	 */
	public static GameServer start ( String[] args ) throws IOException
	{
		int port = 7777;
		String data = null;
		for ( String arg : args )
		{
			if ( arg.startsWith ( "port=" ) )
				port = Integer.parseInt ( arg.substring ( 5 ) );
			else if ( arg.startsWith ( "data=" ) )
				data = arg.substring ( 5 );
		}
		GameServer server = new GameServer ( data != null ? new File ( data ) : defaultDataDir ( ) );
		server.listen ( port );
		return server;
	}

	GameServer ( File dataDir ) throws IOException
	{
		this.dataDir = dataDir;
		try ( InputStreamReader in = new InputStreamReader ( new FileInputStream ( file ( "settings.properties" ) ) , StandardCharsets.UTF_8 ) )
		{
			settings.load ( in );
		}
		String seed = setting ( "shuffle.seed" , "" );
		random = seed.isEmpty ( ) ? new Random ( ) : new Random ( Long.parseLong ( seed ) );
		accounts = new Accounts ( file ( "accounts.properties" ) );
		swearWords = String.join ( "|" , readLines ( "swearwords.txt" ) );
		List<String> names = split ( setting ( "lobbies" , "Lobi 1" ) , "," );
		lobbies = new Lobby[names.size ( ) + 1];
		for ( int i = 1; i < lobbies.length; i++ )
			lobbies[i] = new Lobby ( this , i , names.get ( i - 1 ) );
		contest = new Contest ( this );
	}

	private static File defaultDataDir ( )
	{
		URL url = GameServer.class.getResource ( "settings.properties" );
		try
		{
			if ( url != null && "file".equals ( url.getProtocol ( ) ) )
				return new File ( url.toURI ( ) ).getParentFile ( );
		} catch ( URISyntaxException e )
		{
			// fall back
		}
		return new File ( "stubs/gameserver" );
	}

	private void listen ( int port ) throws IOException
	{
		serverSocket = new ServerSocket ( port , 50 , InetAddress.getByName ( "127.0.0.1" ) );
		acceptThread = new Thread ( ( ) ->
		{
			try
			{
				while ( true )
				{
					Socket socket = serverSocket.accept ( );
					new Session ( this , socket ).start ( );
				}
			} catch ( IOException e )
			{
				// closed
			}
		} , "game server accept" );
		acceptThread.start ( );
	}

	public int getPort ( )
	{
		return serverSocket.getLocalPort ( );
	}

	/**
	 * Stops accepting and drops every connection.
	 */
	public void close ( ) throws IOException
	{
		serverSocket.close ( );
		synchronized ( this )
		{
			timer.shutdownNow ( );
			for ( Session s : new ArrayList<Session> ( sessions ) )
				s.closeSocket ( );
		}
	}

	/**
	 * Runs the task after the delay, with this server locked.
	 */
	void later ( long millis , Runnable task )
	{
		if ( timer.isShutdown ( ) )
			return;
		timer.schedule ( ( ) ->
		{
			synchronized ( this )
			{
				try
				{
					task.run ( );
				} catch ( RuntimeException e )
				{
					e.printStackTrace ( );
				}
			}
		} , millis , TimeUnit.MILLISECONDS );
	}

	String setting ( String key , String def )
	{
		return settings.getProperty ( key , def ).trim ( );
	}

	int setting ( String key , int def )
	{
		return Integer.parseInt ( setting ( key , Integer.toString ( def ) ) );
	}

	File file ( String name )
	{
		return new File ( dataDir , name );
	}

	/**
	 * The lines of a data file, without blank lines and '#' comments.
	 */
	List<String> readLines ( String name ) throws IOException
	{
		List<String> lines = new ArrayList<String> ( );
		for ( String line : java.nio.file.Files.readAllLines ( file ( name ).toPath ( ) ) )
		{
			if ( line.trim ( ).length ( ) > 0 && !line.startsWith ( "#" ) )
				lines.add ( line.trim ( ) );
		}
		return lines;
	}

	void appendLine ( String name , String line )
	{
		try ( Writer w = new OutputStreamWriter ( new FileOutputStream ( file ( name ) , true ) , StandardCharsets.UTF_8 ) )
		{
			w.write ( line + "\n" );
		} catch ( IOException e )
		{
			e.printStackTrace ( );
		}
	}

	static List<String> split ( String s , String delimiters )
	{
		List<String> list = new ArrayList<String> ( );
		StringTokenizer st = new StringTokenizer ( s == null ? "" : s , delimiters );
		while ( st.hasMoreTokens ( ) )
		{
			String t = st.nextToken ( ).trim ( );
			if ( t.length ( ) > 0 )
				list.add ( t );
		}
		return list;
	}

	Lobby lobby ( int number )
	{
		return number > 0 && number < lobbies.length ? lobbies[number] : null;
	}

	/**
	 * The player in a lobby who uses this nickname, or null.
	 */
	Session findByNick ( String nick )
	{
		for ( Session s : sessions )
			if ( s.nick != null && s.nick.equalsIgnoreCase ( nick.trim ( ) ) )
				return s;
		return null;
	}

	Session findByAccount ( Accounts.Account a )
	{
		for ( Session s : sessions )
			if ( s.account == a )
				return s;
		return null;
	}

	/**
	 * The account's private table while it is open, or null.
	 */
	ServerTable privateTableOf ( Accounts.Account a )
	{
		for ( ServerTable t : tables.values ( ) )
			if ( t.owner == a )
				return t;
		return null;
	}

	/**
	 * The admins in the admin room, i.e. every admin in a lobby.
	 */
	List<Session> adminRoom ( )
	{
		List<Session> list = new ArrayList<Session> ( );
		for ( Session s : sessions )
			if ( s.inAdminRoom )
				list.add ( s );
		return list;
	}

	void sendToAdmins ( NithEvent e , Session except )
	{
		for ( Session s : adminRoom ( ) )
			if ( s != except )
				s.send ( e );
	}

	/**
	 * Copies a chat line to the admins who listen to the lobby, table or player named by key
	 * ("L" + lobby, "T" + table, "P" + nickname), as a line in the panel they listen from.
	 */
	void toListeners ( String key , String line )
	{
		for ( Session s : sessions )
			for ( Map.Entry<String, Integer> listen : s.listens.entrySet ( ) )
				if ( listen.getKey ( ).equalsIgnoreCase ( key ) )
					s.panel ( listen.getValue ( ) , line );
	}
}
