package client;

import client.games.GameStats;
import client.games.Player;
import client.games.PrivateTableProperties;
import client.games.Table;
import client.gui.DetailedInfoDialog;
import client.gui.IrcChatPanel;
import client.gui.IrcPrivateChatPanel;
import client.gui.LobbyCenterPanel;
import client.gui.LoginPanel;
import client.gui.MessageDialog;
import client.gui.nith.ChatPanel;
import client.gui.nith.ImageLoadingManager;
import client.gui.nith.NithGameFrame;
import client.gui.nith.NithIRCTabPanel;
import client.gui.nith.NithIRCTabPanelItem;
import client.gui.nith.NithLabel;
import client.gui.nith.NithRootWindow;
import client.gui.nith.NithTablePanel;
import client.gui.nith.NithTextField;
import client.gui.nith.NithThemeLoader;
import client.gui.nith.SoundManager;
import client.util.NithResourceBundle;
import client.util.Swearword;
import client.util.WindowClosingThread;

import common.Bitwise;
import common.NithEvent;
import common.gle.ConnectionLayer;
import common.gle.GameEvent;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.net.URL;
import java.security.MessageDigest;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.HexFormat;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

/**
 * The one context of the client: the strings of the current language, the connection, my player
 * and my options, the lobby's players and tables, and the panels and windows the events reach.
 * The constructor makes it the instance getClientContextManager gives.
 */
public class ClientContextManager
{
	public static final int TURKISH = 1;
	public static final int ENGLISH = 2;
	public static final int GERMAN = 3;
	public static final Locale LOCALE_TURKISH = new Locale ( "tr" , "TR" );

	public static boolean SUPER_DEBUG = false;
	public static boolean autoLogin = false;
	public static boolean autoStartRadio = false;

	/**
	 * Bundle n is BUNDLE_NAMES[n - 1], read from client/util/<name>.txt and its language file.
	 */
	private static final String[] BUNDLE_NAMES =
	{
			"links" , "client" , "game" , "tournament" , "message_board"
	};

	private static ClientContextManager clientContextManager = null;
	private static int language = TURKISH;
	private static NithResourceBundle[] bundles = loadBundles ( TURKISH );
	private static Collator collator = Collator.getInstance ( LOCALE_TURKISH );
	private static int portNo = 7777;
	private static Window activeWindow = null;

	private NithRootWindow rootWindow;
	private String gameName;

	private volatile ClientConnection connection = null;
	private String serverIP = "";
	private String uniqueKey = "";
	private String md5OfUpdater = "";
	private boolean updateNeeded = false;
	public boolean bugReportingEnabled = false;
	private String bugString = "";

	private Player myPlayer = null;
	private String myRealLogin = "";
	private String myPassword = "";
	String myChallange = "";
	private boolean saveAuthentication = false;

	// rights, set by the login answer
	int adminType = 0;
	public boolean adminPlayerInfoEnabled = false;
	public boolean adminPlayerListenEnabled = false;
	public boolean adminPlayerKickEnabled = false;
	public boolean adminPlayerMuteEnabled = false;
	public boolean adminPlayerUnmuteEnabled = false;
	public boolean adminPlayerChatSessionEnabled = false;
	public boolean adminHasRight2SeeInvisibleAdmins = false;
	public boolean adminChatAllEnabled = false;
	public boolean adminChatLobbyEnabled = false;
	public boolean adminChatTableEnabled = false;
	public boolean lobbyChatEnabled = false;

	PrivateTableProperties privateTableProperties = null;
	Vector friendsList = new Vector ( );
	Vector muteList = new Vector ( );
	private Vector authorizationPlayers = new Vector ( );

