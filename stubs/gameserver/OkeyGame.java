package gameserver;

import common.NithEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for one hand of Okey on the game server (the game server is not part of this
 * project). It shuffles and deals the 106 tiles, keeps the turns, the centre pile, the discards
 * and every hand, and lets the computer play the empty or idle seats: it draws from the centre
 * and discards the tile it drew. It is not a rules engine: a finished hand is checked only for
 * being the tiles the player holds.
 *
 * Tile values as the client's OkeyTile: (suit-1)*13 + face, 53 the false joker.
 */
class OkeyGame
{
	private final GameServer server;
	private final ServerTable table;
	private final List<Integer> pile = new ArrayList<Integer> ( );
	private final List<List<Integer>> hands = new ArrayList<List<Integer>> ( );
	private final List<List<Integer>> discards = new ArrayList<List<Integer>> ( );
	private final boolean[] moved = new boolean[4];
	private final boolean[] signalled = new boolean[4];
	final int indicator;
	final int okey;
	private int turn;
	private boolean mustDraw;
	/** changes with every move, so that a move planned for an earlier moment is dropped */
	private int step;

	/**
	 * Shuffles, turns up the indicator (never a false joker) and deals 15 tiles to the first
	 * player and 14 to the others.
	 */
	OkeyGame ( ServerTable table , int first )
	{
		this.table = table;
		this.server = table.server;
		for ( int copy = 0; copy < 2; copy++ )
			for ( int v = 1; v <= 53; v++ )
				pile.add ( v );
		Collections.shuffle ( pile , server.random );
		int i = 0;
		while ( pile.get ( i ) == 53 )
			i++;
		indicator = pile.remove ( i );
		okey = indicator % 13 == 0 ? indicator - 12 : indicator + 1;
		for ( int k = 0; k < 4; k++ )
		{
			hands.add ( new ArrayList<Integer> ( ) );
			discards.add ( new ArrayList<Integer> ( ) );
		}
		for ( int k = 0; k < 4; k++ )
			for ( int n = k == 0 ? 15 : 14; n > 0; n-- )
				hands.get ( ( first + k ) % 4 ).add ( pile.remove ( pile.size ( ) - 1 ) );
		turn = first;
	}

	/**
	 * 1651 to every seated player (watchers get none: n = 0), then 1661 and 1652 to the table, and
	 * 1655 to a player who may show the indicator.
	 */
	void deal ( )
	{
		for ( Session s : table.members ( ) )
		{
			int seat = table.seatOf ( s );
			table.sendTo ( s , handEvent ( 1651 , seat >= 0 ? hands.get ( seat ) : new ArrayList<Integer> ( ) ) );
		}
		table.sendAll ( state ( ) );
		table.sendAll ( turnEvent ( ) );
		for ( int k = 0; k < 4; k++ )
			if ( table.seats[k] != null && mayShowIndicator ( k ) )
				table.sendTo ( table.seats[k] , table.event ( 1655 ) );
		startTurn ( );
	}

	/**
	 * For a player or watcher coming in during the hand: his hand (1660), the table (1661) and
	 * the turn (1652).
	 */
	void sendState ( Session s , int seat )
	{
		if ( seat >= 0 )
			table.sendTo ( s , handEvent ( 1660 , hands.get ( seat ) ) );
		table.sendTo ( s , state ( ) );
		table.sendTo ( s , turnEvent ( ) );
	}

	/** 1651 / 1660: b0 the number of tiles, then the tiles. */
	private NithEvent handEvent ( int type , List<Integer> hand )
	{
		NithEvent e = table.event ( type );
		e.setByte ( 0 , hand.size ( ) );
		for ( int i = 0; i < hand.size ( ); i++ )
			e.setByte ( 1 + i , hand.get ( i ) );
		return e;
	}

	/**
	 * 1661: indicator, tiles left in the centre, the seat to move, each seat's top discard, and
	 * the tile under the top of the previous seat's discards.
	 */
	private NithEvent state ( )
	{
		NithEvent e = table.event ( 1661 );
		e.setByte ( 0 , indicator );
		e.setByte ( 1 , pile.size ( ) );
		e.setByte ( 2 , turn );
		for ( int k = 0; k < 4; k++ )
			e.setByte ( 3 + k , top ( k , 0 ) );
		e.setByte ( 7 , top ( ( turn + 3 ) % 4 , 1 ) );
		return e;
	}

	private int top ( int seat , int depth )
	{
		List<Integer> d = discards.get ( seat );
		return d.size ( ) > depth ? d.get ( d.size ( ) - 1 - depth ) : 0;
	}

	/** 1652: b1 1 when the player must draw first. */
	private NithEvent turnEvent ( )
	{
		NithEvent e = table.event ( 1652 );
		e.setByte ( 0 , turn );
		e.setByte ( 1 , mustDraw ? 1 : 0 );
		return e;
	}

	private boolean mayShowIndicator ( int seat )
	{
		return table.options.gostergeli && !moved[seat] && !signalled[seat] && hands.get ( seat ).contains ( indicator );
	}

