/*
 * Handles the server events for one Okey table on the client and turns each into updates of the
 * shared table model, the center panel's seats and state, the tile board, the chat, the watcher
 * list and the points panel. processGameEvent maps each numeric event code to one handler. Events
 * name seats by absolute turn 0 to 3, and handlers map these to on-screen positions through
 * getRelativeTurn before touching visualPlayers or board slots. Several handlers read a player
 * from the table before removing it, so that its login and user ID are still available for
 * messages. When the local join, watch or resume finishes, the loading panel is removed and an
 * acknowledgement event is written back.
 */
package client.games.board.okey;

import client.ClientContextManager;
import client.ClientStartUpLayer;
import client.games.NithGameLayer;
import client.games.Player;
import client.gui.MessageDialog;
import client.gui.nith.ChatPanel;
import client.gui.nith.NithGameFrame;
import client.gui.nith.NithListPanel;
import client.gui.nith.NithPointsPanel;
import client.gui.nith.NithRatingPanel;
import client.gui.nith.NithTabPanel;
import client.gui.nith.PlayerListItem;

import common.Bitwise;
import common.NithEvent;
import common.gle.Debug;
import common.gle.GameEvent;

import java.awt.Frame;

/**
 * Event layer for a single Okey table. All of its handlers act on the same table model and on the
 * panels taken from the center panel when the layer is built.
 */
public class OkeyGameLayer extends NithGameLayer {

  /**
   * Shared table model. Handlers add and remove players and watchers here, change its options and
   * store its points.
   */
  private OkeyTable table;
  /**
   * Center panel that holds the seat views, the game state, the operator index and the local seat
   * index myTurnReal, which handlers read and write directly.
   */
  private OkeyGameCenterPanel gameCenterPanel;
  private NithTabPanel tabPanel;
  private ChatPanel chatPanel;
  private NithListPanel watchersList;
  private OkeyOptionsPanel optionsPanel;
  private NithPointsPanel pointsPanel;
  private NithRatingPanel ratingPanel;
  /**
   * Tile board. Hand and table events replace its tiles, and it is cleared when the game ends or
   * when the local player resigns.
   */
  private OkeyBoardPanel board;

  /**
   * Registers this layer with the center panel, then caches the panel's sub-panels once so that
   * the handlers can use them without fetching them again.
   */
  public OkeyGameLayer(int tableId, ClientStartUpLayer clientStartUpLayer, NithGameFrame gameFrame, OkeyTable table, OkeyGameCenterPanel gameCenterPanel) {
    super(tableId, clientStartUpLayer);
    setName("Okey Game Layer");
    this.gameFrame = gameFrame;
    this.table = table;
    this.gameCenterPanel = gameCenterPanel;
    this.gameCenterPanel.setNithGameLayer(this);

    this.tabPanel = gameCenterPanel.getNithTabPanel();
    this.chatPanel = gameCenterPanel.getChatPanel();
    this.watchersList = gameCenterPanel.getNithListPanel();
    this.optionsPanel = gameCenterPanel.getOkeyOptionsPanel();
    this.pointsPanel = gameCenterPanel.getNithPointsPanel();
    this.ratingPanel = gameCenterPanel.getNithRatingPanel();
    this.board = gameCenterPanel.getOkeyBoardPanel();

    // start() is called only after every field is assigned, so any event processing it begins
    // finds the panels already set.
    start();
  }

  @Override
  public boolean processGameEvent(GameEvent e) {
    Debug.message("okey game event: " + getTableID() + " -> " + e.getEventType());
    try {
      switch (e.getEventType()) {
        // Table chat line from a player or admin.
        case 1004:
          onChatTable((NithEvent) e);
          return true;

        // Chat Group Events
        case 1044:
          onTableChatResponse((NithEvent) e);
          return true;

          // Table and Players events
        case 1103:
          onTableAndPlayersData((NithEvent) e);
          return true;

        case 1122:
          onTableNameChanged((NithEvent) e);
          return true;

        // The start and end events of the following pairs belong together: start events fill a
        // seat or list and begin an animation, and end events stop it and announce the change.
        case 1170:
          onSTPlayerJoinTableStart((NithEvent) e);
          return true;

        case 1171:
          onSTPlayerJoinTableEnd((NithEvent) e);
          return true;

        case 1172:
          onSTPlayerResumeTableStart((NithEvent) e);
          return true;

        case 1173:
          onSTPlayerResumeTableEnd((NithEvent) e);
          return true;

        case 1174:
          onSTPlayerWatchTableStart((NithEvent) e);
          return true;

        case 1175:
          onSTPlayerWatchTableEnd((NithEvent) e);
          return true;

        case 1176:
          onSTSpectatorResumeTableStart((NithEvent) e);
          return true;

        case 1177:
          onSTSpectatorResumeTableEnd((NithEvent) e);
          return true;

        case 1178:
          onSTSpectatorSitTable((NithEvent) e);
          return true;

        case 1179:
          onSTPlayerLeftTable((NithEvent) e);
          return true;

        case 1180:
          onSTSpectatorLeftTable((NithEvent) e);
          return true;

        case 1181:
          onSTPlayerStandupTable((NithEvent) e);
          return true;

        case 1182:
          onSTPlayerConnectionDropped((NithEvent) e);
          return true;

        case 1183:
          onSTSpectatorConnectionDropped((NithEvent) e);
          return true;

        // Codes 1190 to 1195 answer the local client's own leave, sit, join, watch and resume
        // requests.
        case 1190:
          onSTILeaveTableResponse((NithEvent) e);
          return true;

        case 1191:
          onSTISitTableResponse((NithEvent) e);
          return true;

        case 1192:
          onSTIJoinTableEnd((NithEvent) e);
          return true;

        case 1193:
          onSTIWatchTableEnd((NithEvent) e);
          return true;

        case 1194:
          onSTIResumeTableEnd((NithEvent) e);
          return true;

        case 1195:
          onSTISpectatorResumeTableEnd((NithEvent) e);
          return true;

        case 1200:
          onSameIp((NithEvent) e);
          return true;

        // game process events
        case 1201:
          onGameStarted((NithEvent) e);
          return true;

        case 1202:
          onGamePaused((NithEvent) e);
          return true;

        case 1203:
          onGameResume((NithEvent) e);
          return true;

        case 1204:
          onGameNotStartedYet((NithEvent) e);
          return true;

        case 1205:
          onGameCanceled((NithEvent) e);
          return true;

        case 1206:
          onGameOver((NithEvent) e);
          return true;

        case 1207:
          onGameCanBeCancelled((NithEvent) e);
          return true;

        // idle process events
        case 1220:
          onAutoPlayerTimeout((NithEvent) e);
          return true;

        case 1221:
          onPlayerIdleTimeout((NithEvent) e);
          return true;

        case 1222:
          onPlayerReturnedTable((NithEvent) e);
          return true;

        // score post events
        case 1230:
          onPlayerScores((NithEvent) e);
          return true;

        case 1231:
          onPlayerPostScores((NithEvent) e);
          return true;

        case 1232:
          onSpectatorsData((NithEvent) e);
          return true;

        // resign - vote to unrate - boot - kick
        case 1250:
          onPlayerResignGame((NithEvent) e);
          return true;

        case 1251:
          onPlayerVotedToUnrateGame((NithEvent) e);
          return true;

        case 1252:
          onGameUnratedByVoto2Unrate((NithEvent) e);
          return true;

        case 1253:
          onPlayerVote2Boot((NithEvent) e);
          return true;

        case 1254:
          onPlayerKickedByVote2Boot((NithEvent) e);
          return true;

        // Operator - Table Admin Events
        case 1800:
          onOperatorChanged((NithEvent) e);
          return true;

        // Code 1801 is handled the same way as game started (1201) and game resumed (1203): each
        // one calls startGame on the center panel.
        case 1801:
          gameCenterPanel.startGame();
          return true;

        case 1802:
          onOpNewTableOptions((NithEvent) e);
          return true;

        case 1804:
          onOperatorInviteResponse((NithEvent) e);
          return true;

        case 1805:
          onOperatorKickedSpectator((NithEvent) e);
          return true;

        case 1850:
          onPrivateTOwnerKickedPlayer((NithEvent) e);
          return true;

        case 1851:
          onPrivateTOwnerKickedSpectator((NithEvent) e);
          return true;

        case 1951:
          onAdminKickedPlayerTable((NithEvent) e);
          return true;

        case 1952:
          onAdminKickedSpectatorTable((NithEvent) e);
          return true;

        // Okey Game Events
        case 1651:
          gameCenterPanel.onDealTiles((NithEvent) e);
          return true;

        case 1652:
          gameCenterPanel.onLayTurn((NithEvent) e);
          return true;

        case 1653:
          gameCenterPanel.onLayTile((NithEvent) e);
          return true;

        case 1654:
          gameCenterPanel.onClientGotTile((NithEvent) e);
          return true;

        // Only switches signalling on for the board. The event's payload is not read.
        case 1655:
          board.setSignalAllowed(true);
          return true;

        case 1656:
          gameCenterPanel.onClientSignaled((NithEvent) e);
          return true;

        case 1657:
          onSendSignal2Spectator((NithEvent) e);
          return true;

        case 1658:
          onPlayerMadeOkey((NithEvent) e);
          return true;

        case 1659:
          onGameDraw((NithEvent) e);
          return true;

        case 1660:
          onYourHand((NithEvent) e);
          return true;

        case 1661:
          onTilesOnTable((NithEvent) e);
          return true;

      }
    } catch (Exception ex) {
      // The stack trace goes to stderr, and execution then falls through, so a handler that fails
      // is also logged as unprocessed and reported as false.
      ex.printStackTrace(System.err);
    }
    System.out.println("processGameEvent: " + e.getEventType());
    return false;
  }

