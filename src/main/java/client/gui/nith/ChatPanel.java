/*
 * A chat panel that stacks an options bar, a message area and an input field, and turns typed
 * lines into local echoes plus server events. Enter on the field runs myActionPerformed, then
 * try2SendChat, which applies a three-second wait and a 256-character chunk limit, echoes the text
 * and passes it to sendChat. sendChat handles local console commands first, then admin-only
 * commands, then raw slash commands, and finally builds a chat event chosen by the panel's type.
 * Colour indexes and bold/italic/underline flags live here and are mirrored into the input field
 * and the options panel, and every outgoing chat event carries them.
 */
package client.gui.nith;

import client.ClientContextManager;
import client.ClientStartUpLayer;
import client.games.Table;
import client.gui.util.TimerEvent;
import client.gui.util.TimerListener;
import client.util.Pinger;

import common.Bitwise;
import common.NithEvent;
import common.gle.GameEvent;
import common.gle.Queue;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

public class ChatPanel extends NithContainer implements TimerListener{
	private ClientContextManager contextManager;
	private NithChatArea chatArea;
	private NithTextField inputText;
	private NithChatOptionsPanel optionsPanel;

	/**
	 * One picker instance serves both background and foreground selection; showColorPicker
	 * switches its type before each show.
	 */
	private ChatColorPicker colorPicker; // assign and show if needed
	private ChatColorPicker smileyPicker;
	/**
	 * Indexes into chatArea.colors, not colour values; the setters ignore any index outside that
	 * array.
	 */
	private int chatFgColorIndex;
	private int chatBgColorIndex;
	private boolean bold = false;
	private boolean italic = false;
	private boolean underline = false;

	/**
	 * Time in milliseconds of the last message that passed the wait check, or 0 before the first
	 * one, which disables the check.
	 */
	private long lastTimeMessage = 0;

	/**
	 * These four values select the event type in sendChat: lobby 3010, table 3011, room 3012, and
	 * private 3013 or an admin 3400 command.
	 */
	public static int LOBBY_CHAT_TYPE = 0;
	public static int PRIVATE_CHAT_TYPE = 1;
	public static int TABLE_CHAT_TYPE = 2;
	public static int ROOM_CHAT_TYPE = 3;
	private int type = LOBBY_CHAT_TYPE;
	/**
	 * For private panels this is either a login or a target starting with "/herkes", "/nickname",
	 * "/masa" or "/lobi", which admin messages parse by fixed character offsets.
	 */
	private String private_to = "";
	private Table table;
	private String room_name = "";

      /**
       * Toggled by the admin "/pencere" command; while true, admin broadcast commands get "
       * --pencere " appended.
       */
      private boolean inSeperateWindow = false;//Use another chat window or not..

	/**
	 * Shared by all panels so each new panel gets the next ID (1, 2, 3...); the ID goes into int
	 * slot 0 of every 3400 event.
	 */
	private static int chatPanelCounter = 1;
	private int chatPanelID;

   public int getChatPanelID() {
   	return chatPanelID;
   }

	// chat panel constructor
	public ChatPanel(int t, String toWhom, Table tab, String room)
	{
		super(false);

		// The fields are set before anything else because later steps, such as getTableID, read
		// them.
		type = t;
		private_to = toWhom;
		table = tab;
		room_name = room;
		contextManager = ClientContextManager.getClientContextManager();

		// The ID is taken and the counter bumped before the panel registers itself with the
		// context manager.
		chatPanelID = chatPanelCounter;
		chatPanelCounter++;
		// add to the contextManger list
		contextManager.addChatPanel(this);

		setLayout(null);

		// chat messages area
		chatArea = new NithChatArea();
		add(chatArea);

		// A saved default of -1 means no saved choice, so white background and black text are used
		// instead.
		chatBgColorIndex = contextManager.getDefaultChatBgColor();
		if (chatBgColorIndex == -1) {
			chatBgColorIndex = chatArea.whiteIndex;
		}
		chatFgColorIndex = contextManager.getDefaultChatFgColor();
		if (chatFgColorIndex == -1) {
			chatFgColorIndex = chatArea.blackIndex;
		}
		bold = contextManager.isDefaultChatBold();
		italic = contextManager.isDefaultChatItalic();
		underline = contextManager.isDefaultChatUnderline();


		// chat input text
		inputText = new NithTextField();
		inputText.setBorderColor(NithTheme.getTheme().getScrollbarBorderColor());
		inputText.enableHistory();
		add(inputText);
	    // top panel options
		optionsPanel = new NithChatOptionsPanel(this, chatArea);
		add(optionsPanel);

		colorPicker = new ChatColorPicker(this, chatArea, ChatColorPicker.BG_TYPE);
		smileyPicker = new ChatColorPicker(this, chatArea, ChatColorPicker.SMILEY_TYPE);

		// These calls push the loaded defaults into the input field and the options panel, since
		// they were only stored in fields above.
		setChatBgColor(chatBgColorIndex);
		setChatFgColor(chatFgColorIndex);
		setChatFontStyle(bold, italic, underline);

		inputText.addActionListener(aSymAction);
	}

