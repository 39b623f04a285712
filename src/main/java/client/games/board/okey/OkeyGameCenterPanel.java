/*
 * Drives the Okey table screen: the constructor builds the seat buttons, seat views, board, tabs,
 * chat and menus, and doLayoutInternal places them by mapping seats to screen positions. The
 * table-event handlers read byte fields from each NithEvent and update the table model, the
 * board's discard piles, the points and the turn markers. onActionPerformed turns clicks on
 * buttons and menu items into outgoing NithEvents through writeGameEvent. Real seats index the
 * table and the seat buttons, while visualPlayers and the board's discard arrays use relative
 * seats from getRelativeTurn, so rearrangeVisualPlayers must rotate all of them together.
 */
package client.games.board.okey;

import client.ClientContextManager;
import client.games.NithGameLayer;
import client.games.Player;
import client.gui.BottomMenuPanel;
import client.gui.GameCenterPanel;
import client.gui.InviteDialog;
import client.gui.LeaveTableDialog;
import client.gui.ResignDialog;
import client.gui.nith.ChatPanel;
import client.gui.nith.NithButton;
import client.gui.nith.NithGameFrame;
import client.gui.nith.NithListPanel;
import client.gui.nith.NithMenu;
import client.gui.nith.NithMenuItem;
import client.gui.nith.NithMessageBoard;
import client.gui.nith.NithPointsPanel;
import client.gui.nith.NithRatingPanel;
import client.gui.nith.NithSubMenu;
import client.gui.nith.NithTabPanel;
import client.gui.nith.NithTheme;
import client.gui.nith.VisualPlayer;

import common.NithEvent;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The Okey table screen: four seats around the board, the chat, watchers, points and options
 * tabs, the rating panel, the leave and continue buttons, and the table's "game" and "operator"
 * menus in the bottom menu bar. The OkeyGameLayer feeds it the table events.
 * Seat positions are 0 bottom, 1 left, 2 top, 3 right; my seat is always at the bottom. With
 * COUNTER_CLOCKWISE the next player sits on my right, with CLOCKWISE on my left.
 */
public class OkeyGameCenterPanel extends GameCenterPanel
{
    // board-local seat boxes by position
    private static final int[] SEAT_X = {195, 14, 195, 376};
    /**
     * Indexed by screen position, not by seat: each pair is the top-left corner of a 120 x 48 seat
     * box inside the 510 x 457 board, for example (195, 272) for the bottom seat.
     */
    private static final int[] SEAT_Y = {272, 138, 6, 138};
    /**
     * RIGHT_WIDTH is the width of the column that holds the tabs, the rating panel, the chat and
     * the two buttons.
     */
    private static final int BOARD_WIDTH = 510, BOARD_HEIGHT = 457, RIGHT_WIDTH = 242;

    private OkeyTable table;
    private OkeyGameOptions gameOptions;
    private NithGameLayer gameLayer;
    private OkeyBoardPanel board;
    private OkeyTablePanel tablePanel;
    private OkeyOptionsPanel optionsPanel;

    private NithMenu gameMenu;
    private NithMenuItem standUpMI;
    private NithMenuItem resignMI;
    private NithMenuItem voteUnrateMI;
    private NithMenuItem voteBootMI;
    private NithMenuItem cancelGameMI;
    private NithMenuItem directionMI;
    /**
     * The vote boot submenu is emptied and refilled with the seated players each time it fires, in
     * fillVoteBootMenu.
     */
    private NithSubMenu voteBootMenu = new NithSubMenu();

