/*
 * Checks NithMenu's opening, item choice and focus-driven closing inside a frame that also holds a
 * text field. The menu is shown relative to the field, an item is chosen with enter-then-release,
 * and focus moves among the menu, its submenu and the field while the test waits for the menu's
 * visibility to follow. The submenu hangs off the second item.
 */
package client.gui.nith;

import static org.junit.jupiter.api.Assertions.*;

import client.games.board.okey.OkeyTheme;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

class NithMenuTest
{
	/**
	 * Dispatches one left-button mouse event of the given id at (5, 5) on the event thread.
	 */
	static void mouse(Component c, int id) throws Exception
	{
		EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
	}

	/**
	 * Polls up to 100 times, about 3 seconds in total, sleeping 30 ms and then draining the event
	 * queue each round, so focus changes can be handled before the final assertion.
	 */
	static void waitFor(BooleanSupplier condition, String what) throws Exception
	{
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(30);
			EventQueue.invokeAndWait(() -> {});
		}
		assertTrue(condition.getAsBoolean(), what);
	}

	@Test
	void opensChoosesAnItemAndClosesWhenFocusLeaves() throws Exception
	{
		new OkeyTheme();
		Frame frame = new Frame();
		frame.setLayout(null);
		frame.setSize(400, 300);
		NithTextField other = new NithTextField();
		other.setBounds(20, 250, 200, 23);
		frame.add(other);

		NithMenu menu = new NithMenu("");
		NithMenuItem kick = new NithMenuItem("Kick");
		NithMenuItem more = new NithMenuItem("More and more");
		NithSubMenu sub = new NithSubMenu();
		menu.add(kick);
		menu.add(more);
		// Links the submenu to this item, so entering the item opens it.
		more.setReference(sub);
		sub.add(new NithMenuItem("One"));
		List<String> log = new ArrayList<>();
		// The open listener records visibility; "visible=false" below shows it runs before the
		// menu is made visible.
		menu.addActionListener(e -> log.add("open visible=" + menu.isVisible()));
		kick.addActionListener(e -> log.add(e.getActionCommand()));
		frame.setVisible(true);
		try {
			EventQueue.invokeAndWait(() -> menu.show(other, 10, -60));
			assertEquals(List.of("open visible=false"), log);
			assertSame(frame, menu.getParent());
			// Index 0 is the topmost child in AWT painting, so the menu covers its siblings.
			assertEquals(frame.getComponent(0), menu, "on top of the window's children");
			// 30 is the field's x of 20 plus the requested offset of 10.
			assertEquals(30, menu.getX());
			assertEquals(kick.getWidth(), more.getWidth(), "items stretched to the widest");

			// Entering an item and then releasing on it chooses it: the item's label arrives as
			// the action command and the menu hides.
			mouse(kick, MouseEvent.MOUSE_ENTERED);
			mouse(kick, MouseEvent.MOUSE_RELEASED);
			assertEquals("Kick", log.get(1));
			assertFalse(menu.isVisible());

			EventQueue.invokeAndWait(() -> menu.show(other, 10, -60));
			waitFor(menu::isFocusOwner, "the open menu takes the focus");
			mouse(more, MouseEvent.MOUSE_ENTERED);
			waitFor(sub::isFocusOwner, "the submenu takes the focus");
			assertTrue(menu.isVisible(), "focus in its own submenu keeps the menu open");
			mouse(kick, MouseEvent.MOUSE_ENTERED);
			waitFor(menu::isFocusOwner, "back on a plain item, the menu takes the focus back");
			assertTrue(menu.isVisible() && !sub.isVisible());
			// Moving focus to the text field closes the menu.
			EventQueue.invokeAndWait(other::requestFocus);
			waitFor(() -> !menu.isVisible(), "focus elsewhere closes the menu");

			// Focus going from the submenu straight to the field must close both the submenu and
			// the menu.
			EventQueue.invokeAndWait(() -> menu.show(other, 10, -60));
			mouse(more, MouseEvent.MOUSE_ENTERED);
			waitFor(sub::isFocusOwner, "the submenu takes the focus");
			EventQueue.invokeAndWait(other::requestFocus);
			waitFor(() -> !menu.isVisible() && !sub.isVisible(), "focus leaving the submenu closes both");
		} finally {
			frame.dispose();
		}
	}
}
