package common;

import common.gle.GameEvent;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The event the client and the server exchange: indexed bytes, ints and strings. Any index may be
 * set; the arrays grow to it and the slots left unset read as 0 or "".
 *
 * On the wire: int type, int destination, int byte count and the bytes, int int count and the
 * ints, int string count and for each string an int length and that many UTF-8 bytes (a null
 * string goes as "").
 */
public class NithEvent extends GameEvent
{
	private byte[] bytes = new byte[0];
	private int[] ints = new int[0];
	private String[] strings = new String[0];

	public NithEvent ( int eventType )
	{
		super ( eventType );
	}

	public byte getByte ( int i )
	{
		return i < bytes.length ? bytes[i] : 0;
	}

	/**
	 * Byte i read as a flag: true when it is not 0.
	 */
	public boolean getByte ( int i , boolean asFlag )
	{
		return getByte ( i ) != 0;
	}

	public void setByte ( int i , byte v )
	{
		if ( i >= bytes.length )
			bytes = Arrays.copyOf ( bytes , i + 1 );
		bytes[i] = v;
	}

	public void setByte ( int i , int v )
	{
		setByte ( i , ( byte ) v );
	}

	public void setByte ( int i , boolean v )
	{
		setByte ( i , ( byte ) ( v ? 1 : 0 ) );
	}

	public int getInt ( int i )
	{
		return i < ints.length ? ints[i] : 0;
	}

	public void setInt ( int i , int v )
	{
		if ( i >= ints.length )
			ints = Arrays.copyOf ( ints , i + 1 );
		ints[i] = v;
	}

	/**
	 * One more than the highest int index set.
	 */
	public int getIntCount ( )
	{
		return ints.length;
	}

	public String getString ( int i )
	{
		return i < strings.length && strings[i] != null ? strings[i] : "";
	}

	public void setString ( int i , String s )
	{
		if ( i >= strings.length )
			strings = Arrays.copyOf ( strings , i + 1 );
		strings[i] = s;
	}

	/**
	 * Reads the next event from the stream; it is element 0 of the array.
	 */
	public Object[] readEvent ( DataInputStream in ) throws IOException
	{
		NithEvent e = new NithEvent ( in.readInt ( ) );
		e.setDestination ( in.readInt ( ) );
		e.bytes = new byte[in.readInt ( )];
		in.readFully ( e.bytes );
		e.ints = new int[in.readInt ( )];
		for ( int i = 0; i < e.ints.length; i++ )
			e.ints[i] = in.readInt ( );
		e.strings = new String[in.readInt ( )];
		for ( int i = 0; i < e.strings.length; i++ )
		{
			byte[] utf = new byte[in.readInt ( )];
			in.readFully ( utf );
			e.strings[i] = new String ( utf , StandardCharsets.UTF_8 );
		}
		return new Object[] { e };
	}

	/**
	 * The whole event goes out in one write while the stream is locked, so events written by
	 * several threads never mix.
	 */
	public void writeEvent ( DataOutputStream out ) throws IOException
	{
		ByteArrayOutputStream buffer = new ByteArrayOutputStream ( );
		DataOutputStream d = new DataOutputStream ( buffer );
		d.writeInt ( getEventType ( ) );
		d.writeInt ( getDestination ( ) );
		d.writeInt ( bytes.length );
		d.write ( bytes );
		d.writeInt ( ints.length );
		for ( int v : ints )
			d.writeInt ( v );
		d.writeInt ( strings.length );
		for ( int i = 0; i < strings.length; i++ )
		{
			byte[] utf = getString ( i ).getBytes ( StandardCharsets.UTF_8 );
			d.writeInt ( utf.length );
			d.write ( utf );
		}
		synchronized ( out )
		{
			buffer.writeTo ( out );
			out.flush ( );
		}
	}
}