    public OkeyGameCenterPanel(NithGameFrame gameFrame, OkeyTable t, BottomMenuPanel bottomMenuPanel, OkeyGameOptions okeyGameOptions)
    {
        super(gameFrame, t, bottomMenuPanel);
        table = t;
        // the options come with event 1031 and may not be there yet
        gameOptions = (okeyGameOptions != null) ? okeyGameOptions : new OkeyGameOptions();
        // The direction must be set before any layout, because getSeatPosition and the seat boxes
        // depend on it.
        setDirection(gameOptions.getDirection());
        bgColor = NithTheme.getTheme().getBackgroundColor();

        // Added first so they lie over the board: the message board covers the centre.
        messageBoard = new NithMessageBoard();
        messageBoard.setVisible(false);
        add(messageBoard);
        // One sit button per real seat; all stay hidden until updateButtonsAndVisualPlayers
        // decides which seats are free.
        for (int i = 0; i < buttons.length; i++)
        {
            buttons[i] = new NithButton(ClientContextManager.getString("game.sit", 3));
            buttons[i].setVisible(false);
            buttons[i].addActionListener(aSymAction);
            add(buttons[i]);
        }
        for (int i = 0; i < visualPlayers.length; i++)
        {
            visualPlayers[i] = new VisualPlayer();
            add(visualPlayers[i]);
        }
        // The table panel is built first because the board takes it in its constructor.
        tablePanel = new OkeyTablePanel(this);
        board = new OkeyBoardPanel(this, tablePanel);
        add(board);

        tabPanel = new NithTabPanel();
        String[] columnNames = {ClientContextManager.getString("general.login", 2), ClientContextManager.getString("general.point", 2)};
        String[] sortByStr = {"LOGIN", "POINT"};
        int[] seperatorLineX = {0, -52};
        watchersList = new NithListPanel(columnNames, seperatorLineX, sortByStr, true);
        pointsPanel = new NithPointsPanel();
        optionsPanel = new OkeyOptionsPanel((OkeyTableOptions) table.getTableOptions());
        tabPanel.add(watchersList, ClientContextManager.getString("general.wathers", 2));
        tabPanel.add(pointsPanel, ClientContextManager.getString("general.point", 2));
        tabPanel.add(optionsPanel, ClientContextManager.getString("table.table_options", 2));
        add(tabPanel);

        ratingPanel = new NithRatingPanel();
        add(ratingPanel);
        // The chat is the last part created, and doLayoutInternal tests it for null to know that
        // everything exists.
        chatPanel = new ChatPanel(ChatPanel.TABLE_CHAT_TYPE, "", table, null);
        add(chatPanel);
        add(continueButton);
        add(leaveTableButton);

        // The operator menu is built by the base; its items are joined here.
        startGameMI.addActionListener(aSymAction);
        invitePlayerMI.addActionListener(aSymAction);
        gameOptionsMI.addActionListener(aSymAction);
        bootWatcherMenu.addActionListener(aSymAction);

        gameMenu = new NithMenu(ClientContextManager.getString("game.menu.title", 3));
        standUpMI = new NithMenuItem(ClientContextManager.getString("game.menu.stand_up", 3));
        resignMI = new NithMenuItem(ClientContextManager.getString("game.menu.resign", 3));
        voteUnrateMI = new NithMenuItem(ClientContextManager.getString("game.menu.vote_unrate", 3));
        voteBootMI = new NithMenuItem(ClientContextManager.getString("game.menu.vote_boot", 3));
        cancelGameMI = new NithMenuItem(ClientContextManager.getString("game.menu.cancel_game", 3));
        directionMI = new NithMenuItem(ClientContextManager.getString("game.menu.change_direction", 3));
        gameMenu.inBottomMenu();
        gameMenu.add(standUpMI);
        gameMenu.add(resignMI);
        gameMenu.add(voteUnrateMI);
        gameMenu.add(voteBootMI);
        gameMenu.add(cancelGameMI);
        gameMenu.add(directionMI);
        voteBootMI.setReference(voteBootMenu);
        voteBootMenu.inBottomMenu();
        // A listener on the menu itself lets updateGameMenu refresh the enabled items when the
        // menu fires.
        gameMenu.addActionListener(aSymAction);
        standUpMI.addActionListener(aSymAction);
        resignMI.addActionListener(aSymAction);
        voteUnrateMI.addActionListener(aSymAction);
        cancelGameMI.addActionListener(aSymAction);
        directionMI.addActionListener(aSymAction);
        voteBootMenu.addActionListener(aSymAction);
        bottomMenuPanel.addMenu(gameMenu);

        if (contextManager.hasPrivateTable() && contextManager.getPrivateTableProperties().getTableID() == getTableID())
            bottomMenuPanel.showPrivateTableMenu();

        myGameFrame.setChatTextField(chatPanel.getInputText());
        // Sets the first sit buttons and menu states, since no player has been inserted yet.
        updateButtonsAndVisualPlayers();
        setGameFrameTitle();
    }

