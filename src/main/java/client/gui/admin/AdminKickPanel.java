/*
 * Admin dialog that builds a "/a.kick" text command for a player named by login or nickname and
 * sends it as event 3400 together with the lobby chat panel's ID. A master checkbox turns on the
 * ban options: ban by login and/or by computer, a duration from month, day, hour and minute
 * choices, and a reason. Its item listener enables or disables all those controls together, and
 * the constructor runs the same handler once so they start disabled. The first button's handler
 * checks the input before any command is built.
 */
package client.gui.admin;

import client.ClientContextManager;
import client.gui.MessageDialog;
import client.gui.nith.NithCheckbox;
import client.gui.nith.NithDialog;
import client.gui.nith.NithLabel;
import client.gui.nith.NithTextField;
import client.gui.nith.NithTheme;

import common.NithEvent;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

public class AdminKickPanel extends NithDialog {
	private NithLabel loginLabel;
	private NithTextField loginTextField;
	private NithLabel nicknameLabel;
	private NithTextField nicknameTextField;
	/**
	 * Master switch: when unchecked only the plain kick with a login or nickname is sent, and the
	 * ban options are neither checked nor added.
	 */
	protected NithCheckbox dateEnabledCheckbox;
	protected NithCheckbox fromLoginCheckbox;
	protected NithCheckbox fromComputerCheckbox;
	private NithLabel dateLabel;
	/**
	 * Each duration choice holds a placeholder at index 0 followed by zero-padded numbers, so
	 * index 0 means "not set".
	 */
	private Choice monthChoice;
	private Choice dayChoice;
	private Choice hourChoice;
	private Choice minuteChoice;
	private NithLabel reasonLabel;
	private TextArea reasonTextArea;

	public AdminKickPanel(Frame parent, String nickname) {
		super(parent, "Oyuncu Yasakla", false);
		setSizeWithoutInsets(370, 300);

		loginLabel = new NithLabel(ClientContextManager.getString("general.login", 2) + ":");
		dialogPanel.add(loginLabel);
		loginLabel.setBounds(10, 10, 75, 24);

		loginTextField = new NithTextField();
		dialogPanel.add(loginTextField);
		loginTextField.setBounds(100, 10, 150, 24);

		nicknameLabel = new NithLabel(ClientContextManager.getString("general.nickname", 2) + ":");
		dialogPanel.add(nicknameLabel);
		nicknameLabel.setBounds(10, 40, 75, 24);

		nicknameTextField = new NithTextField();
		dialogPanel.add(nicknameTextField);
		nicknameTextField.setBounds(100, 40, 150, 24);
		nicknameTextField.setText(nickname);

		dateEnabledCheckbox = new NithCheckbox("Girmesini Yasakla");
		dialogPanel.add(dateEnabledCheckbox);
		dateEnabledCheckbox.setBounds(10, 70, dateEnabledCheckbox.getPreferredSize().width, dateEnabledCheckbox.getPreferredSize().height);
		dateEnabledCheckbox.setValue(false);

		fromLoginCheckbox = new NithCheckbox("Rumuzdan Yasakla");
		dialogPanel.add(fromLoginCheckbox);
		fromLoginCheckbox.setBounds(0, 100, fromLoginCheckbox.getPreferredSize().width, fromLoginCheckbox.getPreferredSize().height);
		fromLoginCheckbox.setValue(false);

		fromComputerCheckbox = new NithCheckbox("Bilgisayardan Yasakla");
		dialogPanel.add(fromComputerCheckbox);
		fromComputerCheckbox.setBounds(0, 100, fromComputerCheckbox.getPreferredSize().width, fromComputerCheckbox.getPreferredSize().height);
		fromComputerCheckbox.setValue(false);
		centerComponents(fromLoginCheckbox, fromComputerCheckbox);

		dateLabel = new NithLabel("Süre:");
		dialogPanel.add(dateLabel);
		dateLabel.setBounds(10, 130, 75, 24);

		monthChoice = new Choice();
		monthChoice.add(ClientContextManager.getString("general.month", 2));
		for (int i = 1; i <= 12; i++) {
			String s = Integer.toString(i);
			// Zero-padding turns 5 into "05" and leaves 12 as "12".
			if (i < 10)
				s = "0"+s;
			monthChoice.add(s);
		}
		dialogPanel.add(monthChoice);
		monthChoice.setBounds(100, 130, 60, 24);

		dayChoice = new Choice();
		dayChoice.add(ClientContextManager.getString("general.day", 2));
		for (int i = 1; i <= 31; i++) {
			String s = Integer.toString(i);
			if (i < 10)
				s = "0"+s;
			dayChoice.add(s);
		}
		dialogPanel.add(dayChoice);
		dayChoice.setBounds(165, 130, 60, 24);

		hourChoice = new Choice();
		hourChoice.add(ClientContextManager.getString("general.hour", 2));
		for (int i = 1; i <= 24; i++) {
			String s = Integer.toString(i);
			if (i < 10)
				s = "0"+s;
			hourChoice.add(s);
		}
		dialogPanel.add(hourChoice);
		hourChoice.setBounds(230, 130, 60, 24);

		minuteChoice = new Choice();
		minuteChoice.add(ClientContextManager.getString("general.minute", 2));
		// Values start at 1, so the minute list runs 01 to 60 with no 00 entry; hours likewise run
		// 01 to 24.
		for (int i = 1; i <= 60; i++) {
			String s = Integer.toString(i);
			if (i < 10)
				s = "0"+s;
			minuteChoice.add(s);
		}
		dialogPanel.add(minuteChoice);
		minuteChoice.setBounds(295, 130, 60, 24);

		reasonLabel = new NithLabel(ClientContextManager.getString("general.reason", 2) + ":");
		dialogPanel.add(reasonLabel);
		reasonLabel.setBounds(10, 160, 75, 24);

		reasonTextArea = new TextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
		reasonTextArea.setBackground(Color.white);
		reasonTextArea.setForeground(Color.black);
		reasonTextArea.setFont(NithTheme.getTheme().getDefaultFont());
		dialogPanel.add(reasonTextArea);
		reasonTextArea.setBounds(100, 160, 255, 100);

		button1.setLabel("Yasakla");
		button1.setBounds(280, 270, 75, 24);

		dateEnabledCheckbox.addItemListener(lSymItem);

		// Called directly after the listener is added so the dependent controls start out matching
		// the unchecked master box.
		dateEnabledCheckbox_ItemStateChanged();
	}

