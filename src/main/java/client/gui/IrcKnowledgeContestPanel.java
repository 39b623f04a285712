/*
 * Runs the client side of a knowledge contest: only a join button shows until the user joins, and
 * then the question, point, time and answer labels, a chat area, an answer field and the
 * contestant and top-ten lists appear. Server-driven callbacks update the labels and the answer
 * pattern when a question is asked, hinted, answered or times out. Each of those callbacks resets
 * remainingTime, which timerFired then counts down. User actions reach myActionPerformed, which
 * writes events through ClientContextManager and switches the visible component set. Layout is
 * absolute and is recomputed from the panel size in doLayoutInternal.
 */
package client.gui;

import client.ClientContextManager;
import client.games.Player;
import client.gui.nith.NithButton;
import client.gui.nith.NithChatArea;
import client.gui.nith.NithContestTextField;
import client.gui.nith.NithLabel;
import client.gui.nith.NithListPanel;
import client.gui.nith.NithTabPanel;
import client.gui.nith.PlayerListItem;

import common.NithEvent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

public class IrcKnowledgeContestPanel extends IrcPanelBase {
	private NithLabel questionLabel;
	
	private NithLabel pointLabel;
	private NithLabel timeLabel;
	private NithLabel answerLabel;
	
	private NithChatArea chatArea;
	private NithContestTextField inputText;
	private NithButton joinButton;
	private NithButton leaveButton;
	private NithButton enterNewQuestionButton;
	
	/**
	 * Countdown shown in timeLabel. At zero, timerFired changes nothing, and every question
	 * callback resets it together with halfSecond.
	 */
	private int remainingTime = 0;
	/**
	 * Flips on each timerFired call, so remainingTime drops only on every second call.
	 */
	private boolean halfSecond = false;
	
	private NithTabPanel tabPanel;
	private NithListPanel playerInContestList;
	private NithListPanel top10List;
	
	private ClientContextManager contextManager;
	
	public IrcKnowledgeContestPanel() {
		super(false);
		setLayout(null);
		this.contextManager = ClientContextManager.getClientContextManager();
		
		tabPanel = new NithTabPanel();
		add(tabPanel);
		
		String loginColumn = ClientContextManager.getString("general.login", 2);
		String pointColumn = ClientContextManager.getString("general.point", 2);
		String[] columnNames = {loginColumn, pointColumn};
		String[] sortByStr = {"LOGIN", "POINT"};
		int[] seperatorLineX = new int[2];
		seperatorLineX[1] = -70;
		playerInContestList = new NithListPanel(columnNames, seperatorLineX, sortByStr, true);
		playerInContestList.setAscent(false);
		// Index 1 picks the "POINT" key of sortByStr, so the list is ordered by points from the
		// start.
		playerInContestList.sortBy(1);
		tabPanel.add(playerInContestList, "Yarışanlar");
		
		// Built from the same column, separator and sort-key arrays as the contest list, so both
		// tabs show a login and a point column.
		top10List = new NithListPanel(columnNames, seperatorLineX, sortByStr, true);
		top10List.setAscent(false);
		top10List.sortBy(1);
		tabPanel.add(top10List, "Top 10");
		
		joinButton = new NithButton(ClientContextManager.getString("general.join", 2));
		add(joinButton);
		
		leaveButton = new NithButton(ClientContextManager.getString("general.leave", 2));
		add(leaveButton);
		
		questionLabel = new NithLabel("Soru: ");
		add(questionLabel);

		enterNewQuestionButton = new NithButton("Soru Ekle");
		add(enterNewQuestionButton);
		
		pointLabel = new NithLabel("Puan: ");
		add(pointLabel);

		timeLabel = new NithLabel("Süre: ");
		add(timeLabel);
		
		answerLabel = new NithLabel("");
		answerLabel.setFont(new Font("Courier", Font.BOLD, 16));
		answerLabel.setForeground(new Color(0xBD0863));
		add(answerLabel);
		
		chatArea = new NithChatArea();
		add(chatArea);
		
		inputText = new NithContestTextField(this);
		add(inputText);
		
		// Starts in the not-joined view, where only joinButton is visible until
		// onJoinButtonPressed switches views.
		showContestComponents(false);

		joinButton.addActionListener(aSymAction);
		leaveButton.addActionListener(aSymAction);
		inputText.addActionListener(aSymAction);
		enterNewQuestionButton.addActionListener(aSymAction);
	}
	
	/**
	 * Switches between the joined view (b true) and the not-joined view. joinButton is always the
	 * opposite of the rest, and the question-adding button shows only while joined.
	 */
	public void showContestComponents(boolean b) {
		questionLabel.setVisible(b);
		
		pointLabel.setVisible(b);
		timeLabel.setVisible(b);
		answerLabel.setVisible(b);
		chatArea.setVisible(b);
		inputText.setVisible(b);
		leaveButton.setVisible(b);
	
		tabPanel.setVisible(b);
		
		joinButton.setVisible(!b);
		enterNewQuestionButton.setVisible(b);
	}
	