    public NithGameLayer getNithGameLayer()
    {
        return gameLayer;
    }

    public void setNithGameLayer(NithGameLayer ngl)
    {
        gameLayer = ngl;
    }

    public ChatPanel getChatPanel()
    {
        return chatPanel;
    }

    public NithTabPanel getNithTabPanel()
    {
        return tabPanel;
    }

    public NithListPanel getNithListPanel()
    {
        return watchersList;
    }

    public OkeyOptionsPanel getOkeyOptionsPanel()
    {
        return optionsPanel;
    }

    public NithPointsPanel getNithPointsPanel()
    {
        return pointsPanel;
    }

    public NithRatingPanel getNithRatingPanel()
    {
        return ratingPanel;
    }

    public OkeyBoardPanel getOkeyBoardPanel()
    {
        return board;
    }

    // ------------------------------------------------------------------ layout

    /**
     * Screen position (0 bottom, 1 left, 2 top, 3 right) of a relative seat.
     */
    public int getSeatPosition(int relativeSeat)
    {
        // Clockwise, relative seat r sits at position r, so relative seat 1 is on the left.
        if (direction == CLOCKWISE)
            return relativeSeat % 4;
        // Counter-clockwise mirrors the seats: r = 1 gives 3 (right), r = 2 gives 2 (top), r = 3
        // gives 1 (left). The inner % 4 lets callers pass r = 4, which maps back to 0.
        return (4 - relativeSeat % 4) % 4;
    }

    /**
     * The corner where a relative seat discards: between it and the next player.
     */
    public int getDiscardCorner(int relativeSeat)
    {
        int p = getSeatPosition(relativeSeat);
        int q = getSeatPosition(relativeSeat + 1);
        // Corner c lies between positions c and c + 1. Clockwise, seat 0 gives p = 0 and q = 1, so
        // corner 0. Counter-clockwise, seat 0 gives p = 0 and q = 3; q is not 1, so the corner is
        // 3.
        return (q == (p + 1) % 4) ? p : q;
    }

    public void doLayoutInternal()
    {
        // the frame may lay out before the constructor has built the parts (the chat is the last)
        if (chatPanel == null)
            return;
        Dimension d = getSize();
        // Example: a 1000 x 600 panel gives rx = 748, bx = (748 - 510) / 2 = 119 and by = (600 -
        // 457) / 2 = 71; a small panel still keeps a 10 px margin.
        int rx = d.width - RIGHT_WIDTH - 10;
        int bx = Math.max(10, (rx - BOARD_WIDTH) / 2);
        int by = Math.max(10, (d.height - BOARD_HEIGHT) / 2);

        board.setBounds(bx, by, BOARD_WIDTH, BOARD_HEIGHT);
        messageBoard.setBounds(bx + OkeyBoardPanel.CENTER.x, by + OkeyBoardPanel.CENTER.y,
                OkeyBoardPanel.CENTER.width, OkeyBoardPanel.CENTER.height);
        for (int i = 0; i < visualPlayers.length; i++)
        {
            // Buttons are indexed by real seat and visual players by relative seat, so each one is
            // placed through its own mapping.
            int p = getSeatPosition(getRelativeTurn(i));
            // The 60 x 24 button sits at offset (56, 21), inside the lower right of the 120 x 48
            // seat box.
            buttons[i].setBounds(bx + SEAT_X[p] + 56, by + SEAT_Y[p] + 21, 60, 24);
            p = getSeatPosition(i);
            visualPlayers[i].setBounds(bx + SEAT_X[p], by + SEAT_Y[p], 120, 48);
        }

        tabPanel.setBounds(rx, 10, RIGHT_WIDTH, 160);
        ratingPanel.setBounds(rx + 17, 176, 208, 29);
        // The chat runs from y = 212 down to 44 px above the bottom, which leaves room for the 24
        // px buttons placed at height - 34.
        chatPanel.setBounds(rx, 212, RIGHT_WIDTH, d.height - 256);
        int w = continueButton.getPreferredSize().width;
        continueButton.setBounds(rx, d.height - 34, w, 24);
        w = leaveTableButton.getPreferredSize().width;
        leaveTableButton.setBounds(rx + RIGHT_WIDTH - w, d.height - 34, w, 24);
    }