	/**
	 * Out-of-range values, including -1, are ignored, leaving the current colour in place.
	 */
	public void setChatBgColor(int bg) {
		if (bg >= 0 && bg < chatArea.colors.length) {
			chatBgColorIndex = bg;
			inputText.setBackground(chatArea.colors[chatBgColorIndex]);
			optionsPanel.bgChatColor = chatArea.colors[chatBgColorIndex] ;
			optionsPanel.repaint();
		}
	}

	public void setChatFgColor(int fg) {
		if (fg >= 0 && fg < chatArea.colors.length) {
			chatFgColorIndex = fg;
			inputText.setForeground(chatArea.colors[chatFgColorIndex]);
			optionsPanel.fgChatColor = chatArea.colors[chatFgColorIndex] ;
			optionsPanel.repaint();
		}
	}

	/**
	 * Inserts the smiley's text key rather than an image; the chat area turns keys back into
	 * images when smileys are enabled for a line.
	 */
	public void insertSmileyImage(int index) {
		String key = chatArea.getSmileyKey(index);
		inputText.insertText(key);
	}

	/**
	 * Returns 0 when the panel has no table, for example in lobby, room or private panels.
	 */
	private int getTableID() {
		if (table == null) return 0;
		return table.getTableID();
	}

	/**
	 * Only bold and italic go into the Font; underline is stored and shown in the options panel.
	 * Font.PLAIN is 0, ITALIC is 2 and BOLD is 1, so bold+italic gives 0+2+1 = 3, which is
	 * BOLD|ITALIC.
	 */
	public void setChatFontStyle(boolean b, boolean i, boolean u) {
		bold = b;
		italic = i;
		underline = u;
		optionsPanel.bold = b;
		optionsPanel.italic = i;
		optionsPanel.underline = u;


		int style = Font.PLAIN;
		if (italic) {
			style = style + Font.ITALIC;
		}
		if (bold) {
			style++;
		}


		Font f = new Font("Arial", style, 12);
		inputText.setFont(f);
	}

	// add message to chat message area
	public void addChat(String s1, String s2, int fg, int bg,
							  boolean b, boolean i, boolean u, boolean smileyEnabled)
	{
		chatArea.addLine(s1, s2, fg, bg, b, i, u, smileyEnabled);
	}

	/**
	 * The short overloads all default to the white index, colour index 7, bold, and a ">>" marker.
	 */
	public void addSystemMessage(String s[])
	{

		addSystemMessage(s, true, chatArea.whiteIndex, 7, true, false, false);
	}

	public void addSystemMessage(String s[], boolean showBiggers)
	{
		addSystemMessage(s, showBiggers, chatArea.whiteIndex, 7, true, false, false);
	}

	public void addSystemMessage(String s[], boolean showBiggers, int bg, int fg, boolean b, boolean i, boolean u)
	{

		// With showBiggers, only the first line gets the ">>" prefix, so a multi-line notice reads
		// as one marked block. System lines never render smileys.
		for (int k = 0; k < s.length; k++) {
			if (k == 0 && showBiggers) {
				chatArea.addLine(">>" + s[k], bg, fg, b, i, u, false);
			} else {
				chatArea.addLine(s[k], bg, fg, b, i, u, false);
			}
		}
	}

