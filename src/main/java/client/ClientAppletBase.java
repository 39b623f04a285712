/*
 * Root applet window that takes the user through the screens for image loading, login, nickname
 * choice and the lobby, keeping one screen panel below a fixed top panel. While the lobby is being
 * joined, a loading overlay sits over it as well. init reads applet parameters and a theme cookie
 * into the ClientContextManager, then adds the top panel and the image loading panel. Each screen
 * change removes the panel that whereIam marks as current, adds the next one, updates whereIam and
 * calls myDoLayout, which sizes whichever panel whereIam selects. Cookies, radio control and
 * window closing go through the page's JavaScript via jsObject, and each of those calls swallows
 * its exceptions.
 */
package client;

import client.gui.AdPanel;
import client.gui.ImageLoadingPanel;
import client.gui.LoadingPanel;
import client.gui.LobbyCenterPanel;
import client.gui.LoginPanel;
import client.gui.MessageDialog;
import client.gui.NickNamePanel;
import client.gui.NithTopPanel;
import client.gui.VersionExpiredDialog;
import client.gui.nith.NithApplet;
import client.gui.nith.NithIRCTabPanelItem;
import client.gui.nith.NithRootWindow;
import client.gui.nith.NithTextField;
import client.gui.nith.NithTheme;
import client.gui.nith.NithThemeLoader;

import common.NithEvent;
import common.gle.Debug;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.io.IOException;
import java.net.URL;

import netscape.javascript.JSObject;