    /**
     * Turns the seats (and the discards) so that my seat is relative seat 0:
     * new[j] = old[(j + k) % 4].
     */
    public void rearrangeVisualPlayers(int k)
    {
        // Copies are taken first because rotating in place would overwrite entries that later
        // steps still read.
        VisualPlayer[] oldPlayers = visualPlayers.clone();
        OkeyTile[] oldCurrent = board.tableTilesCurrent.clone();
        OkeyTile[] oldPrev = board.tableTilesPrev.clone();
        for (int j = 0; j < visualPlayers.length; j++)
        {
            // With k = 2: new[0] = old[2], new[1] = old[3], new[2] = old[0], new[3] = old[1]. The
            // discards move with their seats so each pile stays beside its player.
            visualPlayers[j] = oldPlayers[(j + k) % 4];
            board.tableTilesCurrent[j] = oldCurrent[(j + k) % 4];
            board.tableTilesPrev[j] = oldPrev[(j + k) % 4];
        }
        doLayout();
        updateButtonsAndVisualPlayers();
    }

    // ------------------------------------------------------------------ seats

    public void insertPlayer(Player p, int seat)
    {
        table.addPlayer(p, seat);
        // The seat view uses the relative seat, while the points panel below uses the real seat.
        VisualPlayer vp = visualPlayers[getRelativeTurn(seat)];
        vp.setPlayer(p);
        vp.setPlayerAutoPlayer(false);
        // The admin mark goes to the player who sits in the operator's seat.
        vp.setPlayerTableAdmin(seat == operatorTurn);
        pointsPanel.setPlayer(p.getLogin(), seat);
        updateButtonsAndVisualPlayers();
    }

    /**
     * Empties the seat, which the computer plays while a game runs; update also refreshes the
     * seat buttons and menus.
     */
    public void removePlayer(int seat, boolean update)
    {
        table.removePlayer(seat);
        VisualPlayer vp = visualPlayers[getRelativeTurn(seat)];
        vp.setPlayer(null);
        // While a game runs, the empty seat is marked as played by the computer; outside a game it
        // is simply empty.
        vp.setPlayerAutoPlayer(isPlayingGame());
        vp.setPlayerTableAdmin(false);
        if (update)
            updateButtonsAndVisualPlayers();
    }

    public void makeVisualPlayerAutoPlayerAt(int seat, boolean update)
    {
        // The name is the localized computer word plus the seat counted from 1, so seat 2 shows
        // number 3. Only the seat view changes; the table model is left alone.
        Player autoPlayer = new Player(ClientContextManager.getString("general.computer", 2) + " " + Integer.toString(seat + 1),
                new OkeyGameStats());
        autoPlayer.setImageIndex(0);
        VisualPlayer vp = visualPlayers[getRelativeTurn(seat)];
        vp.setPlayer(autoPlayer);
        vp.setPlayerAutoPlayer(true);
        if (update)
            updateButtonsAndVisualPlayers();
    }

    public boolean isPlayingGame()
    {
        return state == GAME_PLAYING || state == GAME_PAUSED;
    }

    private boolean isMyTurn(int turn)
    {
        return !watching && !isAutoPlayerPlays4Me() && turn == myTurnReal;
    }

    public void updateButtonsAndVisualPlayers()
    {
        // Only a watcher may sit, and during a game only when the table allows joining a running
        // game.
        boolean canSit = watching && (!isPlayingGame() || table.getTableOptions().isJoinWhilePlayingEnabled());
        for (int i = 0; i < buttons.length; i++)
        {
            buttons[i].setVisible(canSit && table.getPlayerAt(i) == null);
            if (!isPlayingGame())
                visualPlayers[i].setTurn(false);
            visualPlayers[i].repaint();
        }
        // Outside a game the board stops taking moves from me.
        if (!isPlayingGame())
            board.setMyTurn(false, false);
        startGameMI.setEnabled(!isPlayingGame());
        updateGameMenu();
        repaint();
    }