	public void addSystemMessage(String s)
	{
		addSystemMessage(s, true, chatArea.whiteIndex, 7, true, false, false);
	}

	public void addSystemMessage(String s, boolean showBiggers)
	{
		addSystemMessage(s, showBiggers, chatArea.whiteIndex, 7, true, false, false);
	}

	public void addSystemMessage(String s, boolean showBiggers, int bg, int fg, boolean b, boolean i, boolean u)
	{

		if (showBiggers) {
			chatArea.addLine(">>" + s, bg, fg, b, i, u, false);
		} else {
			chatArea.addLine(s, bg, fg, b, i, u, false);
		}
	}

	/**
	 * The background picker opens 23 pixels in and the foreground picker 2 pixels in, both 24
	 * pixels down, just under the options bar.
	 */
	public void showColorPicker(boolean isBgColor) {
		if (isBgColor) {
			colorPicker.type = ChatColorPicker.BG_TYPE;
			colorPicker.show(this, 23, 24);
		} else {
			colorPicker.type = ChatColorPicker.FG_TYPE;
			colorPicker.show(this, 2, 24);
		}
	}

	public void showSmileyPicker() {
		smileyPicker.show(this, 107, 24);
	}



	public void showSaveDialog() {
		// The save dialog gets the current indexes and style flags so they can be kept as the
		// defaults the constructor reads back.
		new SaveDialog((Frame)ClientContextManager.getWindow(this), chatBgColorIndex, chatFgColorIndex, bold, italic, underline).show();
	}

	@Override
	public String getListenerName()
	{
		return "Chat panel";
	}

	@Override
	public void timerFired(TimerEvent evt) {

		return;
	}

	// All events are handled in the action listener
	@Override
	public void myActionPerformed(ActionEvent e)
	{

		Object source = e.getSource();

		// Only actions from the input field are handled; other sources are ignored.
		if (source == inputText) {
			inputText_ActionPerformed(e);
		}
	}

	// got return character pressed,
	// send to server.  Send what was in
	// chat input field
	void inputText_ActionPerformed(ActionEvent e)
	{
		try2SendChat(false);
	}

	/**
	 * The Enter path passes false; true makes this call inputText.onEnterPressed(true) before the
	 * text is read. Blank or all-space input is dropped without an echo or a wait check.
	 */
	public void try2SendChat(boolean add2HistoryManually) {
		if (add2HistoryManually) {
			inputText.onEnterPressed(add2HistoryManually);
		}
		String s = inputText.getText().trim();
		if (s.equals("")) return;

		boolean chatable = true;
		// The three-second wait applies only to lobby panels and to table panels whose table is
		// not private; table chat assumes table is set. Example: a message at 10000 ms blocks
		// another at 11500 ms because 13000 > 11500.
		if (lastTimeMessage > 0) {
			long now = System.currentTimeMillis();
			if (type == LOBBY_CHAT_TYPE) {
				if (lastTimeMessage + 3000 > now) {
					chatable = false;
				}
			} else if (type == TABLE_CHAT_TYPE) {
				if (!table.getTableOptions().isPrivateTable()) {
					if (lastTimeMessage + 3000 > now) {
						chatable = false;
					}
				}

			}
		}

		// The timestamp moves only when the message passes the wait check, so a blocked attempt
		// does not restart the wait.
		if (chatable) {
			lastTimeMessage = System.currentTimeMillis();
		}
		// Admins bypass the wait: their blocked messages are still sent, but lastTimeMessage is
		// not updated for them.
		if (!chatable && !contextManager.isAdmin()) {
			if (type == LOBBY_CHAT_TYPE) {
				addSystemMessage("Yeni bir mesaj yazmak için 3 saniye bekleyiniz.");
			} else {
				addSystemMessage("Yeni bir mesaj yazmak için 3 saniye bekleyiniz.");
			}

		} else {

			int len = s.length();

			// the maximum chat length is 256 characters
			if (len <= 256) {

				// When lobby chat is disabled the local echo uses -1 colours, no styling and no
				// smileys.
				if (contextManager.lobbyChatEnabled) {
					addChat(contextManager.getMyPlayer().getLogin(), s, chatBgColorIndex, chatFgColorIndex,
								   bold, italic, underline, true);
				} else {
					addChat(contextManager.getMyPlayer().getLogin(), s, -1, -1, false, false, false, false);
				}

				sendChat(s);



				inputText.setText("");
			}


			// otherwise we have a chat length that needs to be split up
			else
			{
				// need to split up the chat into smaller chunks
				String s1 = s.substring(0,256);

				if (contextManager.lobbyChatEnabled) {
					addChat(contextManager.getMyPlayer().getLogin(), s1, chatBgColorIndex, chatFgColorIndex,
								   bold, italic, underline, true);
				} else {
					addChat(contextManager.getMyPlayer().getLogin(), s1, -1, -1, false, false, false, false);
				}


				sendChat(s1);

				String s2 = s.substring(256, s.length());
				inputText.setText(s2);
			}

		} // chat statisfied
	}

