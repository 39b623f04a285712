/*
 * Handles Okey lobby, table, contest and admin-room events: processMyGameEvent picks a handler by
 * the event's type number and passes unknown types up to ClientStartUpLayer. Handlers read
 * NithEvent fields by index, parse players and tables through OkeyDataReaderAndWriter, and update
 * shared state held by the inherited contextManager and lobbyCenterPanel. Game options from the
 * server are kept in okeyGameOptions and handed to each OkeyGameCenterPanel built here, so that
 * event has to be handled before a table window opens. Creating, joining and watching a table open
 * their window the same way: clone the lobby table, build frame and center panel, wrap them in an
 * OkeyGameLayer, insert it and show the frame.
 */
package client.games.board.okey;

import client.ClientContextManager;
import client.ClientStartUpLayer;
import client.games.Player;
import client.games.Table;
import client.gui.BottomMenuPanel;
import client.gui.nith.NithGameFrame;

import common.Bitwise;
import common.NithEvent;
import common.gle.Debug;

public class OkeyStartUpLayer extends ClientStartUpLayer
{
	/**
	 * Stays null until a game-options event is handled; until then null is what the game center
	 * panels receive.
	 */
	OkeyGameOptions okeyGameOptions;
	

	public OkeyStartUpLayer() {
		super();
		setName("Okey Startup Layer");
	}

	/**
	 * Returns true for each type handled here; for any other type the result comes from the
	 * superclass.
	 */
	public  boolean processMyGameEvent( NithEvent e ){
		Debug.message("okey startup event: " + e.getEventType());
		switch( e.getEventType() ){
			case( 1011 ):
				onPlayerData( e );
				return true;
			case( 1013 ):
				onPlayerJoinLobby( e );
				return true;
			case( 1014 ):
				onPlayerLeftLobby( e );
				return true;
			case( 1110 ):
				onTableCreated( e );
				return true;
			case( 1017 ):
				onPlayerRatingsChanged( e );
				return true;
			case( 1032 ):
				onSavedTableData( e );
				return true;
			case( 1102 ):
				onTableData( e );
				return true;
			case( 1802 ):
				onOpNewTableOptions( e );
				return true;
			case( 1112 ):
				onTableScoreChanged( e );
				return true;
			
			case( 1031 ):
				onGameOptions( e );
				return true;
							
			case( 976 ):
				onPlayerJoinContest( e );
				return true;
			case( 974 ):
				onContestPlayerData( e );
				return true;
			case( 977 ):
				onPlayerLeftContest( e );
				return true;
		
			case( 978 ):
				onContestQuestionAsked( e );
				return true;
			case( 979 ):
				onContestQuestionHint( e );
				return true;
			case( 980 ):
				onContestQuestionAnsweredWrongly( e );
				return true;
			case( 981 ):
				onContestQuestionAnsweredCorrectly( e );
				return true;
			case( 982 ):
				onContestQuestionAnsweredUnknown( e );
				return true;
			case( 983 ):
				onContestTop10( e );
				return true;
				
			case( 961 ):
				onRoomJoinContest( e );	
				return true;			
			case( 960 ):
				onRoomPlayerData( e );
				return true;
			case( 962 ):
				onPlayerLeftRoom( e );		
				return true;
				
			case( 1123 ):
				onPlayerHideShow4AdminRoom( e );
				return true;	
		
			default: return super.processMyGameEvent( e );
		}
	}
	private void onGameOptions(NithEvent e) {
		// Replaces the previous options wholesale; windows opened afterwards get the new object,
		// while panels already built keep the reference they were given.
		okeyGameOptions = OkeyGameOptions.parseGameOptionsFromNithEvent(e);
	}
	public void onPlayerJoinLobby( NithEvent e ) {
		// Events about the local player are skipped entirely, so neither a chat line nor a lobby
		// entry comes from this path.
		if( !contextManager.isMyPlayerByLogin( e.getString( 0 ) ) ) {
			Player p = OkeyDataReaderAndWriter.parsePlayerFromNithEvent( e );
			// The entry message is left out for hiding players or when such messages are switched
			// off, but the player is still added to the lobby list.
			if( !p.isHiding() && contextManager.isShowEnteredLeftMessageInLobby() )
				contextManager.addLobbyChat( null,
				                                    ClientContextManager.formatString( "general.entered_lobby", 2, new Object[]{ e.getString( 0 ) } ),
				                                    ( byte )-1, ( byte )10, true, false, false, false );
			contextManager.addPlayer2Lobby( p, true );
		}
	}
	public void onPlayerLeftLobby( NithEvent e ) {
		// The player is removed first; the farewell message is only produced when someone was
		// actually removed and it is not the local player.
		Player p = contextManager.removePlayerFromLobbyByUserID( e.getInt( 0 ) );
		if( p != null && !contextManager.isMyPlayer( p.getUserID() ) ) {
			byte leftType = e.getByte( 0 );
			// Byte 0 picks the message: 1 for a lobby change, 2 for a dropped connection, 3 for an
			// expired connection; any other value falls back to the exit-game text.
			String key = "general.left_lobby_by_exit_game";
			if( leftType == 1 ) key = "general.left_lobby_by_change_lobby";
			else if( leftType == 2 ) key = "general.left_lobby_by_conn_dropped";
			else if( leftType == 3 ) key = "general.left_lobby_by_conn_expired";
			if( ( p != null ) && ( !p.isHiding() ) && ( contextManager.isShowEnteredLeftMessageInLobby() ) )
				contextManager.addLobbyChat( null, ClientContextManager.formatString( key, 2, new Object[]{ p.getLogin() } ),
				                                    ( byte )-1, ( byte )7, true, false, false, false );
		}
	}
	public void onPlayerData( NithEvent e ) {
		Player p = OkeyDataReaderAndWriter.parsePlayerFromNithEvent( e );
		contextManager.addPlayer2Lobby( p, false );
		// Every player record is added to the lobby, and the one whose login matches the local
		// player also becomes the current player.
		if( contextManager.isMyPlayerByLogin( p.getLogin() ) ) contextManager.setMyPlayer( p );
	}

