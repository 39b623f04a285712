/*
 * Checks that pressing a NithListPanel's column header sorts the player rows by that column, and
 * that a second press on the same header reverses the order. Row order is read from each item's y
 * position, so the assertions see the laid-out order rather than the order of insertion.
 */
package client.gui.nith;

import static org.junit.jupiter.api.Assertions.*;

import client.ClientContextManager;
import client.games.GameStats;
import client.games.Player;
import client.games.board.okey.OkeyTheme;

import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.jupiter.api.Test;

class NithListPanelTest
{
	/**
	 * Sorts a copy of the items by their y coordinate and joins their left strings, giving the
	 * rows top to bottom.
	 */
	static String order(PlayerListItem[] items)
	{
		PlayerListItem[] sorted = items.clone();
		Arrays.sort(sorted, Comparator.comparingInt(i -> i.getBounds().y));
		StringBuilder s = new StringBuilder();
		for (PlayerListItem i : sorted)
			s.append(i.getLeftString()).append(' ');
		return s.toString().trim();
	}

	/**
	 * A left-button press at height 5, inside the header, at the given x.
	 */
	static void clickHeader(NithListPanel panel, int x)
	{
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, x, 5, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	void headerClicksSortByColumnBothWays()
	{
		new OkeyTheme();
		// Builds a context manager only when none exists, since the client keeps the first one
		// statically. The proxy answers "" for any String-returning method and null for every
		// other one.
		if (ClientContextManager.getClientContextManager() == null) {
			// a root window that only answers the swear-word list the context manager reads
			NithRootWindow root = (NithRootWindow) Proxy.newProxyInstance(NithRootWindow.class.getClassLoader(),
				new Class<?>[] {NithRootWindow.class}, (p, m, args) -> m.getReturnType() == String.class ? "" : null);
			new ClientContextManager(root, "okey");
		}

		// On a 300-pixel panel, x = 250 falls in the Puan column and x = 20 in the Login column.
		NithListPanel panel = new NithListPanel(new String[] {"Login", "Puan"}, new int[] {0, -70},
			new String[] {"LOGIN", "POINT"}, false);
		panel.setSize(300, 200);
		panel.doLayoutInternal();

		String[] logins = {"bora", "ali", "cem"};
		int[] rates = {1200, 1800, 1500};
		PlayerListItem[] items = new PlayerListItem[3];
		for (int i = 0; i < 3; i++) {
			GameStats stats = new GameStats();
			stats.setCurrentGameRate(rates[i]);
			items[i] = new PlayerListItem(panel, new Player(logins[i], stats), 0);
			panel.addList(items[i], true);
		}
		// Rows start sorted by login: ali, bora, cem.
		assertEquals("ali bora cem", order(items));

		// First press on points sorts ascending: 1200 bora, 1500 cem, 1800 ali; the second press
		// reverses it.
		clickHeader(panel, 250);
		assertEquals("bora cem ali", order(items));
		clickHeader(panel, 250);
		assertEquals("ali cem bora", order(items));
		// Login ascending gives ali bora cem; a second press gives cem bora ali.
		clickHeader(panel, 20);
		assertEquals("ali bora cem", order(items));
		clickHeader(panel, 20);
		assertEquals("cem bora ali", order(items));
	}
}