	/**
	 * Starts a new question. It re-enables the answer field, converts the hint, restarts the
	 * countdown at timeLeft and clears the chat. For hint "A? B" the label shows "A* B" and the
	 * pattern is {'A', 0, 1, 'B'}: a '?' becomes 0 and '*', a space becomes 1, and any other
	 * character is kept.
	 */
	public void onContestQuestionAsked(String question, String hint, int point, int timeLeft) {
		inputText.enable(true);
		// There is one pattern slot per hint character, so an empty hint gives an empty pattern
		// and an empty answer label.
		char[] pattern = new char[hint.length()];
		StringBuffer hintConverted = new StringBuffer(hint.length());
		for(int i = 0; i < hint.length(); i++) {
			if(hint.charAt(i) == '?') {
				pattern[i] = 0;
				hintConverted.append('*');
			} else if(hint.charAt(i) == ' ') {
				pattern[i] = 1;
				hintConverted.append(' ');
			} else {
				pattern[i] = hint.charAt(i);
				hintConverted.append(hint.charAt(i));
			}
		}
		
		questionLabel.setText("Soru: " + question);
		pointLabel.setText("Puan: " + point);
		timeLabel.setText("Süre: " + timeLeft);
		answerLabel.setText(hintConverted.toString());
		inputText.setPattern(pattern, true);
		
		remainingTime = timeLeft;
		halfSecond = false;
		// The chat is cleared last, so hint and answer lines that follow belong to this question
		// only.
		chatArea.clearAllChat();
	}
	
	/**
	 * Applies a later hint with the same '?' and space conversion as onContestQuestionAsked, but
	 * keeps the question text and the chat. It also posts the converted hint prefixed with its
	 * number; for hintNumber 2 and hint "A? B" the line is "2. ipucu: A* B".
	 */
	public void onContestQuestionHint(String hint, int hintNumber, int point, int timeLeft) {
		char[] pattern = new char[hint.length()];
		StringBuffer hintConverted = new StringBuffer(hint.length());
		for(int i = 0; i < hint.length(); i++) {
			if(hint.charAt(i) == '?') {
				pattern[i] = 0;
				hintConverted.append('*');
			} else if(hint.charAt(i) == ' ') {
				hintConverted.append(' ');
				pattern[i] = 1;
			} else {
				pattern[i] = hint.charAt(i);
				hintConverted.append(hint.charAt(i));
			}
		}
		
		pointLabel.setText("Puan: " + point);
		timeLabel.setText("Süre: " + timeLeft);
		answerLabel.setText(hintConverted.toString());
		inputText.setPattern(pattern, false);
		
		// The server's timeLeft replaces whatever timerFired had counted down to.
		remainingTime = timeLeft;
		halfSecond = false;
		
		String msg = hintNumber + ". ipucu: " + hintConverted.toString();
		chatArea.addLine(msg, 3, 16, true, false, false, false);
	}
	
	/**
	 * Echoes the wrong answer under the answering login. Only the local player (isMe) also gets a
	 * warning line.
	 */
	public void onContestQuestionAnsweredWrongly(boolean isMe, String login, String answer) {
		chatArea.addLine(login, answer, 3, 0, true, false, false, false);
		if(isMe) {
			String msg = "Soruyu yanlış cevapladınız!";
			chatArea.addLine(msg, 3, 7, true, false, false, false);
		}
	}
	
	/**
	 * Closes the question: it shows the correct answer, disables input with an empty pattern and
	 * zeroes remainingTime. timerFired then leaves timeLabel at its last value.
	 */
	public void onContestQuestionAnsweredCorrectly(boolean isMe, String login, String answer, int pointDiff) {
		playerInContestList.repaint();
		chatArea.addLine(login, answer, 3, 0, true, false, false, false);
		answerLabel.setText(answer);
		inputText.enable(false);
		inputText.setPattern(new char[0], true);
		String msg = "";
		if(isMe) {
			msg = "Tebrikler. Soruyu doğru cevapladınız. Kazandığınız puan: " + pointDiff + ". Doğru cevap: " + answer;
		} else {
			msg = login + " soruyu doğru cevapladı. Kazandığı puan: " + pointDiff + ". Doğru cevap: " + answer;
		}
		chatArea.addLine(msg, 3, 10, true, false, false, false);
		
		remainingTime = 0;
		halfSecond = false;
	}
	
	/**
	 * Timeout path. Like a correct answer it disables input and stops the countdown, and it also
	 * zeroes the point and time labels.
	 */
	public void onContestQuestionAnsweredUnknown(String answer) {
		pointLabel.setText("Puan: 0");
		timeLabel.setText("Süre: 0");
		answerLabel.setText(answer);
		inputText.enable(false);
		inputText.setPattern(new char[0], true);
		
		remainingTime = 0;
		halfSecond = false;
		
		String msg = "Süre doldu. Soruyu doğru cevaplayan olmadı. Doğru cevap: " + answer;
		chatArea.addLine(msg, 3, 7, true, false, false, false);
	}
	
	/**
	 * Left empty. This panel fills its lists through addContestPlayer and addPlayer2Top10 instead
	 * of the base-class player hooks.
	 */
	public void addPlayer(Player p, boolean sortList) {
	}