  /**
   * Moves the table-admin marker from the old operator's seat to the new one. A value of -1 means
   * no operator, on either side. For example, if operatorTurn is 2 and byte 0 is 0, seat 2 loses
   * the flag and seat 0 gains it. The old seat must be cleared before operatorTurn is overwritten,
   * or its flag would be left on.
   */
  private void onOperatorChanged(NithEvent e) {
    int newOpIndex = e.getByte(0);
    if (gameCenterPanel.operatorTurn != -1) {
      int relativeTurn = gameCenterPanel.getRelativeTurn(gameCenterPanel.operatorTurn);
      gameCenterPanel.visualPlayers[relativeTurn].setPlayerTableAdmin(false);
      gameCenterPanel.visualPlayers[relativeTurn].repaint();
    }
    gameCenterPanel.operatorTurn = newOpIndex;
    if (gameCenterPanel.operatorTurn != -1) {
      int relativeTurn = gameCenterPanel.getRelativeTurn(gameCenterPanel.operatorTurn);
      gameCenterPanel.visualPlayers[relativeTurn].setPlayerTableAdmin(true);
      gameCenterPanel.visualPlayers[relativeTurn].repaint();
    }
    // Called after both seats have been updated, so the admin menu is based on the new
    // operatorTurn.
    gameCenterPanel.setTableAdminMenu();
  }

  /**
   * Builds a whole table from the event but keeps only its options, which it copies into the
   * existing table before showing them in a dialog.
   */
  public void onOpNewTableOptions(NithEvent e) {
    OkeyTable tableRead = OkeyDataReaderAndWriter.parseTableFromNithEvent(e, false);
    table.setTableOptions(tableRead.getTableOptions());
    String title = ClientContextManager.getString("operator.changed_table_options", 3);
    new OkeyTableOptionsInfoDialog(gameFrame, title, table, false).show();
  }

  /**
   * Sends a signal value to the center panel so that spectators can see it.
   */
  private void onSendSignal2Spectator(NithEvent e) {
    int signalValue = e.getByte(0);
    gameCenterPanel.setSignal(signalValue);
  }

  /**
   * A byte of 1 allows cancelling the game. Any other value forbids it.
   */
  private void onGameCanBeCancelled(NithEvent e) {
    gameCenterPanel.gameCanBeCanceled = (e.getByte(0) == 1);
  }

  /**
   * Payload: byte 0 is the finishing seat, byte 1 the finish type, byte 2 the finish tile, byte 3
   * the second-row index, bytes 4 to 17 the 14 tile values of the winning rack, and ints 0 to 13
   * the x positions of those tiles. Tile value index i + 4 and coordinate index i refer to the
   * same tile.
   */
  private void onPlayerMadeOkey(NithEvent e) {
    int playerIndex = e.getByte(0);
    int relativeTurn = gameCenterPanel.getRelativeTurn(playerIndex);
    int finishType = e.getByte(1);
    OkeyTile finishTile = new OkeyTile(board, e.getByte(2), true);
    int secondRowIndex = e.getByte(3);

    OkeyTile[] tilesOnFinishedTakoz = new OkeyTile[14];
    int[] finishedTilesXCoordinates = new int[14];
    for (int i = 0; i < 14; i++) {
      int tileValue = e.getByte(i + 4);
      tilesOnFinishedTakoz[i] = new OkeyTile(board, tileValue, true);
      finishedTilesXCoordinates[i] = e.getInt(i);
    }

    // The points for this finish are worked out on the client from the seat and the finish type,
    // then added to the points panel as a new row in seat order 0 to 3.
    table.calculatePoints(playerIndex, finishType);
    int[] points = table.getPoints();

    pointsPanel.addPoints(points[0], points[1], points[2], points[3]);

    // The dialog title is the login of the seat view at the finisher's relative position, so that
    // view must already hold a player.
    OkeyBoardDialog takozDialog = new OkeyBoardDialog(
            (Frame) ClientContextManager.getWindow(gameCenterPanel), gameCenterPanel.visualPlayers[relativeTurn].getPlayer().getLogin(),
            board, finishTile, tilesOnFinishedTakoz, finishedTilesXCoordinates, secondRowIndex, board.okeyValue);
    takozDialog.show();
  }

