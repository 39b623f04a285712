package client;

import client.games.NithGameLayer;
import client.games.Player;
import client.games.PrivateTableProperties;
import client.games.Table;
import client.gui.DetailedInfoDialog;
import client.gui.ListLobbyDialog;
import client.gui.LobbyCenterPanel;
import client.gui.MessageDialog;
import client.gui.PrivateChatAuthorizationDialog;
import client.gui.nith.ChatPanel;
import client.gui.nith.NithIRCTabPanelItem;
import client.gui.nith.NithListPanel;
import client.gui.nith.NithRootWindow;
import client.util.Pinger;
import client.util.ThreadLayerChecker;

import common.Bitwise;
import common.NithEvent;
import common.gle.GameEvent;
import common.gle.GameLayer;

import java.awt.EventQueue;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The layer above the connection: an event whose destination is a table with a game layer goes
 * to that layer, every other one to processMyGameEvent. The base handles the start-up and lobby
 * events a game's subclass leaves to it.
 */
public abstract class ClientStartUpLayer extends GameLayer
{
	/**
	 * Not read from the server: the connection stores it after a read error, behind the events
	 * read before it.
	 */
	static final int CONNECTION_DROPPED = -1;

	private static final String[] TABLE_FAIL_REASONS =
	{
			"error.w_or_j_table_fail_reason.table_error" ,
			"error.w_or_j_table_fail_reason.table_not_found" ,
			"error.w_or_j_table_fail_reason.null_player" ,
			"error.w_or_j_table_fail_reason.empty_table" ,
			"error.w_or_j_table_fail_reason.you_are_kicked" ,
			"error.w_or_j_table_fail_reason.already_in_game" ,
			"error.j_table_fail_reason.seat_taken" ,
			"error.j_table_fail_reason.game_started" ,
			"error.w_or_j_table_fail_reason.exceed_max_table" ,
			"error.j_table_fail_reason.same_ip"
	};

	/**
	 * Indexed by lobby number; index 0 is never shown.
	 */
	public static String[] allLobbyNames = new String[0];

	protected ClientContextManager contextManager;
	protected LobbyCenterPanel lobbyCenterPanel;

	/**
	 * The event being handled, for ThreadLayerChecker; all three go back to 0 once it is
	 * handled, so an idle layer never looks blocked.
	 */
	public volatile long lastEventReadTime = 0;
	public volatile int lastEventID = 0;
	public volatile int lastEventDestination = 0;

	/**
	 * Null slots are free.
	 */
	private NithGameLayer[] upperGameLayers = new NithGameLayer[0];

	public ClientStartUpLayer ( )
	{
		contextManager = ClientContextManager.getClientContextManager ( );
	}

	public abstract void onSLIJoinTableStart ( NithEvent e );

	public abstract void onSLIWatchTableStart ( NithEvent e );

	public abstract void onOperatorInvitedYou ( NithEvent e );

	protected synchronized void insertUpperGameLayer ( NithGameLayer gameLayer )
	{
		for ( int i = 0; i < upperGameLayers.length; i++ )
		{
			if ( upperGameLayers[i] == null )
			{
				upperGameLayers[i] = gameLayer;
				return;
			}
		}
		NithGameLayer[] layers = new NithGameLayer[upperGameLayers.length + 1];
		System.arraycopy ( upperGameLayers , 0 , layers , 0 , upperGameLayers.length );
		layers[upperGameLayers.length] = gameLayer;
		upperGameLayers = layers;
	}

	public synchronized void removeUpperGameLayer ( int tableID )
	{
		for ( int i = 0; i < upperGameLayers.length; i++ )
		{
			if ( upperGameLayers[i] != null && upperGameLayers[i].getTableID ( ) == tableID )
				upperGameLayers[i] = null;
		}
	}

	public NithGameLayer[] getUpperGameLayers ( )
	{
		return upperGameLayers;
	}

	private synchronized NithGameLayer getUpperGameLayer ( int tableID )
	{
		for ( int i = 0; i < upperGameLayers.length; i++ )
		{
			if ( upperGameLayers[i] != null && upperGameLayers[i].getTableID ( ) == tableID )
				return upperGameLayers[i];
		}
		return null;
	}

