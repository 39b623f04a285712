package client.jobs;

import client.ClientContextManager;
import client.Hall;
import client.games.Player;
import client.games.board.okey.OkeyGameCenterPanel;
import client.gui.LobbyCenterPanel;
import client.gui.LoginPanel;
import client.gui.nith.NithIRCButton;
import client.gui.nith.NithMenuBar;
import client.gui.nith.TablePanelItem;
import client.gui.nith.VisualPlayer;
import common.NithEvent;

import java.awt.Window;

/**
 * The steps of the table tests: the lobby's table list and its controls, the table window, and
 * the other side's tables (a Hall.Peer). The client's classes keep the first context manager in
 * static fields, so a test class starts one client and logs it off after each test.
 */
final class AtTable
{
	/**
	 * Shows the lobby's "#Tables" tab and returns the table's item in it.
	 */
	static TablePanelItem item ( LobbyCenterPanel lobby , int tableID ) throws Exception
	{
		String label = "#" + InLobby.s ( "table.tables" );
		for ( NithIRCButton b : Hall.findAll ( lobby , NithIRCButton.class ) )
			if ( label.equals ( b.getText ( ) ) )
				Hall.click ( b );
		Hall.until ( ( ) -> cm ( ).getTableFromLobby ( tableID ) != null && cm ( ).getTableFromLobby ( tableID ).getContainer ( ).getWidth ( ) > 0 , "table " + tableID + " in the list" );
		return cm ( ).getTableFromLobby ( tableID ).getContainer ( );
	}

	/**
	 * Clicks the seat's place in the item: even seats left of the dice, odd ones right of it.
	 */
	static void seat ( TablePanelItem item , int seat ) throws Exception
	{
		int w = item.getWidth ( );
		Hall.click ( item , ( seat % 2 == 0 ? 4 : w / 2 + 24 ) + 20 , 44 + seat / 2 * 22 + 9 , 1 );
	}

	/** Clicks the glasses at the item's right edge. */
	static void watch ( TablePanelItem item ) throws Exception
	{
		Hall.click ( item , item.getWidth ( ) - 12 , 27 , 1 );
	}

	/** The open table window. */
	static Window window ( ) throws InterruptedException
	{
		Hall.until ( ( ) -> Hall.window ( OkeyGameCenterPanel.class ) != null , "the table window" );
		return Hall.window ( OkeyGameCenterPanel.class );
	}

	/** The ID of the table the window shows. */
	static int id ( Window table )
	{
		return Hall.find ( table , OkeyGameCenterPanel.class ).getTableID ( );
	}

	static boolean seated ( Window table , String login )
	{
		for ( VisualPlayer vp : Hall.findAll ( table , VisualPlayer.class ) )
			if ( vp.getPlayer ( ) != null && login.equals ( vp.getPlayer ( ).getLogin ( ) ) )
				return true;
		return false;
	}

	/** Who sits in the seat, as the lobby sees it, or "". */
	static String inLobby ( int tableID , int seat )
	{
		Player p = cm ( ).getTableFromLobby ( tableID ).getPlayerAt ( seat );
		return p == null ? "" : p.getLogin ( );
	}

	/** Opens the window's bottom menu and clicks the items, a submenu's after its submenu's. */
	static void menu ( Window w , String title , String... items ) throws Exception
	{
		InLobby.menu ( Hall.find ( w , NithMenuBar.class ) , title , items );
	}

	/** A text of the game bundle (3). */
	static String g ( String key )
	{
		return ClientContextManager.getString ( key , 3 );
	}

	/**
	 * Logs the client off (as its exit menu does) and closes its other windows, back at the login
	 * panel for the next test.
	 */
	static void logOff ( Window frame ) throws Exception
	{
		ClientContextManager.writeEvent ( new NithEvent ( 4001 ) );
		Hall.until ( ( ) -> Hall.find ( frame , LoginPanel.class ) != null , "the login panel" );
		for ( Window w : Window.getWindows ( ) )
			if ( w != frame )
				w.dispose ( );
	}

	static ClientContextManager cm ( )
	{
		return ClientContextManager.getClientContextManager ( );
	}

	/** The peer creates a table with the client's plain options; returns its ID (he is its operator, 1800). */
	static int create ( Hall.Peer peer ) throws Exception
	{
		NithEvent e = new NithEvent ( 3101 );
		e.setByte ( 0 , 20 );
		e.setByte ( 1 , 8 );
		peer.send ( e );
		return peer.await ( x -> x.getEventType ( ) == 1800 ).getDestination ( );
	}

	static NithEvent event ( int type , int tableID )
	{
		NithEvent e = new NithEvent ( type );
		e.setDestination ( tableID );
		e.setInt ( 0 , tableID );
		return e;
	}
}
