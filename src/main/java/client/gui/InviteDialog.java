/*
 * Lets an operator invite players to table tableID. playersVector keeps every player passed to
 * addPlayer, while the list shows only those not playing at any table unless the checkbox is
 * ticked. Toggling the checkbox rebuilds the list from playersVector, and the invite button calls
 * invitePlayer on the selected row. The same Vector is given to each row, so a player removed by a
 * row after being invited is also left out of later rebuilds.
 */
package client.gui;

import client.ClientContextManager;
import client.games.Player;
import client.gui.nith.NithCheckbox;
import client.gui.nith.NithDialog;
import client.gui.nith.NithListPanel;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Vector;

public class InviteDialog extends NithDialog
{
	private NithListPanel playerList;
	private NithCheckbox showPlayingPlayers;
	/**
	 * Shared with every InvitePlayerListItem created here, and rows remove invited players from
	 * it.
	 */
	private Vector playersVector = new Vector();
	private int tableID;
	
	public InviteDialog(Frame parent, int tableID)
	{
		super(parent, ClientContextManager.getString("dialog.operator_invite.title",2),false);
		
		setSizeWithoutInsets(260,304);
		
		this.tableID = tableID;
		
		showPlayingPlayers = new NithCheckbox(ClientContextManager.getString("dialog.operator_invite.show_playing_players",2),false);
		dialogPanel.add(showPlayingPlayers);
        showPlayingPlayers.setBounds(20,20,showPlayingPlayers.getPreferredSize().width,20);
        showPlayingPlayers.addItemListener(lSymItem);
		
		String login = ClientContextManager.getString("general.login", 2);
		String point = ClientContextManager.getString("general.point", 2);
		String[] columnNames = {login, point};
	    // Paired by index with columnNames, one sort key per column.
	    String[] sortByStr = {"LOGIN", "POINT"};
	    int[] seperatorLineX = {0, -52};
	    
		playerList = new NithListPanel(columnNames, seperatorLineX,sortByStr,true);
		dialogPanel.add(playerList);
		playerList.setBounds(20,50,220,200);
		
		button1.setLabel(ClientContextManager.getString("dialog.operator_invite.invite_player",2));
		button1.setBounds(0,260,80,24);
		
		button2.setLabel(ClientContextManager.getString("general.close",2));
		button2.setBounds(0,260,80,24);
		
		centerComponents(button1,button2);
	}
    
	public void addPlayer(Player p)
	{
		// Stored even when filtered out, so that ticking the checkbox can show the player later.
		playersVector.addElement(p);
		if(!p.isPlayingAtAnyTable())
		{
			InvitePlayerListItem inviteListItem = new InvitePlayerListItem(playerList,p,tableID,playersVector);
			// Added unsorted, and show sorts the whole list once before display.
			playerList.addList(inviteListItem,false);			
		}
	}
	
	public void show()
	{
		playerList.sortListByDefaultValue();
		super.show();
	}

	public void button1_actionPerformed(ActionEvent event)
	{			
		// Does nothing when no row is selected.
		if(playerList.getSelectedItem() != null)
			((InvitePlayerListItem)playerList.getSelectedItem()).invitePlayer();
	}

	public void onItemStateChanged(ItemEvent event) {
	    Object object = event.getSource();
	    if (object == showPlayingPlayers)
		    showPlayingPlayers_ItemStateChanged(event);
	}
    
    public void showPlayingPlayers_ItemStateChanged(ItemEvent event)
    {
    	// Both branches rebuild from scratch, and each addList here sorts as it goes.
    	playerList.removeAllList();
    	
    	if(showPlayingPlayers.getValue())
    	{
    		for(int i=0;i<playersVector.size();i++)
        	{
        		Player p = (Player)playersVector.elementAt(i);
        		InvitePlayerListItem inviteListItem = new InvitePlayerListItem(playerList,p,tableID,playersVector);
    			playerList.addList(inviteListItem,true);
        	}
    	}
    	else
    	{
    		for(int i=0;i<playersVector.size();i++)
        	{
        		Player p = (Player)playersVector.elementAt(i);
        		// Same filter as addPlayer, used while the box is unchecked.
        		if(!p.isPlayingAtAnyTable())
        		{
        			InvitePlayerListItem inviteListItem = new InvitePlayerListItem(playerList,p,tableID,playersVector);
        			playerList.addList(inviteListItem,true);
        		}
        	}
    	}
    }
}