	private void sendChat(String message) {

		// Packs the bold, italic and underline flags into one byte with Bitwise.booleans2Bits for
		// byte slot 2 of chat events.
		byte chatOp = Bitwise.booleans2Bits(bold, italic, underline);

		// These console commands are checked before the admin test, so any user can run them; they
		// never reach the server.
		if (message.equalsIgnoreCase("/bilgi"))
		{
			consoleThreads();
			return;
		} else if (message.equalsIgnoreCase("/queue")) {
			consoleQueue();
			return;
		} else if (message.equalsIgnoreCase("/last")) {
			consoleLastEvent();
			return;
		} else if (message.equalsIgnoreCase("/debugx")) {
			consoleDebug(true);
			return;
		} else if (message.equalsIgnoreCase("/debugy")) {
			consoleDebug(false);
			return;
		}else if (message.equalsIgnoreCase("/sysout")){
			consoleSysout();
			return;
		}


		// Admin commands are matched case-insensitively and return early, so they are not also
		// sent as ordinary chat.
		if (contextManager.getMyPlayer().isAdmin()) {
			// Seperate window command start
			if (message.equalsIgnoreCase("/pencere")) {
				// The toggle only happens on panels whose target starts with one of the four admin
				// prefixes; on others the command is swallowed without a message.
				if (private_to.startsWith("/herkes") || private_to.startsWith("/nickname") || private_to.startsWith("/masa") ||  private_to.startsWith("/lobi")) {
					inSeperateWindow = !inSeperateWindow;
					if (inSeperateWindow)
						addSystemMessage("Mesajınız ayrı bir pencerede özel mesaj gibi gösterilecek", false);
					else {
						if (private_to.startsWith("/masa"))
							addSystemMessage("Mesajınız masa sohbetinde gösterilecek", false);
						else
							addSystemMessage("Mesajınız lobi sohbetinde gösterilecek", false);
					}
				}
				return;
			}


			// Listen start
			if (message.equalsIgnoreCase("/baslat")) {
				if (private_to.startsWith("/nickname")) {
					// Index 10 skips the nine-character "/nickname" plus one separator character.
					// For example "/nickname ali" yields "ali".
					String nickname = private_to.substring(10, private_to.length());
					String command = "/a.o.chat ";
					command += " --takmaisim " + nickname;
					command += " --baslat ";
					NithEvent ne = new NithEvent(3400);
					ne.setString(0, command);
					ne.setInt(0, chatPanelID);
					ne.setInt(1, getTableID());
					ClientContextManager.writeEvent(ne);

					addSystemMessage("Oyuncu dinleme başlatıldı", false);
				} else if (private_to.startsWith("/masa")) {
					// The table text runs from index 6 to the first ":", and the lobby text starts
					// six characters after the colon. For example, a colon at index 8 gives a
					// table substring of 6..8 and a lobby starting at 14.
					int seperatorIndex = private_to.indexOf(":");
					String tableStr = private_to.substring(6, seperatorIndex);
					String lobby = private_to.substring(seperatorIndex + 6, private_to.length());
					String command = "/a.m.chat ";
					command += " --masa " + tableStr;
					command += " --lobi " + lobby;
					command += " --baslat ";

					NithEvent ne = new NithEvent(3400);
					ne.setString(0, command);
					ne.setInt(0, chatPanelID);
					ne.setInt(1, getTableID());
					ClientContextManager.writeEvent(ne);


					addSystemMessage("Masa dinleme başlatıldı", false);

				} else if (private_to.startsWith("/lobi")) {
					// Index 6 skips the five-character "/lobi" plus one separator character.
					String lobby = private_to.substring(6, private_to.length());
					String command = "/a.l.chat ";
					command += " --lobi " + lobby;
					command += " --baslat ";

					NithEvent ne = new NithEvent(3400);
					ne.setString(0, command);
					ne.setInt(0, chatPanelID);
					ne.setInt(1, getTableID());
					ClientContextManager.writeEvent(ne);


					addSystemMessage("Lobi dinleme başlatıldı", false);
				}
				return;
			}

			// Listen stop
			if (message.equalsIgnoreCase("/durdur")) {
				if (private_to.startsWith("/nickname")) {
					// Stopping listening to a player sends a fixed command with no nickname,
					// unlike the table and lobby stop commands.
					NithEvent ne = new NithEvent(3400);
					ne.setString(0, "/a.o.chat --durdur");
					ne.setInt(0, chatPanelID);
					ne.setInt(1, getTableID());
					ClientContextManager.writeEvent(ne);


					addSystemMessage("Oyuncu dinleme durduruldu", false);
				} else if (private_to.startsWith("/masa")) {
					int seperatorIndex = private_to.indexOf(":");
					String tableStr = private_to.substring(6, seperatorIndex);
					String lobby = private_to.substring(seperatorIndex + 6, private_to.length());
					String command = "/a.m.chat ";
					command += " --masa " + tableStr;
					command += " --lobi " + lobby;
					command += " --durdur ";

					NithEvent ne = new NithEvent(3400);
					ne.setString(0, command);
					ne.setInt(0, chatPanelID);
					ne.setInt(1, getTableID());
					ClientContextManager.writeEvent(ne);


					addSystemMessage("Masa dinleme durduruldu", false);

				} else if (private_to.startsWith("/lobi")) {
					String lobby = private_to.substring(6, private_to.length());
					String command = "/a.l.chat ";
					command += " --lobi " + lobby;
					command += " --durdur ";

					NithEvent ne = new NithEvent(3400);
					ne.setString(0, command);
					ne.setInt(0, chatPanelID);
					ne.setInt(1, getTableID());
					ClientContextManager.writeEvent(ne);


					addSystemMessage("Lobi dinleme durduruldu", false);
				}

				return;
			}


			if (message.equalsIgnoreCase("/ping"))
			{
				Pinger.getInstance().togglePingingStatus();
				return;
			}

		}

		// A leading single "/" sends the text verbatim as a 3400 command; only the admin chat
		// command prefixes also carry colour, style and admin bytes.
		if (message.startsWith("/") && !message.startsWith("//")) {
			NithEvent ne = new NithEvent(3400);
			ne.setString(0, message);
			ne.setInt(0, chatPanelID);
			ne.setInt(1, getTableID());

			if (message.startsWith("/a.h.chat") || message.startsWith("/a.m.chat") || message.startsWith("/a.l.chat") || message.startsWith("/a.o.chat") ) {
				ne.setByte(0, chatBgColorIndex);
				ne.setByte(1, chatFgColorIndex);
				ne.setByte(2, chatOp);
				ne.setByte(3, contextManager.getMyPlayer().isAdmin());
			}

			ClientContextManager.writeEvent(ne);
			return;
		}

		// "//" escapes a slash: "//hi" is sent as the chat text "/hi".
		if (message.startsWith("//")) {
			message = message.substring(1, message.length());
		}

		if (type == LOBBY_CHAT_TYPE) {

			// Without lobby chat enabled, the text was already echoed locally but nothing goes to
			// the server; only a notice is shown.
			if (!contextManager.lobbyChatEnabled) {
				addSystemMessage("Lobi sohbetine katılmak için gold üye olmanız gerekmektedir! Bu sizin nezih bir ortamda oyun oynamanız için eklenmiştir.");
			}else {
				NithEvent ne = new NithEvent(3010);

				ne.setString(0, message);
				ne.setByte(0, chatBgColorIndex);
				ne.setByte(1, chatFgColorIndex);
				ne.setByte(2, chatOp);
				ne.setByte(3, contextManager.getMyPlayer().isAdmin());

				ClientContextManager.writeEvent(ne);
			}

		} else if (type == PRIVATE_CHAT_TYPE) {
			// Admin private panels turn the message into a quoted command-line argument after
			// passing it through stripQuationMark. They send table ID 0 in int slot 1, not
			// getTableID().
			if (contextManager.isAdmin() && private_to.equals("/herkes")) {
				String command = "/a.h.chat ";
				command += " --mesaj " + "\"" + contextManager.stripQuationMark(message) + "\"";
				if (inSeperateWindow) command += " --pencere ";
				NithEvent ne = new NithEvent(3400);
				ne.setString(0, command);
				ne.setInt(0, chatPanelID);
			    ne.setInt(1, 0);
			    ne.setByte(0, chatBgColorIndex);
			    ne.setByte(1, chatFgColorIndex);
			    ne.setByte(2, chatOp);
			    ne.setByte(3, contextManager.getMyPlayer().isAdmin());

				ClientContextManager.writeEvent(ne);
			} else if (contextManager.isAdmin() && private_to.startsWith("/nickname")) {
				String nickname = private_to.substring(10, private_to.length());
				String command = "/a.o.chat ";
				command += " --takmaisim " + nickname;
				command += " --mesaj " + "\"" + contextManager.stripQuationMark(message) + "\"";
				if (inSeperateWindow) command += " --pencere ";
				NithEvent ne = new NithEvent(3400);
				ne.setString(0, command);
				ne.setInt(0, chatPanelID);
			    ne.setInt(1, 0);
			    ne.setByte(0, chatBgColorIndex);
			    ne.setByte(1, chatFgColorIndex);
			    ne.setByte(2, chatOp);
			    ne.setByte(3, contextManager.getMyPlayer().isAdmin());

				ClientContextManager.writeEvent(ne);
			} else if (contextManager.isAdmin() && private_to.startsWith("/masa")) {
				int seperatorIndex = private_to.indexOf(":");
				String table = private_to.substring(6, seperatorIndex);
				String lobby = private_to.substring(seperatorIndex + 6, private_to.length());
				String command = "/a.m.chat ";
				command += " --masa " + table;
				command += " --lobi " + lobby;
				command += " --mesaj " + "\"" + contextManager.stripQuationMark(message) + "\"";
				if (inSeperateWindow) command += " --pencere ";
				NithEvent ne = new NithEvent(3400);
				ne.setString(0, command);
				ne.setInt(0, chatPanelID);
			    ne.setInt(1, 0);
			    ne.setByte(0, chatBgColorIndex);
			    ne.setByte(1, chatFgColorIndex);
			    ne.setByte(2, chatOp);
			    ne.setByte(3, contextManager.getMyPlayer().isAdmin());

				ClientContextManager.writeEvent(ne);
			} else if (contextManager.isAdmin() && private_to.startsWith("/lobi")) {
				String lobby = private_to.substring(6, private_to.length());
				String command = "/a.l.chat ";
				command += " --lobi " + lobby;
				command += " --mesaj " + "\"" + contextManager.stripQuationMark(message) + "\"";
				if (inSeperateWindow) command += " --pencere ";
				NithEvent ne = new NithEvent(3400);
				ne.setString(0, command);
				ne.setInt(0, chatPanelID);
			    ne.setInt(1, 0);
			    ne.setByte(0, chatBgColorIndex);
			    ne.setByte(1, chatFgColorIndex);
			    ne.setByte(2, chatOp);
			    ne.setByte(3, contextManager.getMyPlayer().isAdmin());

				ClientContextManager.writeEvent(ne);
			} else {
				NithEvent ne = new NithEvent(3013);

				ne.setString(0, private_to);
				ne.setString(1, message);
				ne.setByte(0, chatBgColorIndex);
				ne.setByte(1, chatFgColorIndex);
				ne.setByte(2, chatOp);
				ne.setByte(3, contextManager.getMyPlayer().isAdmin());

				ClientContextManager.writeEvent(ne);
			}
		} else if (type == TABLE_CHAT_TYPE) {


			NithEvent ne = new NithEvent(3011);
			// Table chat is addressed by destination set to the table ID, not by an int slot.
			ne.setDestination(getTableID());
			ne.setString(0, message);
			ne.setByte(0, chatBgColorIndex);
			ne.setByte(1, chatFgColorIndex);
			ne.setByte(2, chatOp);
			ne.setByte(3, contextManager.getMyPlayer().isAdmin());

			ClientContextManager.writeEvent(ne);
		} else if (type == ROOM_CHAT_TYPE) {
			NithEvent ne = new NithEvent(3012);
			ne.setString(0, message);
			ne.setByte(0, chatBgColorIndex);
			ne.setByte(1, chatFgColorIndex);
			ne.setByte(2, chatOp);
			ne.setByte(3, contextManager.getMyPlayer().isAdmin());

			ClientContextManager.writeEvent(ne);

		}

	}