	public void button1_actionPerformed(ActionEvent event) {
		// A kick needs a target, so if both login and nickname are blank or only whitespace a
		// message is shown and nothing is sent.
		if (loginTextField.getText().trim().length() == 0 && nicknameTextField.getText().trim().length() == 0) {
			(new MessageDialog((Frame)getParent(), "Rumuz veya Takma İsmi Giriniz!")).show();
			return;
		}

		if (dateEnabledCheckbox.getState()) {
			// With the ban enabled, at least one ban type, a duration with at least one of the
			// four choices set, and a non-blank reason are all required, checked in that order,
			// and the first failure is shown.
			if (! fromLoginCheckbox.getState() && fromComputerCheckbox.getState() == false) {
				(new MessageDialog((Frame)getParent(), "Rumuzdan ve/veya Bilgisayardan Yasaklayiniz!")).show();
				return;
			}
			if (monthChoice.getSelectedIndex() == 0 && dayChoice.getSelectedIndex() == 0 && hourChoice.getSelectedIndex() == 0 && minuteChoice.getSelectedIndex() == 0) {
				(new MessageDialog((Frame)getParent(), "Süreyi Giriniz!")).show();
				return;
			}
			if (reasonTextArea.getText().trim().length() == 0) {
				(new MessageDialog((Frame)getParent(), "Yasaklama Sebebini Giriniz!")).show();
				return;
			}
		}

		String command = "/a.kick";
		String s;

		s = loginTextField.getText().trim();
		// Login takes priority: when both fields are filled only " --rumuz" with the login is sent
		// and the nickname is ignored.
		if (s.length() > 0) {
			command += " --rumuz "+s;
		} else {
			s = nicknameTextField.getText().trim();
			if (s.length() > 0) {
				command += " --takmaisim "+s;
			}
		}

		if (dateEnabledCheckbox.getState()) {
			if (fromLoginCheckbox.getState()) {
				// These flags take no value; with login checked, 2 days and 3 hours the command
				// reads /a.kick --rumuz abc --login  --gun 02 --saat 03 --neden "spam", with a
				// double space from the spaces around the flag.
				command += " --login ";
			}
			if (fromComputerCheckbox.getState()) {
				command += " --bilgisayar ";
			}
			if (monthChoice.getSelectedIndex() > 0) {
				command += " --ay "+monthChoice.getSelectedItem();
			}
			if (dayChoice.getSelectedIndex() > 0) {
				command += " --gun "+dayChoice.getSelectedItem();
			}
			if (hourChoice.getSelectedIndex() > 0) {
				command += " --saat "+hourChoice.getSelectedItem();
			}
			if (minuteChoice.getSelectedIndex() > 0) {
				command += " --dakika "+minuteChoice.getSelectedItem();
			}

			s = reasonTextArea.getText().trim();
			if (s.length() > 0) {
				// The reason is cut to its first 1000 characters and then sent between double
				// quotes exactly as typed.
				if (s.length() > 1000)
					s = s.substring(0, 1000);
				command += " --neden "+"\""+s+"\"";
			}
		}

		NithEvent ne = new NithEvent(3400);
		// String slot 0 carries the command; int slot 0 carries the lobby chat panel's ID and int
		// slot 1 is set to 0.
		ne.setString(0, command);
		ne.setInt(0, contextManager.getLobbyChatPanel().getChatPanel().getChatPanelID());
		ne.setInt(1, 0);
		ClientContextManager.writeEvent(ne);

		closeDialog();
	}

	public void onItemStateChanged(ItemEvent event) {
		Object object = event.getSource();
		if (object == dateEnabledCheckbox)
			dateEnabledCheckbox_ItemStateChanged();
	}

	private void dateEnabledCheckbox_ItemStateChanged() {
		// Every ban control follows the master checkbox; the login and nickname fields stay
		// enabled in both states.
		fromLoginCheckbox.setEnabled(dateEnabledCheckbox.getState());
		fromComputerCheckbox.setEnabled(dateEnabledCheckbox.getState());
		dateLabel.setEnabled(dateEnabledCheckbox.getState());
		monthChoice.setEnabled(dateEnabledCheckbox.getState());
		dayChoice.setEnabled(dateEnabledCheckbox.getState());
		hourChoice.setEnabled(dateEnabledCheckbox.getState());
		minuteChoice.setEnabled(dateEnabledCheckbox.getState());
		reasonLabel.setEnabled(dateEnabledCheckbox.getState());
		reasonTextArea.setEnabled(dateEnabledCheckbox.getState());
	}
}
