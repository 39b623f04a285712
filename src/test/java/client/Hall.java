package client;

import client.gui.nith.NithButtonBase;
import client.gui.nith.NithChatArea;
import clientx.ClientFrameBase;
import common.NithEvent;
import gameserver.GameServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Test support: the stand-in server on a copy of its data, the desktop client started
 * the way its users start it, a second client speaking the protocol, and the user's clicks and keys.
 */
public final class Hall
{
	/**
	 * Starts the stand-in game server on a free port, with its data files copied into dir where dir
	 * has none of its own; the settings lines (key=value) are added to its settings.properties and
	 * win over its own.
	 */
	public static GameServer server ( Path dir , String... settings ) throws Exception
	{
		try ( DirectoryStream<Path> files = Files.newDirectoryStream ( Paths.get ( "stubs/gameserver" ) ) )
		{
			for ( Path f : files )
				if ( Files.isRegularFile ( f ) && !f.toString ( ).endsWith ( ".java" ) && !Files.exists ( dir.resolve ( f.getFileName ( ) ) ) )
					Files.copy ( f , dir.resolve ( f.getFileName ( ) ) );
		}
		Files.write ( dir.resolve ( "settings.properties" ) , java.util.Arrays.asList ( settings ) , java.nio.file.StandardOpenOption.APPEND );
		return GameServer.start ( new String[] { "port=0" , "data=" + dir } );
	}

	/**
	 * Starts the desktop client (client.Client start) against the server and waits for its login
	 * panel. The frame keeps its settings under a throwaway registry key.
	 */
	public static ClientFrameBase frame ( GameServer server ) throws Exception
	{
		return frame ( server , "gamehall-test-" + System.nanoTime ( ) );
	}

	/**
	 * As frame(server), under the given registry key: a second start with the same key finds
	 * what the first one saved.
	 */
	public static ClientFrameBase frame ( GameServer server , String registry ) throws Exception
	{
		System.setProperty ( "gamehall.registry" , registry );
		Client.main ( new String[] { "start" , "server=127.0.0.1" , "port=" + server.getPort ( ) } );
		ClientFrameBase frame = ( ClientFrameBase ) ClientContextManager.getClientContextManager ( ).getRootestWindow ( );
		until ( ( ) -> find ( frame , client.gui.LoginPanel.class ) != null , "the login panel" );
		return frame;
	}

	public static void until ( BooleanSupplier condition , String what ) throws InterruptedException
	{
		long end = System.currentTimeMillis ( ) + 30000;
		while ( !condition.getAsBoolean ( ) )
		{
			if ( System.currentTimeMillis ( ) > end )
				throw new AssertionError ( "timed out waiting for " + what );
			Thread.sleep ( 50 );
		}
	}

	/**
	 * The first component of the type, depth first, or null.
	 */
	public static <T> T find ( Container c , Class<T> type )
	{
		List<T> all = findAll ( c , type );
		return all.isEmpty ( ) ? null : all.get ( 0 );
	}

	public static <T> List<T> findAll ( Container c , Class<T> type )
	{
		List<T> found = new ArrayList<T> ( );
		for ( Component child : c.getComponents ( ) )
		{
			if ( type.isInstance ( child ) )
				found.add ( type.cast ( child ) );
			if ( child instanceof Container )
				found.addAll ( findAll ( ( Container ) child , type ) );
		}
		return found;
	}

	/**
	 * The open windows whose content holds a component of the type (dialogs, table windows).
	 */
	public static <T> Window window ( Class<T> type )
	{
		for ( Window w : Window.getWindows ( ) )
			if ( w.isShowing ( ) && find ( w , type ) != null )
				return w;
		return null;
	}

	/**
	 * A left click in the middle of the component, as the mouse gives it.
	 */
	public static void click ( Component c ) throws Exception
	{
		click ( c , c.getWidth ( ) / 2 , c.getHeight ( ) / 2 , 1 );
	}

	public static void click ( Component c , int x , int y , int count ) throws Exception
	{
		EventQueue.invokeAndWait ( ( ) -> {
			long t = System.currentTimeMillis ( );
			c.dispatchEvent ( new MouseEvent ( c , MouseEvent.MOUSE_ENTERED , t , 0 , x , y , 0 , false ) );
			c.dispatchEvent ( new MouseEvent ( c , MouseEvent.MOUSE_PRESSED , t , MouseEvent.BUTTON1_DOWN_MASK , x , y , count , false , MouseEvent.BUTTON1 ) );
			c.dispatchEvent ( new MouseEvent ( c , MouseEvent.MOUSE_RELEASED , t , 0 , x , y , count , false , MouseEvent.BUTTON1 ) );
			c.dispatchEvent ( new MouseEvent ( c , MouseEvent.MOUSE_CLICKED , t , 0 , x , y , count , false , MouseEvent.BUTTON1 ) );
		} );
	}

