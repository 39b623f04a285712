/*
 * Tracks one user's client-side profile: login, ID, stats, admin and membership flags, and the
 * tables the user sits at or watches. Joined and watched table IDs live in fixed slot arrays in
 * which 0 marks an empty slot. onJoinTable, onWatchTable and onLeaveTable edit those slots and
 * then recompute currentTableID through updateCurrentTableID, which asks isTableCanBeShown whether
 * a private table may be exposed. The theme, the fallback rating colour and the context manager
 * are statics shared by all players and filled in by the first constructor call.
 */
package client.games;

import client.ClientContextManager;
import client.gui.nith.NithTheme;

import common.gle.NithPlayer;

import java.awt.Color;

public class Player extends NithPlayer{
	private	String 		login 	= "";
	private int			userID 	= -1;
	private	GameStats 	gameStats;

	private boolean		admin 				= false;
	private boolean		hiding 				= false;
	private boolean		hidingFromAdmin 	= false; // hiding from admins
	
	private boolean		hasPrivateTable = false;	
	
	private boolean		goldMember = false;
	private boolean		girlMember = false;
	private boolean		platinMember = false;
	private boolean		premiumMember = false;
	
	private int			imageNo = 0;
	
	/**
	 * These must be declared before the slot arrays below, because field initializers run in text
	 * order and the arrays take their sizes from these values.
	 */
	private int			allowedJoin 	= 1;
	private int			allowedWatch 	= 5;
	
	private int[] joinedTables  		= new int[allowedJoin];
	private int[] watchedTables 		= new int[allowedWatch];

	private static ClientContextManager contextManager;
	private static NithTheme theme;
    private static Color autoPlayerColor;
	
	private int currentTableID = 0;

	public Player(String login, GameStats gameStats){
	    
		this.login 		= login;
		this.gameStats 	= gameStats;
		
		// Each static is set only while it is still null, so every later Player reuses the first
		// theme, context manager and fallback colour.
		if( theme == null )
		    theme  = NithTheme.getTheme();
		
		if( autoPlayerColor == null )
		{
		    Color[] colors = theme.getPlayerRatingColors();
		    // The last entry of the theme's rating colour list is used as the colour for players
		    // whose rating is 0.
		    autoPlayerColor = colors[ colors.length - 1 ];
		}

		if( contextManager == null )
			contextManager = ClientContextManager.getClientContextManager();
	}

	// SETTER METHODS
	
	public void setLogin( String s ){
		login = s;
	}

	public String getLogin(){
		return login;
	}

	/**
	 * Sets a unique id for this player.
	 * @param id
	 */
	public void setUserID( int id ){
		userID = id;
	}
	
	/**
	 * Gets the unique id user id of the player.
	 * @return unique id of the player.
	 */
	public int getUserID(){
		return userID;
	}
	
	public void setGameStats( GameStats stats ){
		this.gameStats = stats;
	}

	public GameStats getGameStats(){
		return gameStats;
	}

	public void setAdmin( boolean a ){
		admin = a;
	}

	public boolean isAdmin(){
		return admin;
	}

	public void setHiding( boolean h ){
		hiding = h;
	}

	public boolean isHiding(){
		return hiding;
	}

	public void setHidingFromAdmin( boolean h ){
		hidingFromAdmin = h;
	}

	public boolean isHidingFromAdmin(){
		return hidingFromAdmin;
	}
	
	public boolean hasPrivateTable(){
		return hasPrivateTable;
	}
	
	public void setHasPrivateTable(boolean hpt){
		hasPrivateTable = hpt;
	}

	public boolean isGoldMember(){
		return goldMember;
	}

	public void setGoldMember( boolean g ){
		goldMember = g;
	}

	public boolean isGirlMember(){
		return girlMember;
	}

	public void setGirlMember( boolean grl ){
		girlMember = grl;
	}

	public boolean isPlatinMember(){
		return platinMember;
	}

	public void setPlatinMember( boolean pltn ){
		platinMember = pltn;
	}

	public boolean isPremiumMember(){
		return premiumMember;
	}

	public void setPremiumMember( boolean prm ){
		premiumMember = prm;
	}
	
	public void setImageIndex( int i ){
		imageNo = i;
	}
	
	public int getImageIndex(){
		return imageNo;
	}
	
	/**
	 * @return player's color based on player's rating points.
	 */
	public Color getColor(){
		// Admins always get rating colour 0, a rating of exactly 0 gets the shared fallback
		// colour, and any other rating is passed to the theme unchanged.
		if(admin)
			return theme.getPlayerColor( 0 );
		else if( gameStats.getCurrentGameRate() == 0 )
		    return autoPlayerColor;
		else
			return theme.getPlayerColor( gameStats.getCurrentGameRate() );
	}

	/**
	 * This should be called when the user joins a table.
	 * The user can be added to another table, if the user is allowed to join more than one table.
	 * @param tableID	joined table id of the player.
	 */
	public void onJoinTable(int tableID){
		// Fills the first free slot, and when every slot is taken the call does nothing; with
		// allowedJoin at 1, a second join before leaving is ignored.
		for(int i = 0; i < allowedJoin; i++){
			if(joinedTables[i] == 0){
				joinedTables[i] = tableID;

				updateCurrentTableID(null);
				return;
			}
		}
	}