   private void consoleSysout() {
      addSystemMessage("Started");

      for (int x = 0; x < 50; x++)
         System.out.println("sepectator left table: 503 Demo");

      addSystemMessage("Done");
   }
   private void consoleThreads() {
        // Ten spare slots are allowed because activeCount is only an estimate and threads may
        // start before enumerate runs, which fills at most the array's length.
        Thread tarray[] = new Thread[Thread.activeCount()+10];
	    int ThreadCount = Thread.enumerate( tarray );

	    addSystemMessage(" ");
	    addSystemMessage(" ");
	    addSystemMessage("* Active Thread count: " + ThreadCount);
	    for (int x = 0; x < ThreadCount; x++) {
	    	String s = " " + x + " " + tarray[x].toString() +
        		(tarray[x].isAlive() ? " Alive (" : " Dead (") +
        		tarray[x].getClass().getName() + ")";
	    	addSystemMessage(s);
	    }
   }

   private void consoleQueue() {
   	try {
			Queue queue = contextManager.getConnectionLayer().getNextGameLayer().getEventQueue();
	   	// Holding the queue's monitor keeps size and elementAt consistent only against other code
	   	// that also synchronizes on this queue.
	   	synchronized(queue) {
				int qCount = queue.size();
				addSystemMessage(" ");
				addSystemMessage(" ");
				addSystemMessage("* Active Queue count: " + qCount);
				for (int x = 0; x < qCount; x++) {
					String s =  " " + x + " -> " + ((GameEvent) queue.elementAt(x)).getDestination() + " "
									+ ((GameEvent) queue.elementAt(x)).getEventType();
					addSystemMessage(s);
				}
	   	}
   	} catch (Exception ex) {
   	}
   }

