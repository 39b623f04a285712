/*
 * Builds and lays out the main lobby screen: action buttons along the top, a tabbed chat area
 * holding the lobby chat, the table list and optional extra rooms, and a bottom menu. The
 * constructor registers this panel and several children with the shared ClientContextManager,
 * which must already hold the player, since the logoff label uses the player's login. Button and
 * menu clicks all arrive through aSymAction at myActionPerformed, which routes each source to a
 * handler. The handlers send events, open a dialog or a browser page, or start shutting down.
 * doLayoutInternal places every child from the current size.
 */
package client.gui;

import client.BrowserControl;
import client.ClientContextManager;
import client.gui.nith.ChatPanel;
import client.gui.nith.NithButton;
import client.gui.nith.NithContainer;
import client.gui.nith.NithIRCTabPanel;
import client.gui.nith.NithLabel;
import client.gui.nith.NithLobbyLabelPanel;
import client.gui.nith.NithMenu;
import client.gui.nith.NithMenuItem;
import client.gui.nith.NithRatingPanel;

import common.NithEvent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

public class LobbyCenterPanel extends NithContainer {

	public ClientContextManager contextManager;
	public NithButton createTableButton;
	public NithButton playNowButton;
	public NithButton messageBoxButton;
	public NithButton pingButton;
	public NithLabel pingLabel;
	public NithButton exitAppButton;
	private RadioPanel radioPanel;
	public NithLobbyLabelPanel lobbyLabel;
	public NithIRCTabPanel ircTabPanel;
	public BottomMenuPanel bottomMenuPanel;
	public NithRatingPanel ratingPanel;
	public IrcChatPanel lobbyChatPanel;
	public IrcPrivateChatPanel swearwordPanel;
	public IrcKnowledgeContestPanel knowledgeContestPanel;
	public IrcAdminRoomPanel adminRoomPanel;
	public int leftOffset = 10;
	public int topOffset = 10;
	private NewTableDialog newTableDialog;
	private NithMenuItem exitMI;
	private NithMenuItem logoffMI;

	public LobbyCenterPanel() {
		super(false);
		// The shared context manager keeps a reference to this panel and, further down, to the tab
		// panel, table panel, lobby chat and ping label.
		contextManager = ClientContextManager.getClientContextManager();
		contextManager.setLobbyCenterPanel(this);
		createTableButton = new NithButton(ClientContextManager.getString("lobby.button.new_table", 2));
		add(createTableButton);
		playNowButton = new NithButton(ClientContextManager.getString("lobby.button.play_now", 2));
		add(playNowButton);
		messageBoxButton = new NithButton(ClientContextManager.getString("lobby.button.message_box", 2));
		add(messageBoxButton);
		pingButton = new NithButton(ClientContextManager.getString("lobby.button.ping", 2));
		pingLabel = new NithLabel("");
		exitAppButton = new NithButton(ClientContextManager.getString("lobby.button.exit", 2));
		exitAppButton.setForeground(new Color(255, 255, 132));
		add(exitAppButton);
		radioPanel = new RadioPanel();
		add(radioPanel);
		exitMI = new NithMenuItem(ClientContextManager.getString("lobby.exit_game", 2));
		// The player's login fills the placeholder in the logoff menu label.
		Object arguments[] = {
				contextManager.getMyPlayer().getLogin()
		};
		logoffMI = new NithMenuItem(ClientContextManager.formatString("lobby.logoff", 2, arguments));
		lobbyLabel = new NithLobbyLabelPanel("", "");
		add(lobbyLabel);
		ircTabPanel = new NithIRCTabPanel();
		add(ircTabPanel);
		contextManager.setIRCTabPanel(ircTabPanel);
		IrcTablePanel tablePanel = new IrcTablePanel(false);
		lobbyChatPanel = new IrcChatPanel(ChatPanel.LOBBY_CHAT_TYPE, null);
		contextManager.setTablePanel(tablePanel.getNithTablePanel());
		contextManager.setLobbyChatPanel(lobbyChatPanel);
		contextManager.setPingLabel(pingLabel);
		String lobby = ClientContextManager.getString("lobby.lobby", 2);
		String table = ClientContextManager.getString("table.tables", 2);
		String table_title = ClientContextManager.getString("lobby.tables.title", 3);
		// The lobby chat tab is added first and the tables tab second; the admin room and
		// knowledge-contest tabs follow at the end of the constructor.
		ircTabPanel.addTab(true, lobbyChatPanel, "#" + lobby, "", false);
		ircTabPanel.addTab(true, tablePanel, "#" + table, table_title, false);
		ClientContextManager.setChatTextFieldDirectly(contextManager.getRootestWindow(), lobbyChatPanel.getChatPanel().getInputText());
		bottomMenuPanel = new BottomMenuPanel(true, 0, lobbyChatPanel.getChatPanel().getChatPanelID());
		add(bottomMenuPanel);
		createTableButton.addActionListener(aSymAction);
		playNowButton.addActionListener(aSymAction);
		messageBoxButton.addActionListener(aSymAction);
		pingButton.addActionListener(aSymAction);
		exitAppButton.addActionListener(aSymAction);
		exitMI.addActionListener(aSymAction);
		logoffMI.addActionListener(aSymAction);
		// The admin room tab appears only for admins, so the admin flag must already be known when
		// this panel is built; the knowledge-contest tab is always added.
		addAdminRoomPanel();
		addKnowledgeContestPanel();
	}