	/**
	 * Only the contest list is re-sorted here; addPlayer2Top10 sorts top10List on each insert.
	 */
	public void sortListsByDefaultValue() {
		playerInContestList.sortListByDefaultValue();
	}
	
	public void removePlayer(String login) {
	}
	
	public void addContestPlayer(Player p, boolean sortList) {
		PlayerListItem playerItem = new PlayerListItem(playerInContestList, p, 0);
		playerInContestList.addList(playerItem, sortList);
	}

	/**
	 * A player already listed is replaced, and the list is sorted by points again.
	 */
	public void addPlayer2Top10(Player p) {
		PlayerListItem playerItem = new PlayerListItem(top10List, p, 0);
		top10List.removeList(p.getLogin());
		top10List.addList(playerItem, true);
	}
	
	public void removeContestPlayer(String login) {
		playerInContestList.removeList(login);
	}
	
	public void clearAllContestPlayers() {
		playerInContestList.removeAllList();
	}
	
	public boolean isShowChatIcon() {
		return false;
	}

	public void onTabVisible(boolean b) {
	}

	/**
	 * inputText is visible only in the joined view, so focus goes to the answer field while joined
	 * and to joinButton otherwise.
	 */
	public void onFocusGained() {
		if(inputText.isVisible()) {
			inputText.requestFocus();
		} else {
			joinButton.requestFocus();
		}
	}
	
	public void onClosed() {
	}
	
	public Dimension getPreferredFrameSize() {
		return new Dimension(550, 450);
	}

	/**
	 * Routes action events by source to one handler per control. Events from any other source are
	 * ignored.
	 */
	public void myActionPerformed(ActionEvent event) {
		Object object = event.getSource();
		if(object == joinButton) {
			onJoinButtonPressed();
		} else if(object == leaveButton) {
			onLeaveButtonPressed();
		} else if(object == inputText) {
			onInputTextEnterPressed();
		} else if(object == enterNewQuestionButton) {
			onEnterNewQuestionButtonPressed();
		}
	}
	
	/**
	 * Clears the contest players through the context manager, writes event 3030, then switches to
	 * the joined view at once without waiting for any reply.
	 */
	private void onJoinButtonPressed() {
		contextManager.clearAllPlayerFromContest();
		NithEvent ne = new NithEvent(3030);
		ClientContextManager.writeEvent(ne);
		
		showContestComponents(true);
	}
	
	/**
	 * Mirrors onJoinButtonPressed with event 3031 and returns to the not-joined view.
	 */
	private void onLeaveButtonPressed() {
		contextManager.clearAllPlayerFromContest();
		NithEvent ne = new NithEvent(3031);
		ClientContextManager.writeEvent(ne);

		showContestComponents(false);
	}
	
	/**
	 * The entered text goes in string slot 0 of event 3032.
	 */
	private void onInputTextEnterPressed() {
		NithEvent ne = new NithEvent(3032);
		ne.setString(0, inputText.getEnteredString());
		ClientContextManager.writeEvent(ne);
	}
	
	private void onEnterNewQuestionButtonPressed() {
		new AddContestQuestionDialog((Frame)ClientContextManager.getWindow(this)).show();
	}
	
	/**
	 * Counts down one unit per two calls. With remainingTime 3, the first call only sets
	 * halfSecond, and the second drops the value to 2 and updates timeLabel.
	 */
	public void timerFired() {
		if(remainingTime > 0) {
			if(!halfSecond) {
				halfSecond = true;
			} else {
				remainingTime--;
				halfSecond = false;
				
				timeLabel.setText("Süre: " + remainingTime);
			}
		}
	}
	
	/**
	 * The tab panel is the 208-pixel rating width plus 30, and the chat fills the left. For a
	 * 550-wide panel the chat spans x 10 to 292 and the tabs x 302 to 540, leaving a 10-pixel gap
	 * and a 10-pixel right margin.
	 */
	public void doLayoutInternal() {
		Dimension d = getSize();
		int ratingW = 208;
		joinButton.setBounds(50, 50, 100, joinButton.getPreferredSize().height);
		questionLabel.setBounds(10, 10, d.width - 20, 30);
		answerLabel.setBounds(10, 45, 290, 16);
		pointLabel.setBounds(300, 45, 100, 16);
		timeLabel.setBounds(400, 45, 150, 16);
		
		chatArea.setBounds(10, 70, d.width - 30 - ratingW - 30, d.height - 24 - 80);
		// The chat ends at d.height - 34, just above this field's top at d.height - 33. For height
		// 450 the chat covers y 70 to 416 and the field y 417 to 440.
		inputText.setBounds(10, d.height - 33, d.width - 20, 23);
		tabPanel.setBounds(d.width - 10 - ratingW - 30, 40, ratingW + 30, d.height - 30 - 45);
		
		leaveButton.setBounds(d.width - 120, d.height - 10 - 16, 100, leaveButton.getPreferredSize().height);
		enterNewQuestionButton.setBounds(d.width - 240, d.height - 10 - 16, 100, joinButton.getPreferredSize().height);
	}
}