  /**
   * Byte 0 gives the winner count n, and bytes 1 to n give the winners' seat turns. An empty seat
   * is named with the computer label and its 1-based seat number, so seat 2 becomes "<computer>
   * 3".
   */
  private void onGameOver(NithEvent e) {
    int numberOfWinners = e.getByte(0);
    String[] winnerLogins = new String[numberOfWinners];
    for (int i = 0; i < numberOfWinners; i++) {
      int playerTurn = e.getByte(i + 1);
      Player p = table.getPlayerAt(playerTurn);
      if (p == null) {
        winnerLogins[i] = ClientContextManager.getString("general.computer", 2) + " " + Integer.toString(playerTurn + 1);
      } else {
        winnerLogins[i] = p.getLogin();
      }
    }
    gameCenterPanel.messageBoard.gameOver(winnerLogins);
    gameCenterPanel.messageBoard.setVisible(true);
    // Ints 0 to 3 are the old rates and ints 4 to 7 the new rates, in seat order. A seat is
    // printed only when its new rate is positive. For example, int 2 = 1500 and int 6 = 1512
    // prints "login: 1500 -> 1512" for seat 2.
    if (table.getTableOptions().isRated()) {
      // The header uses the same positive-new-rate test as the loop, so it appears only if at
      // least one rate line follows.
      if (e.getInt(4) > 0 || e.getInt(5) > 0 || e.getInt(6) > 0 || e.getInt(7) > 0) {
        chatPanel.addSystemMessage(ClientContextManager.getString("general.new_rates", 2) + ":");
      }
      for (int i = 0; i < 4; i++) {
        if (e.getInt(i + 4) > 0) {
          int relativeTurn = gameCenterPanel.getRelativeTurn(i);
          chatPanel.addSystemMessage(
                  gameCenterPanel.visualPlayers[relativeTurn].getPlayer().getLogin() + ": " + e.getInt(i) + " -> " + e.getInt(i + 4));
        }
      }
    }

    // The state is set before updateButtonsAndVisualPlayers so that the buttons reflect GAME_OVER.
    gameCenterPanel.state = OkeyGameCenterPanel.GAME_OVER;
    gameCenterPanel.updateButtonsAndVisualPlayers();
    gameCenterPanel.repaint();
    // CLEAR THE TABLE ..
    board.clearAll();
    board.repaint();
    gameCenterPanel.setGameFrameTitle();
  }

  private void onGameDraw(NithEvent e) {
    new MessageDialog((Frame) ClientContextManager.getWindow(gameCenterPanel), ClientContextManager.getString("game.draw", 3)).show();
  }

  /**
   * The sender's login comes from string 0, or from the lobby when int 0 holds a positive user ID.
   * When byte 4 says the message is not for everyone and the sender is the local player, the
   * message is dropped.
   */
  private void onChatTable(NithEvent e) {
    String from = e.getString(0);
    int fromUserID = e.getInt(0);
    if (fromUserID > 0) {
      from = contextManager.getPlayerFromLobbyByUserID(fromUserID).getLogin();
    }
    boolean chat2All = e.getByte(4, true);
    if (!chat2All) {
      if (contextManager.isMyPlayerByLogin(from)) {
        return;
      }
    }
    String message = e.getString(1);
    byte bg = e.getByte(0);
    byte fg = e.getByte(1);
    // Byte 2 is unpacked into bit flags, and the first four are passed on as text style options.
    // Bytes 0 and 1 give the background and foreground values.
    boolean[] booleans = Bitwise.bits2Booleans(e.getByte(2));
    boolean adminSender = e.getByte(3, true);
    // A message from an admin is always shown. Other senders must not be muted, and table chat
    // must be allowed.
    if (adminSender || (!contextManager.isInMuteList(from) && contextManager.isChatAllAllowed())) {
      chatPanel.addChat(from, message, bg, fg, booleans[0], booleans[1], booleans[2],
              booleans[3]);
    }
  }

  /**
   * Byte 0 chooses the reason: 1 means table chat is closed, and 2 means it is closed for
   * spectators.
   */
  public void onTableChatResponse(NithEvent e) {
    String errorStr = "";
    if (e.getByte(0) == 1) {
      errorStr = ClientContextManager.getString("chat.table.closed", 2);
    } else if (e.getByte(0) == 2) {
      errorStr = ClientContextManager.getString("chat.table.closed.4.spectator", 2);
    }
    chatPanel.addSystemMessage(errorStr);
  }

  /**
   * Strings 0 and 1 fill the two placeholders of the boot-vote message.
   */
  private void onPlayerVote2Boot(NithEvent e) {
    Object arguments[] = {e.getString(0), e.getString(1)};
    String voteMsg = ClientContextManager.formatString("game.boot.vote_2_boot_message", 3, arguments);
    chatPanel.addSystemMessage(voteMsg);
  }

  /**
   * The booted player is read before removePlayer so that its login and user ID can still be used
   * afterwards. Ints 1 and 2 carry the old and new rate, and the rate line appears only when the
   * old rate is positive.
   */
  private void onPlayerKickedByVote2Boot(NithEvent e) {
    int bootedPlayerTurn = e.getByte(0);
    int relativeTurn = gameCenterPanel.getRelativeTurn(bootedPlayerTurn);
    Player bootedPlayer = table.getPlayerAt(bootedPlayerTurn);
    if (e.getInt(1) > 0) {
      int oldScore = e.getInt(1);
      int newScore = e.getInt(2);
      chatPanel.addSystemMessage(ClientContextManager.getString("general.new_rates", 2) +
              ": " + bootedPlayer.getLogin() + ": " + oldScore + " -> " + newScore);
    }
    table.removePlayer(bootedPlayerTurn);
    if (contextManager.isMyPlayer(bootedPlayer.getUserID())) {
      new MessageDialog(contextManager.findRootParentFrame(), ClientContextManager.getString("game.boot.you_are_booted", 3)).show();
    } else {
      // While a game is running, a booted remote player's seat is not left empty. It gets a
      // computer placeholder named with the 1-based seat number and marked as auto player.
      if (gameCenterPanel.isPlayingGame()) {
        Player autoPlayer = new Player(ClientContextManager.getString("general.computer", 2) + " " + Integer.toString(bootedPlayerTurn + 1),
                new OkeyGameStats());
        autoPlayer.setImageIndex(0);
        gameCenterPanel.visualPlayers[relativeTurn].setPlayer(autoPlayer);
        gameCenterPanel.visualPlayers[relativeTurn].setPlayerAutoPlayer(true);
      }
    }
  }

