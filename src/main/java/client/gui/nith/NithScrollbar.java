package client.gui.nith;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

/**
 * Custom-painted scrollbar, 16 px thick, with an arrow button at each end and a thumb sized by the
 * visible amount. The value runs from minimum to maximum - visibleAmount. AdjustmentEvents are
 * fired only for user changes, never for the setters.
 */
public class NithScrollbar extends Component implements Adjustable
{
	private int orientation;
	private int value = 0;
	private int minimum = 0;
	private int maximum = 1;
	private int visibleAmount = 1;
	private int unitIncrement = 1;
	private int blockIncrement = 1;

	private Color bgColor;
	private Color fgColor;
	private Color arrowColor;
	private Color borderColor;

	private Vector listeners = new Vector();

	/**
	 * Thumb drag: the mouse position along the bar at the press and the value at that time. -1
	 * when no drag runs.
	 */
	private int dragStart = -1;
	private int dragValue;

	/**
	 * @param orientation Adjustable.VERTICAL (1) or Adjustable.HORIZONTAL (0)
	 */
	public NithScrollbar(int orientation)
	{
		this.orientation = orientation;
		setTheme(NithTheme.getTheme());

		SymMouse aSymMouse = new SymMouse();
		addMouseListener(aSymMouse);
		SymMouseMotion aSymMouseMotion = new SymMouseMotion();
		addMouseMotionListener(aSymMouseMotion);
	}

	public void setTheme(NithTheme theme)
	{
		bgColor = theme.getScrollbarBackground();
		fgColor = theme.getScrollbarForeground();
		arrowColor = theme.getScrollbarArrowColor();
		borderColor = theme.getScrollbarBorderColor();
		repaint();
	}

	/**
	 * Sets the range in one go, keeping the value where it is as long as it stays in range.
	 */
	public void setParameters(int min, int max, int visible, int unit, int block)
	{
		minimum = min;
		maximum = max;
		visibleAmount = visible;
		unitIncrement = unit;
		blockIncrement = block;
		value = clamp(value);
		repaint();
	}

	private int clamp(int v)
	{
		if (v > maximum - visibleAmount)
			v = maximum - visibleAmount;
		if (v < minimum)
			v = minimum;
		return v;
	}

	public int getOrientation()
	{
		return orientation;
	}

	public void setMinimum(int min)
	{
		minimum = min;
		value = clamp(value);
		repaint();
	}

	public int getMinimum()
	{
		return minimum;
	}

	public void setMaximum(int max)
	{
		maximum = max;
		value = clamp(value);
		repaint();
	}

	public int getMaximum()
	{
		return maximum;
	}

	public void setUnitIncrement(int u)
	{
		unitIncrement = u;
	}

	public int getUnitIncrement()
	{
		return unitIncrement;
	}

	public void setBlockIncrement(int b)
	{
		blockIncrement = b;
	}

	public int getBlockIncrement()
	{
		return blockIncrement;
	}

	public void setVisibleAmount(int v)
	{
		visibleAmount = v;
		value = clamp(value);
		repaint();
	}

	public int getVisibleAmount()
	{
		return visibleAmount;
	}

	public void setValue(int v)
	{
		value = clamp(v);
		repaint();
	}

	public int getValue()
	{
		return value;
	}

	public synchronized void addAdjustmentListener(AdjustmentListener l)
	{
		listeners.addElement(l);
	}

	public synchronized void removeAdjustmentListener(AdjustmentListener l)
	{
		listeners.removeElement(l);
	}