   private void consoleLastEvent() {
   	try {
	   	// The cast fails unless the next game layer is a ClientStartUpLayer; that exception is
	   	// swallowed, so nothing is printed.
	   	ClientStartUpLayer csl = (ClientStartUpLayer) contextManager.getConnectionLayer().getNextGameLayer();

			addSystemMessage(" ");
			addSystemMessage(" ");
			addSystemMessage(" Last Read: " + csl.lastEventReadTime);
			addSystemMessage(" d: " + csl.lastEventDestination);
			addSystemMessage(" t: " + csl.lastEventID);
   	} catch (Exception ex) {
   	}
   }

   private void consoleDebug(boolean isOn) {
   	// Sets a global static flag, so it affects the whole client, not just this panel.
   	ClientContextManager.SUPER_DEBUG = isOn;
   }

	public void stopTimerThread()
	{
	}

	public NithTextField getInputText() {
		return inputText;
	}

	@Override
	public void doLayoutInternal(){
		// Fixed pixel layout: options bar 23 high at the top, input 23 high at the bottom, and the
		// chat area between. For height 200 the area spans y 22 to 176, with the input at y 177.
		Dimension d = getSize();

		optionsPanel.setBounds(0, 0, d.width, 23);
		chatArea.setBounds(0, 22, d.width, d.height - 24 - 22);
		inputText.setBounds(0, d.height - 23, d.width, 23);
	}

   @Override
   public void setVisible(boolean b) {
   	// Registers this panel's field with the context manager when shown and clears it when hidden,
   	// before the component's visibility changes.
   	if (b) {
   		ClientContextManager.setChatTextField(this, inputText);
   	} else {
   		ClientContextManager.setChatTextField(this, null);
   	}
   	super.setVisible(b);
   }

}
