/*
 * Extends the lobby picker with a table number field: the dialog is made taller, both buttons move
 * down to y 90, and OK opens a private chat addressed "/masa=" plus the table number plus ":lobi="
 * plus the lobby index.
 */
package client.gui.admin;

import client.gui.nith.NithLabel;
import client.gui.nith.NithTextField;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;

public class ChatTableSelectorDialog extends ChatLobbySelectorDialog {
	protected NithLabel tableLabel;
	protected NithTextField tableTextField;

	public ChatTableSelectorDialog(Frame parent) {
		super(parent);
		setTitle("Masa Seçimi");
		setSizeWithoutInsets(250,134);

		tableLabel = new NithLabel("Masa:");
		dialogPanel.add(tableLabel);
		tableLabel.setBounds(20,50,75,20);
		tableTextField = new NithTextField();
		dialogPanel.add(tableTextField,0);
		tableTextField.setBounds(100,50,130,20);
		tableTextField.setBackground(Color.white);

		button1.setLocation(button1.getLocation().x, 90);
		button2.setLocation(button2.getLocation().x, 90);
	}

	public void button1_actionPerformed(ActionEvent event) {
		try {
			int lobbyIndex = lobbyCoice.getSelectedIndex() + 1;
			// The text is not trimmed, so blank input, letters or surrounding spaces make parseInt
			// throw and the catch returns with the dialog still open; table "7" in the second
			// listed lobby gives "/masa=7:lobi=2".
			int tableNo = Integer.parseInt(tableTextField.getText());
			contextManager.startPrivateChat("/masa="+tableNo+":lobi="+lobbyIndex);
			closeDialog();
		} catch (Exception e) {
			return;
		}
	}
}