  /**
   * Byte 0 is the seat of the voter. That seat must hold a player, because its login is read
   * directly.
   */
  private void onPlayerVotedToUnrateGame(NithEvent e) {
    Object[] arguments = {
      table.getPlayerAt(e.getByte(0)).getLogin()
    };
    String voteMsg = ClientContextManager.formatString("game.unrate.vote_2_unrate_message", 3, arguments);
    chatPanel.addSystemMessage(voteMsg);
  }

  /**
   * After the options are marked unrated, onGameOver's isRated check no longer prints rate changes
   * for this game.
   */
  private void onGameUnratedByVoto2Unrate(NithEvent e) {
    chatPanel.addSystemMessage(ClientContextManager.getString("game.unrate.game_unrated", 3));
    table.getTableOptions().gameIsNotRated();
  }

  /**
   * Adds the lobby player with user ID int 0 at seat byte 0 and starts its animation. The matching
   * end event (1171) stops the animation.
   */
  private void onSTPlayerJoinTableStart(NithEvent e) {
    int userID = e.getInt(0);
    int playerTurn = e.getByte(0);
    int relativeTurn = gameCenterPanel.getRelativeTurn(playerTurn);
    Player p = contextManager.getPlayerFromLobbyByUserID(userID);
    gameCenterPanel.insertPlayer(p, playerTurn);
    gameCenterPanel.visualPlayers[relativeTurn].startReturnAnimation();
  }

  /**
   * Reads the player from the seat view that the start event filled, so 1170 has to arrive before
   * 1171. No join message is shown for the local player.
   */
  private void onSTPlayerJoinTableEnd(NithEvent e) {
    int playerTurn = e.getByte(0);
    int relativeTurn = gameCenterPanel.getRelativeTurn(playerTurn);
    gameCenterPanel.visualPlayers[relativeTurn].stopReturnAnimation();
    int userID = gameCenterPanel.visualPlayers[relativeTurn].getPlayer().getUserID();
    String playerLogin = gameCenterPanel.visualPlayers[relativeTurn].getPlayer().getLogin();
    if (!contextManager.isMyPlayer(userID)) {
      Object[] arguments = {playerLogin};
      String joinMsg = ClientContextManager.formatString("table.joined_game", 2, arguments);
      chatPanel.addSystemMessage(joinMsg);
    }
  }

  /**
   * The local join has finished: the loading panel is removed and event 3124 is sent back with no
   * payload.
   */
  private void onSTIJoinTableEnd(NithEvent e) {
    gameFrame.removeLoadingPanel();
    NithEvent ne = new NithEvent(3124);
    writeEvent(ne);
  }

  /**
   * The seat at relative position 0 is refilled only while watching. Otherwise it is skipped and
   * left as it is.
   */
  private void onSTPlayerResumeTableStart(NithEvent e) {
    int playerTurn = e.getByte(0);
    int relativeTurn = gameCenterPanel.getRelativeTurn(playerTurn);
    if (gameCenterPanel.isWatching() || relativeTurn != 0) {
      Player p = table.getPlayerAt(playerTurn);
      gameCenterPanel.insertPlayer(p, playerTurn);
      gameCenterPanel.visualPlayers[relativeTurn].startReturnAnimation();
    }
  }

  private void onSTPlayerResumeTableEnd(NithEvent e) {
    int playerTurn = e.getByte(0);
    int relativeTurn = gameCenterPanel.getRelativeTurn(playerTurn);
    gameCenterPanel.visualPlayers[relativeTurn].stopReturnAnimation();
    int userID = gameCenterPanel.visualPlayers[relativeTurn].getPlayer().getUserID();
    String playerLogin = gameCenterPanel.visualPlayers[relativeTurn].getPlayer().getLogin();
    if (!contextManager.isMyPlayer(userID)) {
      Object[] arguments = {playerLogin};
      String returnMsg = ClientContextManager.formatString("table.returned_game", 2, arguments);
      chatPanel.addSystemMessage(returnMsg);
    }
  }

  /**
   * The local resume has finished. The acknowledgement 3126 carries byte 0 of the incoming event
   * unchanged.
   */
  private void onSTIResumeTableEnd(NithEvent e) {
    gameFrame.removeLoadingPanel();
    NithEvent ne = new NithEvent(3126);
    ne.setByte(0, e.getByte(0));
    writeEvent(ne);
  }

  /**
   * Adds the new watcher to the table model and to the visible list. The chat notice is left out
   * for the local user.
   */
  private void onSTPlayerWatchTableStart(NithEvent e) {
    int userID = e.getInt(0);
    Player watcher = contextManager.getPlayerFromLobbyByUserID(userID);
    table.addWatcher(watcher);
    PlayerListItem watcherListItem = new PlayerListItem(watchersList, watcher, table.getTableID());
    watchersList.addList(watcherListItem, true);
    if (!contextManager.isMyPlayer(watcher.getUserID())) {
      Object[] arguments = {watcher.getLogin()};
      String joinMsg = ClientContextManager.formatString("table.watch_game", 2, arguments);
      chatPanel.addSystemMessage(joinMsg);
    }
  }

  private void onSTPlayerWatchTableEnd(NithEvent e) {
  }

  /**
   * The local watch has finished. The acknowledgement 3125 carries no payload.
   */
  private void onSTIWatchTableEnd(NithEvent e) {
    gameFrame.removeLoadingPanel();
    NithEvent ne = new NithEvent(3125);
    writeEvent(ne);
  }

  /**
   * Only posts the return notice for a spectator other than the local user. The watcher list is
   * not changed here.
   */
  private void onSTSpectatorResumeTableStart(NithEvent e) {
    int userID = e.getInt(0); // spectator userID
    Player watcher = contextManager.getPlayerFromLobbyByUserID(userID);
    if (!contextManager.isMyPlayer(userID)) {
      Object[] arguments = {watcher.getLogin()};
      String joinMsg = ClientContextManager.formatString("table.returned_game", 2, arguments);
      chatPanel.addSystemMessage(joinMsg);
    }
  }

  private void onSTSpectatorResumeTableEnd(NithEvent e) {
  }

  /**
   * The local spectator resume has finished. The acknowledgement 3127 carries no payload.
   */
  private void onSTISpectatorResumeTableEnd(NithEvent e) {
    gameFrame.removeLoadingPanel();
    NithEvent ne = new NithEvent(3127);
    writeEvent(ne);
  }