	// options, sent together by sendOptions
	boolean invite = true;
	boolean sound = true;
	boolean acceptChat = true;
	boolean acceptGeneralChat = true;
	boolean acceptPrivateChat = true;
	boolean authorization4PrivateChat = false;
	boolean showEnteredLeftMessageInLobby = true;
	boolean autoPassNickNameSelection = false;
	int defaultChatBgColor = -1;
	int defaultChatFgColor = -1;
	boolean defaultChatBold = false;
	boolean defaultChatItalic = false;
	boolean defaultChatUnderline = false;

	// keyed by user ID (the players), table ID (the tables and the game windows), chat panel ID,
	// lowercased login (the private chat tabs) and dialog ID
	Hashtable lobbyPlayers = new Hashtable ( );
	Hashtable lobbyTables = new Hashtable ( );
	Hashtable contestPlayers = new Hashtable ( );
	Hashtable adminRoomPlayers = new Hashtable ( );
	private Hashtable chatPanels = new Hashtable ( );
	Hashtable privateChats = new Hashtable ( );
	private Hashtable detailedInfoDialogs = new Hashtable ( );
	private Hashtable nithGameFrames = new Hashtable ( );

	private LoginPanel loginPanel = null;
	private LobbyCenterPanel lobbyCenterPanel = null;
	private IrcChatPanel lobbyChatPanel = null;
	private NithTablePanel tablePanel = null;
	private NithIRCTabPanel ircTabPanel = null;
	NithLabel pingLabel = null;
	IrcPrivateChatPanel swearwordPanel = null;

	private NithThemeLoader themeLoader = null;
	private SoundManager soundManager = null;
	WindowClosingThread closingThread = null;
	Swearword swearword;
	long pingSendTime = 0;

	public ClientContextManager ( NithRootWindow rootWindow , String gameName )
	{
		clientContextManager = this;
		this.rootWindow = rootWindow;
		this.gameName = gameName;
		swearword = new Swearword ( );
	}

	public static ClientContextManager getClientContextManager ( )
	{
		return clientContextManager;
	}

	// ##### strings and language #####

	private static NithResourceBundle[] loadBundles ( int lang )
	{
		NithResourceBundle[] loaded = new NithResourceBundle[BUNDLE_NAMES.length];
		for ( int i = 0; i < loaded.length; i++ )
		{
			if ( lang == ENGLISH )
				loaded[i] = NithResourceBundle.getBundle ( BUNDLE_NAMES[i] , Locale.ENGLISH );
			else if ( lang == GERMAN )
				loaded[i] = NithResourceBundle.getBundle ( BUNDLE_NAMES[i] , Locale.GERMAN );
			else
				loaded[i] = NithResourceBundle.getBundle ( BUNDLE_NAMES[i] );
		}
		return loaded;
	}

	/**
	 * A key missing from the bundle gives null.
	 */
	public static String getString ( String key , int bundle )
	{
		return bundles[bundle - 1].getString ( key );
	}

	public static String formatString ( String key , int bundle , Object[] args )
	{
		return MessageFormat.format ( getString ( key , bundle ) , args );
	}

	/**
	 * Anything but ENGLISH and GERMAN selects Turkish.
	 */
	public void setCurrentLocale ( int lang )
	{
		if ( lang != ENGLISH && lang != GERMAN )
			lang = TURKISH;
		language = lang;
		bundles = loadBundles ( lang );
	}

	public static int getLanguage ( )
	{
		return language;
	}

	public static String getLanguageStr ( )
	{
		if ( language == ENGLISH )
			return "en";
		else if ( language == GERMAN )
			return "de";
		return "tr";
	}

	public static int compareStrings ( String a , String b )
	{
		return collator.compare ( a , b );
	}

	public String getGameName ( )
	{
		return gameName;
	}

	// ##### connection #####

	/**
	 * Sends on the current connection; without one the event is dropped. The send time of a ping
	 * (4004) is kept for its answer.
	 */
	public static void writeEvent ( GameEvent e )
	{
		ClientContextManager contextManager = clientContextManager;
		if ( e.getEventType ( ) == 4004 )
			contextManager.pingSendTime = System.currentTimeMillis ( );

		ClientConnection c = contextManager.connection;
		if ( c != null )
			c.writeEvent ( e );
	}

