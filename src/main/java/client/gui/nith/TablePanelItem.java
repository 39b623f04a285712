package client.gui.nith;

import client.ClientContextManager;
import client.games.Player;
import client.games.Table;
import client.games.TableOptions;

import common.NithEvent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * One table in the lobby's table list. The base draws the frame, the table number in the waiting
 * or playing colours, the info and watch controls at the right edge and, under the first 40 px,
 * the dice with the seats on both sides. A seat shows its player's login, or a join control when
 * it is free. Subclasses draw the table's options into the free top rows (x from 32, up to
 * y 38) after calling super.paint.
 */
public class TablePanelItem extends NithContainer
{
	protected Table table;
	protected Font defaultFont;
	protected Font largeFont;
	protected NithTablePanel tablePanel;
	protected int seats;

	/**
	 * Control codes besides the seat numbers 0 to seats - 1.
	 */
	static final int WATCH = 100;
	static final int INFO = 101;

	private int pressedControl = -1;
	private String joinLabel;
	private FontMetrics fm;
	private NithTheme theme;

	public TablePanelItem(NithTablePanel panel, Table table, int seats)
	{
		super(false);
		tablePanel = panel;
		this.table = table;
		this.seats = seats;

		theme = NithTheme.getTheme();
		defaultFont = theme.getDefaultFont();
		largeFont = theme.getLargeFont();
		setFont(defaultFont);
		fm = getFontMetrics(defaultFont);

		joinLabel = ClientContextManager.getString("general.join", 2);

		SymMouse aSymMouse = new SymMouse();
		addMouseListener(aSymMouse);
	}

	/**
	 * Subclasses cache their option texts here; called again when the options change.
	 */
	public void updateStrings()
	{
	}

	/**
	 * The options changed, so the controls and the list filters may have too.
	 */
	public void updateButtons()
	{
		tablePanel.layoutTables();
		repaint();
	}

	/**
	 * A player sat down or left a seat.
	 */
	public void setButtonsInfo()
	{
		repaint();
	}

	/**
	 * 1 = waiting, 2 = playing.
	 */
	public void setType(int type)
	{
		table.setType(type);
		tablePanel.layoutTables();
		repaint();
	}

	/**
	 * Hook of the info control.
	 */
	public void infoButton_actionPerformed()
	{
	}

	/**
	 * A free seat can be taken from the lobby when the options let this player in (rating range,
	 * invite-only) and the game is waiting or allows joining while it runs.
	 */
	boolean canJoin(int seat)
	{
		Player me = ClientContextManager.getClientContextManager().getMyPlayer();
		TableOptions options = table.getTableOptions();

		return table.getPlayerAt(seat) == null && me != null
			&& options.canPlayerJoin(me.getLogin(), me.getGameStats().getCurrentGameRate(), true)
			&& (table.getType() == 1 || options.isJoinWhilePlayingEnabled());
	}

	boolean canWatch()
	{
		return table.getTableOptions().isWatchersAllowed();
	}

	Rectangle getControlBounds(int control)
	{
		int w = getSize().width;
		if (control == INFO)
			return new Rectangle(w - 22, 3, 19, 16);
		if (control == WATCH)
			return new Rectangle(w - 22, 21, 20, 13);
		// seats: even ones left of the dice, odd ones right of it
		return new Rectangle(control % 2 == 0 ? 4 : w / 2 + 24, 44 + control / 2 * 22, w / 2 - 28, 19);
	}

	/**
	 * The enabled control under x, y, or -1.
	 */
	int controlAt(int x, int y)
	{
		if (getControlBounds(INFO).contains(x, y))
			return INFO;
		if (getControlBounds(WATCH).contains(x, y))
			return canWatch() ? WATCH : -1;
		for (int i = 0; i < seats; i++)
			if (getControlBounds(i).contains(x, y))
				return canJoin(i) ? i : -1;
		return -1;
	}