	/**
	 * This should be called when the user add himself as a watcher to a table.
	 * The user can be added to another table if the user is allowed to watch more than one table.
	 * @param tableID	watched table id of the player.
	 */
	public void onWatchTable(int tableID){
		for(int i = 0; i < allowedWatch; i++){
			if(watchedTables[i] == 0){
				watchedTables[i] = tableID;

				updateCurrentTableID(null);
				return;
			}
		}
	}

	/**
	 * Joined slots are checked before watched ones, and only the first slot holding tableID is
	 * cleared; an unknown tableID changes nothing.
	 */
	public void onLeaveTable(int tableID){
		for(int i = 0; i < allowedJoin; i++){
			if(joinedTables[i] == tableID){
				joinedTables[i] = 0;

				updateCurrentTableID(null);
				return;
			}
		}

		for(int i = 0; i < allowedWatch; i++){
			if(watchedTables[i] == tableID){
				watchedTables[i] = 0;

				updateCurrentTableID(null);
				return;
			}
		}
	}

	// ##### Helping Methods #####

	public void updateCurrentTableID(Table table){
		// Joined tables win over watched ones, in slot order, and if no slot passes the visibility
		// check currentTableID stays 0. Passing null makes each table be looked up in the lobby.
		currentTableID = 0;
		
		for(int i = 0; i < allowedJoin; i++){
			if(joinedTables[i] > 0 && isTableCanBeShown(table, joinedTables[i])) {

				currentTableID = joinedTables[i];
				return;
			}
		}

		for(int i = 0; i < allowedWatch; i++){
			if(watchedTables[i] > 0 && isTableCanBeShown(table, watchedTables[i])) {
				currentTableID = watchedTables[i];
				return;
			}
		}
	}
	
	public boolean isTableCanBeShown(Table table, int tableID){
		// When the local player is an admin, every table counts as visible. Otherwise a table
		// missing from the lobby is treated as visible, and a known table only when it is not
		// private. A non-null table argument is used as given, without comparing its ID to
		// tableID.
		if(contextManager.getMyPlayer().isAdmin())
			return true;

		if(table == null)
			table = contextManager.getTableFromLobby(tableID);

		if(table != null){
			if(table.getTableID() == 999)
				System.out.println("999 " + login + " " + table.getTableOptions().isPrivateTable());

			return !table.getTableOptions().isPrivateTable();
		}
		else
		    return true;
	}
	
	public boolean isPlayingAtAnyTable()
	{
	    for(int i = 0; i < allowedJoin; i++)
	    {
	        if(joinedTables[i] != 0)
	            return true;
	    }
	    return false;
	}

	public boolean isWatchingAnyTable(){
		for(int i = 0; i < allowedWatch; i++){
			if(watchedTables[i] != 0)
				return true;
		}
		return false;
	}

	public String getAllPlayingTablesID( boolean showHiddinTables )
	{
		// Builds a space-separated list; for example, slots holding 12 and 0 give "12". Without
		// showHiddinTables, tables that are hiding or that are not found in the lobby are left
		// out.
		String s = "";

		for( int i = 0; i < allowedJoin; i++ ){
			if( joinedTables[ i ] != 0 ){
				if( showHiddinTables )
					s += Integer.toString( joinedTables[ i ] ) + " ";
				else{

					Table table = contextManager.getTableFromLobby( joinedTables[ i ] );
					if( table != null && !table.getTableOptions().isHiding() )
						s += Integer.toString( joinedTables[ i ] ) + " ";
				}
			}
		}
		return s.trim();
	}

	public int[] getPlayingTablesIdArray(){
		// Returns a new array of the slot values, with empty slots included as 0.
		int[] temp = new int[allowedJoin];
		for(int i = 0; i < allowedJoin; i++){
			temp[ i ] = joinedTables[ i ];
		}

		return temp;
	}
	
	public String getAllWatchingTablesID( boolean showHiddinTables ){
		String s = "";

		for( int i = 0; i < allowedWatch; i++ ){
			if( watchedTables[ i ] != 0 ){
				if( showHiddinTables )
					s += Integer.toString( watchedTables[ i ] ) + " ";
				else{

					Table table = contextManager.getTableFromLobby( watchedTables[ i ] );
					if( table != null && !table.getTableOptions().isHiding() )
						s += Integer.toString( watchedTables[ i ] ) + " ";
				}
			}
		}
		return s.trim();
	}
	
	public int getCurrentTableID(){
		return currentTableID;
	}
	
	/**
	 * Unlike updateCurrentTableID, this does no visibility check: first joined table, then first
	 * watched table, else 0.
	 */
	public int getTableID4GamePinger(){
			for(int i = 0; i < joinedTables.length; i++){
				if( joinedTables[ i ] > 0 ){
					return joinedTables[ i ];
				}
			}

			for(int i = 0; i < watchedTables.length; i++){
				if( watchedTables[ i ] > 0 ){
					return watchedTables[ i ];
				}
			}

			return 0;
	}
}
