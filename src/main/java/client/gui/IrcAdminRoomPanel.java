/*
 * Chat room panel with a chat area on the left and, on the right, a tab that holds an admin list.
 * addPlayer and removePlayer ignore their input, so the list changes only through addAdminPlayer
 * and removeAdminPlayer. While the tab is visible the chat input field is registered with
 * ClientContextManager. onClosed stops the chat timer and unregisters the chat panel by its ID.
 */
package client.gui;

import client.ClientContextManager;
import client.games.Player;
import client.gui.nith.ChatPanel;
import client.gui.nith.NithListPanel;
import client.gui.nith.NithTabPanel;
import client.gui.nith.PlayerListItem;

import java.awt.Dimension;

public class IrcAdminRoomPanel extends IrcPanelBase
{
	private ChatPanel chatPanel;
	private NithTabPanel tabPanel;
	private NithListPanel playerInAdminList;
	private ClientContextManager contexManager = ClientContextManager.getClientContextManager();

	public IrcAdminRoomPanel()
	{
		super(false);
		chatPanel = new ChatPanel(ChatPanel.ROOM_CHAT_TYPE,null,null,"Admin Odasi");
		tabPanel = new NithTabPanel();
		add(chatPanel);
		add(tabPanel);
		
		String loginColumn = ClientContextManager.getString("general.login", 2);
		
		String[] columnNames = {loginColumn};
		String[] sortByStr = {"LOGIN"};
	    int[] seperatorLineX = {0};
		
		playerInAdminList = new NithListPanel(columnNames,seperatorLineX,sortByStr,true);
		tabPanel.add(playerInAdminList,"ADM\u0130NLER");
	}
	
	public NithListPanel getAdminListPanel()
	{
		return playerInAdminList;
	}
	
	public ChatPanel getChatPanel()
	{
		return chatPanel;
	}
	
	public void onClosed() {
		chatPanel.stopTimerThread();
		contexManager.removeChatPanel(chatPanel.getChatPanelID());
	}
	
	// only admins are listed here, see addAdminPlayer
	public void addPlayer(Player p, boolean sortList)
	{
	}
	
	public void removePlayer(String login)
	{
	}
	
	public void addAdminPlayer(Player p, boolean sortList)
	{
		PlayerListItem playerItem = new PlayerListItem(playerInAdminList,p,0);
		// When sortList is false the list stays unsorted until sortListsByDefaultValue runs.
		playerInAdminList.addList(playerItem,sortList);
	}
	
	public void removeAdminPlayer(String login)
	{
		playerInAdminList.removeList(login);
	}
	
	public void sortListsByDefaultValue()
	{
		playerInAdminList.sortListByDefaultValue();
	}
	
	public boolean isShowChatIcon()
	{
		return true;
	}
	
	public Dimension getPreferredFrameSize()
	{
		return new Dimension(550,450);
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
		// ratingW plus 30 gives a 238-pixel right column: at width 550 the chat spans x 10 to 292
		// and the tab panel x 302 to 540, with 10-pixel margins and gap.
		chatPanel.setBounds(10,10,size2.width-30-ratingW-30,size2.height-20);
		tabPanel.setBounds(size2.width-10-ratingW-30,10,ratingW+30,size2.height-20-1);
	}
}