	public boolean processGameEvent ( GameEvent ge )
	{
		NithEvent e = ( NithEvent ) ge;
		lastEventReadTime = System.currentTimeMillis ( );
		lastEventID = e.getEventType ( );
		lastEventDestination = e.getDestination ( );
		if ( ClientContextManager.SUPER_DEBUG )
			System.out.println ( "event " + lastEventDestination + "-" + lastEventID );

		if ( e.getEventType ( ) >= 1004 && e.getEventType ( ) <= 1006 && contextManager.isAdmin ( ) )
			onSwearwordMonitor ( e );

		boolean processed;
		NithGameLayer gameLayer = e.getDestination ( ) == 0 ? null
				: getUpperGameLayer ( e.getDestination ( ) );
		if ( gameLayer != null )
		{
			gameLayer.storeEvent ( e );
			processed = true;
		}
		else
			processed = processMyGameEvent ( e );

		lastEventReadTime = 0;
		lastEventID = 0;
		lastEventDestination = 0;
		return processed;
	}

	/**
	 * Returns false for an event it does not know.
	 */
	public boolean processMyGameEvent ( NithEvent e )
	{
		switch ( e.getEventType ( ) )
		{
			case 1001 :
				onAuthenticationResponse ( e );
				return true;
			case 1002 :
				onNickNameList ( e );
				return true;
			case 991 :
			case 992 :
			case 993 :
			case 994 :
				onNickNameResponse ( e );
				return true;
			case 1003 :
				onOptions ( e );
				return true;
			case 1005 :
				onLobbyChat ( e );
				return true;
			case 1006 :
				onPrivateChat ( e );
				return true;
			case 1007 :
				onPrivateChatRejected ( e );
				return true;
			case 1008 :
				onAdminRoomChat ( e );
				return true;
			case 1009 :
				onCommandOutput ( e );
				return true;
			case 1010 :
				onJoinLobbyStarts ( e );
				return true;
			case 1012 :
				onJoinLobbyEnds ( e );
				return true;
			case 1015 :
				onLobbyList ( e );
				return true;
			case 1016 :
				readLogins ( e , contextManager.muteList );
				repaintLobbyList ( );
				return true;
			case 1018 :
				onPingResponse ( e );
				return true;
			case 1019 :
				onPlayerPingResponse ( e );
				return true;
			case 1020 :
				new MessageDialog ( contextManager.findRootParentFrame ( ) , e.getString ( 0 ) )
						.show ( );
				return true;
			case 1021 :
				onSLIJoinTableStart ( e );
				return true;
			case 1022 :
				onSLIWatchTableStart ( e );
				return true;
			case 1024 :
				onOperatorInvitedYou ( e );
				return true;
			case 1025 :
			case 1026 :
			case 1027 :
				onLobbyTablePlayerChanged ( e );
				return true;
			case 1028 :
				onLobbyTableRemoved ( e );
				return true;
			case 1029 :
				onLobbyTableTypeChanged ( e );
				return true;
			case 1030 :
				onPlayerImageChanged ( e );
				return true;
			case 1033 :
				onPrivateTableProperties ( e );
				return true;
			case 1034 :
				readLogins ( e , contextManager.friendsList );
				return true;
			case 1035 :
				contextManager.swearword.onSwearListReceived ( e.getString ( 0 ) );
				return true;
			case 1036 :
				onExitResponse ( e );
				return true;
			case 1037 :
				onPlayerHideShow ( e );
				return true;
			case 1191 :
				onJoinOrWatchTableRefused ( e );
				return true;
			case CONNECTION_DROPPED :
				onConnectionDropped ( );
				return true;
			default :
				return false;
		}
	}

	private NithRootWindow getRoot ( )
	{
		return contextManager.getRootestWindow ( );
	}

