/*
 * Shows a modal lobby picker with one checkbox-group button for each lobby after index 0; lobbies
 * whose lobbySelectable flag is false get a disabled button. Selecting a button, either by the
 * initial preselection or through item events, enables or disables the join button according to
 * that lobby's flag. Pressing join sends an event carrying the chosen lobby index and closes the
 * dialog. Cancel is disabled when the dialog is not closeable.
 */
package client.gui;

import client.ClientContextManager;
import client.gui.nith.NithCheckboxGroup;
import client.gui.nith.NithDialog;
import client.gui.nith.NithListLobbyButton;
import client.gui.nith.TextBorderedPanel;

import common.NithEvent;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

public class ListLobbyDialog extends NithDialog {
	private TextBorderedPanel listLobbyPanel;
	private NithListLobbyButton listLobbyButtons[];
	private NithCheckboxGroup group;
	private String lobbyNames[];
	private boolean lobbySelectable[];

	public ListLobbyDialog(Frame parent, String lobbyNames[], boolean lobbySelectable[], boolean closeable) {
		super(parent, ClientContextManager.getString("dialog.list_lobby.title", 2), true);
		setSizeWithoutInsets(300, 524);
		this.closeable = closeable;
		this.lobbyNames = lobbyNames;
		this.lobbySelectable = lobbySelectable;
		listLobbyPanel = new TextBorderedPanel(ClientContextManager.getString("dialog.list_lobby.title", 2));
		dialogPanel.add(listLobbyPanel);
		listLobbyPanel.setBounds(20, 20, 260, 450);
		group = new NithCheckboxGroup();
		// lobbyNames and lobbySelectable must be parallel arrays of equal length; with n names
		// there are n - 1 buttons.
		listLobbyButtons = new NithListLobbyButton[lobbyNames.length - 1];
		// lobby index 0 gets no button, so button i - 1 stands for lobby i
		for (int i = 1; i < lobbyNames.length; i++) {
			listLobbyButtons[i - 1] = new NithListLobbyButton(lobbyNames[i], group);
			listLobbyPanel.add(listLobbyButtons[i - 1]);
			// Rows start below the panel title: lobby 1 sits at y 40, lobby 2 at y 60, and each
			// later lobby 20 pixels lower.
			listLobbyButtons[i - 1].setBounds(20, 20 + (20 * i), 200, 20);
			listLobbyButtons[i - 1].addItemListener(lSymItem);
			if (!lobbySelectable[i]) {
				listLobbyButtons[i - 1].setEnabled(false);
			}
		}
		button1.setLabel(ClientContextManager.getString("general.join", 2));
		button1.setBounds(0, 480, 75, 24);
		button2.setLabel(ClientContextManager.getString("general.cancel", 2));
		button2.setBounds(0, 480, 75, 24);
		centerComponents(button1, button2);
		if (!closeable) {
			button2.disable();
		}
		// Preselecting the first button makes the join button reflect lobby 1 from the start. With
		// a single name the button array is empty, so the index exception is caught and printed
		// and nothing is selected.
		try {
			group.setSelectedCheckbox(listLobbyButtons[0]);
			onLobbySelected(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void button1_actionPerformed(ActionEvent event) {
		for (int i = 0; i < listLobbyButtons.length; i++) {
			// Only the first checked button that is also selectable is sent, and the byte carries
			// the lobby index, so button 0 sends 1. With nothing checked, join does nothing and
			// the dialog stays open.
			if (lobbySelectable[i + 1] && listLobbyButtons[i].getValue()) {
				NithEvent ne = new NithEvent(3008);
				ne.setByte(0, i + 1);
				ClientContextManager.writeEvent(ne);
				closeDialog();
				return;
			}
		}
	}

	public void onItemStateChanged(ItemEvent event) {
		Object object = event.getSource();
		// Maps the event source back to its button index.
		for (int i = 0; i < listLobbyButtons.length; i++) {
			if (object == listLobbyButtons[i]) {
				onLobbySelected(i);
			}
		}
	}

	/**
	 * Keeps the join button's enabled state in step with the selected lobby, and repaints only
	 * when that state actually changes.
	 */
	private void onLobbySelected(int index) {
		if (lobbySelectable[index + 1]) { // lobby index is button index + 1
			if (!button1.isEnabled()) {
				button1.enable();
				button1.repaint();
			}
		} else {
			if (button1.isEnabled()) {
				button1.disable();
				button1.repaint();
			}
		}
	}
}
