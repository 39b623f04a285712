/*
 * Builds the bottom strip of the client window: four hover buttons (chat options, sound, invites,
 * help) aligned to the right edge, plus a menu bar with lobby, actions, admin and private-table
 * menus. The constructor picks which menus and items exist from isInLobby, tableID and the context
 * manager's admin flags. It then registers the one aSymAction listener on each clickable
 * component. Each click reaches myActionPerformed, which matches the event source by identity and
 * calls one handler. That handler opens a dialog, opens a browser URL, toggles a client option or
 * writes a NithEvent, and the kick submenu is rebuilt from the table's seats and watchers whenever
 * it fires its own event.
 */
package client.gui;

import client.BrowserControl;
import client.ClientContextManager;
import client.games.Player;
import client.games.PrivateTableProperties;
import client.games.Table;
import client.gui.admin.AdminKickPanel;
import client.gui.admin.ChatLobbySelectorDialog;
import client.gui.admin.ChatTableSelectorDialog;
import client.gui.nith.NithContainer;
import client.gui.nith.NithHoverButton;
import client.gui.nith.NithMenu;
import client.gui.nith.NithMenuBar;
import client.gui.nith.NithMenuItem;
import client.gui.nith.NithMenuSeparator;
import client.gui.nith.NithSubMenu;
import client.gui.nith.NithTheme;
import client.gui.privatetable.FriendFinderDialog;
import client.gui.privatetable.FriendsAddRemoveDialog;
import client.gui.privatetable.NicknamePropertiesDialog;
import client.gui.privatetable.PrivateTablePropertiesDialog;