	/**
	 * The login panel's entry: my player takes the login until the server names my nickname, and
	 * the login event (3000) leaves on a new connection, with the password in string 0 as the
	 * starter expects.
	 */
	public void login ( String login , String password , boolean saveAuthentication )
	{
		setMyRealLogin ( login );
		setMyPassword ( password );
		this.saveAuthentication = saveAuthentication;
		myPlayer = new Player ( login , new GameStats ( ) );
		// What the server sends only when the account has it must not stay from an earlier login.
		privateTableProperties = null;
		friendsList.removeAllElements ( );
		authorizationPlayers.removeAllElements ( );

		NithEvent ne = new NithEvent ( 3000 );
		ne.setString ( 0 , password );
		ne.setString ( 2 , VersionInfo.CLIENT_VERSION );
		// the server sends the swear-word list only when this hash of my copy differs
		ne.setString ( 3 , swearword.getHash ( ) );
		ne.setByte ( 0 , getLanguage ( ) );

		closeConnection ( );
		connection = new NithClientConnection ( )
		{
			public boolean onReadEventError ( )
			{
				super.onReadEventError ( );
				// The start-up layer takes the drop in turn, after the events read before it.
				getNextGameLayer ( ).storeEvent (
						new NithEvent ( ClientStartUpLayer.CONNECTION_DROPPED ) );
				return true;
			}
		};
		new ClientConnectionStarter ( this , connection , getServerIP ( ) , ne ).start ( );
	}

	/**
	 * Closes the connection on purpose; a read error that follows is no longer reported.
	 */
	void closeConnection ( )
	{
		if ( connection != null )
		{
			connection.dropConnection ( );
			connection = null;
		}
	}

	public ConnectionLayer getConnectionLayer ( )
	{
		return connection;
	}

	public boolean isClientConnected ( )
	{
		return connection != null && connection.isConnected ( );
	}

	public String getServerIP ( )
	{
		return serverIP;
	}

	public void setServerIP ( String serverIP )
	{
		this.serverIP = serverIP;
	}

	public static int getPortNo ( )
	{
		return portNo;
	}

	public static void setPortNo ( int port )
	{
		portNo = port;
	}

	public String getUniqueKey ( )
	{
		return uniqueKey;
	}

	public void setUniqueKey ( String uniqueKey )
	{
		this.uniqueKey = uniqueKey;
	}

	/**
	 * 32 hexadecimal characters, new on every call.
	 */
	public String createUniqueKey ( )
	{
		return UUID.randomUUID ( ).toString ( ).replace ( "-" , "" );
	}

	public void setMD5OfUpdater ( String md5 )
	{
		md5OfUpdater = md5;
	}

	/**
	 * A checksum that differs from the local one means this client is out of date, unless the
	 * user already chose to update later.
	 */
	public void onMD5OfUpdaterReceivedFromServer ( String md5 )
	{
		if ( ! updateNeeded && ! md5.equalsIgnoreCase ( md5OfUpdater ) )
			rootWindow.onClientVersionExpired ( );
	}

	public void setUpdateNeeded ( boolean updateNeeded )
	{
		this.updateNeeded = updateNeeded;
	}

	public String getBugString ( )
	{
		return bugString;
	}

	public void setBugString ( String bugString )
	{
		this.bugString = bugString;
	}

	/**
	 * True for the desktop frame, false for the applet.
	 */
	public static boolean isInExe ( )
	{
		return ! ( clientContextManager.rootWindow instanceof Applet );
	}

	public void setLoginPanel ( LoginPanel loginPanel )
	{
		this.loginPanel = loginPanel;
	}

	/**
	 * true gives the login inputs back to the user.
	 */
	public void setLoginPanelMessage ( String msg , boolean enableInputs )
	{
		if ( loginPanel != null )
			loginPanel.setMessage ( msg , enableInputs );
	}

