/*
 * Sends a NithEvent over a real loopback socket and reads it back, checking fields left unset,
 * flag bytes, signed bytes, null and long strings. Also checks Bitwise packing booleans into a
 * byte, first argument lowest.
 */
package common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

class CommonTest
{
	@Test
	void eventCrossesASocketWithGapsFlagsAndSignedBytes ( ) throws Exception
	{
		String longLine = "ğüşiöç ".repeat ( 12000 ); // over 64 KB in UTF-8
		// Port 0 takes any free port and a backlog of 1 is enough for the one client.
		try ( ServerSocket server = new ServerSocket ( 0 , 1 , InetAddress.getLoopbackAddress ( ) );
				Socket a = new Socket ( InetAddress.getLoopbackAddress ( ) , server.getLocalPort ( ) );
				Socket b = server.accept ( ) )
		{
			NithEvent e = new NithEvent ( 3101 );
			e.setDestination ( 42 );
			e.setInt ( 1 , -7 );
			e.setInt ( 2 , 100000 );
			e.setByte ( 0 , -1 );
			e.setByte ( 3 , true );
			// 200 does not fit a signed byte and becomes 200 - 256 = -56, which is read back.
			e.setByte ( 5 , ( byte ) 200 );
			e.setString ( 0 , "login" );
			// A null string arrives as "", as checked below.
			e.setString ( 1 , null );
			e.setString ( 4 , longLine );
			e.writeEvent ( new DataOutputStream ( a.getOutputStream ( ) ) );

			NithEvent r = ( NithEvent ) new NithEvent ( 0 )
					.readEvent ( new DataInputStream ( b.getInputStream ( ) ) ) [0];
			assertEquals ( 3101 , r.getEventType ( ) );
			assertEquals ( 42 , r.getDestination ( ) );
			// The count is 3, one past the highest int index set. The gap at index 0 reads back as
			// 0.
			assertEquals ( 3 , r.getIntCount ( ) );
			assertEquals ( 0 , r.getInt ( 0 ) );
			assertEquals ( -7 , r.getInt ( 1 ) );
			assertEquals ( 100000 , r.getInt ( 2 ) );
			assertEquals ( -1 , r.getByte ( 0 ) );
			assertEquals ( -56 , r.getByte ( 5 ) );
			// Byte 2 was never set and reads as false; byte 3 was set to true.
			assertFalse ( r.getByte ( 2 , true ) );
			assertTrue ( r.getByte ( 3 , true ) );
			// Indexes past those sent read as 0 or "" rather than failing.
			assertEquals ( 0 , r.getByte ( 9 ) );
			assertEquals ( "login" , r.getString ( 0 ) );
			assertEquals ( "" , r.getString ( 1 ) );
			assertEquals ( "" , r.getString ( 3 ) );
			assertEquals ( longLine , r.getString ( 4 ) );
			assertEquals ( "" , r.getString ( 8 ) );
		}
	}

	@Test
	void bitsRoundTripLeastSignificantFirst ( )
	{
		byte b = Bitwise.booleans2Bits ( true , false , false , true );
		// true, false, false, true sets bits 0 and 3: 1 + 8 = 9.
		assertEquals ( 9 , b );
		boolean[] flags = Bitwise.bits2Booleans ( Bitwise.booleans2Bits ( false , true , true ,
				false , true , false , false , true ) );
		assertArrayEquals ( new boolean[] { false , true , true , false , true , false , false ,
				true } , flags );
	}
}
