/*
 * Renders one player as a row in a NithListPanel and handles the row's mouse and popup-menu
 * actions. The constructor builds a popup menu and fills its admin submenu from the context
 * manager's admin flags. Mouse clicks select the row through the panel and may show the menu. Each
 * menu item's event reaches otherActionPerformed, whose handlers open a dialog, start a chat or
 * write a NithEvent through ClientContextManager. compareTo orders rows first by membership rank
 * via shortCutCompareTo, then by the requested sort key, while paint draws the square, the
 * rank-colored login and, depending on the panel's separator count, rating and table columns.
 */
package client.gui.nith;

import client.ClientContextManager;
import client.games.Player;
import client.gui.ComplainDialog;
import client.gui.admin.AdminKickPanel;
import client.util.Sortable;

import common.NithEvent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;

public class PlayerListItem extends NithListItem
{
	private Player player;
	/**
	 * Panel that owns this row: its seperatorLineX array decides the column layout in paint, and
	 * its setSelectedItem is called by every click that selects the row.
	 */
	public NithListPanel listPanel;
	private ClientContextManager contextManager;
	private NithMenu 		 playerMenu;
	private NithMenuItem	 infoMI;
	private NithMenuItem	 messageMI;
	private NithMenuItem	 complainMI;
	private NithMenuItem	 muteMI;
	
	
	/**
	 * Top-level entry that opens adminSubMenu; it is inserted into the menu only under the
	 * conditions checked at the end of the constructor.
	 */
	private NithMenuItem 	 adminMI; 
	private NithSubMenu      adminSubMenu;
	private NithMenuItem	 adminInfoMI;
	private NithMenuItem	 adminMessagesMI;
	private NithMenuItem	 adminKickMI;
	private NithMenuItem	 adminMuteMI;
	private NithMenuItem	 adminUnmuteMI;
	private NithMenuItem	 adminChatSessionStartMI;
	private NithMenuItem	 adminChatSessionEndMI;
	
	
	private int tableID;
	
	/**
	 * paint picks the login color by the first rank that matches, in the order admin, girl,
	 * platin, premium, private table, gold. PLATIN and PREMIUM share the same RGB value, so those
	 * two ranks look alike. ADMIN_PLUS_COLOR is used only for the plus sign drawn on admin rows.
	 */
	private static final Color ADMIN_FG_COLOR	  		   = new Color(225, 0, 0);
	private static final Color ADMIN_PLUS_COLOR	  		   = new Color(208, 0, 0);
	private static final Color GIRL_MEMBER_FG_COLOR            = new Color(3, 44, 10);
	private static final Color HAS_PRIVATE_TABLE_FG_COLOR      = new Color(0, 0, 160);
	private static final Color PREMIUM_MEMBER_FG_COLOR         = new Color(127, 0, 127);
	private static final Color GOLD_MEMBER_FG_COLOR            = new Color(255, 131, 0);
	private static final Color PLATIN_MEMBER_FG_COLOR         = new Color(127, 0, 127);
	