	public void startClosingThread ( )
	{
		closingThread = new WindowClosingThread ( this );
		closingThread.startLooking ( );
	}

	// ##### my player, login and rights #####

	public Player getMyPlayer ( )
	{
		return myPlayer;
	}

	public void setMyPlayer ( Player p )
	{
		myPlayer = p;
	}

	public boolean isMyPlayer ( int userID )
	{
		return myPlayer.getUserID ( ) == userID;
	}

	public boolean isMyPlayerByLogin ( String login )
	{
		return myPlayer.getLogin ( ).equalsIgnoreCase ( login );
	}

	public String getMyRealLogin ( )
	{
		return myRealLogin;
	}

	public void setMyRealLogin ( String login )
	{
		myRealLogin = login;
	}

	public String getMyPassword ( )
	{
		return myPassword;
	}

	public void setMyPassword ( String password )
	{
		myPassword = password;
	}

	public String getMyMD5HashedPassword ( )
	{
		try
		{
			return HexFormat.of ( ).formatHex ( MessageDigest.getInstance ( "MD5" ).digest (
					myPassword.getBytes ( "UTF-8" ) ) );
		} catch ( Exception e )
		{
			return "";
		}
	}

	public String getMyChallange ( )
	{
		return myChallange;
	}

	public boolean isSaveAuthentication ( )
	{
		return saveAuthentication;
	}

	public boolean isAdmin ( )
	{
		return adminType != 0;
	}

	/**
	 * 0 none, 1 super admin, 2 admin.
	 */
	public int getAdminType ( )
	{
		return adminType;
	}

	public boolean hasPrivateTable ( )
	{
		return privateTableProperties != null;
	}

	public PrivateTableProperties getPrivateTableProperties ( )
	{
		return privateTableProperties;
	}

	public Vector getFriendsList ( )
	{
		return friendsList;
	}

	// ##### lobby players, tables, contest and admin room #####

	public void addPlayer2Lobby ( Player p , boolean sortList )
	{
		lobbyPlayers.put ( Integer.valueOf ( p.getUserID ( ) ) , p );
		// Only the lobby chat tab lists lobby players.
		if ( lobbyChatPanel != null )
			lobbyChatPanel.addPlayer ( p , sortList );
	}

	public Player removePlayerFromLobbyByUserID ( int userID )
	{
		Player p = ( Player ) lobbyPlayers.remove ( Integer.valueOf ( userID ) );
		if ( p != null && lobbyChatPanel != null )
			lobbyChatPanel.removePlayer ( p.getLogin ( ) );
		return p;
	}

	public Player getPlayerFromLobbyByUserID ( int userID )
	{
		return ( Player ) lobbyPlayers.get ( Integer.valueOf ( userID ) );
	}

	public Hashtable getAllPlayersAtLobbyx ( )
	{
		return lobbyPlayers;
	}

	public IrcChatPanel getLobbyChatPanel ( )
	{
		return lobbyChatPanel;
	}

	public void setLobbyChatPanel ( IrcChatPanel lobbyChatPanel )
	{
		this.lobbyChatPanel = lobbyChatPanel;
	}

	/**
	 * from null is a system line.
	 */
	public void addLobbyChat ( String from , String msg , byte bg , byte fg , boolean bold ,
			boolean italic , boolean underline , boolean smiley )
	{
		lobbyChatPanel.getChatPanel ( ).addChat ( from , msg , bg , fg , bold , italic ,
				underline , smiley );
	}

	public void addTable2Lobby ( Table table )
	{
		lobbyTables.put ( Integer.valueOf ( table.getTableID ( ) ) , table );
	}

	public Table getTableFromLobby ( int tableID )
	{
		return ( Table ) lobbyTables.get ( Integer.valueOf ( tableID ) );
	}

	public NithTablePanel getTablePanel ( )
	{
		return tablePanel;
	}

