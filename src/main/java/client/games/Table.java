/*
 * Models a lobby table with a fixed array of seats, a list of watchers, its options and an
 * optional panel item that displays it. Seat changes and option changes push updates to that panel
 * whenever one is attached. Seat access locks on the players array and watcher access locks on the
 * watchers Vector. Subclasses supply cloneTable.
 */
package client.games;

import client.gui.nith.TablePanelItem;

import java.util.Vector;

public abstract class Table{

	private	Player[] players;
	private	int	idNo;
	public	int maximumNumberOfPlayers;
	private	int	type;
	private	TableOptions options;
	TablePanelItem container = null;
	public	int[] points;
	private	Vector watchers = new Vector();

	public Table(int no, TableOptions to, int max){

		this.idNo = no;
		this.options = to;
		this.maximumNumberOfPlayers = max;
		this.type = 1;
		// Seat indexes run from 0 to max - 1, and addPlayer, getPlayerAt and removePlayer throw
		// ArrayIndexOutOfBoundsException for any index outside that range.
		players = new Player[ maximumNumberOfPlayers ];
	}

	public int getMaximumNumberOfPlayers(){
		return maximumNumberOfPlayers;
	}

	public int getTableID(){
		return idNo;
	}

	public void setType(int t){
		type = t;
	}

	public int getType(){
		return type;
	}

	public void setTableOptions( TableOptions options ){
		this.options = options;
		// The panel refresh runs only when a container is attached; without one, the new options
		// are simply stored.
		if( container != null ){
			container.updateButtons();
			container.updateStrings();
			container.repaint();
		}
	}

	public TableOptions getTableOptions(){
		return options;
	}

	public void setContainer(TablePanelItem p) {
		container = p;
	}

	public TablePanelItem getContainer() {
		return container;
	}

	// adds a player to the given seat
	public void addPlayer( Player p, int i ){

		synchronized( players ){
			players[ i ] = p;
			if( container != null )
				container.setButtonsInfo();
		}
	}

	public Player getPlayerAt(int i){
	    synchronized( players ){
	        return players[ i ];
	    }
	}

	// removes the player from the given seat
	public void removePlayer( int i ){
		synchronized( players ){
			players[ i ] = null;
			if( container != null )
				container.setButtonsInfo();
		}
	}

	// return -1 if the player is not found
	public int getPlayerIndex( String s ){
		synchronized( players ){
			for( int i = 0; i < this.maximumNumberOfPlayers; i ++ ){
				// Logins are compared ignoring case, and the lowest matching seat wins.
				if( players[ i ] != null && s.equalsIgnoreCase( players[ i ].getLogin() ) )
					return i;
			}

			return -1;
		}
	}
	
	public int getPlayerIndex( Player p ){
		return getPlayerIndex( p.getLogin() );
	}

	public void addWatcher(Player p){
		synchronized( watchers ){
			watchers.addElement(p);
		}
	}

	public void removeWatcher(Player p){
		synchronized( watchers ){
			watchers.removeElement(p);
		}
	}

	/**
	 * Returns the same Vector that the add and remove methods lock on, not a copy of it.
	 */
	public Vector getWatchers(){
		return watchers;
	}

	public Player findPlayerByUserID(int userID)
	{
		// Seated players are searched before watchers, so a user present in both places is
		// returned from the seat.
		synchronized( players ){
			for(int i = 0; i < maximumNumberOfPlayers; i++){
				if(players[i] != null)
				{
					if( players[ i ].getUserID() == userID)
						return players[ i ];
				}
			}
		}

		synchronized( watchers ){
			for(int i = 0; i < watchers.size(); i++)
			{
				Player p = (Player)watchers.elementAt(i);
				if(p.getUserID() == userID)
					return p;
			}
			return null;
		}
	}

	public boolean isThereOtherPlayerInTable( int index ){
		synchronized( players ){
			// Returns true if any seat other than index is filled, so an index of -1 checks every
			// seat.
			for( int i = 0; i < maximumNumberOfPlayers; i++ ){
				if( i != index )
					if( players[ i ] != null )
						return true;
			}
			return false;
		}
	}

	public abstract Table cloneTable();

	public int[] getPoints(){
		return points;
	}

	public void setPoints( int[] points ){
		this.points = points;
	}
}
