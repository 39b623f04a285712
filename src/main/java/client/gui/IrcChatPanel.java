/*
 * Chat panel for one conversation, with the chat on the left and, on the right, a tab listing
 * lobby players above an animated rating panel. The constructor fills the list from the lobby
 * player table, and addPlayer and removePlayer keep it current afterwards. While the tab is
 * visible its input field is registered with ClientContextManager. onClosed stops the rating
 * animation and the chat timer, then unregisters the chat panel.
 */
package client.gui;

import client.ClientContextManager;
import client.games.Player;
import client.gui.nith.ChatPanel;
import client.gui.nith.NithListPanel;
import client.gui.nith.NithRatingPanel;
import client.gui.nith.NithTabPanel;
import client.gui.nith.PlayerListItem;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Hashtable;

public class IrcChatPanel extends IrcPanelBase
{
	private ChatPanel chatPanel;
	private NithTabPanel tabPanel;
	private NithRatingPanel ratingPanel;
	private NithListPanel playerInLobbyList;
	private ClientContextManager contexManager = ClientContextManager.getClientContextManager();

	public IrcChatPanel(int t,String toWhom)
	{
		super(false);
		chatPanel = new ChatPanel(t,toWhom,null,null);
		tabPanel = new NithTabPanel();
		ratingPanel = new NithRatingPanel();
		add(chatPanel);
		add(tabPanel);
		add(ratingPanel);
		
		String loginColumn = ClientContextManager.getString("general.login", 2);
		String pointColumn = ClientContextManager.getString("general.point", 2);
		String tableColumn = ClientContextManager.getString("general.table", 2);
		String titlePlayers = ClientContextManager.getString("general.players", 2);
		
		String[] columnNames = {loginColumn, pointColumn, tableColumn};
		String[] sortByStr = {"LOGIN", "POINT", "TABLE"};
	    // Paired by index with columnNames and sortByStr.
	    int[] seperatorLineX = {0, -100, -48};
		
		playerInLobbyList = new NithListPanel(columnNames,seperatorLineX,sortByStr,true);
		tabPanel.add(playerInLobbyList,titlePlayers);
		
		Hashtable players = contexManager.getAllPlayersAtLobbyx();
		
		// Hashtable synchronizes its own methods on itself, so holding its lock keeps other
		// threads from changing it while it is enumerated.
		synchronized (players) 
		{	
			Enumeration e = players.elements();		
			while(e.hasMoreElements())
			{
				Player p = (Player)e.nextElement();
				PlayerListItem playerItem = new PlayerListItem(playerInLobbyList,p,0);
				playerInLobbyList.addList(playerItem,false);
				playerInLobbyList.sortListByDefaultValue();
			}
		}
	}
	
	public ChatPanel getChatPanel()
	{
		return chatPanel;
	}
	
	public void addPlayer(Player p, boolean sortList)
	{
		PlayerListItem playerItem = new PlayerListItem(playerInLobbyList,p,0);
		playerInLobbyList.addList(playerItem,sortList);
	}
	
	public void sortListsByDefaultValue()
	{
		playerInLobbyList.sortListByDefaultValue();
	}
	
	public void removePlayer(String login)
	{
		playerInLobbyList.removeList(login);
	}
	
	public NithListPanel getPlayerInLobbyList()
	{
		return playerInLobbyList;
	}
	
	public boolean isShowChatIcon()
	{
		return true;
	}
	
	public void onTabVisible(boolean b) {
		if(b)
			ClientContextManager.setChatTextField(this, chatPanel.getInputText());
		else
			ClientContextManager.setChatTextField(this, null);
	}
	
	public void onFocusGained()
	{
		chatPanel.getInputText().requestFocus();
	}

	public void doLayoutInternal() {
		Dimension size2 = this.getSize();
		int ratingW = 208;
		int ratingH = 29;
		chatPanel.setBounds(10,10,size2.width-30-ratingW-30,size2.height-20);
		// At height 450 the tab panel runs from y 10 to 401 and the rating panel from 411 to 440,
		// leaving a 10-pixel gap and bottom margin.
		tabPanel.setBounds(size2.width-10-ratingW-30,10,ratingW+30,size2.height-30-ratingH);
		// The 208-pixel rating panel is inset 15 pixels on each side of the 238-pixel tab column,
		// so it sits centred under the tab.
		ratingPanel.setBounds(size2.width-10-ratingW-15,size2.height-10-ratingH,ratingW,ratingH);
	}

	public void onClosed() {
		ratingPanel.stopAnimation();
		chatPanel.stopTimerThread();
		contexManager.removeChatPanel(chatPanel.getChatPanelID());
	}
	
	public Dimension getPreferredFrameSize()
	{
		return new Dimension(550,450);
	}
	
}