	public void onPlayerRatingsChanged( NithEvent e ) {
		// The whole player is parsed only to take its game stats; the lobby's existing Player
		// object keeps its identity and other fields, and the event is ignored if the user ID is
		// not in the lobby.
		Player pNew = OkeyDataReaderAndWriter.parsePlayerFromNithEvent( e );
		Player p = contextManager.getPlayerFromLobbyByUserID( e.getInt( 0 ) );
		if( p != null ) {
			p.setGameStats( pNew.getGameStats() );
			contextManager.getLobbyChatPanel().getPlayerInLobbyList().repaint();
		}
	}

	public void onSavedTableData( NithEvent e ) {
		// Opens the new-table dialog prefilled with the saved options instead of adding a table to
		// the lobby.
		OkeyTable okeyTable = OkeyDataReaderAndWriter.parseTableFromNithEvent( e, false );
		OkeyNewTableDialog okeyNewTableDialog =
			new OkeyNewTableDialog( contextManager.findRootParentFrame(),
			                        ( OkeyTableOptions )okeyTable.getTableOptions(), false,
			                        0, false );
		lobbyCenterPanel.setNewTableDialog( okeyNewTableDialog );
	}

	public void onTableData( NithEvent e ) {
		// Parsed with true and the table's container is used as is, whereas onTableCreated parses
		// with false and builds its own OkeyTablePanelItem.
		OkeyTable okeyTable = OkeyDataReaderAndWriter.parseTableFromNithEvent( e, true );
		contextManager.getTablePanel().addTable( okeyTable.getContainer(), false );
		contextManager.addTable2Lobby( okeyTable );
	}