	public void paint(Graphics g)
	{
		Dimension d = getSize();
		boolean playing = table.getType() == 2;

		g.setColor(theme.getTableBackground());
		g.fillRect(0, 0, d.width, d.height);
		g.setColor(theme.getBorderColor());
		g.drawRect(0, 0, d.width - 1, d.height - 1);

		// table number
		g.setFont(defaultFont);
		g.setColor(playing ? theme.getPlayingTableBgColor() : theme.getWaitingTableBgColor());
		g.fillRect(2, 2, 27, 16);
		g.setColor(playing ? theme.getPlayingTableFgColor() : theme.getWaitingTableFgColor());
		String id = fitLabel(Integer.toString(table.getTableID()), 27, this, defaultFont);
		g.drawString(id, 2 + (27 - fm.stringWidth(id)) / 2, 15);

		Rectangle r = getControlBounds(INFO);
		g.drawImage(theme.getTableInfoImage(), r.x, r.y, this);
		r = getControlBounds(WATCH);
		g.drawImage(canWatch() ? theme.getTableWatchImage() : theme.getTableWatchDisabledImage(), r.x, r.y + 1, this);
		g.drawImage(playing ? theme.getPlayingTableDiceImage() : theme.getWaitingTableDiceImage(), d.width / 2 - 20, 43, this);

		for (int i = 0; i < seats; i++)
			drawSeat(g, i);

		super.paint(g);
	}

	private void drawSeat(Graphics g, int seat)
	{
		Rectangle r = getControlBounds(seat);
		Player p = table.getPlayerAt(seat);
		String s;

		if (p != null) {
			g.setColor(Color.white);
			g.fillRect(r.x, r.y, r.width, r.height);
			g.setColor(theme.getBorderColor());
			g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
			g.setColor(theme.getTableForeground());
			s = p.getLogin();
		} else if (canJoin(seat)) {
			boolean pressed = seat == pressedControl;
			g.setColor(pressed ? theme.getButtonFgColor() : theme.getButtonBgColor());
			g.fillRect(r.x, r.y, r.width, r.height);
			g.setColor(theme.getButtonBorderColorDark());
			g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
			g.setColor(pressed ? theme.getButtonBgColor() : theme.getButtonFgColor());
			s = joinLabel;
		} else {
			g.setColor(theme.getControlDisabled());
			g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
			s = joinLabel;
		}

		if (s != null) {
			s = fitLabel(s, r.width - 6, this, defaultFont);
			g.drawString(s, r.x + (r.width - fm.stringWidth(s)) / 2, r.y + (r.height - fm.getHeight()) / 2 + fm.getAscent());
		}
	}

	class SymMouse extends MouseAdapter
	{
		public void mousePressed(MouseEvent event)
		{
			if (event.getSource() == TablePanelItem.this) {
				pressedControl = controlAt(event.getX(), event.getY());
				repaint();
			}
		}

		public void mouseReleased(MouseEvent event)
		{
			if (event.getSource() == TablePanelItem.this)
				TablePanelItem_MouseReleased(event);
		}
	}

	/**
	 * A control acts when press and release land on it: a free seat asks to sit there (3102),
	 * the watch control asks to watch (3104), the info control calls infoButton_actionPerformed.
	 */
	void TablePanelItem_MouseReleased(MouseEvent event)
	{
		int control = controlAt(event.getX(), event.getY());
		boolean act = control != -1 && control == pressedControl;
		pressedControl = -1;
		repaint();
		if (!act)
			return;

		if (control == INFO) {
			infoButton_actionPerformed();
		} else if (control == WATCH) {
			NithEvent ne = new NithEvent(3104);
			ne.setInt(0, table.getTableID());
			ClientContextManager.writeEvent(ne);
		} else {
			NithEvent ne = new NithEvent(3102);
			ne.setInt(0, table.getTableID());
			ne.setByte(0, control);
			ClientContextManager.writeEvent(ne);
		}
	}
}
