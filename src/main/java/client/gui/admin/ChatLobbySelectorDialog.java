/*
 * Lets an admin pick a lobby by name and opens a private chat addressed as "/lobi=" plus that
 * lobby's number. Names come from ClientStartUpLayer.allLobbyNames starting at index 1, so a
 * name's position in the list plus 1 is its index in that array.
 */
package client.gui.admin;

import client.ClientContextManager;
import client.ClientStartUpLayer;
import client.gui.nith.NithDialog;
import client.gui.nith.NithLabel;
import client.gui.nith.NithTheme;

import java.awt.Choice;
import java.awt.Frame;
import java.awt.event.ActionEvent;

public class ChatLobbySelectorDialog extends NithDialog {
	protected NithLabel lobbyLabel;
	protected Choice lobbyCoice;

	public ChatLobbySelectorDialog(Frame parent) {
		super(parent, "Lobi Seçimi", false);
		setSizeWithoutInsets(250,104);
		lobbyLabel = new NithLabel("Lobi:");
		dialogPanel.add(lobbyLabel);
		lobbyLabel.setBounds(20,20,75,20);
		lobbyCoice = new Choice();
		lobbyCoice.setFont(NithTheme.getTheme().getDefaultFont());
		// Entry 0 of the array is skipped, so choosing the first listed name gives lobbyIndex 1
		// and the third gives 3.
		for (int i=1; i < ClientStartUpLayer.allLobbyNames.length; i++) {
			lobbyCoice.add(ClientStartUpLayer.allLobbyNames[i]);
		}
		dialogPanel.add(lobbyCoice,0);
		lobbyCoice.setBounds(100,20,130,20);

		button1.setLabel(ClientContextManager.getString("general.ok",2));
		button1.setBounds(0,60,75,24);
		button2.setLabel(ClientContextManager.getString("general.cancel",2));
		button2.setBounds(0,60,75,24);
		centerComponents(button1,button2);
	}

	public void button1_actionPerformed(ActionEvent event) {
		// With no entry selected getSelectedIndex returns -1, which makes lobbyIndex 0.
		int lobbyIndex = lobbyCoice.getSelectedIndex() + 1;
		contextManager.startPrivateChat("/lobi="+lobbyIndex);
		closeDialog();
	}
}