  /**
   * The standing player becomes a watcher in both the model and the list before its seat is
   * removed.
   */
  private void onSTPlayerStandupTable(NithEvent e) {
    int playerTurn = e.getByte(0);
    Player p = table.getPlayerAt(playerTurn);
    table.addWatcher(p);
    PlayerListItem watcherListItem = new PlayerListItem(watchersList, p, table.getTableID());
    watchersList.addList(watcherListItem, true);
    gameCenterPanel.removePlayer(playerTurn, true);
    if (contextManager.isMyPlayer(p.getUserID())) {
      // arrangeIndex is computed before myTurnReal is reset to 0, because otherwise it would
      // always be 4. For example, myTurnReal 1 gives rearrangeVisualPlayers(3).
      int arrangeIndex = 4 - gameCenterPanel.myTurnReal;
      gameCenterPanel.setWatching(true);
      gameCenterPanel.setAutoPlayerPlays4Me(false);
      gameCenterPanel.myTurnReal = 0;
      if (arrangeIndex != 0) {
        gameCenterPanel.rearrangeVisualPlayers(arrangeIndex);
      }
    }
  }

  /**
   * Byte 0 equal to 0 means the sit request failed, and byte 1 then gives the reason code. A code
   * outside 0 to 9 leaves the reason empty. A successful response does nothing here.
   */
  private void onSTISitTableResponse(NithEvent e) {
    if (e.getByte(0) == 0) {
      Object[] arguments = {new Integer(table.getTableID())};
      String failMessage = ClientContextManager.formatString("error.sit_table_failed", 2, arguments) + " ";
      String failReason = "";
      byte errorCode = e.getByte(1);
      if (errorCode == 0) {
        failReason = ClientContextManager.getString("error.w_or_j_table_fail_reason.table_error", 2);
      } else if (errorCode == 1) {
        failReason = ClientContextManager.getString("error.w_or_j_table_fail_reason.table_not_found", 2);
      } else if (errorCode == 2) {
        failReason = ClientContextManager.getString("error.w_or_j_table_fail_reason.null_player", 2);
      } else if (errorCode == 3) {
        failReason = ClientContextManager.getString("error.w_or_j_table_fail_reason.empty_table", 2);
      } else if (errorCode == 4) {
        failReason = ClientContextManager.getString("error.w_or_j_table_fail_reason.you_are_kicked", 2);
      } else if (errorCode == 5) {
        failReason = ClientContextManager.getString("error.w_or_j_table_fail_reason.already_in_game", 2);
      } else if (errorCode == 8) {
        failReason = ClientContextManager.getString("error.w_or_j_table_fail_reason.exceed_max_table", 2);
      } else if (errorCode == 6) {
        failReason = ClientContextManager.getString("error.j_table_fail_reason.seat_taken", 2);
      } else if (errorCode == 7) {
        failReason = ClientContextManager.getString("error.j_table_fail_reason.game_started", 2);
      } else if (errorCode == 9) {
        failReason = ClientContextManager.getString("error.j_table_fail_reason.same_ip", 2);
      }
      new MessageDialog(gameFrame, failMessage + failReason).show();
    }
  }

  /**
   * The spectator with user ID int 0 leaves the watcher model and list and takes seat byte 0.
   */
  private void onSTSpectatorSitTable(NithEvent e) {
    int userID = e.getInt(0); // spectator userID
    int playerTurn = e.getByte(0);
    gameCenterPanel.getRelativeTurn(playerTurn);
    Player p = table.findPlayerByUserID(userID);
    table.removeWatcher(p);
    watchersList.removeList(p.getLogin());
    gameCenterPanel.insertPlayer(p, playerTurn);
    // When the local user sits down, the client stops watching, records its own seat and rotates
    // the seat views by that seat number.
    if (contextManager.isMyPlayer(p.getUserID())) {
      gameCenterPanel.setWatching(false);
      gameCenterPanel.setAutoPlayerPlays4Me(false);
      gameCenterPanel.myTurnReal = playerTurn;
      gameCenterPanel.rearrangeVisualPlayers(gameCenterPanel.myTurnReal);
    }
  }

  /**
   * Takes the spectator out of the model and out of the visible list, which is keyed by login, and
   * announces that they left.
   */
  private void onSTSpectatorLeftTable(NithEvent e) {
    int userID = e.getInt(0);
    Player p = table.findPlayerByUserID(userID);
    table.removeWatcher(p);
    watchersList.removeList(p.getLogin());
    Object[] arguments = {p.getLogin()};
    String leftMsg = ClientContextManager.formatString("table.left_table", 2, arguments);
    chatPanel.addSystemMessage(leftMsg);
  }

  /**
   * The player is read before removePlayer so that its login can still be used. When int 1 is
   * positive, ints 1 and 2 are the old and new rate, and the new rate is stored in the player's
   * stats.
   */
  private void onSTPlayerLeftTable(NithEvent e) {
    int playerTurn = e.getByte(0);
    Player p = table.getPlayerAt(playerTurn);
    gameCenterPanel.removePlayer(playerTurn, true);
    Object[] arguments = {p.getLogin()};
    String leftMsg = ClientContextManager.formatString("table.left_table", 2, arguments);
    chatPanel.addSystemMessage(leftMsg);
    if (e.getInt(1) > 0) {
      int oldPoint = e.getInt(1);
      int newPoint = e.getInt(2);
      chatPanel.addSystemMessage(ClientContextManager.getString("general.new_rates", 2) +
              ": " + p.getLogin() + ": " + oldPoint + " -> " + newPoint);
      p.getGameStats().setCurrentGameRate(newPoint);
    }
  }

  /**
   * While a game is running, the seat is kept and marked as auto player, and the message says that
   * the auto player continues. A rated table adds a timing warning. Outside play the seat is
   * simply removed.
   */
  private void onSTPlayerConnectionDropped(NithEvent e) {
    int playerTurn = e.getByte(0);
    Player p = table.getPlayerAt(playerTurn);
    Object[] arguments = {p.getLogin()};
    String leftMsg = ClientContextManager.formatString("table.connection_drop", 2, arguments);
    if (gameCenterPanel.isPlayingGame()) {
      int relativeTurn = gameCenterPanel.getRelativeTurn(playerTurn);
      gameCenterPanel.visualPlayers[relativeTurn].setPlayerAutoPlayer(true);
      gameCenterPanel.visualPlayers[relativeTurn].repaint();
      leftMsg += " " + ClientContextManager.formatString("table.autoplayer_continue", 2, arguments);
      if (table.getTableOptions().isRated()) {
        leftMsg += " " + ClientContextManager.formatString("table.5minutes_warning", 2, arguments);
      }
    } else {
      gameCenterPanel.removePlayer(playerTurn, true);
    }
    chatPanel.addSystemMessage(leftMsg);
  }

  /**
   * Same clean-up as when a spectator leaves, but with the connection-drop message.
   */
  private void onSTSpectatorConnectionDropped(NithEvent e) {
    int userID = e.getInt(0);
    Player p = table.findPlayerByUserID(userID);
    table.removeWatcher(p);
    watchersList.removeList(p.getLogin());
    Object[] arguments = {p.getLogin()};
    String leftMsg = ClientContextManager.formatString("table.connection_drop", 2, arguments);
    chatPanel.addSystemMessage(leftMsg);
  }

