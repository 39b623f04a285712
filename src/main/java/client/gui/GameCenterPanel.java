/*
 * Abstract base for one table's game view. It keeps the game state, the seat and turn numbers, the
 * play direction, the operator menu and the shared buttons. The constructor registers the panel
 * with its game frame and sizes the per-seat arrays from the table's maximum number of players.
 * Action events go through myActionPerformed to the abstract onActionPerformed. Subclasses also
 * supply the game layer and the close handling, and fuckingExit stops the timers and animations of
 * the seats, message board, chat and rating panel.
 */
package client.gui;

import client.ClientContextManager;
import client.games.NithGameLayer;
import client.games.Table;
import client.gui.nith.ChatPanel;
import client.gui.nith.NithButton;
import client.gui.nith.NithContainer;
import client.gui.nith.NithGameFrame;
import client.gui.nith.NithListPanel;
import client.gui.nith.NithMenu;
import client.gui.nith.NithMenuItem;
import client.gui.nith.NithMessageBoard;
import client.gui.nith.NithPointsPanel;
import client.gui.nith.NithRatingPanel;
import client.gui.nith.NithSubMenu;
import client.gui.nith.NithTabPanel;
import client.gui.nith.VisualPlayer;

import common.NithEvent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

public abstract class GameCenterPanel extends NithContainer {

    /**
     * The states are plain int values from 0 to 5; state starts at GAME_NOT_STARTED_YET.
     */
    public static int GAME_NOT_STARTED_YET = 0;
    public static int GAME_PLAYING = 1;
    public static int GAME_OVER = 2;
    public static int GAME_CANCELED = 3;
    public static int GAME_DRAW = 4;
    public static int GAME_PAUSED = 5;
       
    public int state = GAME_NOT_STARTED_YET;

    protected boolean watching = false;
    private boolean autoPlayerPlays4Me = false; 
    /**
     * myTurnReal is this client's own seat number; getRelativeTurn and setTableAdminMenu both
     * compare turns against it.
     */
    public int myTurnReal = 0;
    public int layTurn = -1;
    protected Color bgColor;
    protected BottomMenuPanel bottomMenuPanel;
    /**
     * -1 means no operator has been set, and setTableAdminMenu never shows the menu in that case.
     */
    public int operatorTurn = -1; // turn number of the operator !

    protected NithGameFrame myGameFrame = null;
    public VisualPlayer []visualPlayers;
    protected NithButton []buttons;
    protected NithButton continueButton;
    protected NithButton leaveTableButton;

    protected ClientContextManager contextManager;
    
    /**
     * These are four x and y pairs read by index. Index 0 is (104,158), the lowest point; index 2
     * is (104,15), the top; index 1 is (20,84) on the left; index 3 is (184,84) on the right.
     */
    protected int [] playersXpoints = {104, 20, 104, 184};
    protected int [] playersYpoints = 
    {
        158,
         84,
         15,
         84,
    };

    public static int CLOCKWISE = 1;
    public static int COUNTER_CLOCKWISE = 2;

    /**
     * The direction is CLOCKWISE (1) or COUNTER_CLOCKWISE (2) and starts counter-clockwise.
     */
    protected int direction = COUNTER_CLOCKWISE;

    //Chats
    protected NithTabPanel tabPanel;
    protected ChatPanel chatPanel;
    protected NithListPanel watchersList;
    protected NithPointsPanel pointsPanel;
    protected NithRatingPanel ratingPanel;
    
    //Messages
    public NithMessageBoard messageBoard;
    
    //Table operator menu
    protected NithMenu tableAdminMenu;

    protected NithMenuItem startGameMI;
    protected NithMenuItem invitePlayerMI;
    protected NithMenuItem gameOptionsMI;
    protected NithMenuItem bootWatcherMI;
    
    /**
     * The submenu is created with the field so that it already exists when the constructor links
     * bootWatcherMI to it.
     */
    protected NithSubMenu bootWatcherMenu = new NithSubMenu();

    private Table myTable;
    
    public boolean gameCanBeCanceled = false;
    
    
    public GameCenterPanel(NithGameFrame gameFrame, Table t, BottomMenuPanel bottomMenuPanel) 
    {
        super(false);
        myGameFrame = gameFrame;
        contextManager = ClientContextManager.getClientContextManager();
        gameFrame.setGameCenterPanel(this);
        myTable = t;
        this.bottomMenuPanel = bottomMenuPanel;

        // Both arrays have one slot per seat, and the slots are empty until filled elsewhere.
        // onPlayerImageChanged and fuckingExit read every slot.
        visualPlayers = new VisualPlayer[myTable.getMaximumNumberOfPlayers()];
        buttons = new NithButton[myTable.getMaximumNumberOfPlayers()];

        continueButton = new NithButton(ClientContextManager.getString("general.return_back", 2));
        continueButton.setVisible(false);
        
        leaveTableButton = new NithButton(ClientContextManager.getString("general.leave_table", 2));
        leaveTableButton.setForeground(new Color(255, 255, 132));
        
        //Admin operator menu items
        tableAdminMenu = new NithMenu(ClientContextManager.getString("nav.operator.title", 3));
        startGameMI=new NithMenuItem(ClientContextManager.getString("nav.operator.start_game", 3));
        invitePlayerMI=new NithMenuItem(ClientContextManager.getString("nav.operator.invite_player", 3));
        gameOptionsMI=new NithMenuItem(ClientContextManager.getString("table.game_options", 2));
        bootWatcherMI=new NithMenuItem(ClientContextManager.getString("nav.operator.kick_watcher", 3));

        tableAdminMenu.inBottomMenu();
        tableAdminMenu.add(startGameMI);
        tableAdminMenu.add(invitePlayerMI);
        tableAdminMenu.add(gameOptionsMI);
        tableAdminMenu.add(bootWatcherMI);
        bootWatcherMI.setReference(bootWatcherMenu);
        bootWatcherMenu.inBottomMenu();
        
        continueButton.addActionListener(aSymAction);
        leaveTableButton.addActionListener(aSymAction);
    } // GameCenterPanel(..)