    private void updateGameMenu()
    {
        boolean seated = !watching;
        // Standing up is offered only to a seated player between games; the others need a running
        // or paused game.
        standUpMI.setEnabled(seated && !isPlayingGame());
        resignMI.setEnabled(seated && isPlayingGame());
        voteUnrateMI.setEnabled(seated && isPlayingGame() && table.getTableOptions().isRated());
        voteBootMI.setEnabled(seated && isPlayingGame());
        cancelGameMI.setEnabled(seated && isPlayingGame() && gameCanBeCanceled);
    }

    public void setGameFrameTitle()
    {
        String name = table.getTableOptions().getTableName();
        String title = (name == null || name.length() == 0) ? "" : name + " ";
        // Example: a table named "Room" with ID 12 gives "Room (12) - " and the localized text for
        // the current state; an unnamed table gives "(12) - ...".
        title += "(" + getTableID() + ") - " + ClientContextManager.getString("game.state." + state, 3);
        myGameFrame.setTitle(title);
    }

    // ------------------------------------------------------------------ game events

    /**
     * Game started (1201, 1801) or resumed (1203). A new game, not a running or paused one,
     * starts with fresh points.
     */
    public void startGame()
    {
        // The check runs before state is set, so resuming a paused game keeps its points and its
        // cancel flag.
        if (!isPlayingGame())
        {
            table.clearPoints();
            pointsPanel.clearPoints();
            gameCanBeCanceled = false;
        }
        state = GAME_PLAYING;
        messageBoard.removeAllPages();
        messageBoard.setVisible(false);
        updateButtonsAndVisualPlayers();
        setGameFrameTitle();
    }

    /**
     * 1651: b0 n, b1..bn my tiles (n = 0 for spectators). A new hand.
     */
    public void onDealTiles(NithEvent e)
    {
        int n = e.getByte(0);
        // The rack array holds 15 slots; a spectator gets n = 0 and an empty rack.
        OkeyTile[] tiles = new OkeyTile[15];
        for (int i = 0; i < n; i++)
            tiles[i] = new OkeyTile(board, e.getByte(i + 1), true);
        board.clearAll();
        board.setTilesOnTakoz(tiles, n);
        // Resetting layTurn lets setPlayerGameTurn play the turn sound even when the same seat
        // moves first again.
        layTurn = -1;
    }

    /**
     * 1652: b0 seat to move, b1 1 when he must draw first.
     */
    public void onLayTurn(NithEvent e)
    {
        int turn = e.getByte(0);
        setPlayerGameTurn(turn);
        if (isMyTurn(turn))
            board.setMyTurn(true, e.getByte(1) == 1);
    }

    /**
     * 1653: b0 seat, b1 the tile it discarded.
     */
    public void onLayTile(NithEvent e)
    {
        int seat = e.getByte(0);
        int value = e.getByte(1);
        int rel = getRelativeTurn(seat);
        // The earlier discard is kept under the new one, so taking the top tile can bring it back.
        board.tableTilesPrev[rel] = board.tableTilesCurrent[rel];
        board.tableTilesCurrent[rel] = new OkeyTile(board, value, true);
        if (!watching && seat == myTurnReal)
            board.onMyTileLaid(value);
        board.repaint();
    }

    /**
     * 1654: b0 seat, b1 0 centre pile / 1 previous seat's discard, b2 the tile (only for the
     * drawing player), b3 tiles left in the centre pile.
     */
    public void onClientGotTile(NithEvent e)
    {
        int seat = e.getByte(0);
        int value = e.getByte(2);
        setFreeTileNo(e.getByte(3));
        if (e.getByte(1) == 1)
        {
            // The previous seat is (seat + 3) % 4, so seat 0 takes from seat 3; the top discard
            // goes and the one under it shows again.
            int prev = getRelativeTurn((seat + 3) % 4);
            board.tableTilesCurrent[prev] = board.tableTilesPrev[prev];
            board.tableTilesPrev[prev] = null;
        }
        // Other players' draws come with value 0 and only change the piles and the count.
        if (!watching && seat == myTurnReal && value > 0)
            board.addTile(value);
        board.repaint();
    }