	public PlayerListItem(NithListPanel list, Player p, int tableID)
	{
		super(false);
		
		listPanel = list;
		player = p;
		this.tableID = tableID;

		NithTheme theme = NithTheme.getTheme();		
		setFont(theme.getDefaultFont());
		selectedColor = theme.getPlayerListSelectedBackgroundColor();
		borderColor = theme.getPlayerListBorderColor();
		
		contextManager = ClientContextManager.getClientContextManager();
		
		playerMenu		= new NithMenu("");
		infoMI			= new NithMenuItem(ClientContextManager.getString("nav.actions.detailed_info", 2));
		messageMI		= new NithMenuItem(ClientContextManager.getString("nav.actions.private_chat", 2));
		complainMI		= new NithMenuItem(ClientContextManager.getString("nav.actions.complain", 2));
		muteMI			= new NithMenuItem(ClientContextManager.getString("nav.actions.mute", 2));
		
		adminMI			    = new NithMenuItem("Admin");
		adminMI.setSubMenuDirection(NithMenuItem.SUBMENU_DOWN);
		adminSubMenu		= new NithSubMenu();
		adminInfoMI			= new NithMenuItem("Bilgi");
		adminMessagesMI		= new NithMenuItem("Dinle");
		adminKickMI			= new NithMenuItem("Yasakla");
		adminMuteMI			= new NithMenuItem("Sesini Kıs");
		adminUnmuteMI		= new NithMenuItem("Sesini Aç");
		adminChatSessionStartMI = new NithMenuItem("Dinlemeyi Başlat");
		adminChatSessionEndMI = new NithMenuItem("Dinlemeyi Durdur");
		
		// Each admin action is added only if this client is an admin and the matching per-action
		// flag is set; start and stop listening share one flag, so they are always added together.
		if(contextManager.isAdmin() && contextManager.adminPlayerInfoEnabled)
			adminSubMenu.add(adminInfoMI);
		if(contextManager.isAdmin() && contextManager.adminPlayerListenEnabled)
			adminSubMenu.add(adminMessagesMI);
		if(contextManager.isAdmin() && contextManager.adminPlayerKickEnabled)
			adminSubMenu.add(adminKickMI);
		if(contextManager.isAdmin() && contextManager.adminPlayerMuteEnabled)
			adminSubMenu.add(adminMuteMI);
		if(contextManager.isAdmin() && contextManager.adminPlayerUnmuteEnabled)
			adminSubMenu.add(adminUnmuteMI);
		if(contextManager.isAdmin() && contextManager.adminPlayerChatSessionEnabled) {
			adminSubMenu.add(adminChatSessionStartMI);
			adminSubMenu.add(adminChatSessionEndMI);
		}
		
		// The items appear in the order they are added; the admin entry may later be inserted
		// before them at index 0.
		playerMenu.add(messageMI);
		playerMenu.add(infoMI);
		playerMenu.add(muteMI);
		playerMenu.add(complainMI);
		
		adminMI.setReference(adminSubMenu);
		
		// The admin entry is shown only if the submenu got at least one item and either this
		// admin's type is 1 or the listed player is not an admin, so an admin of another type gets
		// no admin actions on fellow admins.
		if(contextManager.isAdmin() && !adminSubMenu.getItemsVector().isEmpty() && (contextManager.getAdminType() == 1 || !getPlayer().isAdmin()))
			playerMenu.add(adminMI, 0);
		
		//detect the actions/mouse inputs
		messageMI.addActionListener(aSymAction);
		complainMI.addActionListener(aSymAction);
		muteMI.addActionListener(aSymAction);
		playerMenu.addActionListener(aSymAction);
		infoMI.addActionListener(aSymAction);
		adminInfoMI.addActionListener(aSymAction);
		adminMessagesMI.addActionListener(aSymAction);
		adminKickMI.addActionListener(aSymAction);
		adminMuteMI.addActionListener(aSymAction);
		adminUnmuteMI.addActionListener(aSymAction);
		adminChatSessionStartMI.addActionListener(aSymAction);
		adminChatSessionEndMI.addActionListener(aSymAction);
		
		SymMouse aSymMouse = new SymMouse();
		addMouseListener(aSymMouse);
		SymMouseMotion aSymMouseMotion = new SymMouseMotion();
		addMouseMotionListener(aSymMouseMotion);
	}
	
