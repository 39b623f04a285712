/*
 * Shows a message in a dialog with a single OK button, titled with the warning string unless a
 * title is given. doLayout keeps the button centered 15 pixels above the bottom and gives the
 * message the area above it.
 */
package client.gui;

import client.ClientContextManager;
import client.gui.nith.NithDialog;
import client.gui.nith.NithLabel;

import java.awt.Dimension;
import java.awt.Frame;

public class MessageDialog extends NithDialog {

	private NithLabel message;

	public MessageDialog(Frame parent, String mess) {
		this(parent, ClientContextManager.getString("general.warning", 2), mess);
	}

	public MessageDialog(Frame parent, String title, String mess) {
		super(parent, title);
		setSizeWithoutInsets(250, 150);
		message = new NithLabel(mess);
		dialogPanel.add(message);
		message.setBounds(10, 10, 210, 40);
		message.setAlign(NithLabel.CENTER);
		button1.setLabel(ClientContextManager.getString("general.ok", 2));
		button1.setBounds(88, 70, 75, 24);
	}

	public void doLayout() {
		super.doLayout();
		Dimension panelSize = dialogPanel.getSize();
		Dimension buttonSize = button1.getSize();
		// Example: a panel 220 by 120 with a 24-high button gives buttonY 81, so the message area
		// is 190 wide and 51 high.
		int buttonY = panelSize.height - buttonSize.height - 15;
		button1.setBounds(0, buttonY, buttonSize.width, buttonSize.height);
		centerComponent(button1);
		// message is still null if layout runs before the constructor assigns it.
		if (message != null) {
			message.setBounds(15, 15, panelSize.width - 30, buttonY - 30);
		}
	}
}