  /**
   * Removes the kicked spectator from the model and the list and announces the operator kick.
   */
  private void onOperatorKickedSpectator(NithEvent e) {
    int userID = e.getInt(0);
    Debug.message("operator kick player : " + userID);
    Player p = table.findPlayerByUserID(userID);
    table.removeWatcher(p);
    watchersList.removeList(p.getLogin());
    Object[] arguments = {p.getLogin()};
    String leftMsg = ClientContextManager.formatString("table.operator.kick_spectator", 2, arguments);
    chatPanel.addSystemMessage(leftMsg);
  }

  /**
   * Handled like a dropped connection: the seat becomes an auto player during play and is removed
   * otherwise. A positive int 1 also reports and stores the new rate from int 2.
   */
  private void onPrivateTOwnerKickedPlayer(NithEvent e) {
    int playerTurn = e.getByte(0);
    Player p = table.getPlayerAt(playerTurn);
    Object[] arguments = {p.getLogin()};
    String leftMsg = ClientContextManager.formatString("table.private_table.kick_player", 2, arguments);
    if (gameCenterPanel.isPlayingGame()) {
      int relativeTurn = gameCenterPanel.getRelativeTurn(playerTurn);
      gameCenterPanel.visualPlayers[relativeTurn].setPlayerAutoPlayer(true);
      gameCenterPanel.visualPlayers[relativeTurn].repaint();
      leftMsg += " " + ClientContextManager.formatString("table.autoplayer_continue", 2, arguments);
    } else {
      gameCenterPanel.removePlayer(playerTurn, true);
    }
    chatPanel.addSystemMessage(leftMsg);
    if (e.getInt(1) > 0) {
      int oldPoint = e.getInt(1);
      int newPoint = e.getInt(2);
      chatPanel.addSystemMessage(ClientContextManager.getString("general.new_rates", 2) +
              ": " + p.getLogin() + ": " + oldPoint + " -> " + newPoint);
      p.getGameStats().setCurrentGameRate(newPoint);
    }
  }

  private void onPrivateTOwnerKickedSpectator(NithEvent e) {
    int userID = e.getInt(0);
    Player p = table.findPlayerByUserID(userID);
    table.removeWatcher(p);
    watchersList.removeList(p.getLogin());
    Object[] arguments = {p.getLogin()};
    String leftMsg = ClientContextManager.formatString("table.private_table.kick_spectator", 2, arguments);
    chatPanel.addSystemMessage(leftMsg);
  }

  /**
   * Same flow as the private-owner kick, but with the admin message keys.
   */
  private void onAdminKickedPlayerTable(NithEvent e) {
    int playerTurn = e.getByte(0);
    Player p = table.getPlayerAt(playerTurn);
    Object[] arguments = {p.getLogin()};
    String leftMsg = ClientContextManager.formatString("table.admin.table.kick_player", 2, arguments);
    if (gameCenterPanel.isPlayingGame()) {
      int relativeTurn = gameCenterPanel.getRelativeTurn(playerTurn);
      gameCenterPanel.visualPlayers[relativeTurn].setPlayerAutoPlayer(true);
      gameCenterPanel.visualPlayers[relativeTurn].repaint();
      leftMsg += " " + ClientContextManager.formatString("table.autoplayer_continue", 2, arguments);
    } else {
      gameCenterPanel.removePlayer(playerTurn, true);
    }
    chatPanel.addSystemMessage(leftMsg);
    if (e.getInt(1) > 0) {
      int oldPoint = e.getInt(1);
      int newPoint = e.getInt(2);
      chatPanel.addSystemMessage(ClientContextManager.getString("general.new_rates", 2) +
              ": " + p.getLogin() + ": " + oldPoint + " -> " + newPoint);
      p.getGameStats().setCurrentGameRate(newPoint);
    }
  }

  private void onAdminKickedSpectatorTable(NithEvent e) {
    int userID = e.getInt(0);
    Player p = table.findPlayerByUserID(userID);
    table.removeWatcher(p);
    watchersList.removeList(p.getLogin());
    Object[] arguments = {p.getLogin()};
    String leftMsg = ClientContextManager.formatString("table.admin.table.kick_spectator", 2, arguments);
    chatPanel.addSystemMessage(leftMsg);
  }

  /**
   * The resigning player becomes a watcher, and the seat is removed and then marked as auto
   * player. For the local player, the view rotates back as in stand-up and the board is cleared.
   */
  private void onPlayerResignGame(NithEvent e) {
    int playerTurn = e.getByte(0);
    Player p = table.getPlayerAt(playerTurn);
    table.addWatcher(p);
    PlayerListItem watcherListItem = new PlayerListItem(watchersList, p, table.getTableID());
    watchersList.addList(watcherListItem, true);
    gameCenterPanel.removePlayer(playerTurn, true);
    gameCenterPanel.makeVisualPlayerAutoPlayerAt(playerTurn, true);
    if (contextManager.isMyPlayer(p.getUserID())) {
      int arrangeIndex = 4 - gameCenterPanel.myTurnReal;
      gameCenterPanel.setWatching(true);
      gameCenterPanel.setAutoPlayerPlays4Me(false);
      gameCenterPanel.myTurnReal = 0;
      if (arrangeIndex != 0) {
        gameCenterPanel.rearrangeVisualPlayers(arrangeIndex);
      }
      board.clearAll();
      board.repaint();
    }
    Object[] arguments = {p.getLogin()};
    String leftMsg = ClientContextManager.formatString("table.player_resigned", 2, arguments);
    chatPanel.addSystemMessage(leftMsg);
    // Ints 1 and 2 are the old and new rate. They are reported and stored only when the old rate
    // is positive.
    if (e.getInt(1) > 0) {
      int oldPoint = e.getInt(1);
      int newPoint = e.getInt(2);
      chatPanel.addSystemMessage(ClientContextManager.getString("general.new_rates", 2) +
              ": " + p.getLogin() + ": " + oldPoint + " -> " + newPoint);
      p.getGameStats().setCurrentGameRate(newPoint);
    }
  }


  /**
   * Byte i is the type of seat i: 1 means a human, 2 means an auto player that still has a user ID
   * in int i, and any other value means an empty seat, which is shown as an auto player without
   * being added to the table.
   */
  private void onTableAndPlayersData(NithEvent e) {
    for (int i = 0; i < 4; i++) {
      int playerType = e.getByte(i);
      int relativeTurn = gameCenterPanel.getRelativeTurn(i);
      // NO PLAYER
      if (playerType != 1 && playerType != 2) {
        gameCenterPanel.visualPlayers[relativeTurn].setPlayerAutoPlayer(true);
        // PLAYER OR AUTO PLAYER
      } else {
        int userID = e.getInt(i);
        Player p = contextManager.getPlayerFromLobbyByUserID(userID);
        gameCenterPanel.visualPlayers[relativeTurn].setPlayer(p);
        table.addPlayer(p, i);
        if (playerType == 2) {
          gameCenterPanel.visualPlayers[relativeTurn].setPlayerAutoPlayer(true);
        } else {
          gameCenterPanel.visualPlayers[relativeTurn].setPlayerAutoPlayer(false);
        }
      }
    }
  }