	/**
	 * A negative result puts this row first. Rank from shortCutCompareTo wins over sortBy; only
	 * rows of equal rank reach the key comparison. Numeric keys are plain differences: with
	 * POINT_ASC and rates 1500 and 1200 the result is 300, so the 1200 row comes first. DESC
	 * variants negate the ASC result, and an unknown sortBy yields 0. A Sortable of another class
	 * fails the cast with ClassCastException.
	 */
	public int compareTo(Sortable anotherSortable, String sortBy)
	{
		PlayerListItem anotherItem = (PlayerListItem)anotherSortable;
	
		int shortCutResult = shortCutCompareTo(anotherItem);
		if(shortCutResult != 0)
			return shortCutResult;
		
		if(sortBy.equalsIgnoreCase("LOGIN_ASC"))
		{
			return ClientContextManager.compareStrings(getPlayer().getLogin(), anotherItem.getPlayer().getLogin());
		}
		if(sortBy.equalsIgnoreCase("LOGIN_DESC"))
		{
			return -1 * ClientContextManager.compareStrings(getPlayer().getLogin(), anotherItem.getPlayer().getLogin());
		}
		if(sortBy.equalsIgnoreCase("POINT_ASC"))
		{
			return player.getGameStats().getCurrentGameRate() -
			       anotherItem.getPlayer().getGameStats().getCurrentGameRate();
		}
		if(sortBy.equalsIgnoreCase("POINT_DESC"))
		{
			return -1 * (player.getGameStats().getCurrentGameRate() -
			       anotherItem.getPlayer().getGameStats().getCurrentGameRate());
		}
		if(sortBy.equalsIgnoreCase("TABLE_ASC"))
		{
			return player.getCurrentTableID() -
			       anotherItem.getPlayer().getCurrentTableID();
		}
		if(sortBy.equalsIgnoreCase("TABLE_DESC"))
		{
			return -1 * (player.getCurrentTableID() -
			       anotherItem.getPlayer().getCurrentTableID());
		}
		return 0;
	}
	
	/**
	 * Ranks are checked in the fixed order admin, girl, platin, premium, private table, gold. The
	 * result is -1 if only this player holds the first rank that either holds, and 1 if only the
	 * other does. Once either side holds a rank the answer is final, so two girl members compare
	 * as 0 even if only one is platin, and the caller falls back to the sort key.
	 */
	public int shortCutCompareTo(PlayerListItem anotherItem)
	{
		if(player.isAdmin() || anotherItem.getPlayer().isAdmin())
		{
			if(player.isAdmin() && !anotherItem.getPlayer().isAdmin())
				return -1;
			if(anotherItem.getPlayer().isAdmin() && !player.isAdmin())
				return 1;
			return 0;
		}
		
		if(player.isGirlMember() || anotherItem.getPlayer().isGirlMember())
		{
			if(player.isGirlMember() && !anotherItem.getPlayer().isGirlMember())
				return -1;
			if(anotherItem.getPlayer().isGirlMember() && !player.isGirlMember())
				return 1;
			return 0;
		}
		if(player.isPlatinMember() || anotherItem.getPlayer().isPlatinMember())
		{
			if(player.isPlatinMember() && !anotherItem.getPlayer().isPlatinMember())
				return -1;
			if(anotherItem.getPlayer().isPlatinMember() && !player.isPlatinMember())
				return 1;
			return 0;
		}
		if(player.isPremiumMember() || anotherItem.getPlayer().isPremiumMember())
		{
			if(player.isPremiumMember() && !anotherItem.getPlayer().isPremiumMember())
				return -1;
			if(anotherItem.getPlayer().isPremiumMember() && !player.isPremiumMember())
				return 1;
			return 0;
		}
		if(player.hasPrivateTable() || anotherItem.getPlayer().hasPrivateTable())
		{
			if(player.hasPrivateTable() && !anotherItem.getPlayer().hasPrivateTable())
				return -1;
			if(anotherItem.getPlayer().hasPrivateTable() && !player.hasPrivateTable())
				return 1;
			return 0;
		}
		if(player.isGoldMember() || anotherItem.getPlayer().isGoldMember())
		{
			if(player.isGoldMember() && !anotherItem.getPlayer().isGoldMember())
				return -1;
			if(anotherItem.getPlayer().isGoldMember() && !player.isGoldMember())
				return 1;
			return 0;
		}
		return 0;
	}
	