	/**
	 * Types the text into a text field and presses Enter.
	 */
	public static void type ( Component field , String text ) throws Exception
	{
		EventQueue.invokeAndWait ( ( ) -> {
			long t = System.currentTimeMillis ( );
			for ( char ch : text.toCharArray ( ) )
				field.dispatchEvent ( new KeyEvent ( field , KeyEvent.KEY_TYPED , t , 0 , KeyEvent.VK_UNDEFINED , ch ) );
			field.dispatchEvent ( new KeyEvent ( field , KeyEvent.KEY_PRESSED , t , 0 , KeyEvent.VK_ENTER , '\n' ) );
		} );
	}

	/**
	 * Closes every window left open, so the next test starts from none.
	 */
	public static void closeAll ( )
	{
		for ( Window w : Window.getWindows ( ) )
			w.dispose ( );
	}

	/**
	 * The showing window of the type (a dialog), or null.
	 */
	public static <T extends Window> T dialog ( Class<T> type )
	{
		for ( Window w : Window.getWindows ( ) )
			if ( w.isShowing ( ) && type.isInstance ( w ) )
				return type.cast ( w );
		return null;
	}

	/**
	 * The showing button with this label, or null.
	 */
	public static NithButtonBase button ( Container c , String label )
	{
		for ( NithButtonBase b : findAll ( c , NithButtonBase.class ) )
			if ( b.isShowing ( ) && label.equals ( b.getLabel ( ) ) )
				return b;
		return null;
	}

	/**
	 * The lines of the first chat area in c, as the copy dialog gives them.
	 */
	public static String chat ( Container c )
	{
		return find ( c , NithChatArea.class ).getAllText ( );
	}

	/**
	 * A second client speaking the protocol directly: handshake, login, nickname, and the events it
	 * receives, in order.
	 */
	public static class Peer implements AutoCloseable
	{
		final Socket socket;
		final DataInputStream in;
		final DataOutputStream out;
		final LinkedBlockingQueue<NithEvent> received = new LinkedBlockingQueue<NithEvent> ( );

		public Peer ( GameServer server ) throws IOException, InterruptedException
		{
			socket = new Socket ( "127.0.0.1" , server.getPort ( ) );
			in = new DataInputStream ( socket.getInputStream ( ) );
			out = new DataOutputStream ( socket.getOutputStream ( ) );
			NithEvent hello = new NithEvent ( 6000 );
			hello.setString ( 0 , "0123456789abcdef0123456789abcdef" );
			hello.setString ( 1 , "test" );
			send ( hello );
			Thread reader = new Thread ( ( ) -> {
				try
				{
					while ( true )
						received.add ( ( NithEvent ) new NithEvent ( 0 ).readEvent ( in ) [0] );
				} catch ( IOException e )
				{
				}
			} , "Peer reader" );
			reader.setDaemon ( true );
			reader.start ( );
			await ( e -> e.getEventType ( ) == 5000 );
		}

		/**
		 * Logs in and enters the lobby with the nickname in the given slot.
		 */
		public Peer enter ( String login , String password , int slot ) throws Exception
		{
			NithEvent e = new NithEvent ( 3000 );
			e.setString ( 0 , login );
			e.setString ( 1 , password );
			e.setString ( 2 , VersionInfo.CLIENT_VERSION );
			send ( e );
			NithEvent names = await ( x -> x.getEventType ( ) == 1002 );
			e = new NithEvent ( 3007 );
			e.setString ( 0 , names.getString ( slot ) );
			send ( e );
			await ( x -> x.getEventType ( ) == 1012 );
			return this;
		}

		public void send ( NithEvent e ) throws IOException
		{
			e.writeEvent ( out );
		}

		/**
		 * The next received event that matches, skipping the others.
		 */
		public NithEvent await ( Predicate<NithEvent> match ) throws InterruptedException
		{
			long end = System.currentTimeMillis ( ) + 30000;
			while ( System.currentTimeMillis ( ) < end )
			{
				NithEvent e = received.poll ( 100 , TimeUnit.MILLISECONDS );
				if ( e != null && match.test ( e ) )
					return e;
			}
			throw new AssertionError ( "the peer got no such event" );
		}

		public void close ( ) throws IOException
		{
			socket.close ( );
		}
	}
}
