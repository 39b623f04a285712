package client.jobs;

import client.ClientContextManager;
import client.Hall;
import client.gui.IrcPrivateChatPanel;
import client.gui.LoadingPanel;
import client.gui.LobbyCenterPanel;
import client.gui.LoginPanel;
import client.gui.NickNamePanel;
import client.gui.nith.NithButton;
import client.gui.nith.NithMenu;
import client.gui.nith.NithMenuBar;
import client.gui.nith.NithMenuItem;
import client.gui.nith.NithTextField;
import client.gui.nith.PlayerListItem;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

/**
 * The steps a user of the desktop client takes in the lobby tests: logging in, menus, keys.
 */
final class InLobby
{
	/**
	 * Logs in from the login panel and goes on with the nickname panel's selected slot when it
	 * shows; returns the lobby.
	 */
	static LobbyCenterPanel enter ( Container frame , String login , String password ) throws Exception
	{
		login ( frame , login , password );
		Hall.until ( ( ) -> Hall.find ( frame , NickNamePanel.class ) != null || Hall.find ( frame , LobbyCenterPanel.class ) != null , "nickname panel or lobby" );
		NickNamePanel nick = Hall.find ( frame , NickNamePanel.class );
		if ( nick != null )
		{
			Hall.until ( ( ) -> Hall.findAll ( nick , NithButton.class ).get ( 0 ).isEnabled ( ) , "continue enabled" );
			Hall.click ( Hall.findAll ( nick , NithButton.class ).get ( 0 ) );
		}
		Hall.until ( ( ) -> Hall.find ( frame , LobbyCenterPanel.class ) != null && Hall.find ( frame , LoadingPanel.class ) == null , "the lobby" );
		return Hall.find ( frame , LobbyCenterPanel.class );
	}

	static void login ( Container frame , String login , String password ) throws Exception
	{
		Hall.until ( ( ) -> Hall.find ( frame , LoginPanel.class ) != null , "the login panel" );
		List<NithTextField> fields = Hall.findAll ( Hall.find ( frame , LoginPanel.class ) , NithTextField.class );
		EventQueue.invokeAndWait ( ( ) -> {
			fields.get ( 0 ).setText ( login );
			fields.get ( 1 ).setText ( "" );
		} );
		Hall.type ( fields.get ( 1 ) , password );
	}

	/**
	 * Clicks the bar's menu with the title (clicking along the bar until it opens), then the items
	 * with the labels, a submenu's item after its submenu's.
	 */
	static void menu ( NithMenuBar bar , String title , String... items ) throws Exception
	{
		Window w = ClientContextManager.getWindow ( bar );
		Hall.until ( ( ) -> bar.getWidth ( ) > 0 , "the menu bar laid out" );
		for ( int x = 2; !open ( w , title ); x += 6 )
		{
			if ( x > bar.getWidth ( ) )
				throw new AssertionError ( "no menu " + title );
			Hall.click ( bar , x , bar.getHeight ( ) / 2 , 1 );
		}
		for ( String label : items )
			choose ( w , label );
	}

	/**
	 * Clicks the open menu item with the label.
	 */
	static void choose ( Window w , String label ) throws Exception
	{
		Hall.until ( ( ) -> item ( w , label ) != null , "menu item " + label );
		Hall.click ( item ( w , label ) );
	}

	private static boolean open ( Window w , String title )
	{
		for ( NithMenu m : Hall.findAll ( w , NithMenu.class ) )
			if ( m.isVisible ( ) && m.getLabel ( ).equals ( title ) )
				return true;
		return false;
	}

	static NithMenuItem item ( Window w , String label )
	{
		for ( NithMenuItem i : Hall.findAll ( w , NithMenuItem.class ) )
			if ( i.isShowing ( ) && label.equals ( i.getLabel ( ) ) )
				return i;
		return null;
	}

	/**
	 * Presses the keys of the text, then Enter, as the focused component gets them (for fields
	 * that read key presses).
	 */
	static void keys ( Component c , String text ) throws Exception
	{
		EventQueue.invokeAndWait ( ( ) -> {
			long t = System.currentTimeMillis ( );
			for ( char ch : ( text + "\n" ).toCharArray ( ) )
				for ( KeyListener l : c.getKeyListeners ( ) )
					l.keyPressed ( new KeyEvent ( c , KeyEvent.KEY_PRESSED , t , 0 , ch == '\n' ? KeyEvent.VK_ENTER : KeyEvent.getExtendedKeyCodeForChar ( ch ) , ch ) );
		} );
	}

	/**
	 * Opens the private chat tab of the player by a double click on his row in the lobby's list.
	 */
	static IrcPrivateChatPanel privateTab ( LobbyCenterPanel lobby , String nick ) throws Exception
	{
		Hall.until ( ( ) -> row ( lobby , nick ) != null , nick + " in the list" );
		Hall.click ( row ( lobby , nick ) , 5 , 5 , 2 );
		Hall.until ( ( ) -> Hall.find ( lobby , IrcPrivateChatPanel.class ) != null , "the private tab" );
		return Hall.find ( lobby , IrcPrivateChatPanel.class );
	}

	static PlayerListItem row ( LobbyCenterPanel lobby , String nick )
	{
		for ( PlayerListItem r : Hall.findAll ( lobby.lobbyChatPanel , PlayerListItem.class ) )
			if ( r.getPlayer ( ).getLogin ( ).equals ( nick ) )
				return r;
		return null;
	}

	/**
	 * The open window of the type, once it shows.
	 */
	static <T extends Window> T dialog ( Class<T> type ) throws InterruptedException
	{
		Hall.until ( ( ) -> Hall.dialog ( type ) != null , type.getSimpleName ( ) );
		return Hall.dialog ( type );
	}

	static String s ( String key )
	{
		return ClientContextManager.getString ( key , 2 );
	}
}