	public boolean isHiding()
	{
		return player.isHiding();
	}
	
	/* An admin sees all players except admins hiding from admins.
	   For non-admins this returns false.
	 */
	public boolean isVisibleToAdmin()
	{
		if(contextManager.isAdmin())
		{
			//an admin hiding from admins is only seen by himself
			//or by admins with the right to see invisible admins
			if(player.isAdmin() && player.isHidingFromAdmin())
			{
				//the admin himself should be able to see
				if(player.getLogin().equals(contextManager.getMyPlayer().getLogin()) )
					return true;
				else if(contextManager.adminHasRight2SeeInvisibleAdmins)
					return true;
				else
					return false;
			}
			else
				return true;
		}
		
		return false;
	}

  /**
   * Drawing is layered: selection background, the player-color square for non-admins, login,
   * rating and table columns, and then mute cross, admin plus sign and hiding underline on top.
   */
  public void paint(Graphics g) {
		Dimension d = getSize();

    // A selected or armed row gets a dotted background: each row of pixels sets every second
    // pixel, shifted by one on odd rows, giving a checkerboard in selectedColor, plus top and
    // bottom border lines.
    if( (selected) || (armed) ) {
					g.setColor(selectedColor);
					for( int yy = 0; yy < d.height; yy++ ) {
							for( int x = 0; x < d.width; x+=2 ) {
									if( (yy%2) == 0 ) {
											g.drawLine(x,yy,x,yy);
									} else {
											g.drawLine(x+1,yy,x+1,yy);
									}
							}
					}
			g.setColor(borderColor);
			g.drawLine(0,0,d.width-1,0);
			g.drawLine(0,d.height-1,d.width-1,d.height-1);
		}
    // The square is drawn 2 pixels lower via translate: a 10x10 outline with empty corners and an
    // 8x8 filled interior in the player's color; selection adds a white outer ring. The translate
    // is undone before the text is drawn.
    if (!player.isAdmin()) {
			g.translate(0,2);
			g.setColor(player.getColor());
			g.drawLine(2,4,2,11);
			g.drawLine(3,3,10,3);
			g.drawLine(11,4,11,11);
			g.drawLine(3,12,10,12);
			g.fillRect(3,4,8,8);
			if ( (selected) || (armed)) {
				g.setColor(Color.white);
				g.drawLine(2,3,2,3);
				g.drawLine(3,2,10,2);
				g.drawLine(11,3,11,3);
				g.drawLine(1,4,1,11);
				g.drawLine(12,4,12,11);
				g.drawLine(2,12,2,12);
				g.drawLine(11,12,11,12);
				g.drawLine(3,13,10,13);
			}

			g.translate(0,-2);
    }
    g.setFont(getFont());
    if (player.isAdmin()) {
    	g.setColor(ADMIN_FG_COLOR) ;
    } else if (player.isGirlMember()) {
    	g.setColor(GIRL_MEMBER_FG_COLOR);
    } else if (player.isPlatinMember()) {
    	g.setColor(PLATIN_MEMBER_FG_COLOR);
    } else if (player.isPremiumMember()) {
    	g.setColor(PREMIUM_MEMBER_FG_COLOR);
    } else if (player.hasPrivateTable()) {
    	g.setColor(HAS_PRIVATE_TABLE_FG_COLOR);
    } else if (player.isGoldMember()) {
    	g.setColor(GOLD_MEMBER_FG_COLOR);
    } else {
    	g.setColor(Color.black);
    }

		int loginWidth;
		// A positive seperatorLineX[1] is an absolute x; zero or negative is an offset from the
		// right edge. Example: width 200 and seperatorLineX[1] = -70 give loginWidth 200 - 70 - 1
		// = 129. With fewer than two entries the login may use the whole width.
		if(listPanel.seperatorLineX.length > 1)
		{
			if(listPanel.seperatorLineX[1] > 0)
				loginWidth = listPanel.seperatorLineX[1] - 1;
			else
				loginWidth = d.width + listPanel.seperatorLineX[1] - 1;
		}
		else
		{
			loginWidth = d.width;
		}
		

		// The login is shortened by fitLabel to loginWidth and drawn at x 15, right of the square,
		// on baseline 13.
		String s = NithContainer.fitLabel(player.getLogin(), loginWidth, this, getFont());
		g.drawString(s, 15, 13);
		// The rating is right-aligned to a point past the second separator: 63 pixels with three
		// columns or when the offset is exactly -70, otherwise 50. Example: width 200, offset -70
		// and a 20-pixel-wide string start at 200 - 1 - 70 + 63 - 20 = 172. Admins get no rating.
		if(!player.isAdmin() && listPanel.seperatorLineX.length > 1)
		{
			String point = Integer.toString(player.getGameStats().getCurrentGameRate());
			if(listPanel.seperatorLineX.length == 3)
			{
				g.drawString(point, d.width - 1 + listPanel.seperatorLineX[1] + 63 - fm.stringWidth(point), 13);
			}
			else
			{
				if(listPanel.seperatorLineX[1] == -70)
					g.drawString(point, d.width - 1 + listPanel.seperatorLineX[1] + 63 - fm.stringWidth(point), 13);
				else
					g.drawString(point, d.width - 1 + listPanel.seperatorLineX[1] + 50 - fm.stringWidth(point), 13);
			}
				
		}
		
		// The table column exists only with three separators; table ID 0 is left blank, and other
		// IDs are right-aligned 45 pixels past seperatorLineX[2].
		if(listPanel.seperatorLineX.length == 3)
		{
			String table = Integer.toString(player.getCurrentTableID());
			if(!table.equals("0"))
				g.drawString(table, d.width - 1 + listPanel.seperatorLineX[2] + 45 - fm.stringWidth(table), 13);
		}
		
		// Muted players get a white X drawn over the square area.
		if(contextManager.isInMuteList(player.getLogin()))
		{
			g.setColor(Color.white);
			g.drawLine(3,4, 12, 13);
			g.drawLine(12,4, 3, 13);
		}
		
		// Admins, who have no square, get a two-pixel-thick plus sign in that area instead.
		if(player.isAdmin()) {
			g.setColor(ADMIN_PLUS_COLOR) ;
			g.drawLine(4, 8, 11, 8);
			g.drawLine(4, 9, 11, 9);
			g.drawLine(7, 5, 7, 12);
			g.drawLine(8, 5, 8, 12);	
		}

		// Hiding players are underlined at y 14, from x 4 to 8 pixels before the right edge.
		if(isHiding()) {
			g.setColor(Color.black);
			g.drawLine(4,14,d.width-8,14);
		}

  }
  
