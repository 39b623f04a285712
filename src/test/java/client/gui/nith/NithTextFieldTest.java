/*
 * Drives a NithTextField with synthetic key events: typing and editing at the caret, Enter firing
 * the text to the action listeners, onEnterPressed(true) recording text in history without firing,
 * Up and Down walking the history, and a read-only field ignoring typed keys but still firing on
 * Enter.
 */
package client.gui.nith;

import static org.junit.jupiter.api.Assertions.*;

import client.games.board.okey.OkeyTheme;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class NithTextFieldTest
{
	/**
	 * Sends a KEY_PRESSED with the given key code and no character, on the event thread.
	 */
	static void press(NithTextField f, int code) throws Exception
	{
		EventQueue.invokeAndWait(() -> f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	/**
	 * Sends one KEY_TYPED event per character, each on the event thread.
	 */
	static void type(NithTextField f, String s) throws Exception
	{
		for (char c : s.toCharArray())
			EventQueue.invokeAndWait(() -> f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c)));
	}

	@Test
	void enterFiresAndRecordsHistoryWhileManualEnterOnlyRecords() throws Exception
	{
		new OkeyTheme();
		Frame frame = new Frame();
		NithTextField field = new NithTextField();
		field.enableHistory();
		frame.add(field);
		frame.setSize(300, 80);
		frame.setVisible(true);
		try {
			List<String> fired = new ArrayList<>();
			field.addActionListener(e -> fired.add(e.getActionCommand()));

			// typing, moving left, inserting at the caret and deleting before it
			type(field, "selm");
			// "selm" with the caret moved before "m": Backspace removes "l" to give "sem", then
			// "la" goes in at the caret for "selam".
			press(field, KeyEvent.VK_LEFT);
			press(field, KeyEvent.VK_BACK_SPACE);
			field.insertText("la");
			assertEquals("selam", field.getText());

			press(field, KeyEvent.VK_ENTER);
			assertEquals(List.of("selam"), fired);
			assertEquals("selam", field.getText(), "the field never clears itself");

			// the send button path: recorded, not fired again
			field.setText("nasılsın");
			field.onEnterPressed(true);
			assertEquals(1, fired.size());
			assertEquals("nasılsın", field.getText());

			field.setText("");
			// Up steps from newest to oldest ("nasılsın", then "selam"), and a further Up stays on
			// "selam"; two Downs move past the newest back to "".
			press(field, KeyEvent.VK_UP);
			assertEquals("nasılsın", field.getText());
			press(field, KeyEvent.VK_UP);
			press(field, KeyEvent.VK_UP);
			assertEquals("selam", field.getText(), "the oldest line stays");
			press(field, KeyEvent.VK_DOWN);
			press(field, KeyEvent.VK_DOWN);
			assertEquals("", field.getText());

			// a read-only field ignores typing but still fires on Enter
			field.setEditable(false);
			type(field, "x");
			press(field, KeyEvent.VK_ENTER);
			assertEquals(List.of("selam", ""), fired);
		} finally {
			frame.dispose();
		}
	}
}