  /**
   * Byte 0 gives the number of spectators, and ints 0 to count - 1 give their user IDs. Each one
   * is added to the model and to the visible list.
   */
  private void onSpectatorsData(NithEvent e) {
    int amountOfSpectators = e.getByte(0);
    for (int i = 0; i < amountOfSpectators; i++) {
      int userID = e.getInt(i);
      Player watcher = contextManager.getPlayerFromLobbyByUserID(userID);
      table.addWatcher(watcher);
      // WATCH LIST
      PlayerListItem watcherListItem = new PlayerListItem(watchersList, watcher, table.getTableID());
      watchersList.addList(watcherListItem, true);
    }
  }

  /**
   * Byte 0 gives the number of rows, followed by four score bytes per row in seat order. For
   * example, with 2 rows, bytes 1 to 4 form row 0 and bytes 5 to 8 form row 1. Every row is added
   * to the points panel, and only the last row becomes the table's points. Because the scores are
   * read as bytes, each score lies in -128 to 127.
   */
  private void onPlayerScores(NithEvent e) {
    int scoreArrayIndex = e.getByte(0);
    if (scoreArrayIndex <= 0) {
      return;
    }

    // When the count is 0 or less the method returns before this point, so the last row read below
    // always exists.
    int[][] scores = new int[scoreArrayIndex][4];
    int counter = 1;
    for (int i = 0; i < scoreArrayIndex; i++) {
      for (int j = 0; j < 4; j++) {
        scores[i][j] = e.getByte(counter);
        counter++;
      }
      pointsPanel.addPoints(scores[i][0], scores[i][1], scores[i][2], scores[i][3]);
    }
    int[] tempScores = {scores[scoreArrayIndex - 1][0], scores[scoreArrayIndex - 1][1],
      scores[scoreArrayIndex - 1][2], scores[scoreArrayIndex - 1][3]};
    table.setPoints(tempScores);
  }

  /**
   * Like onPlayerScores, but strings 0 to 3 first set the column names for the four seats.
   */
  private void onPlayerPostScores(NithEvent e) {
    int scoreArrayIndex = e.getByte(0);
    if (scoreArrayIndex <= 0) {
      return;
    }

    // first player names
    for (int i = 0; i < 4; i++) {
      pointsPanel.setPlayer(e.getString(i), i);
    }

    int[][] scores = new int[scoreArrayIndex][4];
    int counter = 1;
    for (int i = 0; i < scoreArrayIndex; i++) {
      for (int j = 0; j < 4; j++) {
        scores[i][j] = e.getByte(counter);
        counter++;
      }
      pointsPanel.addPoints(scores[i][0], scores[i][1], scores[i][2], scores[i][3]);
    }
    int[] tempScores = {scores[scoreArrayIndex - 1][0], scores[scoreArrayIndex - 1][1],
      scores[scoreArrayIndex - 1][2], scores[scoreArrayIndex - 1][3]};
    table.setPoints(tempScores);
  }

  /**
   * Byte 0 gives the tile count, and bytes 1 to count give the tile values. They fill the first
   * slots of a 15-slot rack, and the remaining slots stay null.
   */
  private void onYourHand(NithEvent e) {
    OkeyTile[] tilesOnTakoz = new OkeyTile[15];
    int amountOfTiles = e.getByte(0);
    for (int i = 1; i <= amountOfTiles; i++) {
      int tileValue = e.getByte(i);
      OkeyTile tile = new OkeyTile(board, tileValue, true);
      tilesOnTakoz[i - 1] = tile;
    }

    board.setTilesOnTakoz(tilesOnTakoz, amountOfTiles);
  }

  /**
   * Byte 0 is passed to setSignal, byte 1 is the free tile count, and byte 2 is the seat whose
   * turn it is.
   */
  private void onTilesOnTable(NithEvent e) {
    // signal, freetiles, gameTurn, prev tiles, last tile..
    int gostergeTileValue = e.getByte(0);
    int freeTileAmount = e.getByte(1);
    int gameTurn = e.getByte(2);
    gameCenterPanel.setSignal(gostergeTileValue);
    gameCenterPanel.setPlayerGameTurn(gameTurn);
    gameCenterPanel.setFreeTileNo(freeTileAmount);


    // Both slots of every seat are cleared first so that no stale tiles remain. Then bytes 3 to 6
    // set each seat's current tile, where 0 means none.
    for (int i = 0; i < 4; i++) {
      int currentTileValue = e.getByte(i + 3);
      board.tableTilesCurrent[gameCenterPanel.getRelativeTurn(i)] = null;
      board.tableTilesPrev[gameCenterPanel.getRelativeTurn(i)] = null;
      if (currentTileValue > 0) {
        board.tableTilesCurrent[gameCenterPanel.getRelativeTurn(i)] =
                new OkeyTile(board, currentTileValue, true);
      }
    }
    // When byte 7 is positive, it is placed in the previous-tile slot chosen by passing gameTurn +
    // 3 to getRelativeTurn. For example, gameTurn 1 passes 4.
    int lastTileValue = e.getByte(7);
    if (lastTileValue > 0) {
      board.tableTilesPrev[gameCenterPanel.getRelativeTurn(gameTurn + 3)] =
              new OkeyTile(board, lastTileValue, true);
    }
  }

  /**
   * Only a byte value of 1 closes the frame. Any other response leaves the table open.
   */
  private void onSTILeaveTableResponse(NithEvent e) {
    if (e.getByte(0) == 1) { // success
      // close game frame
      closeGameFameDirectly();
    }

  }

  /**
   * Shows the not-started board, including the operator's name when one is set, and labels the
   * points columns with the logins of the occupied seats.
   */
  private void onGameNotStartedYet(NithEvent e) {
    gameCenterPanel.state = OkeyGameCenterPanel.GAME_NOT_STARTED_YET;
    gameCenterPanel.updateButtonsAndVisualPlayers();
    if (gameCenterPanel.operatorTurn != -1) {
      int relativeTurn = gameCenterPanel.getRelativeTurn(gameCenterPanel.operatorTurn);
      Player operator = gameCenterPanel.visualPlayers[relativeTurn].getPlayer();
      gameCenterPanel.messageBoard.gameNotStarted(contextManager.isMyPlayer(operator.getUserID()), operator.getLogin());
    }
    gameCenterPanel.messageBoard.setVisible(true);
    for (int i = 0; i < 4; i++) {
      Player p = table.getPlayerAt(i);
      if (p != null) {
        pointsPanel.setPlayer(p.getLogin(), i);
      }
    }
  }

