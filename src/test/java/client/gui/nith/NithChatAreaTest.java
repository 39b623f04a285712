/*
 * Exercises NithChatArea's rows: a sender line, a long message wrapped to the area's width,
 * rewrapping when the area narrows, and clearing.
 */
package client.gui.nith;

import static org.junit.jupiter.api.Assertions.*;

import client.games.board.okey.OkeyTheme;

import org.junit.jupiter.api.Test;

class NithChatAreaTest
{
	/**
	 * Joins the items of rows from up to, but not including, to, by their string form; reading the
	 * package-visible rows vector is what lets the wrapping be checked for lost or doubled text.
	 */
	static String text(NithChatArea area, int from, int to)
	{
		StringBuilder s = new StringBuilder();
		for (int r = from; r < to; r++)
			for (Object o : ((NithChatArea.Row) area.rows.elementAt(r)).items)
				s.append(o);
		return s.toString();
	}

	@Test
	void addsWrapsAndClearsLines()
	{
		new OkeyTheme();
		NithChatArea area = new NithChatArea();
		area.setBounds(0, 0, 200, 100);
		// Lays the area out at its 200-pixel width before any line is added, so wrapping has a
		// width to work against.
		area.doLayoutInternal();

		// A line with a sender comes out as sender, colon, space and message in one row.
		area.addLine("ali", "merhaba", -1, -1, false, false, false, false);
		assertEquals(1, area.rows.size());
		assertEquals("ali: merhaba", text(area, 0, 1));

		// Three repeats of a sentence plus an 80-character run with no spaces, so one word is
		// wider than any row.
		String msg = "bu satir cok uzun ve birkac satira bolunmesi gerekir ".repeat(3) + "x".repeat(80);
		area.addLine(msg, 3, 7, true, false, true, false);
		int rows = area.rows.size();
		assertTrue(rows > 4, "wrapped into " + rows);
		// nothing is lost or doubled by the wrapping, and the word longer than a row is cut
		assertEquals(msg, text(area, 1, rows));

		// a narrower area rewraps into more rows
		area.setBounds(0, 0, 120, 100);
		area.doLayoutInternal();
		assertTrue(area.rows.size() > rows);

		area.clearAllChat();
		assertEquals(0, area.rows.size());
		assertEquals("", area.getAllText());
	}
}