	public void onTableCreated( NithEvent e ) {
		OkeyTable okeyTable = OkeyDataReaderAndWriter.parseTableFromNithEvent( e, false );
		// The creator's user ID is at int index 3 for rating-limited tables and at int index 1
		// otherwise.
		int userID = e.getInt( ( okeyTable.getTableOptions().isRatingLimited() ) ? 3 : 1 );
		Player p = contextManager.getPlayerFromLobbyByUserID( userID );
		OkeyTablePanelItem item = new OkeyTablePanelItem( contextManager.getTablePanel(), okeyTable );
		okeyTable.setContainer( item );
		item.setType( 1 );
		// The creator always takes seat 0.
		okeyTable.addPlayer( p, 0 );
		contextManager.getTablePanel().addTable( item, true );
		contextManager.addTable2Lobby( okeyTable );
		p.onJoinTable( okeyTable.getTableID() );
		// Only the creating client opens a game window; other clients just get the new table in
		// the lobby.
		if( contextManager.isMyPlayer( p.getUserID() ) ) {
			int playerTurn = 0;
			
			BottomMenuPanel bottomMenuPanel = new BottomMenuPanel(false, okeyTable.getTableID(), -1);
			NithGameFrame gameFrame = new NithGameFrame(bottomMenuPanel);
			// The game window works on a clone, so from here on the lobby's OkeyTable and the
			// game's copy are separate objects.
			OkeyTable table = (OkeyTable) okeyTable.cloneTable();
			OkeyGameCenterPanel gameCenterPanel =
				new OkeyGameCenterPanel( gameFrame, table,  bottomMenuPanel,okeyGameOptions );
			bottomMenuPanel.setChatPanelID(gameCenterPanel.getChatPanel().getChatPanelID());
			gameCenterPanel.myTurnReal = playerTurn;
			OkeyGameLayer okeyGameLayer =
				new OkeyGameLayer( okeyTable.getTableID(), this, gameFrame, table, gameCenterPanel );
			// The creator is alone at the table, so the board starts in the not-started state
			// naming the creator.
			gameCenterPanel.messageBoard.gameNotStarted( true, p.getLogin() );
			gameCenterPanel.messageBoard.setVisible( true );
			insertUpperGameLayer( okeyGameLayer );
			gameFrame.show();
			contextManager.add2NithGameFrames(table.getTableID(),gameFrame);
			gameCenterPanel.insertPlayer( p, playerTurn );			
			

		}
	}
	/**
	 * Opens the game window for a table the local player is joining: the table ID is int 0, the
	 * seat index is byte 0, and the lobby's table is cloned for the window, which then shows a
	 * loading panel.
	 */
	public  void onSLIJoinTableStart( NithEvent e ) {		
		int tableID = e.getInt( 0 );
		int playerTurn = e.getByte( 0 );
		// The table has to be in the lobby already, because cloneTable is called on the result
		// directly.
		Table oTable = contextManager.getTableFromLobby(tableID);		
		BottomMenuPanel bottomMenuPanel = new BottomMenuPanel(false, tableID, -1);
		NithGameFrame gameFrame = new NithGameFrame(bottomMenuPanel);		
		OkeyTable table =  (OkeyTable) oTable.cloneTable();		
    	OkeyGameCenterPanel gameCenterPanel =
		new OkeyGameCenterPanel(gameFrame, table, bottomMenuPanel,okeyGameOptions);
    	bottomMenuPanel.setChatPanelID(gameCenterPanel.getChatPanel().getChatPanelID());
    	gameCenterPanel.myTurnReal = playerTurn;
    	OkeyGameLayer okeyGameLayer =
    		new OkeyGameLayer( tableID, this,  gameFrame,table, gameCenterPanel );    	
 
    	insertUpperGameLayer(okeyGameLayer);
    	gameFrame.show();
    	gameFrame.showLoadingPanel();
    	gameFrame.doLayout();
    	contextManager.add2NithGameFrames(table.getTableID(),gameFrame);
		
	}
	/**
	 * Follows the same window-opening steps as joining, but with seat 0 and the center panel set
	 * to watching mode.
	 */
	public  void onSLIWatchTableStart( NithEvent e ) {
	
		int tableID = e.getInt( 0 );					 
		Table oTable = contextManager.getTableFromLobby(tableID);
		BottomMenuPanel bottomMenuPanel = new BottomMenuPanel(false, tableID, -1);
		NithGameFrame gameFrame = new NithGameFrame(bottomMenuPanel);		
		OkeyTable table =  (OkeyTable) oTable.cloneTable();		
    	OkeyGameCenterPanel gameCenterPanel =
		new OkeyGameCenterPanel(gameFrame, table, bottomMenuPanel,okeyGameOptions);
    	bottomMenuPanel.setChatPanelID(gameCenterPanel.getChatPanel().getChatPanelID());
    	gameCenterPanel.myTurnReal = 0;
    	gameCenterPanel.setWatching(true);
    	OkeyGameLayer okeyGameLayer =
    		new OkeyGameLayer( tableID, this,  gameFrame,table, gameCenterPanel );    

    	insertUpperGameLayer(okeyGameLayer);
    	gameFrame.show();
    	gameFrame.showLoadingPanel();
    	gameFrame.doLayout();
    	contextManager.add2NithGameFrames(table.getTableID(),gameFrame);		
	}
	