    /**
     * 1656: b0 seat, b1 points taken, b2 the indicator.
     */
    public void onClientSignaled(NithEvent e)
    {
        int seat = e.getByte(0);
        if (e.getByte(2) > 0)
            setSignal(e.getByte(2));
        tablePanel.signal(seat);
        // signalled returns true when the hand produced points; then the table's four totals are
        // added as a row.
        if (table.signalled(seat, e.getByte(1)))
        {
            int[] points = table.getPoints();
            pointsPanel.addPoints(points[0], points[1], points[2], points[3]);
        }
        String login = visualPlayers[getRelativeTurn(seat)].getPlayer().getLogin();
        // An empty login gets the same computer name that makeVisualPlayerAutoPlayerAt uses.
        if (login.length() == 0)
            login = ClientContextManager.getString("general.computer", 2) + " " + Integer.toString(seat + 1);
        Object[] arguments = {login};
        chatPanel.addSystemMessage(ClientContextManager.formatString("game.signalled", 3, arguments));
    }

    /**
     * Shows the indicator; the okey is the next number of its colour, 13 followed by 1.
     */
    public void setSignal(int value)
    {
        tablePanel.setSignal((value > 0) ? new OkeyTile(board, value, true) : null);
        if (value > 0 && value <= 52)
            board.okeyValue = ((value - 1) / 13) * 13 + ((value - 1) % 13 + 1) % 13 + 1;
    }

    public void setPlayerGameTurn(int turn)
    {
        // The sound plays only when the turn passes to me, not on a repeat of the same turn.
        if (isMyTurn(turn) && turn != layTurn)
            contextManager.playSound(3);
        layTurn = turn;
        for (int i = 0; i < visualPlayers.length; i++)
            visualPlayers[i].setTurn(turn >= 0 && i == getRelativeTurn(turn));
        // The second argument is true while the rack holds fewer than 15 tiles, the same flag
        // onLayTurn takes from b1.
        board.setMyTurn(isMyTurn(turn), board.getTileCount() < 15);
    }

    /**
     * Centre pile: 48 tiles after the deal, drawn as up to 8 stacks of 6.
     */
    public void setFreeTileNo(int n)
    {
        // The stack count is rounded up and capped: 48 gives 8, 7 gives 2, 0 gives none, and more
        // than 48 still gives 8.
        tablePanel.setDeckAmount(Math.min(8, (n + 5) / 6));
    }

    // ------------------------------------------------------------------ actions

    public void onActionPerformed(ActionEvent event)
    {
        // The named controls are tested before the generic NithMenuItem branch, because the game
        // menu items are NithMenuItems as well.
        Object object = event.getSource();
        if (object == leaveTableButton)
            onCloseFrame();
        else if (object == continueButton)
            writeGameEvent(new NithEvent(3113));
        else if (object == startGameMI)
            writeGameEvent(new NithEvent(3108));
        else if (object == invitePlayerMI)
            invitePlayerMI_ActionPerformed();
        else if (object == gameOptionsMI)
            new OkeyNewTableDialog(myGameFrame, (OkeyTableOptions) table.getTableOptions(), isPlayingGame(), getTableID(), true).show();
        else if (object == bootWatcherMenu)
            fillBootWatcherMenu();
        else if (object == gameMenu)
            updateGameMenu();
        else if (object == voteBootMenu)
            fillVoteBootMenu();
        else if (object == standUpMI)
            writeGameEvent(new NithEvent(3107));
        else if (object == resignMI)
            new ResignDialog(myGameFrame, getTableID(), table.getTableOptions().isRated()).show();
        else if (object == voteUnrateMI)
            writeGameEvent(new NithEvent(3110));
        else if (object == cancelGameMI)
            writeGameEvent(new NithEvent(3112));
        else if (object == directionMI)
        {
            // The new direction is redrawn and saved to the game options so it is kept.
            changeDirection();
            board.repaint();
            gameOptions.setDirection(getDirection());
            gameOptions.writeGameOptions();
        }
        else if (object instanceof NithMenuItem)
        {
            // Items built on the fly are told apart by their parent menu, and the item label is
            // the login.
            NithMenuItem nmi = (NithMenuItem) object;
            if (nmi.getParent() == bootWatcherMenu)
            {
                NithEvent ne = new NithEvent(3109);
                ne.setString(0, nmi.getLabel());
                writeGameEvent(ne);
            }
            else if (nmi.getParent() == voteBootMenu && table.getPlayerIndex(nmi.getLabel()) >= 0)
            {
                NithEvent ne = new NithEvent(3111);
                ne.setByte(0, table.getPlayerIndex(nmi.getLabel()));
                writeGameEvent(ne);
            }
        }
        else
        {
            for (int i = 0; i < buttons.length; i++)
            {
                if (object == buttons[i])
                {
                    // The sit request carries the real seat of the clicked button.
                    NithEvent ne = new NithEvent(3105);
                    ne.setByte(0, i);
                    writeGameEvent(ne);
                }
            }
        }
    }