	public void setTablePanel ( NithTablePanel tablePanel )
	{
		this.tablePanel = tablePanel;
	}

	public void onPlayNowButtonPressed ( )
	{
		writeEvent ( new NithEvent ( 3002 ) );
	}

	public void addPlayer2Contest ( Player p , boolean sortList )
	{
		contestPlayers.put ( Integer.valueOf ( p.getUserID ( ) ) , p );
		lobbyCenterPanel.getKnowledgeContestPanel ( ).addContestPlayer ( p , sortList );
	}

	public void removePlayerFromContestByUserID ( int userID )
	{
		Player p = ( Player ) contestPlayers.remove ( Integer.valueOf ( userID ) );
		if ( p != null )
			lobbyCenterPanel.getKnowledgeContestPanel ( ).removeContestPlayer ( p.getLogin ( ) );
	}

	public Player getPlayerFromContestByUserID ( int userID )
	{
		return ( Player ) contestPlayers.get ( Integer.valueOf ( userID ) );
	}

	public void clearAllPlayerFromContest ( )
	{
		contestPlayers.clear ( );
		lobbyCenterPanel.getKnowledgeContestPanel ( ).clearAllContestPlayers ( );
	}

	public void addPlayer2AdminRoom ( Player p , boolean sortList )
	{
		adminRoomPlayers.put ( Integer.valueOf ( p.getUserID ( ) ) , p );
		lobbyCenterPanel.getAdminRoomPanel ( ).addAdminPlayer ( p , sortList );
	}

	public void removePlayerFromAdminRoomByUserID ( int userID )
	{
		Player p = ( Player ) adminRoomPlayers.remove ( Integer.valueOf ( userID ) );
		if ( p != null )
			lobbyCenterPanel.getAdminRoomPanel ( ).removeAdminPlayer ( p.getLogin ( ) );
	}

	public Player getPlayerFromAdminRoomByUserID ( int userID )
	{
		return ( Player ) adminRoomPlayers.get ( Integer.valueOf ( userID ) );
	}

	// ##### chat, mute, private chat and options #####

	public void addChatPanel ( ChatPanel chatPanel )
	{
		chatPanels.put ( Integer.valueOf ( chatPanel.getChatPanelID ( ) ) , chatPanel );
	}

	/**
	 * A closed private chat tab is forgotten with its chat panel.
	 */
	public void removeChatPanel ( int chatPanelID )
	{
		chatPanels.remove ( Integer.valueOf ( chatPanelID ) );
		synchronized ( privateChats )
		{
			Enumeration keys = privateChats.keys ( );
			while ( keys.hasMoreElements ( ) )
			{
				Object key = keys.nextElement ( );
				if ( getChatPanel ( ( NithIRCTabPanelItem ) privateChats.get ( key ) )
						.getChatPanelID ( ) == chatPanelID )
					privateChats.remove ( key );
			}
		}
	}

	ChatPanel getChatPanel ( int chatPanelID )
	{
		return ( ChatPanel ) chatPanels.get ( Integer.valueOf ( chatPanelID ) );
	}

	static ChatPanel getChatPanel ( NithIRCTabPanelItem privateChatTab )
	{
		return ( ( IrcPrivateChatPanel ) privateChatTab.getContainer ( ) ).getChatPanel ( );
	}

	/**
	 * toWhom is a login or one of the admin targets ChatPanel reads ("/herkes", "/lobi=N",
	 * "/masa=T:lobi=N").
	 */
	public void startPrivateChat ( String toWhom )
	{
		ircTabPanel.setSelectedIrcTabPanel ( getPrivateChatTab ( toWhom , true ) );
	}