	/**
	 * Adds the tab at most once, because later calls find swearwordPanel set and do nothing.
	 * Unlike the other extra tabs, this panel is also registered with the context manager.
	 */
	public void addSwearwordPanel() {
		if (swearwordPanel == null) {
			swearwordPanel = new IrcPrivateChatPanel(ChatPanel.PRIVATE_CHAT_TYPE, "Küfür Paneli");
			contextManager.setSwearwordPanel(swearwordPanel);
			ircTabPanel.addTab(false, swearwordPanel, "#Küfür Paneli", "", true);
		}
	}

	public void addKnowledgeContestPanel() {
		if (knowledgeContestPanel == null) {
			knowledgeContestPanel = new IrcKnowledgeContestPanel();
			ircTabPanel.addTab(true, knowledgeContestPanel, "#Bilgi Yarışması", "Bilgi Yarışması", false);
		}
	}

	/**
	 * Non-admins get no tab, and getAdminRoomPanel then returns null.
	 */
	public void addAdminRoomPanel() {
		if (contextManager.isAdmin() && adminRoomPanel == null) {
			adminRoomPanel = new IrcAdminRoomPanel();
			ircTabPanel.addTab(true, adminRoomPanel, "#Admin Odası", "Admin Odası", false);
		}
	}

	public IrcKnowledgeContestPanel getKnowledgeContestPanel() {
		return knowledgeContestPanel;
	}

	public IrcAdminRoomPanel getAdminRoomPanel() {
		return adminRoomPanel;
	}

	public void setNewTableDialog(NewTableDialog newTableDialog) {
		this.newTableDialog = newTableDialog;
	}

	/**
	 * Fixed-size buttons run along the top left, and the lobby label is right-aligned at its
	 * preferred size with the exit button 10 pixels to its left. Example: width 800 and label
	 * width 200 put the label at x 590 and the exit button at x 490. The tab panel runs from y 50
	 * down to 40 pixels above the bottom edge, and the 24-high bottom menu starts 30 pixels up.
	 */
	public void doLayoutInternal() {
		Dimension d = getSize();
		createTableButton.setBounds(10, 10, 90, 24);
		playNowButton.setBounds(110, 10, 120, 24);
		messageBoxButton.setBounds(240, 10, 100, 24);
		pingButton.setBounds(350, 10, 75, 24);
		pingLabel.setBounds(353, 30, 140, 24);
		radioPanel.setBounds(350, 9, 33, 24);
		Dimension labelD = lobbyLabel.getPreferredSize();
		exitAppButton.setBounds(d.width - labelD.width - 10 - 90 - 10, 10, 90, 24);
		lobbyLabel.setBounds(d.width - labelD.width - 10, 10, labelD.width, labelD.height);
		ircTabPanel.setBounds(10, 50, d.width - 20, d.height - 50 - 30 - 10);
		bottomMenuPanel.setBounds(0, d.height - 30, d.width, 24);
	}

	public void myActionPerformed(ActionEvent event) {
		Object object = event.getSource();
		if (object == createTableButton)
			createTableButton_actionPerformed(event);
		else if (object == playNowButton)
			playNowButton_actionPerformed(event);
		else if (object == messageBoxButton)
			messageBoxButton_actionPerformed(event);
		else if (object == pingButton)
			pingButton_actionPerformed(event);
		else if (object == exitAppButton)
			exitAppButton_actionPerformed(event);
		else if (object == exitMI)
			exitApplication(true);
		else if (object == logoffMI)
			exitApplication(false);
	}

	/**
	 * newTableDialog must be set through setNewTableDialog before this button is pressed.
	 */
	public void createTableButton_actionPerformed(ActionEvent event) {
		newTableDialog.setVisible(true);
	}

	public void playNowButton_actionPerformed(ActionEvent event) {
		contextManager.onPlayNowButtonPressed();
	}

	public void pingButton_actionPerformed(ActionEvent event) {
		// Clears the previous result before sending the ping request; the context manager also
		// holds this label.
		pingLabel.setText("");
		NithEvent ne = new NithEvent(4004);
		ClientContextManager.writeEvent(ne);
	}

	public void messageBoxButton_actionPerformed(ActionEvent event) {
		// The query string signs the player into the message box page with the login, the hashed
		// password value and the challenge, and the page opens in a new browser window.
		String messageBoxURL = ClientContextManager.getString("message_box_link", 1);
		messageBoxURL += "?remote_action=login&";
		messageBoxURL += "_form_login=" + contextManager.getMyRealLogin() + "&";
		messageBoxURL += "_form_password=" + contextManager.getMyMD5HashedPassword() + "&";
		messageBoxURL += "_form_challenge=" + contextManager.getMyChallange() + "&";
		messageBoxURL += "_form_md5_hashed=1";
		BrowserControl.displayURL(messageBoxURL, "_blank");
	}

	public void exitAppButton_actionPerformed(ActionEvent event) {
		// Pops up the exit and log off items just below the exit button's bottom-left corner; a
		// chosen item comes back to myActionPerformed.
		NithMenu playerMenu = new NithMenu("");
		playerMenu.add(exitMI);
		playerMenu.add(logoffMI);
		playerMenu.show(this, exitAppButton.getLocation().x + 1, exitAppButton.getLocation().y + exitAppButton.getSize().height - 1);
	}

	/**
	 * When connected, an event tells the server through its byte flag whether the whole window
	 * should close, and a full exit starts the closing thread first. When not connected, the root
	 * window exits at once whatever the flag says.
	 */
	private void exitApplication(boolean closeRootWindow) {
		if (contextManager.isClientConnected()) {
			if (closeRootWindow) {
				contextManager.startClosingThread();
			}
			NithEvent ne = new NithEvent(4001);
			ne.setByte(0, closeRootWindow);
			ClientContextManager.writeEvent(ne);
		} else {
			contextManager.getRootestWindow().exitRootWindow();
		}
	}
}
