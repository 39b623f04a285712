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
import java.awt.event.MouseEvent;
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

		void clickSeatButton(int seat)
		{
			onActionPerformed(new ActionEvent(buttons[seat], ActionEvent.ACTION_PERFORMED, ""));
		}
	}

	Panel panel;
	OkeyTable table;
	OkeyGameLayer layer;
	OkeyBoardPanel board;

	void build(int mySeat, boolean watching)
	{
		new OkeyTheme();
		if (ClientContextManager.getClientContextManager() == null)
			new ClientContextManager((NithRootWindow) Proxy.newProxyInstance(NithRootWindow.class.getClassLoader(),
				new Class<?>[] {NithRootWindow.class}, (p, m, args) -> m.getReturnType() == String.class ? "" : null), "okey");
		table = new OkeyTable(7, new OkeyTableOptions(20, false, false, false, true, true, false, false));
		BottomMenuPanel bmp = new BottomMenuPanel(false, 7, -1);
		NithGameFrame frame = new NithGameFrame(bmp);
		panel = new Panel(frame, table, bmp);
		panel.myTurnReal = mySeat;
		panel.setWatching(watching);
		panel.setSize(782, 477);
		panel.doLayout();
		layer = new OkeyGameLayer(7, null, frame, table, panel);
		board = panel.getOkeyBoardPanel();
	}

	void process(int type, int... bytes)
	{
		NithEvent e = new NithEvent(type);
		for (int i = 0; i < bytes.length; i++)
			e.setByte(i, bytes[i]);
		assertTrue(layer.processGameEvent(e));
	}

	void mouse(int id, int x, int y, int clicks)
	{
		board.dispatchEvent(new MouseEvent(board, id, 0, 0, x, y, clicks, false, MouseEvent.BUTTON1));
	}

	/** Drags the tile of a rack slot to x,y. */
	void drag(int row, int slot, int x, int y)
	{
		int sx = OkeyBoardPanel.TAKOZ_X + board.buttonBoardXoffet + slot * OkeyBoardPanel.SLOT_WIDTH + 14;
		int sy = OkeyBoardPanel.TAKOZ_Y + (row == 0 ? board.buttonBoardYoffet1 : board.buttonBoardYoffet2) + 20;
		mouse(MouseEvent.MOUSE_PRESSED, sx, sy, 1);
		mouse(MouseEvent.MOUSE_DRAGGED, x, y, 1);
		mouse(MouseEvent.MOUSE_RELEASED, x, y, 1);
	}

	/** My hand on seat 1 with the indicator red 5 (okey red 6), my turn with 15 tiles. */
	void deal(int... tiles)
	{
		int[] bytes = new int[tiles.length + 1];
		bytes[0] = tiles.length;
		System.arraycopy(tiles, 0, bytes, 1, tiles.length);
		process(1651, bytes);
		process(1661, 5, 48, 1, 0, 0, 0, 0, 0);
		process(1652, 1, 0);
	}

	@Test
	void dealsFillTheRackAndADiscardSendsTheTile()
	{
		build(1, false);
		process(1660, 14, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14);
		assertEquals(14, board.getTileCount());
		deal(1, 2, 3, 7, 20, 33, 49, 50, 51, 52, 40, 30, 6, 32, 45);
		assertEquals(15, board.getTileCount());
		assertEquals(6, board.okeyValue);

		drag(0, 0, 20, 250);                        // dropped nowhere: back on its slot
		assertEquals(1, board.getTileAt(0, 0).getValue());
		drag(0, 0, OkeyBoardPanel.TAKOZ_X + 10 + 12 * 29 + 14, OkeyBoardPanel.TAKOZ_Y + 76);
		assertNull(board.getTileAt(0, 0));
		assertEquals(1, board.getTileAt(1, 12).getValue());
		drag(1, 12, OkeyBoardPanel.TAKOZ_X + 10 + 29 + 14, OkeyBoardPanel.TAKOZ_Y + 26);  // onto red 2: swap
		assertEquals(1, board.getTileAt(0, 1).getValue());
		assertEquals(2, board.getTileAt(1, 12).getValue());
		assertTrue(panel.sent.isEmpty());

		drag(1, 6, 385, 300);                       // black 6 onto my discard spot
		assertEquals(1, panel.sent.size());
		assertEquals(3117, panel.sent.get(0).getEventType());
		assertEquals(45, panel.sent.get(0).getByte(0));
		assertEquals(14, board.getTileCount());
		process(1653, 1, 45);
		assertEquals(45, board.tableTilesCurrent[0].getValue());
		assertEquals(14, board.getTileCount());
	}

	@Test
	void finishIsSentOnlyForAFinishedHand()
	{
		build(1, false);
		deal(1, 2, 3, 7, 20, 34, 49, 50, 51, 52, 40, 30, 6, 32, 45);   // blue 8 in place of blue 7
		drag(1, 6, 255, 160);
		assertTrue(panel.sent.isEmpty());
		assertEquals(15, board.getTileCount());

		deal(1, 2, 3, 7, 20, 33, 49, 50, 51, 52, 40, 30, 6, 32, 45);
		drag(1, 6, 255, 160);
		NithEvent e = panel.sent.get(0);
		assertEquals(3118, e.getEventType());
		assertEquals(45, e.getByte(0));
		assertEquals(8, e.getByte(1));
		int[] rack = {1, 2, 3, 7, 20, 33, 49, 50, 51, 52, 40, 30, 6, 32};
		for (int i = 0; i < 14; i++) {
			assertEquals(rack[i], e.getByte(i + 2));
			assertEquals((i < 8 ? i : i - 8) * 29, e.getInt(i));
		}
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
		panel.clickSeatButton(2);
		assertEquals(3105, panel.sent.get(0).getEventType());
		assertEquals(2, panel.sent.get(0).getByte(0));

		table.addWatcher(me);
		NithEvent sit = new NithEvent(1178);
		sit.setInt(0, 11);
		sit.setByte(0, 2);
		assertTrue(layer.processGameEvent(sit));
		assertSame(me, panel.visualPlayers[0].getPlayer());
		assertSame(other, panel.visualPlayers[1].getPlayer());
		assertTrue(panel.visualPlayers[0].getY() > panel.visualPlayers[2].getY());

		NithEvent scores = new NithEvent(1231);
		int[] bytes = {2, 20, 20, 20, 20, 18, 20, 20, 20};
		for (int i = 0; i < bytes.length; i++)
			scores.setByte(i, bytes[i]);
		for (int i = 0; i < 4; i++)
			scores.setString(i, "p" + i);
		assertTrue(layer.processGameEvent(scores));
		process(1656, 1, 2, 5);
		assertEquals(3, panel.getNithPointsPanel().getRowCount());
		assertArrayEquals(new int[] {18, 18, 20, 20}, panel.getNithPointsPanel().getRow(2));
	}
}