	/**
	 * The private chat tab of the login, whatever its case; when there is none, open makes one
	 * and otherwise null is given.
	 */
	synchronized NithIRCTabPanelItem getPrivateChatTab ( String login , boolean open )
	{
		String key = login.toLowerCase ( LOCALE_TURKISH );
		NithIRCTabPanelItem item = ( NithIRCTabPanelItem ) privateChats.get ( key );
		if ( item == null && open )
		{
			item = ircTabPanel.addTab ( false , new IrcPrivateChatPanel (
					ChatPanel.PRIVATE_CHAT_TYPE , login ) , login , login , true );
			privateChats.put ( key , item );
		}
		return item;
	}

	/**
	 * Shows the line in the sender's private tab, opening it if needed; select brings the tab to
	 * the front, else its button is marked.
	 */
	public void showPrivateChatDirect ( boolean select , String sender , String msg , byte bg ,
			byte fg , boolean bold , boolean italic , boolean underline , boolean smiley )
	{
		NithIRCTabPanelItem item = getPrivateChatTab ( sender , true );
		getChatPanel ( item ).addChat ( sender , msg , bg , fg , bold , italic , underline , smiley );
		if ( select )
			ircTabPanel.setSelectedIrcTabPanel ( item );
		else
			ircTabPanel.highlightTab ( item.getLabel ( ) );
	}

	public void add2AuthorizationPlayers ( String login )
	{
		authorizationPlayers.addElement ( login.toLowerCase ( LOCALE_TURKISH ) );
	}

	boolean isAuthorizedPlayer ( String login )
	{
		return authorizationPlayers.contains ( login.toLowerCase ( LOCALE_TURKISH ) );
	}

	public boolean isInMuteList ( String login )
	{
		synchronized ( muteList )
		{
			for ( int i = 0; i < muteList.size ( ); i++ )
			{
				if ( ( ( String ) muteList.elementAt ( i ) ).equalsIgnoreCase ( login ) )
					return true;
			}
		}
		return false;
	}

	public Vector getMuteList ( )
	{
		return muteList;
	}

	/**
	 * false when the user closed all chat messages.
	 */
	public boolean isChatAllAllowed ( )
	{
		return acceptChat;
	}

	/**
	 * Removes every '"', so the text cannot end the quotes of a command early.
	 */
	public String stripQuationMark ( String s )
	{
		return s.replace ( "\"" , "" );
	}

	/**
	 * A nickname is never empty and has no '"'; a new one (create is true) also has 3 to 15
	 * characters, letters, digits, spaces, '_' or '-'. A wrong one is told on parent.
	 */
	public boolean checkNickNameSpelling ( String nickName , Frame parent , boolean create )
	{
		boolean ok = nickName.length ( ) > 0 && nickName.indexOf ( '"' ) < 0;
		if ( ok && create )
		{
			ok = nickName.length ( ) >= 3 && nickName.length ( ) <= 15;
			for ( int i = 0; ok && i < nickName.length ( ); i++ )
			{
				char c = nickName.charAt ( i );
				ok = Character.isLetterOrDigit ( c ) || c == ' ' || c == '_' || c == '-';
			}
		}
		if ( ! ok )
			new MessageDialog ( parent , getString ( "nickname.error.invalid_spelling" , 2 ) )
					.show ( );
		return ok;
	}

	public int getDefaultChatBgColor ( )
	{
		return defaultChatBgColor;
	}

	public int getDefaultChatFgColor ( )
	{
		return defaultChatFgColor;
	}

	public boolean isDefaultChatBold ( )
	{
		return defaultChatBold;
	}

	public boolean isDefaultChatItalic ( )
	{
		return defaultChatItalic;
	}

	public boolean isDefaultChatUnderline ( )
	{
		return defaultChatUnderline;
	}

	public void setChatOptions ( int bg , int fg , boolean bold , boolean italic ,
			boolean underline )
	{
		defaultChatBgColor = bg;
		defaultChatFgColor = fg;
		defaultChatBold = bold;
		defaultChatItalic = italic;
		defaultChatUnderline = underline;
	}

	public boolean isAcceptChat ( )
	{
		return acceptChat;
	}

