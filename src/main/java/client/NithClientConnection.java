/*
 * Builds a two-layer stack, with this connection below an OkeyStartUpLayer that has nothing above
 * it.
 */
package client;

import client.games.board.okey.OkeyStartUpLayer;

public class NithClientConnection extends ClientConnection
{
	public void createUpperLayers ( )
	{
		OkeyStartUpLayer okeyStartUpThread = new OkeyStartUpLayer ( );
		setLayers ( this , okeyStartUpThread );
		okeyStartUpThread.setLayers ( this , null );
	}
}
