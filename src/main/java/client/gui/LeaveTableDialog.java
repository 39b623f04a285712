/*
 * Asks the user to confirm leaving table tableID, with one message for rated tables and another
 * for unrated ones. Choosing yes writes event 3103 addressed to that table and closes the dialog.
 */
package client.gui;

import client.ClientContextManager;
import client.gui.nith.NithDialog;
import client.gui.nith.NithLabel;

import common.NithEvent;

import java.awt.Frame;
import java.awt.event.ActionEvent;

public class LeaveTableDialog extends NithDialog {
	private NithLabel warningMessage;
	private int tableID;

	public LeaveTableDialog(final Frame parent, int tableID, boolean isRated) {
		super(parent, ClientContextManager.getString("dialog.leave_table.title", 2), false);
		setSizeWithoutInsets(340, 124);

		this.tableID = tableID;

		warningMessage = new NithLabel(ClientContextManager.getString("dialog.leave_table.message1", 2), NithLabel.CENTER);
		// message1 is the default text; it is replaced with message2 only for unrated tables.
		if(!isRated) {
			warningMessage.setText(ClientContextManager.getString("dialog.leave_table.message2", 2));
		}
		dialogPanel.add(warningMessage);
		warningMessage.setBounds(20, 20, 300, 40);

		button1.setLabel(ClientContextManager.getString("general.yes", 2));
		button1.setBounds(80, 80, 75, 24);
		button2.setLabel(ClientContextManager.getString("general.no", 2));
		button2.setBounds(175, 80, 75, 24);

		centerComponents(button1, button2);
	}

	//overriding default button1 action
	public void button1_actionPerformed(ActionEvent event) {
		NithEvent ne = new NithEvent(3103);
		ne.setDestination(tableID);//we use destination here as tableID
		ClientContextManager.writeEvent(ne);
		
		closeDialog();
	}
}