	/**
	 * Moves to v and tells the listeners, but only when the clamped value really changes.
	 */
	private void changeValue(int v, int type)
	{
		v = clamp(v);
		if (v == value)
			return;

		value = v;
		repaint();

		AdjustmentListener[] copy;
		synchronized (this) {
			copy = new AdjustmentListener[listeners.size()];
			listeners.copyInto(copy);
		}

		AdjustmentEvent event = new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, type, value);
		for (int i = 0; i < copy.length; i++)
			copy[i].adjustmentValueChanged(event);
	}

	/**
	 * Length of the bar along its orientation, and the thickness across it.
	 */
	private int length()
	{
		Dimension d = getSize();
		return orientation == VERTICAL ? d.height : d.width;
	}

	private int thickness()
	{
		Dimension d = getSize();
		return orientation == VERTICAL ? d.width : d.height;
	}

	/**
	 * Thumb position and size along the track, which lies between the two square arrow buttons.
	 * Returns {start, size}; size 0 when there is nothing to scroll.
	 */
	private int[] thumb()
	{
		int a = thickness();
		int track = length() - 2 * a;
		int range = maximum - minimum;

		if (range <= visibleAmount || track <= 0)
			return new int[] {a, 0};

		int size = Math.max(8, track * visibleAmount / range);
		if (size > track)
			size = track;
		int start = a + (track - size) * (value - minimum) / (range - visibleAmount);

		return new int[] {start, size};
	}

	public void update(Graphics g)
	{
		paint(g);
	}

	public void paint(Graphics g)
	{
		Dimension d = getSize();
		int a = thickness();
		int len = length();

		g.setColor(bgColor);
		g.fillRect(0, 0, d.width, d.height);

		int[] t = thumb();
		g.setColor(fgColor);
		// The two arrow buttons, then the thumb.
		fillAlong(g, 0, a);
		fillAlong(g, len - a, a);
		if (t[1] > 0)
			fillAlong(g, t[0], t[1]);

		g.setColor(borderColor);
		g.drawRect(0, 0, d.width - 1, d.height - 1);
		drawAlong(g, a - 1);
		drawAlong(g, len - a);
		if (t[1] > 0) {
			drawAlong(g, t[0]);
			drawAlong(g, t[0] + t[1] - 1);
		}

		g.setColor(arrowColor);
		int c = a / 2;
		for (int i = 0; i < 4; i++) {
			// Rows of 1, 3, 5 and 7 px make each arrow.
			if (orientation == VERTICAL) {
				g.drawLine(c - i, 5 + i, c + i, 5 + i);
				g.drawLine(c - i, len - 6 - i, c + i, len - 6 - i);
			} else {
				g.drawLine(5 + i, c - i, 5 + i, c + i);
				g.drawLine(len - 6 - i, c - i, len - 6 - i, c + i);
			}
		}
	}

	private void fillAlong(Graphics g, int start, int size)
	{
		if (orientation == VERTICAL)
			g.fillRect(0, start, thickness(), size);
		else
			g.fillRect(start, 0, size, thickness());
	}

	private void drawAlong(Graphics g, int pos)
	{
		if (orientation == VERTICAL)
			g.drawLine(0, pos, thickness() - 1, pos);
		else
			g.drawLine(pos, 0, pos, thickness() - 1);
	}

	class SymMouse extends MouseAdapter
	{
		public void mousePressed(MouseEvent event)
		{
			if (event.getSource() == NithScrollbar.this)
				NithScrollbar_MousePressed(event);
		}

		public void mouseReleased(MouseEvent event)
		{
			if (event.getSource() == NithScrollbar.this)
				dragStart = -1;
		}
	}

	class SymMouseMotion extends MouseMotionAdapter
	{
		public void mouseDragged(MouseEvent event)
		{
			if (event.getSource() == NithScrollbar.this)
				NithScrollbar_MouseDragged(event);
		}
	}

	/**
	 * Arrows step by the unit increment, the track on either side of the thumb by the block
	 * increment, and a press on the thumb starts a drag.
	 */
	void NithScrollbar_MousePressed(MouseEvent event)
	{
		if (!isEnabled())
			return;

		int p = orientation == VERTICAL ? event.getY() : event.getX();
		int a = thickness();
		int[] t = thumb();

		if (p < a)
			changeValue(value - unitIncrement, AdjustmentEvent.UNIT_DECREMENT);
		else if (p >= length() - a)
			changeValue(value + unitIncrement, AdjustmentEvent.UNIT_INCREMENT);
		else if (t[1] == 0)
			return;
		else if (p < t[0])
			changeValue(value - blockIncrement, AdjustmentEvent.BLOCK_DECREMENT);
		else if (p >= t[0] + t[1])
			changeValue(value + blockIncrement, AdjustmentEvent.BLOCK_INCREMENT);
		else {
			dragStart = p;
			dragValue = value;
		}
	}

	void NithScrollbar_MouseDragged(MouseEvent event)
	{
		int[] t = thumb();
		int free = length() - 2 * thickness() - t[1];
		if (dragStart < 0 || free <= 0)
			return;

		int p = orientation == VERTICAL ? event.getY() : event.getX();
		int range = maximum - minimum - visibleAmount;
		changeValue(dragValue + (p - dragStart) * range / free, AdjustmentEvent.TRACK);
	}
}