	/**
	 * Byte 0: 1 accepted, 2 wrong login or password, 3 version expired, 4 banned (string 1 says
	 * why), 5 already logged in. On acceptance string 0 is the challenge, byte 1 the admin type
	 * and bytes 2 and 3 the rights.
	 */
	private void onAuthenticationResponse ( NithEvent e )
	{
		byte status = e.getByte ( 0 );
		if ( status == 1 )
		{
			contextManager.myChallange = e.getString ( 0 );
			contextManager.adminType = e.getByte ( 1 );
			boolean[] rights = Bitwise.bits2Booleans ( e.getByte ( 2 ) );
			contextManager.adminPlayerInfoEnabled = rights[0];
			contextManager.adminPlayerListenEnabled = rights[1];
			contextManager.adminPlayerKickEnabled = rights[2];
			contextManager.adminPlayerMuteEnabled = rights[3];
			contextManager.adminPlayerUnmuteEnabled = rights[4];
			contextManager.adminPlayerChatSessionEnabled = rights[5];
			contextManager.adminHasRight2SeeInvisibleAdmins = rights[6];
			contextManager.adminChatAllEnabled = rights[7];
			boolean[] chatRights = Bitwise.bits2Booleans ( e.getByte ( 3 ) );
			contextManager.adminChatLobbyEnabled = chatRights[0];
			contextManager.adminChatTableEnabled = chatRights[1];
			contextManager.lobbyChatEnabled = chatRights[2];

			new ThreadLayerChecker ( contextManager , this ).startChecking ( );
			getRoot ( ).onAuthenticationAccepted ( );
			return;
		}

		contextManager.closeConnection ( );
		keepRunning = false;
		if ( status == 3 )
		{
			// The dialog is modal, which is why the freeze check leaves event 1001 out.
			getRoot ( ).onClientVersionExpired ( );
			contextManager.setLoginPanelMessage ( "" , true );
		}
		else if ( status == 4 )
			contextManager.setLoginPanelMessage ( ClientContextManager.formatString (
					"authentication.status.banned" , 2 , new Object[] { e.getString ( 1 ) } ) ,
					true );
		else if ( status == 5 )
			contextManager.setLoginPanelMessage ( ClientContextManager.getString (
					"authentication.status.already_logged_in" , 2 ) , true );
		else
			contextManager.setLoginPanelMessage ( ClientContextManager.getString (
					"authentication.status.wrong_password" , 2 ) , true );
	}

	/**
	 * Strings 0 to 4 are the slots, "" an empty one; byte 0 is the slot used last.
	 */
	private void onNickNameList ( NithEvent e )
	{
		String[] nickNames = new String[5];
		for ( int i = 0; i < nickNames.length; i++ )
		{
			if ( e.getString ( i ).length ( ) > 0 )
				nickNames[i] = e.getString ( i );
		}
		getRoot ( ).showNickNamePanel ( nickNames , e.getByte ( 0 ) );
	}

	/**
	 * A successful 994 names the nickname I play under, so my player takes it.
	 */
	private void onNickNameResponse ( NithEvent e )
	{
		if ( e.getEventType ( ) == 994 && e.getByte ( 0 ) == 1 )
			contextManager.getMyPlayer ( ).setLogin ( e.getString ( 0 ) );
		getRoot ( ).onNickNameResponse ( e );
	}

	/**
	 * The layout of sendOptions (3001).
	 */
	private void onOptions ( NithEvent e )
	{
		boolean[] b0 = Bitwise.bits2Booleans ( e.getByte ( 0 ) );
		boolean[] b3 = Bitwise.bits2Booleans ( e.getByte ( 3 ) );
		contextManager.acceptChat = b0[2];
		contextManager.acceptGeneralChat = b0[3];
		contextManager.acceptPrivateChat = b0[4];
		contextManager.authorization4PrivateChat = b0[5];
		contextManager.showEnteredLeftMessageInLobby = b0[6];
		contextManager.autoPassNickNameSelection = b0[7];
		contextManager.setChatOptions ( e.getByte ( 1 ) , e.getByte ( 2 ) , b3[0] , b3[1] , b3[2] );
		contextManager.setInvite ( b0[0] );
		contextManager.setSound ( b0[1] );
	}

	/**
	 * Our own lines were shown when they were sent. An admin's line passes the mute list and the
	 * chat options.
	 */
	private void onLobbyChat ( NithEvent e )
	{
		String from = e.getString ( 0 );
		boolean[] style = Bitwise.bits2Booleans ( e.getByte ( 2 ) );
		if ( contextManager.isMyPlayerByLogin ( from ) )
			return;
		if ( e.getByte ( 3 , true )
				|| ( ! contextManager.isInMuteList ( from ) && contextManager.acceptChat
						&& contextManager.acceptGeneralChat ) )
			contextManager.addLobbyChat ( from , e.getString ( 1 ) , e.getByte ( 0 ) ,
					e.getByte ( 1 ) , style[0] , style[1] , style[2] , style[3] );
	}