	public void setAcceptChat ( boolean b )
	{
		acceptChat = b;
	}

	public boolean isAcceptGeneralChat ( )
	{
		return acceptGeneralChat;
	}

	public void setAcceptGeneralChat ( boolean b )
	{
		acceptGeneralChat = b;
	}

	public boolean isAcceptPrivateChat ( )
	{
		return acceptPrivateChat;
	}

	public void setAcceptPrivateChat ( boolean b )
	{
		acceptPrivateChat = b;
	}

	public boolean isAuthorization4PrivateChat ( )
	{
		return authorization4PrivateChat;
	}

	public void setAuthorization4PrivateChat ( boolean b )
	{
		authorization4PrivateChat = b;
	}

	public boolean isAutoPassNickNameSelection ( )
	{
		return autoPassNickNameSelection;
	}

	public void setAutoPassNickNameSelection ( boolean b )
	{
		autoPassNickNameSelection = b;
	}

	public boolean isShowEnteredLeftMessageInLobby ( )
	{
		return showEnteredLeftMessageInLobby;
	}

	public void setShowEnteredLeftMessageInLobby ( boolean b )
	{
		showEnteredLeftMessageInLobby = b;
	}

	public boolean isInviteOn ( )
	{
		return invite;
	}

	/**
	 * The root window and every open game window follow the new state.
	 */
	public void setInvite ( boolean b )
	{
		invite = b;
		rootWindow.onInviteStateChanged ( b );
		synchronized ( nithGameFrames )
		{
			Enumeration frames = nithGameFrames.elements ( );
			while ( frames.hasMoreElements ( ) )
				( ( NithGameFrame ) frames.nextElement ( ) ).onInviteStateChanged ( b );
		}
	}

	public boolean isSoundOn ( )
	{
		return sound;
	}

	public void setSound ( boolean b )
	{
		sound = b;
		rootWindow.onSoundStateChanged ( b );
		synchronized ( nithGameFrames )
		{
			Enumeration frames = nithGameFrames.elements ( );
			while ( frames.hasMoreElements ( ) )
				( ( NithGameFrame ) frames.nextElement ( ) ).onSoundStateChanged ( b );
		}
	}

	/**
	 * 1 new private message, 2 click, 3 your turn; nothing while the sound is off.
	 */
	public void playSound ( int i )
	{
		if ( sound && soundManager != null )
			soundManager.playSound ( i );
	}

	/**
	 * Event 3001; the server gives the same layout back at the next login (1003).
	 */
	public void sendOptions ( )
	{
		NithEvent ne = new NithEvent ( 3001 );
		ne.setByte ( 0 , Bitwise.booleans2Bits ( invite , sound , acceptChat , acceptGeneralChat ,
				acceptPrivateChat , authorization4PrivateChat , showEnteredLeftMessageInLobby ,
				autoPassNickNameSelection ) );
		ne.setByte ( 1 , defaultChatBgColor );
		ne.setByte ( 2 , defaultChatFgColor );
		ne.setByte ( 3 , Bitwise.booleans2Bits ( defaultChatBold , defaultChatItalic ,
				defaultChatUnderline ) );
		writeEvent ( ne );
	}

	// ##### windows, panels and dialogs #####

	public NithRootWindow getRootestWindow ( )
	{
		return rootWindow;
	}

	public Frame findRootParentFrame ( )
	{
		return rootWindow.findParentFrame ( );
	}

	/**
	 * The nearest Window holding c, c itself included.
	 */
	public static Window getWindow ( Component c )
	{
		while ( c != null && ! ( c instanceof Window ) )
			c = c.getParent ( );
		return ( Window ) c;
	}

	/**
	 * The root window holding c; null when c sits in another window, such as a dialog.
	 */
	private static NithRootWindow getRootWindow ( Component c )
	{
		while ( c != null && ! ( c instanceof NithRootWindow ) )
		{
			if ( c instanceof Window )
				return null;
			c = c.getParent ( );
		}
		return ( NithRootWindow ) c;
	}

