/*
 * Checks the okey hand-finish rule and the table panel's seat handling. Panel records its sends
 * and fires seat-button actions. build assembles table 7 with its frame, panel and layer, and
 * process feeds byte-only events through the layer. The seat case clicks a seat, then seats the
 * local player by event, and checks how the seats rotate and the rows of the points panel.
 */
package client.games.board.okey;

import static org.junit.jupiter.api.Assertions.*;

import client.ClientContextManager;
import client.games.GameStats;
import client.games.Player;
import client.gui.BottomMenuPanel;
import client.gui.nith.NithGameFrame;
import client.gui.nith.NithRootWindow;

import common.NithEvent;

import java.awt.event.ActionEvent;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The table screen fed through OkeyGameLayer; the table sends are caught at writeGameEvent.
 */
class OkeyGameCenterPanelTest
{
	static class Panel extends OkeyGameCenterPanel
	{
		List<NithEvent> sent = new ArrayList<NithEvent>();

		Panel(NithGameFrame f, OkeyTable t, BottomMenuPanel b)
		{
			super(f, t, b, null);
		}

		public void writeGameEvent(NithEvent ne)
		{
			sent.add(ne);
		}

		/**
		 * An ActionEvent whose source is the seat's button makes onActionPerformed treat it as
		 * that button's click.
		 */
		void clickSeatButton(int seat)
		{
			onActionPerformed(new ActionEvent(buttons[seat], ActionEvent.ACTION_PERFORMED, ""));
		}
	}

	Panel panel;
	OkeyTable table;
	OkeyGameLayer layer;

	void build(int mySeat, boolean watching)
	{
		new OkeyTheme();
		// Reuses the static manager if one exists; otherwise builds one over a proxy root that
		// answers "" for strings and null for the rest.
		if (ClientContextManager.getClientContextManager() == null)
			new ClientContextManager((NithRootWindow) Proxy.newProxyInstance(NithRootWindow.class.getClassLoader(),
				new Class<?>[] {NithRootWindow.class}, (p, m, args) -> m.getReturnType() == String.class ? "" : null), "okey");
		table = new OkeyTable(7, new OkeyTableOptions(20, false, false, false, true, true, false, false));
		BottomMenuPanel bmp = new BottomMenuPanel(false, 7, -1);
		NithGameFrame frame = new NithGameFrame(bmp);
		panel = new Panel(frame, table, bmp);
		panel.myTurnReal = mySeat;
		panel.setWatching(watching);
		// Size and layout give the seat views real coordinates, which the later getY comparison
		// needs.
		panel.setSize(782, 477);
		panel.doLayout();
		layer = new OkeyGameLayer(7, null, frame, table, panel);
	}

	void process(int type, int... bytes)
	{
		NithEvent e = new NithEvent(type);
		for (int i = 0; i < bytes.length; i++)
			e.setByte(i, bytes[i]);
		// Bytes go in at indices 0, 1, 2…; the assertion requires the layer to report the event as
		// handled.
		assertTrue(layer.processGameEvent(e));
	}

	@Test
	void handRules()
	{
		// okey red 6; the false joker (53) is a plain red 6
		assertTrue(OkeyBoardPanel.isFinished(new int[] {11, 12, 13, 1, 14, 27, 40, 5, 53, 7, 15, 16, 17, 18}, 6));
		assertFalse(OkeyBoardPanel.isFinished(new int[] {13, 1, 2, 14, 27, 40, 5, 53, 7, 15, 16, 17, 18, 19}, 6));
		assertFalse(OkeyBoardPanel.isFinished(new int[] {1, 1, 27, 2, 3, 4, 15, 16, 17, 18, 19, 20, 21, 22}, 6));
		assertTrue(OkeyBoardPanel.isFinished(new int[] {1, 6, 27, 2, 3, 4, 15, 16, 17, 18, 19, 20, 21, 22}, 6));
	}

	@Test
	void seatsTurnForMyOwnSeatAndPointsAddUp()
	{
		build(0, true);
		Player me = new Player("me", new GameStats());
		me.setUserID(11);
		ClientContextManager.getClientContextManager().setMyPlayer(me);
		Player other = new Player("other", new GameStats());
		panel.insertPlayer(other, 3);
		// Seat 2 is free, so the click sends one event carrying the seat in byte 0.
		panel.clickSeatButton(2);
		assertEquals(3105, panel.sent.get(0).getEventType());
		assertEquals(2, panel.sent.get(0).getByte(0));

		// The player must be a watcher before the sit event: user ID 11 in int 0, seat 2 in byte
		// 0.
		table.addWatcher(me);
		NithEvent sit = new NithEvent(1178);
		sit.setInt(0, 11);
		sit.setByte(0, 2);
		assertTrue(layer.processGameEvent(sit));
		assertSame(me, panel.visualPlayers[0].getPlayer());
		// The view rotates from my seat: other sits at 3, and 3 − 2 = 1 gives view index 1.
		assertSame(other, panel.visualPlayers[1].getPlayer());
		assertTrue(panel.visualPlayers[0].getY() > panel.visualPlayers[2].getY());

		NithEvent scores = new NithEvent(1231);
		int[] bytes = {2, 20, 20, 20, 20, 18, 20, 20, 20};
		for (int i = 0; i < bytes.length; i++)
			scores.setByte(i, bytes[i]);
		for (int i = 0; i < 4; i++)
			scores.setString(i, "p" + i);
		assertTrue(layer.processGameEvent(scores));
		// After this event the points panel must hold three rows.
		process(1656, 1, 2, 5);
		assertEquals(3, panel.getNithPointsPanel().getRowCount());
		assertArrayEquals(new int[] {18, 18, 20, 20}, panel.getNithPointsPanel().getRow(2));
	}
}
