/*
 * Tests ClientContextManager built over a proxy root window that logs every call it gets. The
 * cases cover several things: localized texts in each language, with a fallback for an unknown
 * code; how the lobby layer routes events by destination and how the lock checker reads its
 * timestamps; the format of the unique key; invite and sound changes reaching the root and the
 * open game frames; and a pinger toggle made while its thread is blocked just before waiting.
 */
package client;

import static org.junit.jupiter.api.Assertions.*;

import client.games.GameStats;
import client.games.NithGameLayer;
import client.games.Player;
import client.games.board.okey.OkeyTheme;
import client.gui.BottomMenuPanel;
import client.gui.nith.NithGameFrame;
import client.gui.nith.NithRootWindow;
import client.util.Pinger;
import client.util.ThreadLayerChecker;

import common.NithEvent;

import java.awt.Component;
import java.awt.Panel;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ClientContextManagerTest
{
	/**
	 * Each entry is the method name followed by Arrays.toString of its arguments, e.g.
	 * "onInviteStateChanged[false]"; calls without arguments log the bare name.
	 */
	List<String> calls = new ArrayList<>();

	/** Records every call; answers "" (the saved swear-word list) and an empty ad panel. */
	NithRootWindow root = (NithRootWindow) Proxy.newProxyInstance(getClass().getClassLoader(),
		new Class<?>[] { NithRootWindow.class }, (proxy, m, args) -> {
			calls.add(m.getName() + (args == null ? "" : Arrays.toString(args)));
			return m.getReturnType() == String.class ? "" : m.getReturnType() == Component.class ? new Panel() : null;
		});

	static {
		// A static initializer runs when the class loads, so an OkeyTheme exists before any
		// instance builds its ClientContextManager.
		new OkeyTheme();
	}

	/**
	 * JUnit Jupiter makes a new instance per test method by default, so each case gets a fresh
	 * manager and an empty calls list.
	 */
	ClientContextManager cm = new ClientContextManager(root, "okey");

	/**
	 * Records the events the lobby handles itself, and the lastEventReadTime in force while it
	 * handles them; the three SLI and invite handlers do nothing.
	 */
	static class Layer extends ClientStartUpLayer
	{
		List<NithEvent> mine = new ArrayList<>();
		long readTimeSeen;
		public boolean processMyGameEvent(NithEvent e) { mine.add(e); readTimeSeen = lastEventReadTime; return true; }
		public void onSLIJoinTableStart(NithEvent e) {}
		public void onSLIWatchTableStart(NithEvent e) {}
		public void onOperatorInvitedYou(NithEvent e) {}
	}

	static NithEvent event(int type, int destination)
	{
		NithEvent e = new NithEvent(type);
		e.setDestination(destination);
		return e;
	}

	@Test
	void keysReadInEachLanguage()
	{
		String[] codes = { "tr", "en", "de" };
		List<String> texts = new ArrayList<>();
		// The index lang - 1 maps the constants, taken as consecutive from TURKISH, to "tr", "en"
		// and "de".
		for (int lang = ClientContextManager.TURKISH; lang <= ClientContextManager.GERMAN; lang++) {
			cm.setCurrentLocale(lang);
			assertEquals(codes[lang - 1], ClientContextManager.getLanguageStr());
			String logoff = ClientContextManager.formatString("lobby.logoff", 2, new Object[] { "ali" });
			assertTrue(logoff.contains("ali"), logoff);
			// Each language must give a different text for the same key, so a lookup that falls
			// back to one language fails here.
			assertFalse(texts.contains(logoff));
			texts.add(logoff);
			assertTrue(ClientContextManager.getString("help_link", 1).startsWith("https://"));
		}
		// Code 9 is outside the range, so the locale falls back to Turkish and gives the same text
		// as the first pass.
		cm.setCurrentLocale(9);
		assertEquals("tr", ClientContextManager.getLanguageStr());
		assertEquals(texts.get(0), ClientContextManager.formatString("lobby.logoff", 2, new Object[] { "ali" }));
	}

	@Test
	void eventsRoutedByDestinationAndIdleLobbyNotFrozen() throws Exception
	{
		Layer layer = new Layer();
		// The table layer's thread is never started, so whatever is routed to table 7 stays in its
		// queue, where the size checks can count it.
		NithGameLayer table = new NithGameLayer(7, layer) {};
		layer.insertUpperGameLayer(table);

		layer.processGameEvent(event(1653, 7));
		assertEquals(1, table.getEventQueue().size());
		assertTrue(layer.mine.isEmpty());

		// Destination 0 stays in the lobby; lastEventReadTime is non-zero while the handler runs
		// and back to 0 once it returns.
		layer.processGameEvent(event(1005, 0));
		assertEquals(1005, layer.mine.get(0).getEventType());
		assertTrue(layer.readTimeSeen > 0);
		assertEquals(0, layer.lastEventReadTime);

		// With table 7 removed, its event falls through to the lobby: mine grows to 2 and the
		// table queue stays at 1.
		layer.removeUpperGameLayer(7);
		layer.processGameEvent(event(1653, 7));
		assertEquals(2, layer.mine.size());
		assertEquals(1, table.getEventQueue().size());

		ThreadLayerChecker checker = new ThreadLayerChecker(cm, layer);
		// checkLock and lockShown are private, so they are reached by reflection.
		Method checkLock = ThreadLayerChecker.class.getDeclaredMethod("checkLock");
		Field lockShown = ThreadLayerChecker.class.getDeclaredField("lockShown");
		checkLock.setAccessible(true);
		lockShown.setAccessible(true);
		checkLock.invoke(checker);
		assertFalse((Boolean) lockShown.get(checker), "an idle lobby is not frozen");

		// A last event ID plus a read time 6000 ms in the past makes it look as if a handler has
		// been running for 6 s.
		layer.lastEventID = 1005;
		layer.lastEventReadTime = System.currentTimeMillis() - 6000;
		checkLock.invoke(checker);
		assertTrue((Boolean) lockShown.get(checker), "a handler stuck for 6 s is");
		// Disposes whatever window the lock display opened, so no window is left for later cases.
		for (Window w : Window.getWindows())
			w.dispose();
	}

	@Test
	void uniqueKeyHas32HexCharacters()
	{
		String key = cm.createUniqueKey();
		assertTrue(key.matches("[0-9a-f]{32}"), key);
		assertNotEquals(key, cm.createUniqueKey());
	}

	@Test
	void inviteAndSoundReachRootAndOpenGameFrames()
	{
		List<String> told = new ArrayList<>();
		NithGameFrame frame = new NithGameFrame(new BottomMenuPanel(false, 5, -1)) {
			public void onInviteStateChanged(boolean b) { told.add("invite " + b); }
			public void onSoundStateChanged(boolean b) { told.add("sound " + b); }
		};
		try {
			// The frame is registered for table 5, so both the frame and the root window are told
			// about the changes.
			cm.add2NithGameFrames(5, frame);
			cm.setInvite(false);
			cm.setSound(false);
			assertEquals(List.of("invite false", "sound false"), told);
			assertTrue(calls.containsAll(List.of("onInviteStateChanged[false]", "onSoundStateChanged[false]")));
			assertFalse(cm.isInviteOn() || cm.isSoundOn());

			// Once the frame is removed, only the root window hears the change, and told stays at
			// 2.
			cm.removeFromNithGameFrames(5);
			cm.setInvite(true);
			assertEquals(2, told.size(), "a closed table is not told");
			assertTrue(calls.contains("onInviteStateChanged[true]"));
		} finally {
			frame.dispose();
		}
	}

	@Test
	void pingerStartsWhenToggledJustBeforeItWaits() throws Exception
	{
		cm.setMyPlayer(new Player("ali", new GameStats()));
		Pinger p = Pinger.getInstance();
		// wake it until it is caught blocked on entering its lock (top frame run, not wait),
		// having read pinging as false; then toggle
		boolean caught = false;
		// Holding p's monitor keeps the pinger from entering its synchronized block during the
		// check. A thread woken from wait re-enters inside wait, so only a top frame of run shows
		// it blocked at the block's entry. Otherwise notify wakes it for another cycle, for up to
		// 10 s.
		for (long end = System.currentTimeMillis() + 10000; !caught && System.currentTimeMillis() < end; )
			synchronized (p) {
				StackTraceElement[] at = p.getStackTrace();
				caught = p.getState() == Thread.State.BLOCKED && at.length > 0 && at[0].getMethodName().equals("run");
				if (caught)
					p.togglePingingStatus();
				else
					p.notify();
			}
		assertTrue(caught);
		// Polls every 20 ms, for up to 3 s, until the manager records a ping send time.
		for (long end = System.currentTimeMillis() + 3000; cm.pingSendTime == 0 && System.currentTimeMillis() < end; )
			Thread.sleep(20);
		// Toggled back so the pinger stops sending after the case.
		p.togglePingingStatus();
		assertTrue(cm.pingSendTime > 0, "the toggle was not lost: a ping went out");
	}
}