	public void onOpNewTableOptions( NithEvent e ) {
		OkeyTable okeyTable = OkeyDataReaderAndWriter.parseTableFromNithEvent( e, false );
		// Only a table already known to the lobby gets the new options; an unknown table ID is
		// ignored.
		Table table = contextManager.getTableFromLobby( okeyTable.getTableID() );
		if( table != null ) table.setTableOptions( okeyTable.getTableOptions() );
	}

	public void onTableScoreChanged( NithEvent e ) {
		Table table = contextManager.getTableFromLobby( e.getInt( 0 ) );
		if( table != null ) {
			// Int 0 identifies the table and ints 1 to 4 are the points of seats 0 to 3, matching
			// OkeyTable's four seats.
			int[] points = new int[ 4 ];
			points[ 0 ] = e.getInt( 1 );
			points[ 1 ] = e.getInt( 2 );
			points[ 2 ] = e.getInt( 3 );
			points[ 3 ] = e.getInt( 4 );
			table.setPoints(points);
			
		}
	}
	
	
	public void onOperatorInvitedYou( NithEvent e ) {
		int tableID = e.getInt( 0 );
		byte lobbyID = e.getByte( 0 );
		String invitingOp = e.getString(0);
		// With invitations on, a dialog is shown only if the table is in the lobby; for an unknown
		// table nothing is shown and no reply is sent.
		if(contextManager.isInviteOn()){
			Table table = contextManager.getTableFromLobby(tableID);
			if(table != null)
				new OkeyInvitedDialog( contextManager.findRootParentFrame(),invitingOp,table,lobbyID).show();
		}else{
			// invitations are off: answer "no" right away
			NithEvent ne = new NithEvent( 3106 );
			// The reply carries back the same lobby ID, table ID and inviting login that the
			// invitation held.
			ne.setByte( 0, ( byte )3 );
			ne.setByte( 1,lobbyID );
			ne.setInt(0, tableID);
			ne.setString(0,invitingOp);
			ClientContextManager.writeEvent(ne);	
		}
	}
	
	
	
	private void onPlayerJoinContest( NithEvent e ) {
		
		int userID = e.getInt(0);
		int rate = e.getInt(1);
		String login = e.getString(0);
		// The local player is not added to the contest list by this event.
		if(userID != contextManager.getMyPlayer().getUserID() ){
			OkeyGameStats okeyGameStats = new OkeyGameStats();
			// Only the contest rate is set on fresh stats; the Player built here is a separate
			// object from any lobby Player with the same login.
			okeyGameStats.setCurrentGameRate(rate);	
			Player p = new Player(login,okeyGameStats);
			p.setUserID(userID);
			contextManager.addPlayer2Contest(p,true);
		}
	
	}
	private void onContestPlayerData( NithEvent e ) {
		int userID = e.getInt(0);
		int rate = e.getInt(1);
		String login = e.getString(0);	
		OkeyGameStats okeyGameStats = new OkeyGameStats();
		okeyGameStats.setCurrentGameRate(rate);
		Player p = new Player(login,okeyGameStats);
		p.setUserID(userID);
		// Unlike the join event, this adds the player even when it is the local one.
		contextManager.addPlayer2Contest(p,true);
	}
	private void onPlayerLeftContest( NithEvent e ){
		contextManager.removePlayerFromContestByUserID(e.getInt(0));
	}
	
	
	private void onContestQuestionAsked( NithEvent e ){
		String question = e.getString(0);
		String hint = e.getString(1);
		int point = e.getInt(0);
		int timeLeft = e.getInt(1);
		// Question, hint, points and remaining time are forwarded unchanged to the contest panel.
		lobbyCenterPanel.getKnowledgeContestPanel().onContestQuestionAsked(question,hint,point,timeLeft);
	}
	private void onContestQuestionHint( NithEvent e ){
		String hint = e.getString(0);
		int hintNumber = e.getByte(0);		
		int point = e.getInt(0);
		int timeLeft = e.getInt(1);
		lobbyCenterPanel.getKnowledgeContestPanel().onContestQuestionHint(hint,hintNumber,point,timeLeft);		
	}
	private void onContestQuestionAnsweredWrongly( NithEvent e ){
		Player p = contextManager.getPlayerFromContestByUserID(e.getInt(0));
		String answer = e.getString(0);
		// Answers from players missing from the contest list are ignored.
		if(p != null){
		lobbyCenterPanel.getKnowledgeContestPanel().onContestQuestionAnsweredWrongly(contextManager.getMyPlayer().getUserID() == p.getUserID(), p.getLogin(),answer);	
		}
	}		
	private void onContestQuestionAnsweredCorrectly( NithEvent e ){
		Player p = contextManager.getPlayerFromContestByUserID(e.getInt(0));
		String answer = e.getString(0);
		if(p != null){
			// Int 2 is stored as the player's new total rate, and int 1 is passed to the panel
			// along with the answer.
			int totalPoint = e.getInt(2);
			p.getGameStats().setCurrentGameRate(totalPoint);
			lobbyCenterPanel.getKnowledgeContestPanel().onContestQuestionAnsweredCorrectly(
				contextManager.getMyPlayer().getUserID() == p.getUserID(),
				p.getLogin(),answer, e.getInt(1));
		}	
	}	
	private void onContestQuestionAnsweredUnknown( NithEvent e ){
		lobbyCenterPanel.getKnowledgeContestPanel().onContestQuestionAnsweredUnknown(e.getString(0));		
	}		
	
