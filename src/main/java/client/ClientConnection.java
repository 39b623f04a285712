/*
 * Opens the client's socket to the server and runs a handshake before handing the streams to the
 * layer stack. openConnection sends event 6000 with the unique key, the OS description and the exe
 * flag. It then requires reply 5000, whose checksum and bug reporting flag go into the context
 * manager. Any failure closes the socket and reaches the caller as an IOException. Read and write
 * errors both drop the connection.
 */
package client;

import common.NithEvent;
import common.gle.ConnectionLayer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public abstract class ClientConnection extends ConnectionLayer
{
	InetAddress serverAddress = null;
	int serverPort;

	public boolean onReadEventError ( )
	{
		return onEventError ( );
	}

	public boolean onWriteEventError ( )
	{
		return onEventError ( );
	}

	public final void setServerAddress ( String hostName , int port )
			throws IOException
	{
		serverAddress = InetAddress.getByName ( hostName );
		serverPort = port;
	}

	public final void setServerAddress ( InetAddress address , int port )
	{
		serverAddress = address;
		serverPort = port;
	}

	/**
	 * setServerAddress must be called first. A reconnect request opens a socket and then throws,
	 * and the catch closes that socket.
	 */
	public final void openConnection ( boolean isReconnect ) throws IOException
	{
		Socket socket = null;
		try
		{
			ClientContextManager contextManager = ClientContextManager
					.getClientContextManager ( );
			
			socket = new Socket ( serverAddress , serverPort );
			DataInputStream inputStream = new DataInputStream (
					socket.getInputStream ( ) );
			DataOutputStream outputStream = new DataOutputStream (
					socket.getOutputStream ( ) );

			if ( isReconnect )
			{
				throw new IOException ( "Reconnect does not suported any more..." );
			}
			else
			{
				NithEvent e;
				
				e = new NithEvent ( 6000 );
				e.setOriginater ( null );
				e.setString ( 0 , contextManager.getUniqueKey ( ) );
	
				String osName = System.getProperty ( "os.name" );
				String osVersion = System.getProperty ( "os.version" );
				// An OS version of "5.1" is reported with the name "Windows XP" in place of the
				// system's own name.
				if ( osVersion.equals ( "5.1" ) )
					osName = "Windows XP";
	
				e.setString ( 1 , osName + " " + osVersion );
				e.setByte ( 0, ClientContextManager.isInExe ( ) );
				
				e.writeEvent ( outputStream );
	
				// Only the first event read back is examined, and any type other than 5000 aborts
				// the connection.
				e = ( ( NithEvent ) e.readEvent ( inputStream ) [0] );
				if(e.getEventType ( ) != 5000)
					throw new IOException ( "Server refused connection" );
				
				String gameCheckSum = e.getString( 0 );
				contextManager.onMD5OfUpdaterReceivedFromServer ( gameCheckSum );
				contextManager.bugReportingEnabled = e.getByte( 0 ) == 1;
				e.getString ( 1 );
				
				setSocket ( socket , inputStream , outputStream );
			}
		} catch ( IOException ioe )
		{
			if ( socket != null )
				socket.close ( );
			throw ioe;
		} catch ( NullPointerException npe )
		{
			System.err.println ( "serverAddress: " + serverAddress + "<br>" );
			System.err.println ( "serverPort: " + serverPort + "<br>" );
			npe.printStackTrace ( System.err );
			if ( socket != null )
				socket.close ( );
			// The caller reports the failed connection instead of using one that has no socket.
			throw new IOException ( npe );
		}
	}

	ClientConnection ( )
	{
	}

	/**
	 * Returning true after dropping the connection is what both onReadEventError and
	 * onWriteEventError report to their caller.
	 */
	public boolean onEventError ( )
	{
		dropConnection ( );
		return true;
	}
}
