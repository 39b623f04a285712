/*
 * Asks the player to confirm resigning from one table. Yes sends event 3120 addressed to that
 * table's ID and closes the dialog, while the No button is left to the base dialog. Rated and
 * unrated tables show different messages.
 */
package client.gui;

import client.ClientContextManager;
import client.gui.nith.NithDialog;
import client.gui.nith.NithLabel;

import common.NithEvent;

import java.awt.Frame;
import java.awt.event.ActionEvent;

public class ResignDialog 
extends NithDialog
{
	private NithLabel warningMessage;
	private int tableID;


	public ResignDialog(Frame parent,int tableID,boolean isRated){
		super(parent,ClientContextManager.getString("dialog.resign.title",2),false);
		setSizeWithoutInsets(340,124);
		this.tableID=tableID;
		//warning message
	    warningMessage=new NithLabel(ClientContextManager.getString("dialog.resign.message1",    2),NithLabel.CENTER);
		// The rated message is built first and replaced only when the table is unrated.
		if(!isRated){
			warningMessage.setText(ClientContextManager.getString("dialog.resign.message2",    2));
		}
		dialogPanel.add(warningMessage);
		warningMessage.setBounds(20,20,300,40);

		//button
		button1.setLabel(ClientContextManager.getString("general.yes",2));
		button1.setBounds(80,80,75,24);
		button2.setLabel(ClientContextManager.getString("general.no",2));
		button2.setBounds(175,80,75,24);
		centerComponents(button1,button2);
	}

	public void button1_actionPerformed(ActionEvent event){
	   NithEvent ne=new NithEvent(3120);
	   // The destination set to the stored table ID routes the resign to the table this dialog was
	   // opened for.
	   ne.setDestination(tableID);
	   ClientContextManager.writeEvent(ne);
	   closeDialog();

	}

}