	/**
	 * Until the user accepts, a sender with no tab open asks first when authorization is on.
	 */
	private void onPrivateChat ( NithEvent e )
	{
		String from = e.getString ( 0 );
		String message = e.getString ( 1 );
		boolean[] style = Bitwise.bits2Booleans ( e.getByte ( 2 ) );
		if ( ! e.getByte ( 3 , true ) )
		{
			if ( contextManager.isInMuteList ( from ) || ! contextManager.acceptChat
					|| ! contextManager.acceptPrivateChat )
				return;
			if ( contextManager.authorization4PrivateChat
					&& ! contextManager.isAuthorizedPlayer ( from )
					&& contextManager.getPrivateChatTab ( from , false ) == null )
			{
				contextManager.playSound ( 1 );
				new PrivateChatAuthorizationDialog ( contextManager.findRootParentFrame ( ) , from ,
						message , e.getByte ( 0 ) , e.getByte ( 1 ) , style[0] , style[1] ,
						style[2] , style[3] ).show ( );
				return;
			}
		}
		contextManager.playSound ( 1 );
		contextManager.showPrivateChatDirect ( false , from , message , e.getByte ( 0 ) ,
				e.getByte ( 1 ) , style[0] , style[1] , style[2] , style[3] );
	}

	private void onPrivateChatRejected ( NithEvent e )
	{
		NithIRCTabPanelItem tab = contextManager.getPrivateChatTab ( e.getString ( 0 ) , false );
		if ( tab != null )
			ClientContextManager.getChatPanel ( tab ).addSystemMessage ( ClientContextManager
					.formatString ( "chat.private.rejected" , 2 , new Object[] { e.getString ( 0 ) } ) );
	}

	private void onAdminRoomChat ( NithEvent e )
	{
		String from = e.getString ( 0 );
		boolean[] style = Bitwise.bits2Booleans ( e.getByte ( 2 ) );
		if ( lobbyCenterPanel.getAdminRoomPanel ( ) != null
				&& ! contextManager.isMyPlayerByLogin ( from ) )
			lobbyCenterPanel.getAdminRoomPanel ( ).getChatPanel ( ).addChat ( from ,
					e.getString ( 1 ) , e.getByte ( 0 ) , e.getByte ( 1 ) , style[0] , style[1] ,
					style[2] , style[3] );
	}

	/**
	 * The answer to a command (3400) goes to the chat panel it came from, else to the lobby chat.
	 */
	private void onCommandOutput ( NithEvent e )
	{
		ChatPanel chatPanel = contextManager.getChatPanel ( e.getInt ( 0 ) );
		if ( chatPanel == null && contextManager.getLobbyChatPanel ( ) != null )
			chatPanel = contextManager.getLobbyChatPanel ( ).getChatPanel ( );
		if ( chatPanel != null )
			chatPanel.addSystemMessage ( e.getString ( 0 ).split ( "\n" ) );
	}

	/**
	 * A new lobby starts empty: its players, tables and tabs come after this event.
	 */
	private void onJoinLobbyStarts ( NithEvent e )
	{
		contextManager.lobbyPlayers.clear ( );
		contextManager.lobbyTables.clear ( );
		contextManager.contestPlayers.clear ( );
		contextManager.adminRoomPlayers.clear ( );
		contextManager.privateChats.clear ( );

		lobbyCenterPanel = getRoot ( ).onJoinLobbyStarts ( );
		lobbyCenterPanel.lobbyLabel.setGameName ( e.getString ( 1 ) );
		lobbyCenterPanel.lobbyLabel.setLobbyName ( e.getString ( 0 ) );
		allLobbyNames = readLobbyNames ( e , 2 );
		if ( contextManager.hasPrivateTable ( ) )
			lobbyCenterPanel.bottomMenuPanel.showPrivateTableMenu ( );
	}

	/**
	 * The players came without sorting (1011), so the list is sorted once here.
	 */
	private void onJoinLobbyEnds ( NithEvent e )
	{
		contextManager.getLobbyChatPanel ( ).sortListsByDefaultValue ( );
		getRoot ( ).onJoinLobbyEnds ( );
	}

	/**
	 * Int 0 is the number of lobbies n, strings and bytes 1 to n their names and whether they can
	 * be chosen, byte 0 whether the dialog may be closed.
	 */
	private void onLobbyList ( NithEvent e )
	{
		String[] names = readLobbyNames ( e , 1 );
		boolean[] selectable = new boolean[names.length];
		for ( int i = 1; i < names.length; i++ )
			selectable[i] = e.getByte ( i , true );
		allLobbyNames = names;

		final ListLobbyDialog dialog = new ListLobbyDialog ( contextManager.findRootParentFrame ( ) ,
				names , selectable , e.getByte ( 0 , true ) );
		// The dialog is modal; shown from the AWT thread, it leaves this layer free for events.
		EventQueue.invokeLater ( new Runnable ( )
		{
			public void run ( )
			{
				dialog.show ( );
			}
		} );
	}