  /**
   * Rating as text, the same value paint shows in the rating column.
   */
  public String getRightString() {
  	return Integer.toString(player.getGameStats().getCurrentGameRate());
  }
  
  public String getLeftString(){
  	return player.getLogin();
  }

	public Player getPlayer()
	{
		return player;
	}
	
  /**
   * The row is selected through the panel only when it is not selected yet, so repeated clicks
   * cause no extra repaint.
   */
  public void mouseLeftClicked(int x, int y) {
		if(!selected){
			listPanel.setSelectedItem(this);
			selected = true;
			repaint();
		}
  }
  
  /**
   * On the own row the message, complain and mute items are disabled before the menu shows;
   * playerMenu_ActionPerformed turns them back on when the menu fires its own action. For other
   * players the mute item is relabeled to unmute when the login is in the mute list, and
   * muteMI_ActionPerformed later reads this label to pick its event.
   */
  public void mouseRightClicked(int x, int y) {
  	if(!contextManager.isMyPlayer(player.getUserID()))
    {
	    if(contextManager.isInMuteList(player.getLogin()))
	    {
	    	muteMI.setLabel(ClientContextManager.getString("nav.actions.unmute", 2));
	    }
	    else
	    {
	    	muteMI.setLabel(ClientContextManager.getString("nav.actions.mute", 2));
	    }
    	playerMenu.show(this, x, y);
    }
    else
    {
    	messageMI.setEnabled(false);
    	complainMI.setEnabled(false);
    	muteMI.setEnabled(false);
    	
    	playerMenu.show(this, x, y);
    }
		if(!selected){
			listPanel.setSelectedItem(this);
			selected = true;
			repaint();
		}
   }
   
