package client.gui.nith;

import client.games.TableOptions;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Vector;

/**
 * The lobby's tables as a grid of TablePanelItems in table number order, as many columns as fit,
 * scrolled by rows. Three filters hide waiting, playing or invite-only tables; hidden tables
 * show only to admins. The tables are guarded by the tree lock, which AWT's layout holds already,
 * so the game layer adding a table and a layout on the event thread do not wait on each other.
 */
public class NithTablePanel extends NithContainer implements AdjustmentListener
{
	static final int ITEM_HEIGHT = 88;
	static final int MIN_ITEM_WIDTH = 240;
	static final int GAP = 4;

	private NithScrollbar vertical;
	private Vector tables = new Vector();
	private boolean isAdmin;
	private boolean showWaiting = true;
	private boolean showPlaying = true;
	private boolean showInviteNeeded = true;
	private int firstRow = 0;
	private Color bgColor;
	private Color borderColor;

	/**
	 * isTwoPlayer does not change the layout: every item draws its own seats.
	 */
	public NithTablePanel(boolean isTwoPlayer, boolean isAdmin)
	{
		super(false);
		this.isAdmin = isAdmin;

		NithTheme theme = NithTheme.getTheme();
		bgColor = theme.getBackgroundColor();
		borderColor = theme.getScrollbarBorderColor();

		setLayout(null);
		vertical = new NithScrollbar(Adjustable.VERTICAL);
		vertical.addAdjustmentListener(this);
		add(vertical);
	}

	/**
	 * With layoutNow false the item is only stored, for loading many tables; the next layout of
	 * the panel places it.
	 */
	public void addTable(TablePanelItem item, boolean layoutNow)
	{
		synchronized (getTreeLock()) {
			int i = 0;
			while (i < tables.size() && ((TablePanelItem) tables.elementAt(i)).table.getTableID() < item.table.getTableID())
				i++;
			tables.insertElementAt(item, i);
			item.setVisible(false);
			add(item);
		}

		if (layoutNow)
			layoutTables();
	}

	public void removeTable(TablePanelItem item)
	{
		synchronized (getTreeLock()) {
			if (!tables.removeElement(item))
				return;
			remove(item);
		}

		layoutTables();
		repaint();
	}

	public void showWaitingTables(boolean b)
	{
		showWaiting = b;
		layoutTables();
	}

	public void showPlayingTables(boolean b)
	{
		showPlaying = b;
		layoutTables();
	}

	public void showInviteNeededTables(boolean b)
	{
		showInviteNeeded = b;
		layoutTables();
	}

	boolean isShown(TablePanelItem item)
	{
		TableOptions options = item.table.getTableOptions();

		if (options.isHiding() && !isAdmin)
			return false;
		if (options.isInviteNeeded() && !showInviteNeeded)
			return false;
		return item.table.getType() == 2 ? showPlaying : showWaiting;
	}

	private int columns()
	{
		return Math.max(1, (getSize().width - 16 - GAP) / (MIN_ITEM_WIDTH + GAP));
	}

	public void layoutTables()
	{
		layoutTables(false);
	}

	private void layoutTables(boolean calledFromScrollBar)
	{
		Dimension d = getSize();
		if (d.width == 0 || d.height == 0)
			return;

		int columns = columns();
		int itemWidth = (d.width - 16 - GAP) / columns - GAP;
		int visibleRows = Math.max(1, (d.height - GAP) / (ITEM_HEIGHT + GAP));

		synchronized (getTreeLock()) {
			int shown = 0;
			for (int i = 0; i < tables.size(); i++)
				if (isShown((TablePanelItem) tables.elementAt(i)))
					shown++;
			int rows = (shown + columns - 1) / columns;

			if (firstRow > rows - visibleRows)
				firstRow = rows - visibleRows;
			if (firstRow < 0)
				firstRow = 0;

			int index = 0;
			for (int i = 0; i < tables.size(); i++) {
				TablePanelItem item = (TablePanelItem) tables.elementAt(i);
				if (!isShown(item)) {
					item.setVisible(false);
					continue;
				}

				// one row more than fits, so a partly visible row is drawn and clipped
				int row = index / columns - firstRow;
				if (row >= 0 && row <= visibleRows) {
					item.setBounds(GAP + index % columns * (itemWidth + GAP), GAP + row * (ITEM_HEIGHT + GAP), itemWidth, ITEM_HEIGHT);
					item.setVisible(true);
				} else {
					item.setVisible(false);
				}
				index++;
			}

			if (!calledFromScrollBar) {
				vertical.setParameters(0, Math.max(rows, 1), Math.min(visibleRows, Math.max(rows, 1)), 1, visibleRows);
				vertical.setValue(firstRow);
			}
		}
		repaint();
	}

	public void adjustmentValueChanged(AdjustmentEvent event)
	{
		firstRow = event.getValue();
		layoutTables(true);
	}

	public void doLayoutInternal()
	{
		Dimension d = getSize();
		vertical.setBounds(d.width - 16, 0, 16, d.height);
		layoutTables();
	}

	public void paint(Graphics g)
	{
		Dimension d = getSize();

		g.setColor(bgColor);
		g.fillRect(0, 0, d.width - 16, d.height);

		super.paint(g);

		g.setColor(borderColor);
		g.drawRect(0, 0, d.width - 1, d.height - 1);
	}
}