	/** A move of a seated player (3115-3119); a move out of turn is refused with a note. */
	void move ( Session s , int seat , NithEvent e )
	{
		int type = e.getEventType ( );
		int tile = e.getByte ( 0 );
		boolean ok;
		if ( type == 3119 )
			ok = mayShowIndicator ( seat );
		else if ( seat != turn || table.autoplayed[seat] )
			ok = false;
		else if ( type == 3115 )
			ok = mustDraw;
		else if ( type == 3116 )
			ok = mustDraw && top ( ( seat + 3 ) % 4 , 0 ) > 0;
		else if ( type == 3117 )
			ok = !mustDraw && hands.get ( seat ).contains ( tile );
		else
			ok = !mustDraw && holds ( seat , e );
		if ( !ok )
		{
			s.note ( s.t ( "Bu hamle şu an yapılamaz." , "This move is not allowed now." ) );
			return;
		}
		if ( type == 3115 || type == 3116 )
			draw ( seat , type == 3116 );
		else if ( type == 3117 )
			discard ( seat , tile );
		else if ( type == 3118 )
			finish ( seat , e );
		else
			signal ( seat );
	}

	/** 3118: the finishing tile (b0) and the 14 rack tiles (b2-b15) must be the 15 he holds. */
	private boolean holds ( int seat , NithEvent e )
	{
		List<Integer> shown = new ArrayList<Integer> ( );
		shown.add ( ( int ) e.getByte ( 0 ) );
		for ( int i = 2; i < 16; i++ )
			shown.add ( ( int ) e.getByte ( i ) );
		List<Integer> held = new ArrayList<Integer> ( hands.get ( seat ) );
		Collections.sort ( shown );
		Collections.sort ( held );
		return shown.equals ( held );
	}

	/** 1654 to the table; only the drawing player learns the tile. */
	private int draw ( int seat , boolean fromDiscard )
	{
		List<Integer> from = fromDiscard ? discards.get ( ( seat + 3 ) % 4 ) : pile;
		int tile = from.remove ( from.size ( ) - 1 );
		hands.get ( seat ).add ( tile );
		mustDraw = false;
		moved[seat] = true;
		step++;
		for ( Session s : table.members ( ) )
		{
			NithEvent e = table.event ( 1654 );
			e.setByte ( 0 , seat );
			e.setByte ( 1 , fromDiscard ? 1 : 0 );
			e.setByte ( 2 , s == table.seats[seat] ? tile : 0 );
			e.setByte ( 3 , pile.size ( ) );
			table.sendTo ( s , e );
		}
		return tile;
	}

	/** 1653 to the table; then the next turn, or a drawn hand when the centre is empty. */
	private void discard ( int seat , int tile )
	{
		hands.get ( seat ).remove ( Integer.valueOf ( tile ) );
		discards.get ( seat ).add ( tile );
		moved[seat] = true;
		step++;
		NithEvent e = table.event ( 1653 );
		e.setByte ( 0 , seat );
		e.setByte ( 1 , tile );
		table.sendAll ( e );
		if ( pile.isEmpty ( ) )
		{
			table.handDrawn ( );
			return;
		}
		turn = ( turn + 1 ) % 4;
		mustDraw = true;
		table.sendAll ( turnEvent ( ) );
		startTurn ( );
	}

	/** 1658 to the table: finish type 4 when the finishing tile is the okey, else 2. */
	private void finish ( int seat , NithEvent e )
	{
		int tile = e.getByte ( 0 );
		int finishType = tile == okey ? 4 : 2;
		step++;
		NithEvent f = table.event ( 1658 );
		f.setByte ( 0 , seat );
		f.setByte ( 1 , finishType );
		f.setByte ( 2 , tile );
		f.setByte ( 3 , e.getByte ( 1 ) );
		for ( int i = 0; i < 14; i++ )
		{
			f.setByte ( 4 + i , e.getByte ( 2 + i ) );
			f.setInt ( i , e.getInt ( i ) );
		}
		table.sendAll ( f );
		table.handFinished ( seat , finishType );
	}

	/** 3119: 1656 to the table, 1657 to the watchers. */
	private void signal ( int seat )
	{
		signalled[seat] = true;
		table.signalled ( seat , 1 );
		NithEvent e = table.event ( 1656 );
		e.setByte ( 0 , seat );
		e.setByte ( 1 , 1 );
		e.setByte ( 2 , indicator );
		table.sendAll ( e );
		NithEvent w = table.event ( 1657 );
		w.setByte ( 0 , indicator );
		for ( Session s : table.watchers )
			table.sendTo ( s , w );
	}

	/** A seat got or lost its player: when it is his turn, the turn is timed again. */
	void seatChanged ( int seat )
	{
		if ( seat == turn )
		{
			step++;
			startTurn ( );
		}
	}

	/**
	 * The computer moves after a short delay; a player who has not moved within the settings'
	 * idle time is marked idle (1221) and the computer plays for him.
	 */
	private void startTurn ( )
	{
		int mine = step;
		int seat = turn;
		boolean computer = table.isComputer ( seat );
		long delay = computer ? server.setting ( "computer.delay.ms" , 1000 ) : 1000L * server.setting ( "idle.seconds" , 30 );
		server.later ( delay , ( ) ->
		{
			if ( table.hand != this || step != mine || table.isComputer ( seat ) != computer )
				return;
			if ( !computer )
				table.autoplay ( seat );
			computerMove ( seat );
		} );
	}

	private void computerMove ( int seat )
	{
		List<Integer> hand = hands.get ( seat );
		int tile = mustDraw ? draw ( seat , false ) : hand.get ( hand.size ( ) - 1 );
		discard ( seat , tile );
	}
}