public abstract class ClientAppletBase extends NithApplet implements
		NithRootWindow
{
	/**
	 * Created in init with this applet as its root window; it holds the server, login and locale
	 * settings that init copies in from parameters.
	 */
	private ClientContextManager contextManager;
	private NithTopPanel topPanel;

	private ImageLoadingPanel imageLoadingPanel = null;
	private LoadingPanel loadingPanel = null;
	private LoginPanel loginPanel = null;
	private NickNamePanel nickNamePanel = null;
	private LobbyCenterPanel lobbyPanel = null;

	private NithTextField selectedTextField;

	// PARAMETERS
	String which_login = "";
	String which_password = "";
	String which_language = "";
	String which_theme = "";
	String which_ip = "";
	int which_port;
	String which_unique_key = "";

	/**
	 * Screen identifiers stored in whereIam; the transition methods and myDoLayout branch on them
	 * to decide which panel to remove or size.
	 */
	private static int AT_LOADING_IMAGES = 0;
	private static int AT_LOGIN_PANEL = 1;
	private static int AT_NICK_NAME_PANEL = 2;
	private static int AT_LOBBY = 3;

	/**
	 * True only between onJoinLobbyStarts and onJoinLobbyEnds; myDoLayout places loadingPanel only
	 * while it is set.
	 */
	private boolean isLoadingPanelVisible = false;
	private int whereIam = AT_LOADING_IMAGES;
	/**
	 * Stays null when the page bridge cannot be obtained, and every cookie, radio or close call
	 * then falls back to its default result.
	 */
	private JSObject jsObject = null;

	public void init ( )
	{
		setLayout ( null );

		Debug.debugMode = false;

		Thread.currentThread ( ).setName ( "Client Applet" );

		// The theme is created before the theme loader starts, and before NithTheme.getTheme is
		// read further down.
		createTheme ( );

		try
		{
			// Outside a browser page getWindow throws, and the applet then runs without page
			// scripting.
			jsObject = JSObject.getWindow ( this );
		} catch ( Exception ex )
		{
			jsObject = null;
		}

		contextManager = new ClientContextManager ( this, getMyGameName ( ) );

		contextManager.setMD5OfUpdater ( getStringParameter ( "checksum", "" ) );

		contextManager.startNithThemeLoader ( );
		contextManager.initLoadingManagers ( );

		int lang;
		// "en" and "de" in any letter case pick English and German; any other value, including the
		// default "tr", gives Turkish.
		which_language = getStringParameter ( "lang", "tr" );
		if ( which_language.equalsIgnoreCase ( "en" ) )
			lang = ClientContextManager.ENGLISH;
		else if ( which_language.equalsIgnoreCase ( "de" ) )
			lang = ClientContextManager.GERMAN;
		else
			lang = ClientContextManager.TURKISH;

		which_login = getStringParameter ( "login", "" );
		which_password = getStringParameter ( "password", "" );

		// The static flag is set only when both login and password parameters are non-empty.
		if ( which_login.length ( ) > 0 && which_password.length ( ) > 0 )
		{
			ClientContextManager.autoLogin = true;
		}

		which_unique_key = getStringParameter ( "auth", "" );
		// The auth parameter is passed on only when it has exactly 32 characters; otherwise the
		// manager's unique key is left as it was.
		if ( which_unique_key.length ( ) == 32 )
		{
			contextManager.setUniqueKey ( which_unique_key );
		}

		// With no serverip parameter the host the page came from is used; a missing or non-numeric
		// port keeps the manager's current port.
		which_ip = getStringParameter ( "serverip", getDocumentBase ( )
				.getHost ( ) );
		which_port = getIntParameter ( "port", ClientContextManager.getPortNo ( ) );

		// WRITE TO CONTEXT MANAGER
		contextManager.setServerIP ( which_ip );
		ClientContextManager.setPortNo ( which_port );
		contextManager.setCurrentLocale ( lang );

		contextManager.setMyRealLogin ( which_login );
		contextManager.setMyPassword ( which_password );

		NithThemeLoader themeLoader = contextManager.getThemeLoader ( );
		// The cookie holds "name|index", so "blue|2" loads theme "blue" with index 2. A value with
		// no "|", such as the empty default, makes substring throw, and the catch keeps the
		// current theme.
		which_theme = readCookie ( "cookies_applet_theme_3-0-1", "" );
		try
		{
			int delimIndex = which_theme.indexOf ( "|" );
			String which_theme_name = which_theme.substring ( 0, delimIndex );
			int which_theme_index = Integer.parseInt ( which_theme.substring (
					delimIndex + 1, which_theme.length ( ) ) );

			themeLoader.loadTheme ( which_theme_name, true, which_theme_index );
		} catch ( Exception e )
		{
		}

		// This is read after the optional cookie load, so the background follows any theme that
		// load selected.
		NithTheme theme = NithTheme.getTheme ( );
		setBackground ( theme.getBackgroundColor ( ) );

		topPanel = new NithTopPanel ( );
		add ( topPanel );

		imageLoadingPanel = new ImageLoadingPanel ( this );
		add ( imageLoadingPanel );
		// whereIam starts as AT_LOADING_IMAGES, so on a first init this removal is skipped and the
		// image loading panel stays.
		if ( whereIam != AT_LOADING_IMAGES ) try
		{
			remove ( imageLoadingPanel );
			imageLoadingPanel = null;
		}
		catch ( Exception ex )
		{
		}
	}

	/**
	 * Only a change of field takes effect, and focus moves to the new field when it is non-null.
	 */
	public void setChatTextField ( NithTextField text_field )
	{
		if ( selectedTextField != text_field )
		{
			selectedTextField = text_field;

			if ( selectedTextField != null )
				selectedTextField.requestFocus ( );
		}
	}

	/**
	 * In the lobby, focus goes to the selected IRC tab's container. Elsewhere it goes to the
	 * remembered text field only if that field is visible, showing and enabled; otherwise the
	 * applet itself takes focus.
	 */
	public void setRequestFocusOnTextField ( )
	{
		if ( whereIam == AT_LOBBY )
		{
			NithIRCTabPanelItem selectedIrcPanel = lobbyPanel.ircTabPanel
					.getSelectedIrcTabPanel ( );
			if ( selectedIrcPanel != null )
			{
				selectedIrcPanel.getContainer ( ).onFocusGained ( );
			}
			else
				requestFocus ( );
		}
		else if ( selectedTextField != null && selectedTextField.isVisible ( )
				&& selectedTextField.isShowing ( )
				&& selectedTextField.isEnabled ( ) )
		{
			selectedTextField.requestFocus ( );
		}
		else
			requestFocus ( );
	}

	/**
	 * Walks up from this applet through its parents and returns the nearest Frame, or null if none
	 * is found.
	 */
	public Frame findParentFrame ( )
	{
		for ( Container c = this; c != null; c = c.getParent ( ) )
		{
			if ( c instanceof Frame )
				return ( Frame ) c;
		}
		return null;
	}

	public void showLoginPanel ( )
	{
		if ( whereIam == AT_LOADING_IMAGES )
		{
			try
			{
				remove ( imageLoadingPanel );
				imageLoadingPanel = null;
			}
			catch ( Exception ex )
			{
			}
		}
		else if ( whereIam == AT_NICK_NAME_PANEL )
		{
			remove ( nickNamePanel );
			nickNamePanel = null;
		}
		else if ( whereIam == AT_LOBBY )
		{
			remove ( lobbyPanel );
			lobbyPanel = null;
			// The loading overlay is removed here only if it is still showing, and its animation
			// is stopped as it goes.
			if ( isLoadingPanelVisible && loadingPanel != null )
			{
				remove ( loadingPanel );
				loadingPanel.stopLoadingAnimation ( );
				loadingPanel = null;
			}
		}

		// Calling this while already on the login screen keeps the existing LoginPanel instead of
		// building a second one.
		if ( whereIam != AT_LOGIN_PANEL )
		{
			loginPanel = new LoginPanel ( contextManager );
			add ( loginPanel );
			whereIam = AT_LOGIN_PANEL;

			contextManager.setLoginPanel ( loginPanel );
		}

		// Sweeps out an ImageLoadingPanel that may still be attached, whatever whereIam says.
		removeImageLoadingPanelByForce ( );
		myDoLayout ( true );
		offScreen = null;
		doLayout ( );
		setRequestFocusOnTextField ( );
	}

	/**
	 * Scans the children from the last index and removes only the first ImageLoadingPanel it
	 * meets.
	 */
	public void removeImageLoadingPanelByForce ( )
	{
		Component[] comps = getComponents ( );
		for ( int i = comps.length - 1; i >= 0; i-- )
		{
			if ( comps[i] instanceof ImageLoadingPanel )
			{
				remove ( comps[i] );
				System.out.println ( "removeImageLoadingPanelByForce" );
				return;
			}
		}
	}

	/**
	 * Slot i of nickNames fills nickname slot i, and null entries are skipped. The slots are
	 * filled and lastNicknameIndex is selected only when entering this screen, not when it is
	 * already showing.
	 */
	public void showNickNamePanel ( String[] nickNames ,
			int lastNicknameIndex )
	{
		if ( whereIam == AT_LOGIN_PANEL )
		{
			remove ( loginPanel );
			loginPanel = null;
		}

		if ( whereIam != AT_NICK_NAME_PANEL )
		{
			nickNamePanel = new NickNamePanel ( );
			add ( nickNamePanel );
			whereIam = AT_NICK_NAME_PANEL;

			for ( int i = 0; i < nickNames.length; i++ )
			{
				if ( nickNames[i] != null )
				{
					nickNamePanel.setLoginAt ( i, nickNames[i] );
				}
			}

			nickNamePanel.selectNickNameAt ( lastNicknameIndex );
		}

		myDoLayout ( true );
		// Only a Frame that is the direct parent is revalidated.
		Container parent = getParent ( );
		if ( parent instanceof Frame )
		{
			Frame f = ( Frame ) parent;
			f.invalidate ( );
			f.validate ( );
		}
	}

	/**
	 * Byte 0 equal to 1 means success, byte 1 is the slot index and string 0 is the nickname.
	 * Types 991 and 992 fill the slot on success, and 993 clears it. Each failure shows a
	 * MessageDialog, and for 991 to 993 the panel is re-enabled either way.
	 */
	public void onNickNameResponse ( NithEvent ne )
	{
		boolean isSuccesfull = ne.getByte ( 0 ) == 1;
		int index = ne.getByte ( 1 );
		if ( ne.getEventType ( ) == 991 )
		{
			if ( isSuccesfull )
			{
				nickNamePanel.setLoginAt ( index, ne.getString ( 0 ) );
			}
			else
			{
				Object[] arguments =
				{
						ne.getString ( 0 )
				};
				String errorStr = ClientContextManager
						.formatString (
								"nickname.error.already_registered" , 2 , arguments );
				new MessageDialog ( findParentFrame ( ) , errorStr ).show ( );
			}

			nickNamePanel.enableAll ( );
		}
		else if ( ne.getEventType ( ) == 992 )
		{
			if ( isSuccesfull )
			{
				nickNamePanel.setLoginAt ( index , ne.getString ( 0 ) );
			}
			else
			{
				Object[] arguments =
				{
						ne.getString ( 0 )
				};
				String errorStr = "";

				// When this flag is set, a fixed message replaces the formatted one naming the
				// nickname.
				if ( ne.getByte ( 2 , true ) )
				{
					errorStr = ClientContextManager
							.getString (
									"nickname.error.cant_change_or_delete_nickname" , 2 );
				}
				else
				{
					errorStr = ClientContextManager
							.formatString (
									"nickname.error.already_registered" , 2 , arguments );
				}

				new MessageDialog ( findParentFrame ( ) , errorStr ).show ( );
			}

			nickNamePanel.enableAll ( );
		}
		else if ( ne.getEventType ( ) == 993 )
		{
			if ( isSuccesfull )
			{
				nickNamePanel.clearLoginAt ( index );
			}
			else
			{
				Object[] arguments =
				{
						ne.getString ( 0 )
				};
				String errorStr = "";

				if ( ne.getByte ( 2 , true ) )
				{
					errorStr = ClientContextManager
							.getString (
									"nickname.error.cant_change_or_delete_nickname" , 2 );
				}
				else
				{
					errorStr = ClientContextManager
							.formatString (
									"nickname.error.cant_delete_nickname" , 2 , arguments );
				}

				new MessageDialog ( findParentFrame ( ) , errorStr ).show ( );
			}

			nickNamePanel.enableAll ( );
		}
		else if ( ne.getEventType ( ) == 994 )
		{
			// For type 994 the panel is re-enabled only after a failure; on success it stays as it
			// was.
			if ( ! isSuccesfull )
			{
				Object[] arguments =
				{
						ne.getString ( 0 )
				};
				String errorStr = ClientContextManager
						.formatString (
								"nickname.error.cant_join_game_with_this_nickname" ,
								2 , arguments );
				new MessageDialog ( findParentFrame ( ) , errorStr ).show ( );

				nickNamePanel.enableAll ( );
			}
		}
		else
		{
			nickNamePanel.enableAll ( );
		}
	}

	/**
	 * Replaces whichever screen is current, including an existing lobby, with a fresh lobby
	 * covered by a loading panel, and returns the new lobby for the caller to fill.
	 */
	public LobbyCenterPanel onJoinLobbyStarts ( )
	{
		if ( whereIam == AT_LOGIN_PANEL )
		{
			remove ( loginPanel );
			loginPanel = null;
		}
		else if ( whereIam == AT_NICK_NAME_PANEL )
		{
			remove ( nickNamePanel );
			nickNamePanel = null;
		}
		else if ( whereIam == AT_LOBBY )
		{
			remove ( lobbyPanel );
			lobbyPanel = null;
			if ( loadingPanel != null )
			{
				remove ( loadingPanel );
				loadingPanel.stopLoadingAnimation ( );
				loadingPanel = null;
			}
		}

		// Adding loadingPanel first gives it the lower child index, which AWT draws above
		// lobbyPanel. It covers the lobby at the same bounds until onJoinLobbyEnds removes it.
		loadingPanel = new LoadingPanel ( );
		add ( loadingPanel );

		lobbyPanel = new LobbyCenterPanel ( );
		add ( lobbyPanel );
		whereIam = AT_LOBBY;

		isLoadingPanelVisible = true;

		myDoLayout ( true );

		setRequestFocusOnTextField ( );

		return lobbyPanel;
	}

	/**
	 * Requires onJoinLobbyStarts to have run first, because lobbyPanel is repainted without a null
	 * check.
	 */
	public void onJoinLobbyEnds ( )
	{
		isLoadingPanelVisible = false;
		if ( loadingPanel != null )
		{
			remove ( loadingPanel );
			loadingPanel.stopLoadingAnimation ( );
			loadingPanel = null;
		}

		myDoLayout ( true );
		lobbyPanel.repaint ( );
	}

	public abstract String getMyGameName ( );

	/**
	 * Only an absent parameter falls back to def; an empty value is returned as it is.
	 */
	public String getStringParameter ( String parm , String def )
	{
		String ret;
		if ( ( ret = getParameter ( parm ) ) == null )
			ret = def;
		return ret;
	}

	/**
	 * A missing or unparsable value such as "abc" returns def.
	 */
	public int getIntParameter ( String parm , int def )
	{
		int ret = def;
		String str;

		if ( ( str = getParameter ( parm ) ) != null )
		{
			try
			{
				ret = Integer.parseInt ( str );
			} catch ( Exception e )
			{
				ret = def;
			}
		}

		return ret;
	}

	/**
	 * A present value is true only for "true" in any letter case, so "yes" gives false rather than
	 * def.
	 */
	public boolean getBoolParameter ( String parm , boolean def )
	{
		String str;
		boolean ret = def;

		if ( ( str = getParameter ( parm ) ) != null )
		{
			ret = new Boolean ( str ).booleanValue ( );
		}

		return ret;
	}

	/**
	 * Calls the page's getCookie function. If jsObject is null the synchronized statement throws,
	 * and the catch returns def. A null from the page is returned as null.
	 */
	public String readCookie ( String key , String def )
	{
		try
		{
			synchronized ( jsObject )
			{
				if ( jsObject != null )
				{
					Object[] arguments =
					{
							key
					};
					return ( String ) jsObject.call ( "getCookie" , arguments );
				}
			}
		} catch ( Exception e )
		{
		}
		return def;
	}

	/**
	 * Returns true only when the page's setCookie call completed without an exception.
	 */
	public boolean setCookie ( String key , String value )
	{
		try
		{
			synchronized ( jsObject )
			{
				if ( jsObject != null )
				{
					Object[] arguments =
					{
							key , value
					};
					jsObject.call ( "setCookie" , arguments );
					return true;
				}
			}
		} catch ( Exception e )
		{
		}
		return false;
	}

	public boolean deleteCookie ( String key )
	{
		try
		{
			synchronized ( jsObject )
			{
				if ( jsObject != null )
				{
					Object[] arguments =
					{
							key
					};
					jsObject.call ( "delCookie" , arguments );
					return true;
				}
			}
		} catch ( Exception e )
		{
		}
		return false;
	}

	/**
	 * This is the AWT layout path; passing false lets myDoLayout also position the top panel.
	 */
	public void doLayout ( )
	{
		myDoLayout ( false );
	}

	/**
	 * The area is at least 770 by 550, with a 70-pixel top panel. For a size of 800x500, w is 800
	 * and h is 550, so the active panel gets bounds (0, 70, 800, 480). When called from this class
	 * the top panel is left alone and the active panel is revalidated.
	 */
	public void myDoLayout ( boolean calledByMe )
	{
		Dimension size = getSize ( );
		int w = ( ( size.width > 770 ) ? size.width : 770 );
		int h = ( ( size.height > 550 ) ? size.height : 550 );

		if ( topPanel == null )
			return;

		int topPanelHeight = 70;

		if ( ! calledByMe )
			topPanel.setBounds ( 0 , 0 , w , topPanelHeight );

		if ( whereIam == AT_LOADING_IMAGES && imageLoadingPanel != null )
		{
			imageLoadingPanel.setBounds ( 0 , topPanelHeight , w , h
					- topPanelHeight );

			if ( calledByMe )
			{
				imageLoadingPanel.invalidate ( );
				imageLoadingPanel.validate ( );
			}
		}
		else if ( whereIam == AT_LOGIN_PANEL && loginPanel != null )
		{
			loginPanel.setBounds ( 0 , topPanelHeight , w , h - topPanelHeight );

			if ( calledByMe )
			{
				loginPanel.invalidate ( );
				loginPanel.validate ( );
			}
		}
		else if ( whereIam == AT_NICK_NAME_PANEL && nickNamePanel != null )
		{
			nickNamePanel.setBounds ( 0 , topPanelHeight , w , h - topPanelHeight );

			if ( calledByMe )
			{
				nickNamePanel.invalidate ( );
				nickNamePanel.validate ( );
			}
		}
		else if ( whereIam == AT_LOBBY && lobbyPanel != null )
		{
			lobbyPanel.setBounds ( 0 , topPanelHeight , w , h - topPanelHeight );

			if ( calledByMe )
			{
				lobbyPanel.invalidate ( );
				lobbyPanel.validate ( );
			}
			if ( isLoadingPanelVisible && loadingPanel != null )
			{
				loadingPanel.setBounds ( 0 , topPanelHeight , w , h
						- topPanelHeight );

				if ( calledByMe )
				{
					loadingPanel.invalidate ( );
					loadingPanel.validate ( );
					loadingPanel.repaint ( );
				}
			}
		}
	}

	/**
	 * State changes are forwarded to the bottom menu only while the lobby is showing.
	 */
	public void onInviteStateChanged ( boolean invite )
	{
		if ( whereIam == AT_LOBBY && lobbyPanel != null )
		{
			lobbyPanel.bottomMenuPanel.onInviteStateChanged ( invite );
		}
	}

	public void onSoundStateChanged ( boolean sound )
	{
		if ( whereIam == AT_LOBBY && lobbyPanel != null )
		{
			lobbyPanel.bottomMenuPanel.onSoundStateChanged ( sound );
		}
	}

	public NithTopPanel getNithTopPanel ( )
	{
		return topPanel;
	}

	public Component createAdPanel ( )
	{
		return new AdPanel ( );
	}

	/**
	 * Toolkit.getImage returns without waiting for the download. A malformed imgUrl throws
	 * MalformedURLException, which is an IOException.
	 */
	public Image getImageFromWebOrCache ( String imgUrl , String imgName )
			throws IOException
		{
			return getToolkit ( ).getImage ( new URL ( imgUrl ) );
		}

	public void onThemeChanged ( )
	{
		setBackground ( NithTheme.getTheme ( ).getBackgroundColor ( ) );
		offScreen = null;
		repaint ( );
	}

	public void onClientVersionExpired ( )
	{
		new VersionExpiredDialog ( contextManager.findRootParentFrame ( ) )
				.show ( );
	}

	/**
	 * The current theme is saved as "url|index" only when it differs from the cookie read in init,
	 * ignoring letter case. For example, URL "x" with index 0 gives "x|0", which has the minimum
	 * length of 3.
	 */
	public void onAuthenticationAccepted ( )
	{
		NithTheme theme = NithTheme.getTheme ( );
		String current_theme = theme.getThemeUrl ( ) + "|"
				+ theme.getThemeIndex ( );

		if ( current_theme.length ( ) >= 3
				&& ! current_theme.equalsIgnoreCase ( which_theme ) )
		{
			setCookie ( "cookies_applet_theme_3-0-1" , current_theme );
		}
	}

	/**
	 * Returns an empty string when the cookie is absent or page scripting is unavailable.
	 */
	public String loadSwearwordList ( )
	{
		return readCookie ( "swearwords" , "" );
	}

	public void saveSwearwordList ( String swearwords )
	{
		setCookie ( "swearwords" , swearwords );
	}

	/**
	 * With no page bridge, the call throws and is ignored, so the radio does nothing.
	 */
	public void playRadio ( )
	{
		try
		{
			jsObject.call ( "playRadio" , null );
		} catch ( Exception e )
		{
		}
	}

	public void stopRadio ( )
	{
		try
		{
			jsObject.call ( "stopRadio" , null );
		} catch ( Exception e )
		{
		}
	}

	/**
	 * Sends event 3200 through the context manager as the applet is torn down; any failure to send
	 * is ignored.
	 */
	public void destroy ( )
	{
		try
		{
			ClientContextManager.writeEvent ( new NithEvent ( 3200 ) );
		} catch ( Exception ex )
		{
		}
	}

	/**
	 * Asks the page's closeWindow function to close the window; failures are ignored.
	 */
	public void exitRootWindow ( )
	{
		try
		{
			jsObject.call ( "closeWindow" , null );
		} catch ( Exception e )
		{
		}
	}
}