	private void onContestTop10( NithEvent e ){
		// Entries are paired by index, string i with int i, and their count is the number of ints;
		// each becomes a new Player with no user ID set.
		int amount = e.getIntCount();
		String login ;
		int rating;
		
		for( int i = 0; i < amount; i++) {
			login = e.getString(i);
			rating = e.getInt(i);	
			OkeyGameStats okeyGameStats = new OkeyGameStats();
			okeyGameStats.setCurrentGameRate(rating);		
			Player p = new Player(login,okeyGameStats);
			lobbyCenterPanel.getKnowledgeContestPanel().addPlayer2Top10(p);	
		}	
	}	
	
	private void onRoomJoinContest( NithEvent e ){
		
		int userID = e.getInt(0);;
		// Bit 0 of byte 0 is the hiding flag and bit 1 the hiding-from-admin flag, as unpacked by
		// Bitwise.bits2Booleans.
		boolean [] b0 = Bitwise.bits2Booleans(e.getByte(0));
		boolean hidding = b0[0];
		boolean hiddingFromAdmin = b0[1];
		String login = e.getString(0);
		if(userID != contextManager.getMyPlayer().getUserID() ){
			OkeyGameStats okeyGameStats = new OkeyGameStats();
			Player p = new Player(login,okeyGameStats);
			p.setUserID(userID);
			// Every admin-room member built here is marked as admin.
			p.setAdmin(true);
			p.setHiding(hidding);
			p.setHidingFromAdmin(hiddingFromAdmin);
			contextManager.addPlayer2AdminRoom(p,true);
		}	
	}	
	private void onRoomPlayerData( NithEvent e ){
		
		int userID = e.getInt(0);		
		boolean [] b0 = Bitwise.bits2Booleans(e.getByte(0));
		boolean hidding = b0[0];		
		boolean hiddingFromAdmin = b0[1];
		String login = e.getString(0);
		OkeyGameStats okeyGameStats = new OkeyGameStats();
		Player p = new Player(login,okeyGameStats);
		p.setUserID(userID);
		p.setAdmin(true);
		p.setHiding(hidding);
		p.setHidingFromAdmin(hiddingFromAdmin);
		// Same steps as onRoomJoinContest, but without the local-player check.
		contextManager.addPlayer2AdminRoom(p,true);	
	}	
	private void onPlayerLeftRoom( NithEvent e ){
		contextManager.removePlayerFromAdminRoomByUserID(e.getInt(0));	
	}	
	private void onPlayerHideShow4AdminRoom( NithEvent e ) {
		int userID = e.getInt( 0 );
		// Here the two flags arrive as separate bytes read as booleans, not as packed bits as in
		// the room join events.
		boolean hidding = e.getByte( 0, true );
		boolean hiddingFromAdmin = e.getByte( 1, true );
		Player p = contextManager.getPlayerFromAdminRoomByUserID(userID);
		if(p != null){
			p.setHiding(hidding);
			p.setHidingFromAdmin(hiddingFromAdmin);
			
			lobbyCenterPanel.getAdminRoomPanel().repaint();
			// A player hidden by either flag is hidden in the admin list; the item is shown again
			// only when both flags are clear.
			if(hidding || hiddingFromAdmin)			
				lobbyCenterPanel.getAdminRoomPanel().getAdminListPanel().hideListItem(p.getLogin());
			else
				lobbyCenterPanel.getAdminRoomPanel().getAdminListPanel().unhideListItem(p.getLogin());
			
		}
	}
	
	
	
	
	
}
