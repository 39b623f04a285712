/*
 * Lists game tables through a NithTablePanel, below three filter checkboxes for waiting, playing
 * and invite-only tables. All three boxes start checked. Each change passes that box's current
 * state to the matching show method of the table panel, so the filters act independently. The
 * table panel is told at construction whether the user is an admin, and the player-list and close
 * hooks do nothing.
 */
package client.gui;

import client.ClientContextManager;
import client.games.Player;
import client.gui.nith.NithCheckbox;
import client.gui.nith.NithTablePanel;
import client.gui.nith.NithTheme;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class IrcTablePanel extends IrcPanelBase {
	private NithTablePanel tablePanel;
	private NithCheckbox waitingTables;
	private NithCheckbox playingTables;
	private NithCheckbox inviteNeededTables;
	
	public IrcTablePanel(boolean isTwoPlayer) {
		super(false);
		// Admin status is read once, here at construction.
		tablePanel = new NithTablePanel(isTwoPlayer, ClientContextManager.getClientContextManager().isAdmin());
		add(tablePanel);
		
		NithTheme theme = NithTheme.getTheme();
		
		waitingTables = new NithCheckbox(ClientContextManager.getString("table.waiting_tables", 2));
		add(waitingTables);
		waitingTables.setState(true);
		// The waiting and playing boxes take the theme's table background colors as text colors;
		// the invite-only box keeps its default.
		waitingTables.setForeground(theme.getWaitingTableBgColor());
		
		playingTables = new NithCheckbox(ClientContextManager.getString("table.playing_tables", 2));
		add(playingTables);
		playingTables.setState(true);
		playingTables.setForeground(theme.getPlayingTableBgColor());

		inviteNeededTables = new NithCheckbox(ClientContextManager.getString("table.invite_only_tables", 2));
		add(inviteNeededTables);
		inviteNeededTables.setState(true);

		// One listener instance serves all three boxes and tells them apart by event source.
		SymItem lSymItem = new SymItem();
		waitingTables.addItemListener(lSymItem);
		playingTables.addItemListener(lSymItem);
		inviteNeededTables.addItemListener(lSymItem);
	}
	
	public NithTablePanel getNithTablePanel() {
		return tablePanel;
	}

	public void addPlayer(Player p, boolean sortList) {
	}

	public void sortListsByDefaultValue() {
	}
	
	public void removePlayer(String login) {
	}
	
	public boolean isShowChatIcon() {
		return false;
	}

	public void onTabVisible(boolean b) {
	}

	/**
	 * No child is singled out for focus, so the panel requests it for itself.
	 */
	public void onFocusGained() {
		requestFocus();
	}
	
	/**
	 * Checkboxes sit in a row at x 10, 160 and 310 with their preferred sizes. The table fills the
	 * area below y 40 with 10-pixel margins, for example 530x400 in a 550x450 panel.
	 */
	public void doLayoutInternal() {
		Dimension d = getSize();
		waitingTables.setBounds(10, 10, waitingTables.getPreferredSize().width, waitingTables.getPreferredSize().height);
		playingTables.setBounds(160, 10, playingTables.getPreferredSize().width, playingTables.getPreferredSize().height);
		inviteNeededTables.setBounds(310, 10, inviteNeededTables.getPreferredSize().width, inviteNeededTables.getPreferredSize().height);
		
		tablePanel.setBounds(10, 40, d.width - 20, d.height - 50);
	}
	
	class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if(object == waitingTables)
				waitingTables_ItemStateChanged(event);
			else if(object == playingTables)
				playingTables_ItemStateChanged(event);
			else if(object == inviteNeededTables)
				inviteNeededTables_ItemStateChanged(event);
		}
	}
	
	void waitingTables_ItemStateChanged(ItemEvent event) {
		// Reads getState instead of the event, so the table follows the box's current check state.
		tablePanel.showWaitingTables(waitingTables.getState());
	}
	
	void playingTables_ItemStateChanged(ItemEvent event) {
		tablePanel.showPlayingTables(playingTables.getState());
	}
	
	void inviteNeededTables_ItemStateChanged(ItemEvent event) {
		tablePanel.showInviteNeededTables(inviteNeededTables.getState());
	}
	
	public void onClosed() {
	}
	
	public Dimension getPreferredFrameSize() {
		return new Dimension(550, 450);
	}
}
