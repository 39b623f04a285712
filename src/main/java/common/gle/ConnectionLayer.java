package common.gle;

import common.NithEvent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * The bottom layer: its thread reads the events from the socket and hands each to the next layer;
 * writeEvent sends one.
 */
public abstract class ConnectionLayer extends GameLayer
{
	protected Socket socket;
	protected DataInputStream inputStream;
	protected DataOutputStream outputStream;
	private volatile boolean connected = false;

	public ConnectionLayer ( )
	{
		setName ( "Connection Layer" );
	}

	/**
	 * Builds the layers above this one and joins them with setLayers.
	 */
	public abstract void createUpperLayers ( );

	protected void setSocket ( Socket socket , DataInputStream inputStream ,
			DataOutputStream outputStream )
	{
		this.socket = socket;
		this.inputStream = inputStream;
		this.outputStream = outputStream;
		connected = true;
	}

	public boolean isConnected ( )
	{
		return connected;
	}

	/**
	 * Starts the reader and the next layer (which its creator leaves unstarted).
	 */
	public void startAllLayers ( )
	{
		start ( );
		if ( getNextGameLayer ( ) != null )
			getNextGameLayer ( ).start ( );
	}

	public void run ( )
	{
		NithEvent reader = new NithEvent ( 0 );
		while ( connected )
		{
			try
			{
				GameEvent ge = ( GameEvent ) reader.readEvent ( inputStream ) [0];
				getNextGameLayer ( ).storeEvent ( ge );
			} catch ( IOException e )
			{
				// A read error after dropConnection is only the socket closing.
				if ( connected )
					onReadEventError ( );
				break;
			}
		}
	}

	/**
	 * Sends the event; false when there is no connection or the write failed.
	 */
	public boolean writeEvent ( GameEvent e )
	{
		if ( !connected )
			return false;
		try
		{
			( ( NithEvent ) e ).writeEvent ( outputStream );
			return true;
		} catch ( IOException ioe )
		{
			onWriteEventError ( );
			return false;
		}
	}

	/**
	 * Called when reading fails; the reader stops after it. The default drops the connection.
	 */
	public boolean onReadEventError ( )
	{
		dropConnection ( );
		return true;
	}

	public boolean onWriteEventError ( )
	{
		dropConnection ( );
		return true;
	}

	/**
	 * Closes the socket, which also ends the reader.
	 */
	public void dropConnection ( )
	{
		connected = false;
		try
		{
			if ( socket != null )
				socket.close ( );
		} catch ( IOException e )
		{
		}
	}
}