  private void onGameStarted(NithEvent e) {
    gameCenterPanel.startGame();
  }

  private void onGamePaused(NithEvent e) {
    gameCenterPanel.state = OkeyGameCenterPanel.GAME_PAUSED;
    gameCenterPanel.updateButtonsAndVisualPlayers();
    gameCenterPanel.messageBoard.gamePaused(true, e.getString(0));
    gameCenterPanel.messageBoard.setVisible(true);
  }

  private void onGameCanceled(NithEvent e) {
    gameCenterPanel.state = OkeyGameCenterPanel.GAME_CANCELED;
    gameCenterPanel.updateButtonsAndVisualPlayers();
    gameCenterPanel.messageBoard.gameCanceled();
    gameCenterPanel.messageBoard.setVisible(true);
    gameCenterPanel.setGameFrameTitle();
  }

  private void onGameResume(NithEvent e) {
    gameCenterPanel.startGame();
  }

  /**
   * Marks the idle seat as auto player only when the table allows auto players.
   */
  private void onPlayerIdleTimeout(NithEvent e) {
    int playerTurn = e.getByte(0);
    Player p = table.getPlayerAt(playerTurn);
    int relativeTurn = gameCenterPanel.getRelativeTurn(playerTurn);
    if (table.getTableOptions().isAutoPlayerEnabled()) {
      gameCenterPanel.visualPlayers[relativeTurn].setPlayerAutoPlayer(true);
      gameCenterPanel.visualPlayers[relativeTurn].repaint();
    }
    // Picks the message keys: a tournament table uses prefix "tournament" in bundle 4, a table
    // without auto player uses "game.autoplayer_disabled" in bundle 3, and any other table uses
    // "game" in bundle 3.
    String prefix = "game";
    int bundle = 3;
    if (table.getTableOptions().isTournamentTable()) {
      prefix = "tournament";
      bundle = 4;
    } else if (!table.getTableOptions().isAutoPlayerEnabled()) {
      prefix = "game.autoplayer_disabled";
    }
    Object[] arguments = {p.getLogin()};
    String warning1 = ClientContextManager.formatString(prefix + ".idle_timeout_warning1", bundle, arguments);
    if (table.getTableOptions().isRated()) {
      warning1 += ClientContextManager.getString(prefix + ".5_minites_warning1", bundle);
    }
    chatPanel.addSystemMessage(warning1);
    // When the idle player is the local user, the auto player takes over for them, the board is
    // partly cleared and a dialog explains what happened.
    if (contextManager.isMyPlayer(p.getUserID())) {
      gameCenterPanel.setAutoPlayerPlays4Me(true);
      board.clearAllButNotAll();
      board.repaint();
      String warning2 = ClientContextManager.getString(prefix + ".idle_timeout_warning2", bundle);
      if (table.getTableOptions().isRated()) {
        warning2 += ClientContextManager.getString(prefix + ".5_minites_warning2", bundle);
      }
      new MessageDialog(gameFrame, warning2).show();
    }
  }

  /**
   * Removes the auto-player mark from the returning seat. For the local user, it also stops the
   * auto player from playing for them.
   */
  private void onPlayerReturnedTable(NithEvent e) {
    int playerTurn = e.getByte(0);
    Player p = table.getPlayerAt(playerTurn);
    int relativeTurn = gameCenterPanel.getRelativeTurn(playerTurn);
    gameCenterPanel.visualPlayers[relativeTurn].setPlayerAutoPlayer(false);
    gameCenterPanel.visualPlayers[relativeTurn].repaint();
    if (contextManager.isMyPlayer(p.getUserID())) {
      gameCenterPanel.setAutoPlayerPlays4Me(false);
    }
  }

  /**
   * The auto player's time has run out, so the seat is removed. A positive int 1 reports the rate
   * change to int 2 and stores it.
   */
  private void onAutoPlayerTimeout(NithEvent e) {
    int playerTurn = e.getByte(0);
    Player p = table.getPlayerAt(playerTurn);
    gameCenterPanel.removePlayer(playerTurn, true);
    if (e.getInt(1) > 0) {
      int oldPoint = e.getInt(1);
      int newPoint = e.getInt(2);
      chatPanel.addSystemMessage(ClientContextManager.getString("general.new_rates", 2) +
              ": " + p.getLogin() + ": " + oldPoint + " -> " + newPoint);
      p.getGameStats().setCurrentGameRate(newPoint);
    }
  }

  /**
   * Ints 0 and 1 each mark a group of seats sharing an IP. Each group is read as a decimal digit
   * string, where a '1' at a position counted from the right marks that seat. For example, int 0 =
   * 101 marks seats 0 and 2.
   */
  private void onSameIp(NithEvent e) {
    String s1 = "";
    String s2 = "";
    if (e.getInt(0) != 0) {
      String s = Integer.toString(e.getInt(0));
      for (int i = s.length() - 1; i >= 0; i--) {
        if (s.charAt(i) == '1') {
          // s.length() - 1 - i turns the character index into a position counted from the right,
          // so the last character stands for seat 0.
          Player p = table.getPlayerAt(s.length() - 1 - i);
          if (p != null) {
            s1 +=
                    " " + p.getLogin();
          }
        }
      }
    }
    if (e.getInt(1) != 0) {
      String s = Integer.toString(e.getInt(1));
      for (int i = s.length() - 1; i >= 0; i--) {
        if (s.charAt(i) == '1') {
          Player p = table.getPlayerAt(s.length() - 1 - i);
          if (p != null) {
            s2 +=
                    " " + p.getLogin();
          }
        }
      }
    }
    String cheaters = "";
    // The second group is joined with " & " only when int 1 is not zero.
    if (e.getInt(1) == 0) {
      cheaters = s1;
    } else {
      cheaters = s1 + " & " + s2;
    }
    Object[] arguments = {cheaters};
    String cheatWarning = ClientContextManager.formatString("error.start_game.same_ip", 2, arguments);
    chatPanel.addSystemMessage(cheatWarning);

  }

  /**
   * Byte 0 equal to 1 means the invitation was accepted. String 0 is the invited login.
   */
  private void onOperatorInviteResponse(NithEvent e) {
    boolean isAccepted = (e.getByte(0) == 1);
    String playerLogin = e.getString(0);
    String inviteResponseMsg = "";
    Object[] arguments = {playerLogin};
    if (isAccepted) {
      inviteResponseMsg = ClientContextManager.formatString("invite.response.accepted", 2, arguments);
    } else {
      inviteResponseMsg = ClientContextManager.formatString("invite.response.rejected", 2, arguments);
    }
    chatPanel.addSystemMessage(inviteResponseMsg);
  }

  /**
   * The new name is stored in the table options before the frame title is rebuilt from them.
   */
  private void onTableNameChanged(NithEvent e) {
    table.getTableOptions().setTableName(e.getString(0));
    gameCenterPanel.setGameFrameTitle();
  }
}
