/*
 * Lets the player mute a nickname by typing it, or unmute one picked from a list seeded with the
 * context manager's current mute list. Muting sends an event with the checked name and adds the
 * name to the shown list; unmuting sends an event with the selected name and removes that name.
 * The dialog is non-modal, and pressing Enter in the text field acts like the mute button.
 */
package client.gui;

import client.ClientContextManager;
import client.gui.nith.NithButton;
import client.gui.nith.NithDialog;
import client.gui.nith.NithLabel;
import client.gui.nith.NithTextField;
import client.gui.nith.NithTheme;
import client.gui.nith.TextBorderedPanel;

import common.NithEvent;

import java.awt.Frame;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.util.Enumeration;

public class MuteDialog extends NithDialog {
	TextBorderedPanel muteTab;
	TextBorderedPanel unmuteTab;
	NithTextField muteTextField;
	NithLabel muteLabel;
	NithLabel unmuteLabel;
	List muteList;
	NithButton closeButton;

	public MuteDialog(Frame parent) {
		super(parent, ClientContextManager.getString("dialog.mute_unmute.title", 2), false);
		setSizeWithoutInsets(300, 384);
		muteTab = new TextBorderedPanel(ClientContextManager.getString("dialog.mute_unmute.mute_tab_title", 2));
		dialogPanel.add(muteTab);
		muteTab.setBounds(20, 20, 260, 90);
		muteLabel = new NithLabel(ClientContextManager.getString("general.whom", 2) + ":");
		muteTab.add(muteLabel);
		muteLabel.setBounds(10, 30, 45, 20);
		muteTextField = new NithTextField();
		muteTab.add(muteTextField);
		muteTextField.setBounds(10, 50, 130, 20);
		muteTextField.addActionListener(lSymAction);
		button1.setLabel(ClientContextManager.getString("nav.actions.mute", 2));
		muteTab.add(button1);
		button1.setBounds(150, 48, 100, 24);
		unmuteTab = new TextBorderedPanel(ClientContextManager.getString("dialog.mute_unmute.unmute_tab_title", 2));
		dialogPanel.add(unmuteTab);
		unmuteTab.setBounds(20, 130, 260, 200);
		unmuteLabel = new NithLabel(ClientContextManager.getString("general.whom", 2) + ":");
		unmuteTab.add(unmuteLabel);
		unmuteLabel.setBounds(10, 30, 45, 20);
		muteList = new List();
		muteList.setFont(NithTheme.getTheme().getDefaultFont());

		unmuteTab.add(muteList);
		muteList.setBounds(10, 50, 240, 100);
		// The context manager's mute list is copied once here, and after that the dialog keeps its
		// own list in step by adding and removing entries itself.
		Enumeration e = contextManager.getMuteList().elements();
		while (e.hasMoreElements()) {
			muteList.add((String) e.nextElement());
		}
		button2.setLabel(ClientContextManager.getString("nav.actions.unmute", 2));
		unmuteTab.add(button2);
		button2.setBounds(55, 160, 150, 24);
		closeButton = new NithButton(ClientContextManager.getString("general.close", 2));
		dialogPanel.add(closeButton);
		closeButton.setBounds(0, 340, 100, 24);
		centerComponent(closeButton);
		closeButton.addActionListener(lSymAction);
	}

	public void myActionPerformed(ActionEvent event) {
		Object object = event.getSource();
		if (object == closeButton) {
			closeButton_actionPerformed(event);
		} else if (object == button1 || object == muteTextField) {
			button1_actionPerformed(event);
		} else {
			// Any other source goes to the superclass handler.
			super.myActionPerformed(event);
		}
	}

	public void closeButton_actionPerformed(ActionEvent event) {
		closeDialog();
	}

	public void button1_actionPerformed(ActionEvent event) {
		String s = muteTextField.getText().trim();
		// A name that fails the spelling check is not sent and stays in the field. The same name
		// can be added to the list more than once.
		if (contextManager.checkNickNameSpelling(s, (Frame) getParent(), false)) {
			NithEvent ne = new NithEvent(3015);
			ne.setString(0, s);
			ClientContextManager.writeEvent(ne);
			muteList.add(s);
			muteTextField.setText("");
		}
	}

	public void button2_actionPerformed(ActionEvent event) {
		// Nothing happens without a selection or when the selected entry is blank; remove drops
		// the first entry equal to the selected text.
		if (muteList.getSelectedItem() != null) {
			String s = muteList.getSelectedItem().trim();
			if (!s.equals("")) {
				NithEvent ne = new NithEvent(3016);
				ne.setString(0, s);
				ClientContextManager.writeEvent(ne);
				muteList.remove(muteList.getSelectedItem());
			}
		}
	}
}