	public static void setActiveWindow ( Window w )
	{
		activeWindow = w;
	}

	public static void setRequestFocusOnTextField ( Component c )
	{
		NithRootWindow root = getRootWindow ( c );
		if ( root != null )
			root.setRequestFocusOnTextField ( );
	}

	public static void setChatTextField ( Component owner , NithTextField textField )
	{
		NithRootWindow root = getRootWindow ( owner );
		if ( root != null )
			root.setChatTextField ( textField );
	}

	public static void setChatTextFieldDirectly ( NithRootWindow root , NithTextField textField )
	{
		root.setChatTextField ( textField );
	}

	public void setLobbyCenterPanel ( LobbyCenterPanel lobbyCenterPanel )
	{
		this.lobbyCenterPanel = lobbyCenterPanel;
	}

	public void setIRCTabPanel ( NithIRCTabPanel ircTabPanel )
	{
		this.ircTabPanel = ircTabPanel;
	}

	public void setPingLabel ( NithLabel pingLabel )
	{
		this.pingLabel = pingLabel;
	}

	public void setSwearwordPanel ( IrcPrivateChatPanel swearwordPanel )
	{
		this.swearwordPanel = swearwordPanel;
	}

	public void addDetailedInfoDialog ( DetailedInfoDialog dialog )
	{
		detailedInfoDialogs.put ( Integer.valueOf ( dialog.getDialogID ( ) ) , dialog );
	}

	public void removeDetailedInfoDialog ( int dialogID )
	{
		detailedInfoDialogs.remove ( Integer.valueOf ( dialogID ) );
	}

	DetailedInfoDialog getDetailedInfoDialog ( int dialogID )
	{
		return ( DetailedInfoDialog ) detailedInfoDialogs.get ( Integer.valueOf ( dialogID ) );
	}

	/**
	 * The main root window opens the dialog, over the frame that holds from.
	 */
	public void showDetailedInfoDialog ( Component from , Player p )
	{
		Window w = getWindow ( from );
		while ( w != null && ! ( w instanceof Frame ) )
			w = w.getOwner ( );
		rootWindow.showDetailedInfoDialog ( ( Frame ) w , p );
	}

	public void add2NithGameFrames ( int tableID , NithGameFrame gameFrame )
	{
		nithGameFrames.put ( Integer.valueOf ( tableID ) , gameFrame );
	}

	public void removeFromNithGameFrames ( int tableID )
	{
		nithGameFrames.remove ( Integer.valueOf ( tableID ) );
	}

	/**
	 * Tells every open game window that the player's picture changed.
	 */
	void onPlayerImageChanged ( String login , int imageIndex )
	{
		synchronized ( nithGameFrames )
		{
			Enumeration frames = nithGameFrames.elements ( );
			while ( frames.hasMoreElements ( ) )
				( ( NithGameFrame ) frames.nextElement ( ) ).onPlayerImageChanged ( login ,
						imageIndex );
		}
	}

	// ##### themes and loading #####

	public void startNithThemeLoader ( )
	{
		themeLoader = new NithThemeLoader ( );
	}

	public NithThemeLoader getThemeLoader ( )
	{
		return themeLoader;
	}

	/**
	 * The applet loads images and sounds from its page; the frame from the class path.
	 */
	public void initLoadingManagers ( )
	{
		URL url = null;
		AppletContext appletContext = null;
		if ( rootWindow instanceof Applet )
		{
			url = ( ( Applet ) rootWindow ).getDocumentBase ( );
			appletContext = ( ( Applet ) rootWindow ).getAppletContext ( );
		}
		new ImageLoadingManager ( url , rootWindow.createImageLoader ( ) );
		ImageLoadingManager.startLoadingImages ( );
		soundManager = new SoundManager ( appletContext , url );
	}
}