	/**
	 * Int 0 is the number of lobbies n, strings first to first + n - 1 their names; the names
	 * are indexed by lobby number from 1.
	 */
	private static String[] readLobbyNames ( NithEvent e , int first )
	{
		String[] names = new String[e.getInt ( 0 ) + 1];
		names[0] = "";
		for ( int i = 1; i < names.length; i++ )
			names[i] = e.getString ( first + i - 1 );
		return names;
	}

	/**
	 * Int 0 is the count n, strings 0 to n - 1 the logins; they replace the list.
	 */
	private static void readLogins ( NithEvent e , Vector list )
	{
		synchronized ( list )
		{
			list.removeAllElements ( );
			for ( int i = 0; i < e.getInt ( 0 ); i++ )
				list.addElement ( e.getString ( i ) );
		}
	}

	/**
	 * Int 0 is the request answered; only the lobby's ping (4004) is shown, in milliseconds.
	 */
	private void onPingResponse ( NithEvent e )
	{
		if ( e.getInt ( 0 ) == 4004 && contextManager.pingLabel != null )
			contextManager.pingLabel.setText ( ( System.currentTimeMillis ( )
					- contextManager.pingSendTime ) + " ms" );
	}

	private void onPlayerPingResponse ( NithEvent e )
	{
		DetailedInfoDialog dialog = contextManager.getDetailedInfoDialog ( e.getInt ( 0 ) );
		if ( dialog != null )
			dialog.setPingText ( e.getString ( 0 ) );
	}

	/**
	 * 1025 sat (byte 0 the seat), 1026 watches, 1027 left the seat or the watchers; int 0 is the
	 * table and int 1 the player.
	 */
	private void onLobbyTablePlayerChanged ( NithEvent e )
	{
		Table table = contextManager.getTableFromLobby ( e.getInt ( 0 ) );
		Player p = contextManager.getPlayerFromLobbyByUserID ( e.getInt ( 1 ) );
		if ( table == null || p == null )
			return;

		if ( e.getEventType ( ) == 1025 )
		{
			table.addPlayer ( p , e.getByte ( 0 ) );
			p.onJoinTable ( table.getTableID ( ) );
		}
		else if ( e.getEventType ( ) == 1026 )
		{
			table.addWatcher ( p );
			p.onWatchTable ( table.getTableID ( ) );
		}
		else
		{
			int seat = table.getPlayerIndex ( p );
			if ( seat >= 0 )
				table.removePlayer ( seat );
			else
				table.removeWatcher ( p );
			p.onLeaveTable ( table.getTableID ( ) );
		}
		repaintLobbyList ( );
	}

	private void onLobbyTableRemoved ( NithEvent e )
	{
		Table table = ( Table ) contextManager.lobbyTables.remove ( Integer.valueOf ( e.getInt ( 0 ) ) );
		if ( table != null && table.getContainer ( ) != null )
			contextManager.getTablePanel ( ).removeTable ( table.getContainer ( ) );
	}

	/**
	 * Byte 0: 1 waiting, 2 playing.
	 */
	private void onLobbyTableTypeChanged ( NithEvent e )
	{
		Table table = contextManager.getTableFromLobby ( e.getInt ( 0 ) );
		if ( table != null && table.getContainer ( ) != null )
			table.getContainer ( ).setType ( e.getByte ( 0 ) );
	}

	private void onPlayerImageChanged ( NithEvent e )
	{
		String login = e.getString ( 0 );
		int imageIndex = e.getByte ( 0 );
		synchronized ( contextManager.lobbyPlayers )
		{
			Enumeration players = contextManager.lobbyPlayers.elements ( );
			while ( players.hasMoreElements ( ) )
			{
				Player p = ( Player ) players.nextElement ( );
				if ( p.getLogin ( ).equalsIgnoreCase ( login ) )
					p.setImageIndex ( imageIndex );
			}
		}
		repaintLobbyList ( );
		contextManager.onPlayerImageChanged ( login , imageIndex );
	}