  /**
   * A double click selects the row and, for anyone but the own player, opens a private chat as the
   * message item would; clearing armed stops the row painting as armed.
   */
  public void mouseDoubleClicked(int x, int y) {
		if(!selected){
			listPanel.setSelectedItem(this);
			selected = true;
			repaint();
		}
		if(!contextManager.isMyPlayer(player.getUserID())){
			messageMI_ActionPerformed(null);
			armed = false;
		}
  }
  
  /**
   * Dispatches by identity comparison of the event source with each item; any other source is
   * ignored.
   */
  public void otherActionPerformed(ActionEvent event)
  {
  	Object object = event.getSource();
  	if(object == messageMI)
		{
			messageMI_ActionPerformed(event);
    }
    else if(object == complainMI)
		{
			complainMI_ActionPerformed(event);
    }
    else if(object == muteMI)
		{
			muteMI_ActionPerformed(event);
    }
		else if(object == playerMenu)
		{
			playerMenu_ActionPerformed(event);
    }
    else if(object == infoMI)
		{
			infoMI_ActionPerformed(event);
    }
    else if(object == adminInfoMI)
		{
			adminInfoMI_ActionPerformed(event);
    }
    else if(object == adminMessagesMI)
		{
			adminMessagesMI_ActionPerformed(event);
    }
    else if(object == adminKickMI)
		{
			adminKickMI_ActionPerformed(event);
    }
    else if(object == adminMuteMI)
		{
			adminMuteMI_ActionPerformed(event);
    }
    else if(object == adminUnmuteMI)
		{
			adminUnmuteMI_ActionPerformed(event);
    }
    else if(object == adminChatSessionStartMI)
		{
			adminChatSessionStartMI_ActionPerformed(event);
    }
    else if(object == adminChatSessionEndMI)
		{
			adminChatSessionEndMI_ActionPerformed(event);
    }

  }
 
  void messageMI_ActionPerformed(ActionEvent event) {
		contextManager.startPrivateChat(player.getLogin());
  }
	
  /**
   * Finds the Frame that owns the dialog: inside a NithDialog the dialog's parent is used,
   * otherwise the window itself is cast to Frame.
   */
  void complainMI_ActionPerformed(ActionEvent event) {
		Frame f = null; 
	  Window w = ClientContextManager.getWindow(PlayerListItem.this);
	  if(w instanceof NithDialog)
	  {
	  	f = (Frame)w.getParent();
	  }
	  else
	  {
	  	f = (Frame)w;
	  }
		ComplainDialog cd = new ComplainDialog(f, player.getLogin(), PlayerListItem.this);
		cd.show();
  }
	
  /**
   * Event 3015 is chosen when the item's label equals the localized mute text and 3016 otherwise,
   * so the action follows the label set in mouseRightClicked; the login goes as string 0.
   */
  void muteMI_ActionPerformed(ActionEvent event) {
  	NithEvent ne;
  	
  	if(muteMI.getLabel().equalsIgnoreCase(ClientContextManager.getString("nav.actions.mute", 2)))
  	{
  		ne = new NithEvent(3015);
  	}
  	else
  	{
  		ne = new NithEvent(3016);
  	}
 		ne.setString(0, player.getLogin());
		ClientContextManager.writeEvent(ne);
  }
  
