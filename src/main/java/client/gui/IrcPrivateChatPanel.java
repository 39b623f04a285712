/*
 * Shows a private chat with one user, toWhom, built around a ChatPanel with send, mute and
 * complain buttons. The mute button's label follows the context manager's mute list, and toggling
 * it writes an event naming toWhom. Closing stops the chat panel's timer thread and removes the
 * chat panel from the context manager by its ID. The base-class player-list hooks do nothing here.
 */
package client.gui;

import client.ClientContextManager;
import client.games.Player;
import client.gui.nith.ChatPanel;
import client.gui.nith.NithButton;

import common.NithEvent;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

public class IrcPrivateChatPanel extends IrcPanelBase {
	private ChatPanel chatPanel;
	private ClientContextManager contextManager = ClientContextManager.getClientContextManager();
	private NithButton sendButton;
	private NithButton muteButton;
	private NithButton complianButton;
	/**
	 * Login of the other party, used for the mute-list check, the mute events and the complaint
	 * dialog.
	 */
	private String toWhom;
	
	public IrcPrivateChatPanel(int t, String toWhom) {
		super(false);
		this.toWhom = toWhom;
		chatPanel = new ChatPanel(t, toWhom, null, null);
		add(chatPanel);
		
		sendButton = new NithButton(ClientContextManager.getString("general.send", 2));
		add(sendButton);

		muteButton = new NithButton(ClientContextManager.getString("nav.actions.mute", 2));
		add(muteButton);
		// An already muted user starts with the unmute label, so the label offers the opposite of
		// the current state.
		if(contextManager.isInMuteList(toWhom)) {
			muteButton.setLabel(ClientContextManager.getString("nav.actions.unmute", 2));
		}
		
		complianButton = new NithButton(ClientContextManager.getString("nav.actions.complain", 2));
		add(complianButton);
		
		sendButton.addActionListener(aSymAction);
		muteButton.addActionListener(aSymAction);
		complianButton.addActionListener(aSymAction);
	}
	
	public ChatPanel getChatPanel() {
		return chatPanel;
	}
	
	public void onTabVisible(boolean b) {
	}

	public void onFocusGained() {
		chatPanel.getInputText().requestFocus();
	}
	
	/**
	 * The send button is right-aligned to the chat panel. x is the chat panel's right edge, read
	 * after setBounds so it uses the new width. For a 500x400 panel the chat is 480x346, the
	 * buttons sit at y 366 and send spans x 390 to 490.
	 */
	public void doLayoutInternal() {
		Dimension d = getSize();
		chatPanel.setBounds(10, 10, d.width - 20, d.height - 20 - 34);

		int y = d.height - 34;
		int x = 10 + chatPanel.getSize().width;
		sendButton.setBounds(x - 100, y, 100, 24);
		muteButton.setBounds(10, y, 120, 24);
		complianButton.setBounds(150, y, 120, 24);
	}

	public Dimension getPreferredFrameSize() {
		return new Dimension(500, 400);
	}
	
	public void addPlayer(Player p, boolean sortList) {
	}

	public void sortListsByDefaultValue() {
	}
	
	public void removePlayer(String login) {
	}
	
	/**
	 * Releases the chat panel: its timer thread is stopped and it is removed from the context
	 * manager under its ID.
	 */
	public void onClosed() {
		chatPanel.stopTimerThread();
		contextManager.removeChatPanel(chatPanel.getChatPanelID());
	}

	public boolean isShowChatIcon() {
		return true;
	}

	public void myActionPerformed(ActionEvent event) {
		Object object = event.getSource();
		if(object == sendButton) {
			sendButton_actionPerformed(event);
		} else if(object == muteButton) {
			muteButton_actionPerformed(event);
		} else if(object == complianButton) {
			complainButton_actionPerformed(event);
		}
	}

	public void sendButton_actionPerformed(ActionEvent event) {
		chatPanel.try2SendChat(true);
	}

	/**
	 * Decides by the mute list, not by the label: a muted user gets event 3016 and any other user
	 * gets 3015, each with toWhom in string slot 0. The label flips at once, and the mute list
	 * itself is not touched here.
	 */
	public void muteButton_actionPerformed(ActionEvent event) {
		if(contextManager.isInMuteList(toWhom)) {
			muteButton.setLabel(ClientContextManager.getString("nav.actions.mute", 2));
			NithEvent ne = new NithEvent(3016);
			ne.setString(0, toWhom);
			ClientContextManager.writeEvent(ne);
		} else {
			muteButton.setLabel(ClientContextManager.getString("nav.actions.unmute", 2));
			NithEvent ne = new NithEvent(3015);
			ne.setString(0, toWhom);
			ClientContextManager.writeEvent(ne);
		}
	}
	
	private void complainButton_actionPerformed(ActionEvent event) {
		new ComplainDialog((Frame)ClientContextManager.getWindow(this), toWhom, this).show();
	}
}