	/**
	 * My private table; its menu joins the lobby's bottom menu once (at lobby entry if the lobby
	 * is not there yet).
	 */
	private void onPrivateTableProperties ( NithEvent e )
	{
		PrivateTableProperties properties = new PrivateTableProperties ( );
		boolean[] b0 = Bitwise.bits2Booleans ( e.getByte ( 0 ) );
		properties.setTableID ( e.getInt ( 0 ) );
		properties.setName ( e.getString ( 0 ) );
		properties.setHidden ( b0[0] );
		properties.setChatAllowed ( b0[1] );
		properties.setSpectatorChatAllowed ( b0[2] );
		properties.setAutoOpen ( b0[3] );
		properties.setMaxSpectatorAmount ( e.getInt ( 1 ) );
		properties.setExpireAtStr ( e.getString ( 1 ) );
		properties.setAccessType ( e.getByte ( 1 ) );

		boolean hadPrivateTable = contextManager.hasPrivateTable ( );
		contextManager.privateTableProperties = properties;
		if ( ! hadPrivateTable && lobbyCenterPanel != null )
			lobbyCenterPanel.bottomMenuPanel.showPrivateTableMenu ( );
	}

	/**
	 * Byte 0 true answers an exit, false a log off; either way the connection ends here.
	 */
	private void onExitResponse ( NithEvent e )
	{
		contextManager.closeConnection ( );
		keepRunning = false;
		if ( e.getByte ( 0 , true ) )
		{
			if ( contextManager.closingThread != null )
				contextManager.closingThread.stopLooking ( );
			Pinger.getInstance ( ).stopThread ( );
			getRoot ( ).exitRootWindow ( );
		}
		else
			getRoot ( ).showLoginPanel ( );
	}

	private void onPlayerHideShow ( NithEvent e )
	{
		Player p = contextManager.getPlayerFromLobbyByUserID ( e.getInt ( 0 ) );
		if ( p == null )
			return;
		boolean hiding = e.getByte ( 0 , true );
		p.setHiding ( hiding );
		NithListPanel list = contextManager.getLobbyChatPanel ( ).getPlayerInLobbyList ( );
		list.repaint ( );
		if ( hiding )
			list.hideListItem ( p.getLogin ( ) );
		else
			list.unhideListItem ( p.getLogin ( ) );
	}

	/**
	 * A chat line an admin receives (table 1004, lobby 1005, private 1006) that holds a word of
	 * the swear-word list goes to the swear-word panel too, which opens with its first line.
	 */
	private void onSwearwordMonitor ( NithEvent e )
	{
		if ( lobbyCenterPanel == null
				|| ! contextManager.swearword.hasContainsSwearword ( e.getString ( 1 ) ) )
			return;
		lobbyCenterPanel.addSwearwordPanel ( );
		contextManager.swearwordPanel.getChatPanel ( ).addChat ( e.getString ( 0 ) ,
				e.getString ( 1 ) , -1 , -1 , false , false , false , false );
	}

	/**
	 * A join or watch refused before any table window opened; byte 1 is the reason, as in the
	 * table's own answer.
	 */
	private void onJoinOrWatchTableRefused ( NithEvent e )
	{
		if ( e.getByte ( 0 ) != 0 )
			return;
		String message = ClientContextManager.formatString ( "error.sit_table_failed" , 2 ,
				new Object[] { Integer.valueOf ( e.getInt ( 0 ) ) } ) + " ";
		int reason = e.getByte ( 1 );
		if ( reason >= 0 && reason < TABLE_FAIL_REASONS.length )
			message += ClientContextManager.getString ( TABLE_FAIL_REASONS[reason] , 2 );
		new MessageDialog ( contextManager.findRootParentFrame ( ) , message ).show ( );
	}

	/**
	 * Only a drop of the current connection goes back to the login panel; one that follows a log
	 * off, a refused login or a new login is over already.
	 */
	private void onConnectionDropped ( )
	{
		if ( contextManager.getConnectionLayer ( ) == lowerGameLayer )
		{
			contextManager.closeConnection ( );
			getRoot ( ).showLoginPanel ( );
			contextManager.setLoginPanelMessage ( ClientContextManager.getString (
					"authentication.status.connection_dropped" , 2 ) , true );
		}
		keepRunning = false;
	}

	private void repaintLobbyList ( )
	{
		if ( contextManager.getLobbyChatPanel ( ) != null )
			contextManager.getLobbyChatPanel ( ).getPlayerInLobbyList ( ).repaint ( );
	}
}