    private void invitePlayerMI_ActionPerformed()
    {
        InviteDialog dialog = new InviteDialog(myGameFrame, getTableID());
        Hashtable players = contextManager.getAllPlayersAtLobbyx();
        // The lobby table is locked while it is enumerated; my own player is left out of the
        // invite list.
        synchronized (players)
        {
            Enumeration en = players.elements();
            while (en.hasMoreElements())
            {
                Player p = (Player) en.nextElement();
                if (!contextManager.isMyPlayer(p.getUserID()))
                    dialog.addPlayer(p);
            }
        }
        dialog.show();
    }

    private void fillBootWatcherMenu()
    {
        // The list is rebuilt from the current watchers each time the submenu fires.
        bootWatcherMenu.removeAllItems();
        Vector watchers = table.getWatchers();
        synchronized (watchers)
        {
            for (int i = 0; i < watchers.size(); i++)
            {
                NithMenuItem mi = new NithMenuItem(((Player) watchers.elementAt(i)).getLogin());
                mi.addActionListener(aSymAction);
                bootWatcherMenu.add(mi);
            }
        }
        // The submenu opens to the right of its item, overlapping by 3 px, and upward: with a menu
        // 100 px high and an item 20 px high, y = -79.
        bootWatcherMenu.setRelativeLocation(bootWatcherMI.getSize().width - 3,
                -bootWatcherMenu.getPreferredSize().height + bootWatcherMI.getSize().height + 1);
    }

    private void fillVoteBootMenu()
    {
        voteBootMenu.removeAllItems();
        // Every occupied seat except mine is offered; the label is later mapped back to a seat
        // with getPlayerIndex.
        for (int i = 0; i < table.getMaximumNumberOfPlayers(); i++)
        {
            Player p = table.getPlayerAt(i);
            if (p != null && i != myTurnReal)
            {
                NithMenuItem mi = new NithMenuItem(p.getLogin());
                mi.addActionListener(aSymAction);
                voteBootMenu.add(mi);
            }
        }
        voteBootMenu.setRelativeLocation(voteBootMI.getSize().width - 3,
                -voteBootMenu.getPreferredSize().height + voteBootMI.getSize().height + 1);
    }

    /**
     * Leaving asks first while I play; a watcher, or a table without a game, is left at once.
     */
    public void onCloseFrame()
    {
        // A watcher, or a player with no game running, leaves at once with event 3103; a playing
        // player gets the dialog.
        if (watching || !isPlayingGame())
            writeGameEvent(new NithEvent(3103));
        else
            new LeaveTableDialog(myGameFrame, getTableID(), table.getTableOptions().isRated()).show();
    }

    public void fuckingExit()
    {
        // The base exit runs first, then the table chat is unregistered; any exception from that
        // is ignored.
        super.fuckingExit();
        try{contextManager.removeChatPanel(chatPanel.getChatPanelID());}catch(Exception e){}
    }
}
