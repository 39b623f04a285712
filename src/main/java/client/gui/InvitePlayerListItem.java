/*
 * Builds one row of the invite list, with a right-click menu that offers invite and detailed info,
 * and double-click as a shortcut for invite. invitePlayer drops the row from listPanel by login
 * and removes the player from the Vector shared with InviteDialog. It then writes NithEvent 3302,
 * addressed to tableID and carrying the login.
 */
package client.gui;

import client.ClientContextManager;
import client.games.Player;
import client.gui.nith.NithListPanel;
import client.gui.nith.NithMenu;
import client.gui.nith.NithMenuItem;
import client.gui.nith.PlayerListItem;

import common.NithEvent;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class InvitePlayerListItem extends PlayerListItem
{
	private NithMenu inviteMenu;
	private NithMenuItem playerInfoMI;
	private NithMenuItem inviteMI;
	private int tableID;
	private Vector playerVector;
	
	public InvitePlayerListItem(NithListPanel list, Player p, int tableID, Vector playerVector)
	{
		super(list,p,tableID);
		this.tableID = tableID;
		this.playerVector = playerVector;
		
		inviteMenu = new NithMenu("");
		inviteMI = new NithMenuItem(ClientContextManager.getString("dialog.operator_invite.invite_player",2));
		playerInfoMI = new NithMenuItem(ClientContextManager.getString("nav.actions.detailed_info",2));
		inviteMenu.add(inviteMI);
		inviteMenu.add(playerInfoMI);
		inviteMI.addActionListener(aSymAction);
		playerInfoMI.addActionListener(aSymAction);
	}
	
	public void mouseRightClicked(int x, int y)
	{
		inviteMenu.show(this,x,y);
		// Right-clicking an unselected row also makes it the list's selection, so the menu acts on
		// the highlighted row.
		if(!selected)
		{
			listPanel.setSelectedItem(this);
			selected = true;
			repaint();
		}
	}
	
	public void mouseDoubleClicked(int x, int y)
	{
		invitePlayer();
	}
	
	public void otherActionPerformed(ActionEvent event)
	{
		Object object = event.getSource();
		if (object == inviteMI)
			inviteMI_ActionPerformed(event);
		else if (object == playerInfoMI)
			playerInfoMI_ActionPerformed(event);
	}
	
	void inviteMI_ActionPerformed(ActionEvent event)
	{
		invitePlayer();
	}
	
	void playerInfoMI_ActionPerformed(ActionEvent event)
	{
		ClientContextManager.getClientContextManager().showDetailedInfoDialog(this,getPlayer());
	}
	
	public void invitePlayer()
	{
		listPanel.removeList(getPlayer().getLogin());
		
		// the invited player is no longer offered in the dialog
		for(int i=0;i<playerVector.size();i++)
		{
			Player px = (Player)playerVector.elementAt(i);
			// Logins are matched case-insensitively and the loop stops after the first hit, so at
			// most one entry is removed.
			if(getPlayer().getLogin().equalsIgnoreCase(px.getLogin()))
			{
				playerVector.removeElementAt(i);
				break;
			}
		}
		
		NithEvent ne = new NithEvent(3302);
		// The table ID is the destination, and string 0 carries the invited login.
		ne.setDestination(tableID);
		ne.setString(0,getPlayer().getLogin());
		ClientContextManager.writeEvent(ne);
	}
}