import common.NithEvent;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class BottomMenuPanel extends NithContainer {

	/**
	 * Shared client context, read for sound and invite settings, admin flags, player identity,
	 * private-table properties and the table lookup.
	 */
	ClientContextManager contextManager = ClientContextManager
			.getClientContextManager();
	

	/**
	 * Receives every menu of the panel; doLayoutInternal stretches it over the whole panel after
	 * placing the buttons.
	 */
	NithMenuBar nithMenuBar1 = new NithMenuBar();

	NithMenu lobbiesMenu = new NithMenu(ClientContextManager.getString(
			"nav.lobby.title", 2));

	NithMenuSeparator seperator = new NithMenuSeparator();

	
	NithMenuItem changeLobbyItem = new NithMenuItem(ClientContextManager
			.getString("nav.lobby.change_lobby",
					2));

	NithMenu islemlerMenu = new NithMenu(ClientContextManager.getString(
			"nav.actions.title", 2));

	NithMenuItem privateItem = new NithMenuItem(ClientContextManager.getString(
			"nav.actions.private_chat", 2));

	NithMenuItem muteItem = new NithMenuItem(ClientContextManager.getString(
			"nav.actions.mute_unmute", 2));

	NithMenuItem complainItem = new NithMenuItem(ClientContextManager.getString(
			"nav.actions.complain", 2));

	NithMenuItem findItem = new NithMenuItem(ClientContextManager.getString(
			"nav.actions.find_player", 2));

	NithMenuItem generalOptionsItem = new NithMenuItem(ClientContextManager
			.getString("nav.actions.general_options",
					2));

	NithMenuItem bugItem = new NithMenuItem(ClientContextManager.getString(
			"nav.actions.report_bug", 2));

	/**
	 * Each admin item is added in the constructor only if the user is an admin and that item's
	 * feature flag is set; the web-page item needs only the admin check.
	 */
	NithMenu adminMenu = new NithMenu("Admin");
	NithMenuItem adminKickItem = new NithMenuItem("Oyuncu Yasakla");
	NithMenuItem adminMsgAllItem = new NithMenuItem("Herkese Mesaj Gönder");
	NithMenuItem adminMsgLobbyItem = new NithMenuItem("Lobiye Mesaj Gönder");
	NithMenuItem adminMsgTableItem = new NithMenuItem("Masaya Mesaj Gönder");
	NithMenuItem adminOpenWebItem = new NithMenuItem("Admin Sayfasını Aç");

	NithMenu privateTableMenu = new NithMenu(ClientContextManager.getString(
			"nav.private_table.my_table", 2));

	/**
	 * Added to the private-table menu only when tableID is not 0; setReference ties it to
	 * privateTableKickPlayerSubMenu.
	 */
	NithMenuItem privateTableKickPlayerMI = new NithMenuItem(ClientContextManager
			.getString("nav.private_table.kick",
					2));
	
	/**
	 * Starts empty and is refilled by privateTableKickPlayerSubMenuVisible_ActionPerformed each
	 * time that handler runs.
	 */
	NithSubMenu privateTableKickPlayerSubMenu = new NithSubMenu();

	NithMenuItem privateTableOpenMI = new NithMenuItem(ClientContextManager.getString(
			"nav.private_table.open", 2));
	
	NithMenuItem privateTablePropertiesMI = new NithMenuItem(ClientContextManager.getString(
			"nav.private_table.properties", 2));

	NithMenuItem privateTableNicknamePropertiesMI = new NithMenuItem(ClientContextManager.getString(
			"nav.private_table.nickname_properties", 2));
	
	NithMenuItem privateTableFriendsMI = new NithMenuItem(ClientContextManager.getString(
			"nav.private_table.friends", 2));
	
	/**
	 * Holds the find-friend and add/remove-friend items, reached through privateTableFriendsMI.
	 */
	NithSubMenu privateTableFriendsSubMenu = new NithSubMenu();

	NithMenuItem privateTableFindFriendMI = new NithMenuItem(ClientContextManager.getString(
			"nav.private_table.find_friend", 2));
	
	NithMenuItem privateTableAddRemoveFriendMI = new NithMenuItem(ClientContextManager.getString(
			"nav.private_table.add_remove_friend", 2));
	
	NithHoverButton messageButton;

	NithHoverButton soundButton;

	NithHoverButton inviteButton;

	NithHoverButton helpButton;

	/**
	 * 0 means the panel has no table; the value is also passed on to FindDialog and
	 * FriendFinderDialog.
	 */
	private int tableID;
	
	/**
	 * Stays null when tableID is 0 or when getTableFromLobby finds nothing, in which case the kick
	 * submenu is left empty.
	 */
	private Table table=null;
	
	/**
	 * Chat panel that receives kick commands; setChatPanelID can replace it later.
	 */
	private int chatPanelID;

	/**
	 * The three arguments fix which menus and items are built; later changes to the bar come only
	 * through addMenu, removeMenu and showPrivateTableMenu.
	 */
	public BottomMenuPanel(boolean isInLobby, int tableID, int chatPanelID) {
		super(false);
		this.tableID=tableID;
		this.chatPanelID=chatPanelID;
		
		NithTheme.getTheme();
		
		messageButton = new NithHoverButton(ClientContextManager.getString(
				"nav.chat", 2),
				NithHoverButton.MESSAGE_TYPE, true);
		add(messageButton);

		// The starting icon mirrors the stored sound setting, because soundButton_ActionPerformed
		// reads the icon type to decide which way to toggle.
		if (contextManager.isSoundOn()) {
			soundButton = new NithHoverButton(ClientContextManager.getString(
					"nav.sound", 2),
					NithHoverButton.SOUND_ON_TYPE, true);
		} else {
			soundButton = new NithHoverButton(ClientContextManager.getString(
					"nav.sound", 2),
					NithHoverButton.SOUND_OFF_TYPE, true);
		}
		add(soundButton);

		// Same rule as sound: the invite toggle handler reads this icon type as the current state.
		if (contextManager.isInviteOn()) {
			inviteButton = new NithHoverButton(ClientContextManager.getString(
					"nav.invite", 2),
					NithHoverButton.INVITE_ON_TYPE, true);
		} else {
			inviteButton = new NithHoverButton(ClientContextManager.getString(
					"nav.invite", 2),
					NithHoverButton.INVITE_OFF_TYPE, true);
		}

		add(inviteButton);

		helpButton = new NithHoverButton(ClientContextManager.getString(
				"nav.help", 2),
				NithHoverButton.HELP_TYPE, true);
		add(helpButton);

		add(nithMenuBar1);

		// Every menu shown in this bar gets inBottomMenu before use; the private-table menus and
		// the kick submenu get the same call further down.
		lobbiesMenu.inBottomMenu();
		islemlerMenu.inBottomMenu();
		adminMenu.inBottomMenu();

		lobbiesMenu.add(changeLobbyItem);

		// changeLobbyItem is always added to lobbiesMenu and wired below, but the menu only
		// reaches the bar inside a lobby.
		if (isInLobby) {
			nithMenuBar1.add(lobbiesMenu);
		}

		islemlerMenu.add(privateItem);
		islemlerMenu.add(muteItem);
		islemlerMenu.add(complainItem);
		islemlerMenu.add(findItem);
		islemlerMenu.add(generalOptionsItem);
		islemlerMenu.add(bugItem);

		// actions menu at the bottom
		nithMenuBar1.add(islemlerMenu);

		// The admin checks are separate so each feature flag can hide its own item without hiding
		// the others.
		if (contextManager.isAdmin()
				&& contextManager.adminPlayerKickEnabled) {
			adminMenu.add(adminKickItem);
		}

		if (contextManager.isAdmin()
				&& contextManager.adminChatAllEnabled) {
			adminMenu.add(adminMsgAllItem);
		}

		if (contextManager.isAdmin()
				&& contextManager.adminChatLobbyEnabled) {
			adminMenu.add(adminMsgLobbyItem);
		}

		if (contextManager.isAdmin()
				&& contextManager.adminChatTableEnabled) {
			adminMenu.add(adminMsgTableItem);
		}

		if (contextManager.isAdmin()) {
			adminMenu.add(adminOpenWebItem);
		}

		// Showing the admin menu only when it holds at least one item keeps non-admins from seeing
		// an empty menu; it also needs isInLobby.
		if (!adminMenu.getItemsVector().isEmpty() && isInLobby) {
			nithMenuBar1.add(adminMenu);
		}
		
		privateTableMenu.inBottomMenu();
		privateTableFriendsSubMenu.inBottomMenu();
		// With tableID 0 the open-table item is offered; otherwise the table is looked up once
		// here and the kick item is offered instead. The private-table menu is only built here;
		// showPrivateTableMenu puts it in the bar.
		if (tableID == 0) 
			privateTableMenu.add(privateTableOpenMI);
		else {
			table=contextManager.getTableFromLobby(tableID);
			privateTableMenu.add(privateTableKickPlayerMI);
		}
		privateTableMenu.add(privateTablePropertiesMI);
		privateTableMenu.add(privateTableNicknamePropertiesMI);
		privateTableMenu.add(privateTableFriendsMI);

		// The friends item opens a submenu instead of firing its own handler, so it is not given
		// the listener below.
		privateTableFriendsMI.setReference(privateTableFriendsSubMenu);
		privateTableFriendsSubMenu.add(privateTableFindFriendMI);
		privateTableFriendsSubMenu.add(privateTableAddRemoveFriendMI);

		privateTableKickPlayerMI.setReference(privateTableKickPlayerSubMenu);
		privateTableKickPlayerSubMenu.inBottomMenu();

		// aSymAction is the action listener for all components of the
		// bottom menu panel
		changeLobbyItem.addActionListener(aSymAction);
		privateItem.addActionListener(aSymAction);
		muteItem.addActionListener(aSymAction);
		complainItem.addActionListener(aSymAction);
		findItem.addActionListener(aSymAction);
		generalOptionsItem.addActionListener(aSymAction);
		bugItem.addActionListener(aSymAction);
		messageButton.addActionListener(aSymAction);
		inviteButton.addActionListener(aSymAction);
		soundButton.addActionListener(aSymAction);
		helpButton.addActionListener(aSymAction);
		adminKickItem.addActionListener(aSymAction);
		adminMsgAllItem.addActionListener(aSymAction);
		adminMsgLobbyItem.addActionListener(aSymAction);
		adminMsgTableItem.addActionListener(aSymAction);
		adminOpenWebItem.addActionListener(aSymAction);
		// Listening on the menu itself lets privateTableMenu_ActionPerformed refresh which of its
		// items are enabled.
		privateTableMenu.addActionListener(aSymAction);
		privateTableOpenMI.addActionListener(aSymAction);
		privateTablePropertiesMI.addActionListener(aSymAction);
		privateTableNicknamePropertiesMI.addActionListener(aSymAction);
		privateTableFindFriendMI.addActionListener(aSymAction);
		privateTableAddRemoveFriendMI.addActionListener(aSymAction);
		// The submenu's own event triggers the rebuild; each player item created there gets the
		// same listener when it is made.
		privateTableKickPlayerSubMenu.addActionListener(aSymAction);
	}

	public void addMenu(NithMenu nm) {
		nithMenuBar1.add(nm);
	}

	public void removeMenu(NithMenu nm) {
		nithMenuBar1.remove(nm);
	}

	/**
	 * The private-table menu is fully built in the constructor but enters the bar only when this
	 * is called.
	 */
	public void showPrivateTableMenu() {
		nithMenuBar1.add(privateTableMenu);
	}

	/**
	 * Brings the icon in line with a setting changed elsewhere; it changes the type only when it
	 * differs, and unlike the click handler it does not call sendOptions.
	 */
	public void onSoundStateChanged(boolean sound) {
		if (sound && soundButton.getType() == NithHoverButton.SOUND_OFF_TYPE) {
			soundButton.setType(NithHoverButton.SOUND_ON_TYPE);
		} else if (!sound
				&& soundButton.getType() == NithHoverButton.SOUND_ON_TYPE) {
			soundButton.setType(NithHoverButton.SOUND_OFF_TYPE);
		}
	}

	/**
	 * Same pattern as onSoundStateChanged, for the invite icon; no options are sent from here.
	 */
	public void onInviteStateChanged(boolean invite) {
		if (invite
				&& inviteButton.getType() == NithHoverButton.INVITE_OFF_TYPE) {
			inviteButton.setType(NithHoverButton.INVITE_ON_TYPE);
		} else if (!invite
				&& inviteButton.getType() == NithHoverButton.INVITE_ON_TYPE) {
			inviteButton.setType(NithHoverButton.INVITE_OFF_TYPE);
		}
	}

	/**
	 * Only kick commands sent after this call use the new ID.
	 */
	public void setChatPanelID(int chatPanelID) {
		this.chatPanelID = chatPanelID;
	}

	//this method defines the look of the panel. 
	@Override
	public void doLayoutInternal() {
		// Buttons are placed right to left from a 15-pixel right margin with 2-pixel gaps at y =
		// 2. For example, with width 600 and every button 20 wide: help at 565, sound at 543,
		// invite at 521, message at 499.
		Dimension d = getSize();
		int tempX = d.width - 15;

		Dimension dTempt = helpButton.getPreferredSize();
		tempX = tempX - dTempt.width;
		helpButton.setBounds(tempX, 2, dTempt.width, dTempt.height);

		dTempt = soundButton.getPreferredSize();
		tempX = tempX - dTempt.width - 2;
		soundButton.setBounds(tempX, 2, dTempt.width, dTempt.height);

		dTempt = inviteButton.getPreferredSize();
		tempX = tempX - dTempt.width - 2;
		inviteButton.setBounds(tempX, 2, dTempt.width, dTempt.height);

		dTempt = messageButton.getPreferredSize();
		tempX = tempX - dTempt.width - 2;
		messageButton.setBounds(tempX, 2, dTempt.width, dTempt.height);

		// The menu bar spans the whole panel, including the area where the buttons sit.
		nithMenuBar1.setBounds(0, 0, d.width, d.height);

	}

	@Override
	public void myActionPerformed(ActionEvent event) {
		// Fixed components are matched by identity first; the final branch catches the player
		// items created for the kick submenu, recognised by their parent. Any other NithMenuItem
		// falls through and is ignored.
		Object object = event.getSource();
		if (object == changeLobbyItem)
			changeLobbyItem_ActionPerformed(event);
		else if (object == privateItem)
			privateItem_ActionPerformed(event);
		else if (object == muteItem)
			muteItem_ActionPerformed(event);
		else if (object == complainItem)
			complainItem_ActionPerformed(event);
		else if (object == findItem)
			findItem_ActionPerformed(event);
		else if (object == generalOptionsItem)
			generalOptionsItem_ActionPerformed(event);
		else if (object == bugItem)
			bugItem_ActionPerformed(event);
		else if (object == messageButton)
			messageButton_ActionPerformed(event);
		else if (object == inviteButton)
			inviteButton_ActionPerformed(event);
		else if (object == soundButton)
			soundButton_ActionPerformed(event);
		else if (object == helpButton)
			helpButton_ActionPerformed(event);
		else if (object == adminKickItem)
			adminKickItem_ActionPerformed(event);
		else if (object == adminMsgAllItem)
			adminMsgAllItem_ActionPerformed(event);
		else if (object == adminMsgLobbyItem)
			adminMsgLobbyItem_ActionPerformed(event);
		else if (object == adminMsgTableItem)
			adminMsgTableItem_ActionPerformed(event);
		else if (object == adminOpenWebItem)
			adminOpenWebItem_ActionPerformed(event);
		else if (object == privateTableMenu)
			privateTableMenu_ActionPerformed(event);
		else if (object == privateTableOpenMI)
			privateTableOpenMI_ActionPerformed(event);
		else if (object == privateTablePropertiesMI)
			privateTablePropertiesMI_ActionPerformed(event);
		else if (object == privateTableNicknamePropertiesMI)
			privateTableNicknamePropertiesMI_ActionPerformed(event);
		else if (object == privateTableAddRemoveFriendMI)
			privateTableAddRemoveFriendMI_ActionPerformed(event);
		else if (object == privateTableFindFriendMI)
			privateTableFindFriendMI_ActionPerformed(event);
		else if (object == privateTableKickPlayerSubMenu)
			privateTableKickPlayerSubMenuVisible_ActionPerformed(event);
		else if (object instanceof NithMenuItem) {
			NithMenuItem nmi = (NithMenuItem)object;
			if (nmi.getParent() == privateTableKickPlayerSubMenu)
				privateTableKickMI_ActionPerformed(event);				
		}
		
	}

	void changeLobbyItem_ActionPerformed(ActionEvent event) {
		// The request carries only the language value, shifted down by one from getLanguage(); for
		// example language 1 is sent as byte 0.
		NithEvent ne = new NithEvent(3009);
		ne.setByte(0, ClientContextManager.getLanguage() - 1);
		ClientContextManager.writeEvent(ne);
	}

	/**
	 * Each dialog handler builds a new dialog on the Frame that contains this panel; the cast
	 * requires getWindow to return a Frame.
	 */
	void privateItem_ActionPerformed(ActionEvent event) {
		(new WhisperDialog((Frame) ClientContextManager.getWindow(this)))
				.show();
	}

	void muteItem_ActionPerformed(ActionEvent event) {
		(new MuteDialog((Frame) ClientContextManager.getWindow(this))).show();
	}

	void complainItem_ActionPerformed(ActionEvent event) {
		(new ComplainDialog((Frame) ClientContextManager.getWindow(this), "",
				this)).show();
	}

	/**
	 * Passes tableID on, which is 0 when the panel has no table.
	 */
	void findItem_ActionPerformed(ActionEvent event) {
		(new FindDialog((Frame) ClientContextManager.getWindow(this),tableID)).show();
	}

	void generalOptionsItem_ActionPerformed(ActionEvent event) {
		(new GeneralOptionsDialog((Frame) ClientContextManager.getWindow(this)))
				.show();
	}

	/**
	 * Login fields are appended after bug_link with "&", so the configured link must already hold
	 * a query part. The result reads
	 * bug_link&remote_action=login&_form_login=…&_form_password=…&_form_challenge=…&_form_md5_hashed=1.
	 */
	void bugItem_ActionPerformed(ActionEvent event) {
		String bugURL = ClientContextManager.getString("bug_link",
				1);

		bugURL = bugURL + "&" + "remote_action=login&";
		bugURL = bugURL + "_form_login=" + contextManager.getMyRealLogin()
				+ "&";
		bugURL = bugURL + "_form_password="
				+ contextManager.getMyMD5HashedPassword() + "&";
		bugURL = bugURL + "_form_challenge="
				+ contextManager.getMyChallange() + "&";
		bugURL = bugURL + "_form_md5_hashed=1";

		BrowserControl.displayURL(bugURL, "_blank");
	}

	void messageButton_ActionPerformed(ActionEvent event) {
		(new ChatOptionsDialog((Frame) ClientContextManager.getWindow(this)))
				.show();
	}

	/**
	 * The icon type is the source of truth for the current state: the icon and the stored setting
	 * are flipped together, and only then is sendOptions called so it sees the new value.
	 */
	void inviteButton_ActionPerformed(ActionEvent event) {
		if (inviteButton.getType() == NithHoverButton.INVITE_ON_TYPE) {
			inviteButton.setType(NithHoverButton.INVITE_OFF_TYPE);
			contextManager.setInvite(false);
		} else {
			inviteButton.setType(NithHoverButton.INVITE_ON_TYPE);
			contextManager.setInvite(true);
		}
		contextManager.sendOptions();
	}

	/**
	 * Same order as the invite toggle: flip the icon, store the setting, then call sendOptions.
	 */
	void soundButton_ActionPerformed(ActionEvent event) {
		if (soundButton.getType() == NithHoverButton.SOUND_ON_TYPE) {
			soundButton.setType(NithHoverButton.SOUND_OFF_TYPE);
			contextManager.setSound(false);
		} else {
			soundButton.setType(NithHoverButton.SOUND_ON_TYPE);
			contextManager.setSound(true);
		}
		contextManager.sendOptions();
	}

	void helpButton_ActionPerformed(ActionEvent event) {
		BrowserControl.displayURL(ClientContextManager.getString("help_link",
				1), "_blank");
	}

	void adminKickItem_ActionPerformed(ActionEvent event) {
		(new AdminKickPanel((Frame) ClientContextManager.getWindow(this), ""))
				.show();
	}

	/**
	 * Starts a private chat to the fixed target "/herkes" instead of opening a dialog.
	 */
	void adminMsgAllItem_ActionPerformed(ActionEvent event) {
		contextManager.startPrivateChat("/herkes");
	}

	void adminMsgLobbyItem_ActionPerformed(ActionEvent event) {
		(new ChatLobbySelectorDialog((Frame) ClientContextManager
				.getWindow(this))).show();
	}

	void adminMsgTableItem_ActionPerformed(ActionEvent event) {
		(new ChatTableSelectorDialog((Frame) ClientContextManager
				.getWindow(this))).show();
	}

	/**
	 * Same login query as the bug link, but joined to admin_link with "?" because this link is
	 * used without a query part.
	 */
	void adminOpenWebItem_ActionPerformed(ActionEvent event) {
		String adminWebURL = ClientContextManager.getString("admin_link",
				1);

		adminWebURL = adminWebURL + "?" + "remote_action=login&";

		adminWebURL = adminWebURL + "_form_login="
				+ contextManager.getMyRealLogin() + "&";
		adminWebURL = adminWebURL + "_form_password="
				+ contextManager.getMyMD5HashedPassword() + "&";
		adminWebURL = adminWebURL + "_form_challenge="
				+ contextManager.getMyChallange() + "&";
		adminWebURL = adminWebURL + "_form_md5_hashed=1";

		BrowserControl.displayURL(adminWebURL, "_blank");
	}
	
	/**
	 * Properties stay enabled only while the private-table properties are editable, and friends
	 * only for the ADMIN or POWER access type. The two lines read getPrivateTableProperties()
	 * separately, so they reflect whatever it returns at the moment the menu fires.
	 */
	void privateTableMenu_ActionPerformed(ActionEvent event) {
		privateTablePropertiesMI.setEnabled(contextManager.getPrivateTableProperties().isEditable());
		privateTableFriendsMI.setEnabled( 
				(contextManager.getPrivateTableProperties().getAccessType() == PrivateTableProperties.ADMIN) ||
				(contextManager.getPrivateTableProperties().getAccessType() == PrivateTableProperties.POWER));
	}
	
	/**
	 * Same event shape as the kick command (type 3400, string 0 the command, int 0 a chat panel
	 * ID, int 1 zero), but it targets the lobby chat panel instead of chatPanelID. The command
	 * keeps its trailing space.
	 */
	void privateTableOpenMI_ActionPerformed(ActionEvent event) {	
		String command="/masamiac ";
		NithEvent ne= new NithEvent(3400);
		ne.setString(0, command);
		ne.setInt(0,contextManager.getLobbyChatPanel().getChatPanel().getChatPanelID());
		ne.setInt(1,0);
		ClientContextManager.writeEvent(ne);
	}

	/**
	 * The dialog gets the current private-table properties object from the context manager.
	 */
	void privateTablePropertiesMI_ActionPerformed(ActionEvent event) {	
		(new PrivateTablePropertiesDialog((Frame) ClientContextManager
				.getWindow(this), contextManager.getPrivateTableProperties()))
				.show();
	}

	void privateTableNicknamePropertiesMI_ActionPerformed(ActionEvent event) {	
		(new NicknamePropertiesDialog((Frame) ClientContextManager
				.getWindow(this))).show();
	}
	
	void privateTableAddRemoveFriendMI_ActionPerformed(ActionEvent event) {	
		(new FriendsAddRemoveDialog((Frame) ClientContextManager
				.getWindow(this))).show();
	}
	
	/**
	 * Like FindDialog, this dialog gets tableID, which is 0 for a panel without a table.
	 */
	void privateTableFindFriendMI_ActionPerformed(ActionEvent event) {	
		(new FriendFinderDialog((Frame) ClientContextManager
				.getWindow(this), tableID)).show();
	}
	
	public void privateTableKickPlayerSubMenuVisible_ActionPerformed(
			ActionEvent event) {				
		
		// Clearing first stops items from piling up when the submenu fires again; with no table
		// the submenu stays empty.
		privateTableKickPlayerSubMenu.removeAllItems();
		
		if (table == null)
			return;
		
		boolean playerAdded=false;
		// Seats 0 to the table's maximum minus one are scanned, and empty seats (null) are
		// skipped. Admins and the user's own login are listed but disabled so they cannot be
		// picked.
		for (int i=0; i<table.getMaximumNumberOfPlayers(); i++) {
			Player p = table.getPlayerAt(i);
			if (p != null) {
				NithMenuItem mi = new NithMenuItem(p.getLogin());
				if (p.isAdmin() || p.getLogin().equals(contextManager.getMyPlayer().getLogin())) 
					mi.setEnabled(false);
				mi.addActionListener(aSymAction);
				privateTableKickPlayerSubMenu.add(mi);
				playerAdded = true;
			}
		}
		
		// The watcher Vector is locked while it is walked, so other code that also locks on it
		// cannot change its size between size() and elementAt().
		Vector watchersVector = table.getWatchers();
		synchronized (watchersVector) {			
			for (int i=0; i<watchersVector.size();i++) {
				Player p = (Player)watchersVector.elementAt(i);
				// A separator comes before the first watcher only if at least one seated player
				// was listed. For example, 2 players and 3 watchers give 2 items, a separator,
				// then 3 items; 0 players gives just the 3 watcher items.
				if ((i == 0) && playerAdded) {
					NithMenuItem mi =  new NithMenuSeparator();
					mi.addActionListener(aSymAction); 
					privateTableKickPlayerSubMenu.add(mi);		
				}
				NithMenuItem mi = new NithMenuItem(p.getLogin());
				if (p.isAdmin() || p.getLogin().equals(contextManager.getMyPlayer().getLogin())) 
					mi.setEnabled(false);
				mi.addActionListener(aSymAction);
				privateTableKickPlayerSubMenu.add(mi);
			}
		}
		
		// The submenu sits 3 pixels inside the right edge of the kick item and opens upward. For
		// example, with an item height of 20 and a submenu height of 100, y = -100 + 20 + 1 = -79.
		privateTableKickPlayerSubMenu.setRelativeLocation(privateTableKickPlayerMI.width-3,-privateTableKickPlayerSubMenu.getPreferredSize().height+privateTableKickPlayerMI.height+1);

	}
	
	/**
	 * The clicked item's action command is used as the login and wrapped in double quotes inside
	 * the /kick command, which goes to chatPanelID instead of the lobby panel.
	 */
	void privateTableKickMI_ActionPerformed(ActionEvent event) {	
		String playerLogin = event.getActionCommand();
		String command="/kick \""+playerLogin+"\"";
		NithEvent ne= new NithEvent(3400);
		ne.setString(0, command);
		ne.setInt(0,chatPanelID);
		ne.setInt(1,0);
		ClientContextManager.writeEvent(ne);
	}
	
}
