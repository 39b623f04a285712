/*
 * Drives a NithIRCTabPanel through a tab's life: adding two tabs, selecting by clicking a tab
 * button, detaching a tab into its own window, docking it back by closing that window, and closing
 * it with its close button. Stub panels record visibility and close calls in a shared log, and the
 * assertions compare that log and the selected tab after each step.
 */
package client.gui.nith;

import static org.junit.jupiter.api.Assertions.*;

import client.games.Player;
import client.games.board.okey.OkeyTheme;
import client.gui.IrcPanelBase;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class NithIRCTabPanelTest
{
	/**
	 * Static so the nested Panel stubs can append to it; it is never cleared, so its exact
	 * contents are checked only once.
	 */
	static List<String> log = new ArrayList<>();

	/**
	 * An IrcPanelBase with empty player handling that logs onTabVisible and onClosed under its
	 * name.
	 */
	static class Panel extends IrcPanelBase
	{
		String name;
		Panel(String name) { super(false); this.name = name; }
		public void onClosed() { log.add(name + " closed"); }
		public void addPlayer(Player p, boolean sortList) {}
		public void removePlayer(String login) {}
		public void sortListsByDefaultValue() {}
		public boolean isShowChatIcon() { return true; }
		public Dimension getPreferredFrameSize() { return new Dimension(300, 200); }
		public void onTabVisible(boolean b) { log.add(name + " " + b); }
		public void onFocusGained() {}
	}

	/**
	 * Dispatches a left-button press and release at (5, 5) on the event thread and returns only
	 * after both are handled.
	 */
	static void click(Component c) throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
				c.dispatchEvent(new MouseEvent(c, id, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
	}

	@Test
	void tabAddedSelectedDetachedDockedAndClosed() throws Exception
	{
		new OkeyTheme();
		Frame frame = new Frame();
		NithIRCTabPanel tabs = new NithIRCTabPanel();
		frame.add(tabs);
		frame.setSize(500, 400);
		frame.setVisible(true);
		try {
			NithIRCTabPanelItem lobby = tabs.addTab(true, new Panel("lobby"), "#lobby", "", false);
			NithIRCTabPanelItem ali = tabs.addTab(true, new Panel("ali"), "ali", "ali", true);
			assertSame(lobby, tabs.getSelectedIrcTabPanel(), "the first tab wins");

			// Child index 4 is taken as ali's tab button, which depends on the order in which the
			// tab panel adds its children.
			NithIRCButton aliButton = (NithIRCButton) tabs.getComponent(4);
			click(aliButton);
			assertSame(ali, tabs.getSelectedIrcTabPanel());
			assertTrue(ali.isVisible() && !lobby.isVisible());
			// Adding lobby shows it; clicking ali first hides lobby, then shows ali, giving
			// exactly these three entries.
			assertEquals(List.of("lobby true", "lobby false", "ali true"), log);

			// The mini/maxi button moves the tab into a NithIRCFrame, selection falls back to
			// lobby and ali's button is hidden.
			click(ali.miniAndMaxiButton);
			NithIRCFrame window = ali.getNithIRCFrame();
			assertTrue(window.isShowing());
			assertSame(window, ali.getParent());
			assertSame(lobby, tabs.getSelectedIrcTabPanel());
			assertFalse(aliButton.isVisible(), "a detached tab leaves the bar");

			// Closing the detached window docks the tab back into the panel and selects it again.
			EventQueue.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
			assertFalse(window.isDisplayable());
			assertSame(tabs, ali.getParent());
			assertSame(ali, tabs.getSelectedIrcTabPanel());
			assertTrue(aliButton.isVisible());

			// The close button removes the tab, calls onClosed and reselects lobby.
			click(ali.closeButton);
			assertNull(ali.getParent());
			assertSame(lobby, tabs.getSelectedIrcTabPanel());
			assertTrue(log.contains("ali closed"));
		} finally {
			frame.dispose();
		}
	}
}
