/*
 * Tests ConnectionLayer over a loopback socket. An event the peer writes is handed up to the next
 * layer, and writeEvent reaches the peer. When the peer closes, the read fails, the connection
 * thread stops and later writes return false. Queue is checked to be first in, first out, and to
 * give null when empty.
 */
package common.gle;

import static org.junit.jupiter.api.Assertions.*;

import common.NithEvent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class GleTest
{
	/**
	 * The test layer puts every event handed up into a blocking queue and notes whether a read
	 * error was reported.
	 */
	static class Connection extends ConnectionLayer
	{
		BlockingQueue<GameEvent> received = new LinkedBlockingQueue<> ( );
		volatile boolean readError;

		public void createUpperLayers ( )
		{
			GameLayer next = new GameLayer ( )
			{
				public boolean processGameEvent ( GameEvent e )
				{
					return received.add ( e );
				}
			};
			// A daemon thread does not keep the JVM alive if this layer is still running when the
			// tests end.
			next.setDaemon ( true );
			// Links this connection to the queueing layer. It must run before startAllLayers, as
			// the test does.
			setLayers ( this , next );
		}

		public boolean onReadEventError ( )
		{
			readError = true;
			// Only records the error; what happens next is left to the superclass's return value.
			return super.onReadEventError ( );
		}
	}

	@Test
	void connectionHandsReadEventsOnAndDropsWhenThePeerCloses ( ) throws Exception
	{
		try ( ServerSocket server = new ServerSocket ( 0 , 1 , InetAddress.getLoopbackAddress ( ) ) )
		{
			Socket s = new Socket ( InetAddress.getLoopbackAddress ( ) , server.getLocalPort ( ) );
			Socket peer = server.accept ( );
			Connection c = new Connection ( );
			c.createUpperLayers ( );
			c.setSocket ( s , new DataInputStream ( s.getInputStream ( ) ) ,
					new DataOutputStream ( s.getOutputStream ( ) ) );
			c.startAllLayers ( );

			NithEvent sent = new NithEvent ( 1001 );
			sent.setByte ( 0 , 1 );
			sent.writeEvent ( new DataOutputStream ( peer.getOutputStream ( ) ) );
			// Returns null if nothing arrives within 5 seconds, so the assertion then fails with
			// an exception instead of hanging.
			NithEvent got = ( NithEvent ) c.received.poll ( 5 , TimeUnit.SECONDS );
			assertEquals ( 1001 , got.getEventType ( ) );
			assertEquals ( 1 , got.getByte ( 0 ) );

			assertTrue ( c.writeEvent ( new NithEvent ( 3002 ) ) );
			NithEvent up = ( NithEvent ) new NithEvent ( 0 )
					.readEvent ( new DataInputStream ( peer.getInputStream ( ) ) ) [0];
			assertEquals ( 3002 , up.getEventType ( ) );

			peer.close ( );
			// Waits up to 5 seconds for the connection thread to end after the peer's socket
			// closes.
			c.join ( 5000 );
			assertFalse ( c.isAlive ( ) );
			assertTrue ( c.readError );
			assertFalse ( c.isConnected ( ) );
			assertFalse ( c.writeEvent ( new NithEvent ( 3002 ) ) );
		}
	}

	@Test
	void queueIsFirstInFirstOutAndGivesNullWhenEmpty ( )
	{
		Queue q = new Queue ( );
		q.append ( "a" );
		q.append ( "b" );
		assertEquals ( "a" , q.remove ( ) );
		assertEquals ( "b" , q.remove ( ) );
		// An empty queue gives null rather than blocking or throwing.
		assertNull ( q.remove ( ) );
	}
}