  void playerMenu_ActionPerformed(ActionEvent event) {
    messageMI.setEnabled(true);
    complainMI.setEnabled(true);
    muteMI.setEnabled(true);
  }

  void infoMI_ActionPerformed(ActionEvent event) {
		contextManager.showDetailedInfoDialog(PlayerListItem.this, getPlayer());
  }
  
  /**
   * Every admin action except kick uses this pattern: a slash command with the login in double
   * quotes is sent as string 0 of event 3400, with the lobby chat panel's ID as int 0 and 0 as int
   * 1.
   */
  void adminMessagesMI_ActionPerformed(ActionEvent event) {
		String command = "/a.o.dinle --takmaisim \""+getPlayer().getLogin()+"\"";
		
		NithEvent ne = new NithEvent(3400);
		ne.setString(0, command);
		ne.setInt(0, contextManager.getLobbyChatPanel().getChatPanel().getChatPanelID());
		ne.setInt(1, 0);
		ClientContextManager.writeEvent(ne);
  }
  void adminInfoMI_ActionPerformed(ActionEvent event) {
		String command = "/a.o.bilgi --takmaisim \""+getPlayer().getLogin()+"\"";
		
		NithEvent ne = new NithEvent(3400);
		ne.setString(0, command);
		ne.setInt(0, contextManager.getLobbyChatPanel().getChatPanel().getChatPanelID());
		ne.setInt(1, 0);
		ClientContextManager.writeEvent(ne);
  }
  /**
   * Kick opens AdminKickPanel owned by the row's window, cast straight to Frame without the
   * NithDialog check the complain handler makes.
   */
  void adminKickMI_ActionPerformed(ActionEvent event) {
  	AdminKickPanel panel = new AdminKickPanel((Frame)ClientContextManager.getWindow(PlayerListItem.this), getPlayer().getLogin());
  	panel.show();

  }
  void adminMuteMI_ActionPerformed(ActionEvent event) {
		String command = "/a.o.seskis --hepsi --takmaisim \""+getPlayer().getLogin()+"\"";
		
		NithEvent ne = new NithEvent(3400);
		ne.setString(0, command);
		ne.setInt(0, contextManager.getLobbyChatPanel().getChatPanel().getChatPanelID());
		ne.setInt(1, 0);
		ClientContextManager.writeEvent(ne);
  }
  void adminUnmuteMI_ActionPerformed(ActionEvent event) {
		String command = "/a.o.sesac --hepsi --takmaisim \""+getPlayer().getLogin()+"\"";
		
		NithEvent ne = new NithEvent(3400);
		ne.setString(0, command);
		ne.setInt(0, contextManager.getLobbyChatPanel().getChatPanel().getChatPanelID());
		ne.setInt(1, 0);
		ClientContextManager.writeEvent(ne);
  }

  void adminChatSessionStartMI_ActionPerformed(ActionEvent event) {
		String command = "/a.o.chat --baslat --takmaisim \""+getPlayer().getLogin()+"\"";
		
		NithEvent ne = new NithEvent(3400);
		ne.setString(0, command);
		ne.setInt(0, contextManager.getLobbyChatPanel().getChatPanel().getChatPanelID());
		ne.setInt(1, 0);
		ClientContextManager.writeEvent(ne);
  }
  void adminChatSessionEndMI_ActionPerformed(ActionEvent event) {
		String command = "/a.o.chat --durdur --takmaisim \""+getPlayer().getLogin()+"\"";
		
		NithEvent ne = new NithEvent(3400);
		ne.setString(0, command);
		ne.setInt(0, contextManager.getLobbyChatPanel().getChatPanel().getChatPanelID());
		ne.setInt(1, 0);
		ClientContextManager.writeEvent(ne);
  }
}
