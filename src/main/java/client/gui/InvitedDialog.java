/*
 * Answers an invitation to a table; closeable is false, so the user must accept or reject. Each
 * button stores the decline-all choice, then writes one NithEvent 3106 with the answer byte, lobby
 * ID, table ID and inviting login, then closes the dialog.
 */
package client.gui;

import client.ClientContextManager;
import client.gui.nith.NithCheckbox;
import client.gui.nith.NithDialog;
import client.gui.nith.NithLabel;

import common.NithEvent;

import java.awt.Frame;
import java.awt.event.ActionEvent;

public class InvitedDialog extends NithDialog
{
	private NithLabel tableLabel;
	private NithCheckbox declineAll;
	private int tableID;
	private byte lobbyID;
	private String invitingOp;
	
	/**
	 * yOffset is the top of the checkbox, and the buttons sit 30 pixels below it.
	 */
	protected InvitedDialog(Frame parent, String invitingOp, int tableID, byte lobbyID, int yOffset)
	{
		super(parent, ClientContextManager.getString("dialog.invited_player.title",2),false);
		
		setSizeWithoutInsets(250,330);
		
		this.invitingOp = invitingOp;
		this.tableID = tableID;
		this.lobbyID = lobbyID;
		closeable = false;
		
		// The inviter and the table number are passed to formatString as arguments, in this order.
		Object[] arguments = {invitingOp, new Integer(tableID)};
		String tableLabelStr = ClientContextManager.formatString("dialog.invited_player.you_are_invited",2,arguments);
		tableLabel = new NithLabel(tableLabelStr);
		dialogPanel.add(tableLabel);
		tableLabel.setBounds(10,10,230,40);
		
		declineAll = new NithCheckbox(ClientContextManager.getString("dialog.invited_player.decline_all_invitations",2));
		dialogPanel.add(declineAll);
		declineAll.setBounds(20,yOffset,declineAll.getPreferredSize().width,declineAll.getPreferredSize().height);
		
		button1.setLabel(ClientContextManager.getString("general.accept",2));
		button1.setBounds(0,yOffset+30,80,24);
		
		button2.setLabel(ClientContextManager.getString("general.reject",2));
		button2.setBounds(0,yOffset+30,80,24);
		
		centerComponents(button1,button2);
	}
	
	// answer 1 accepts the invitation
	public void button1_actionPerformed(ActionEvent event)
	{
		// A ticked decline-all box stores false, whether the invitation is accepted or rejected.
		contextManager.setInvite(!declineAll.getState());
		NithEvent ne = new NithEvent(3106);
		ne.setByte(0,(byte)1);
		// Byte 0 holds the answer and byte 1 the lobby.
		ne.setByte(1,lobbyID);
		ne.setInt(0,tableID);
		ne.setString(0,invitingOp);
		ClientContextManager.writeEvent(ne);
		closeDialog();
	}
	
	// answer 2 rejects the invitation
	public void button2_actionPerformed(ActionEvent event)
	{
		contextManager.setInvite(!declineAll.getState());
		NithEvent ne = new NithEvent(3106);
		ne.setByte(0,(byte)2);
		ne.setByte(1,lobbyID);
		ne.setInt(0,tableID);
		ne.setString(0,invitingOp);
		ClientContextManager.writeEvent(ne);
		closeDialog();
	}
}
