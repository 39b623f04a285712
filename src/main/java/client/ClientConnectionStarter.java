/*
 * Runs the connect-and-login sequence on a thread named "Starter": build the layers, connect to
 * serverName on the manager's port, start the layers, then send the login event. The bug reporting
 * flag checked here is set by openConnection during the handshake. A connection failure is shown
 * as a message on the login panel.
 */
package client;

import common.NithEvent;

import java.io.IOException;

public class ClientConnectionStarter extends Thread
{
	ClientConnection clientConnection;
	
	String serverName;
	NithEvent nithEvent;
	ClientContextManager contextManager;

	public ClientConnectionStarter(ClientContextManager contextManager, ClientConnection clientConnection, String serverName, NithEvent nithEvent)
	{
		this.setName("Starter");
		this.contextManager = contextManager;
		this.clientConnection = clientConnection;
		this.serverName = serverName;
		this.nithEvent = nithEvent;
	}
	public void run()
	{
		try
		{
			clientConnection.createUpperLayers ( );
			clientConnection.setServerAddress ( serverName ,
					ClientContextManager.getPortNo ( ) );
			clientConnection.openConnection ( false );
			clientConnection.startAllLayers ( );

			// The event arrives carrying the password in slot 0; it is rewritten so that slot 0
			// holds the player's login and slot 1 the password.
			String password = nithEvent.getString ( 0 );
			nithEvent.setString ( 0 , contextManager.getMyPlayer ( ).getLogin ( ) );
			nithEvent.setString ( 1 , password );
			
			// Diagnostics (OS, total and free memory, bug string) are attached only when the
			// server enabled bug reporting and a bug string exists.
			if(contextManager.bugReportingEnabled  && contextManager.getBugString().length() > 0)
			{
				nithEvent.setByte ( 2 , true );
				nithEvent.setString(4, System.getProperty("os.name") + " " +
						System.getProperty("os.version"));
				nithEvent.setString(5, Long.toString(Runtime.getRuntime().totalMemory()));
				nithEvent.setString(6, Long.toString(Runtime.getRuntime().freeMemory()));
				nithEvent.setString(7, contextManager.getBugString());
			}
			else
			{
				nithEvent.setByte ( 2 , false );
			}
			
			clientConnection.writeEvent ( nithEvent );
			
		} catch ( IOException e )
		{
			contextManager.setLoginPanelMessage ( ClientContextManager
					.getString ( "authentication.status.cant_establish_connection" ,
							2 ) , true );
		}
	}
}
