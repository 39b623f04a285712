/*
 * Holds the option set common to all game tables, with subclasses adding game-specific options and
 * a clone method. canPlayerJoin checks a candidate against the rating bounds and the invite rule.
 * setAllOptions copies the shared fields into another instance, and toString formats them for
 * display.
 */
package client.games;

// this class must be extended according to the game options
public abstract class TableOptions{
	// default options which are common for all games

	public int endsAt;
	public boolean rated;
	public boolean ratingLimited;
	private int	lowerRatingBound;
	private int	upperRatingBound;
	/**
	 * The invite-only and watcher flags default to off, and subclasses may set them directly
	 * because they are protected.
	 */
	protected boolean inviteNeeded 	= false;
	protected boolean watchersAllowed 		= false;
	
	private boolean privateTable	= false;
	private boolean hiding 			= false;
	private String tableName  = "";
	
	protected boolean autoPlayerEnabled 		= true;
	protected boolean joinWhilePlayingEnabled 	= true;
	protected boolean tournamentTable 			= false;

	public int getEndsAt(){
		return endsAt;
	}

	public void setEndsAt(int endsAt){
		this.endsAt = endsAt;
	}

	public boolean isRatingLimited(){
		return ratingLimited;
	}

	public int getLowerRatingBound(){
		return lowerRatingBound;
	}

	public void setLowerRatingBound(int lrb){
		this.lowerRatingBound = lrb;
	}

	public int getUpperRatingBound(){
		return upperRatingBound;
	}

	public void setUpperRatingBound(int urb){
		this.upperRatingBound = urb;
	}

	public boolean isRated(){
		return rated;
	}

	/**
	 * This only clears rated; turning rating on is done through the public rated field.
	 */
	public void gameIsNotRated(){
		rated = false;
	}

	public boolean isInviteNeeded(){
		return inviteNeeded;
	}

	public void setInviteNeeded(boolean need){
		inviteNeeded = need;
	}

	public boolean isWatchersAllowed(){
		return watchersAllowed;
	}

	public void setWatchersAllowed( boolean allow ){
		watchersAllowed = allow;
	}
	
	public boolean isPrivateTable(){
		return privateTable;
	}
	
	public void setPrivateTable(boolean pTable){
		privateTable = pTable;
	}
	
	public boolean isHiding(){
		return hiding;
	}
	
	public void setHiding(boolean h){
		hiding = h;
	}
	
	public String getTableName(){
		return tableName;
	}
	
	public void setTableName( String tn ){
		tableName = tn;
	}
	
	public boolean isAutoPlayerEnabled(){
		return autoPlayerEnabled;
	}
	
	public void setAutoPlayerEnabled( boolean a ){
		autoPlayerEnabled = a;
	}
	
	public boolean isJoinWhilePlayingEnabled(){
		return joinWhilePlayingEnabled;
	}
	
	public void setJoinWhilePlayingEnabled( boolean j ){
		joinWhilePlayingEnabled = j;
	}
	
	public boolean isTournamentTable(){
		return tournamentTable;
	}
	
	public void setTournamentTable( boolean t ){
		tournamentTable = t;
	}
	
	/**
	 * Both bounds are inclusive and apply only when the table is both rated and rating-limited.
	 * For example, with bounds 1200 to 1500 a point of 1100 is refused and 1500 is accepted. From
	 * the lobby, an invite-only table is refused whatever the rating.
	 */
	public boolean canPlayerJoin(String login, int point, boolean inLobby){
		boolean enabled = true;

		if( rated && ratingLimited )
			if( point < lowerRatingBound || point > upperRatingBound )
				enabled = false;

		if( inLobby && inviteNeeded )
			enabled = false;

		return enabled;
	}

	public abstract TableOptions cloneTableOptions();

	/**
	 * Copies from this object into the argument; the auto-player, join-while-playing and
	 * tournament flags are not copied and keep the target's values.
	 */
	public void setAllOptions(TableOptions options){
		options.endsAt = endsAt;
		options.rated = rated;
		options.ratingLimited = ratingLimited;
		options.lowerRatingBound = lowerRatingBound;
		options.upperRatingBound = upperRatingBound;
		options.inviteNeeded = inviteNeeded;
		options.watchersAllowed = watchersAllowed;
		options.privateTable = privateTable;
		options.hiding = hiding;
		options.tableName = tableName;
	}
	
	public String toString(){
		String s = "\t Ends At: " + Integer.toString( endsAt ) 	+ "\n";
		s += "\t Rated: " + String.valueOf( rated ) 			+ "\n";
		s += "\t Rating Limited: " + String.valueOf( ratingLimited ) 	+ "\n";

		// The bounds are printed only for rating-limited tables, and privacy, hiding and the table
		// name are not included.
		if( ratingLimited ){
			s += "\t\t Lower Rating Bound: " + Integer.toString( lowerRatingBound )	+ "\n";
			s += "\t\t Upper Rating Bound: " + Integer.toString( upperRatingBound )	+ "\n";
		}

		s += "\t Invite Needed: " + String.valueOf( inviteNeeded ) 		+ "\n";
		s += "\t Watchers Allowed: " + String.valueOf( watchersAllowed ) + "\n";

		return s;
	}
}