    public void update(Graphics g)
    { 
        // Calls paint directly instead of the default update, so the panel is cleared only by the
        // bgColor fill in paint.
        paint(g);
    } // update(..)

    public void paint(Graphics g) 
    {
        Dimension d = getSize();
        g.setColor(bgColor);
        g.fillRect(0, 0, d.width, d.height);
        super.paint(g);                       
    } // paint(..)

    public void changeDirection()
    {
        // Any value other than CLOCKWISE becomes CLOCKWISE. The layout is then redone and the
        // panel repainted so the seats follow the new direction.
        if (direction == CLOCKWISE) 
        {
            direction = COUNTER_CLOCKWISE;        
        } 
        else 
        {
            direction = CLOCKWISE;
        } // if

        doLayout();
        repaint();     
    } // changeDirection()
    
    //abstract methods 
    public abstract NithGameLayer getNithGameLayer();
    public abstract void setNithGameLayer(NithGameLayer ngl);
    public abstract void onActionPerformed(ActionEvent event);
    
    public NithGameFrame getNithGameFrame()
    {
        return myGameFrame;
    } // getNithGameFrame()

    public int getDirection()
    {
        return direction;
    } // getDirection()
        
    public void setDirection(int dir)
    {
        // Unlike changeDirection, this only stores the value and does not redo the layout or
        // repaint.
        direction = dir;
    }

    public abstract void onCloseFrame();

    public void setTableAdminMenu() {
	    // The menu is always removed first, so repeated calls never add it twice. It is added back
	    // only for a seated player whose seat is the operator seat. Example: watching false,
	    // myTurnReal 2 and operatorTurn 2 shows the menu.
	    bottomMenuPanel.removeMenu(tableAdminMenu);
	    if(watching==false&&myTurnReal==operatorTurn&&operatorTurn!=-1)
	    {
		    bottomMenuPanel.addMenu(tableAdminMenu);
	    }
    }

    public void writeGameEvent(NithEvent ne) 
    {
        // Every game event is addressed to this table's ID before it is written.
        ne.setDestination(myTable.getTableID());
        ClientContextManager.writeEvent(ne);
    } // writeGameEvent(..)

    public void myActionPerformed(ActionEvent event) 
    {
        onActionPerformed(event);
    } // myActionPerformed()
    
    public int getRelativeTurn(int currentTurn) //turn counted from the own seat
    {
        // Adding the player count keeps the result non-negative. Example with 4 seats and
        // myTurnReal 3: for currentTurn 1, (1-3+4)%4 is 2; the own seat always maps to 0.
        return (currentTurn - myTurnReal + myTable.getMaximumNumberOfPlayers()) % myTable.getMaximumNumberOfPlayers();
    } // getRelativeTurn(..)
    
    public boolean isWatching()
    {
        return watching;
    } // isWatching()
    
    public void setWatching(boolean w)
    {
        watching = w;
    } // setWatching(..)
    
    public boolean isAutoPlayerPlays4Me() 
    {
        return autoPlayerPlays4Me;
    } // isAutoPlayerPlays4Me()
    
    public void setAutoPlayerPlays4Me(boolean autoPlay) 
    {
        autoPlayerPlays4Me = autoPlay;
	
        // The continue button is shown exactly while auto-play is on, and its visibility changes
        // only when it differs from the flag.
        if (autoPlayerPlays4Me != continueButton.isVisible()) 
        {
            continueButton.setVisible(autoPlayerPlays4Me);
        } 
    } // setAutoPlayerPlays4Me(..)

    public void onPlayerImageChanged(String playerLogin, int playerImageIndex) 
    {
        for (int i = 0; i < visualPlayers.length; i++) 
        {
            // Seats are matched by login, and only the first match is repainted.
            if (visualPlayers[i].getPlayer().getLogin().equals(playerLogin)) 
            {
                visualPlayers[i].repaint();
                return;
            } 
        } 
    } // onPlayerImageChanged(..)

    public int getTableID() 
    {
        return myTable.getTableID();
    } // getTableID()

    public void fuckingExit() {//ugly way to clean resources and threads
        try{            
                                    
            for (int i = 0; i < visualPlayers.length; i++) 
            {
                visualPlayers[i].stopTimerThread();
            } 
        } 
        catch (Exception e){}
        
        // Each of these three cleanups has its own try, so a failure in one, for example a null
        // field, does not stop the others.
        try{messageBoard.stop();}catch(Exception e){}    
        try{chatPanel.stopTimerThread();}catch(Exception e){}
        try{ratingPanel.stopAnimation();}catch(Exception e){}
    } // fuckingExit()
    
    
} // class GameCenterPanel
