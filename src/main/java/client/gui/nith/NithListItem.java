package client.gui.nith;

import client.util.Sortable;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * One row of a NithListPanel. Subclasses paint the row and register SymMouse and SymMouseMotion
 * themselves; these turn presses into mouseLeftClicked, mouseRightClicked and mouseDoubleClicked
 * and keep armed set while the pointer is over the row.
 */
public abstract class NithListItem extends NithContainer implements Sortable
{
	protected boolean selected = false;
	protected boolean armed = false;
	protected Color selectedColor;
	protected Color borderColor;
	protected FontMetrics fm;

	/**
	 * The subclass sets the colours and the font.
	 */
	public NithListItem(boolean aSynchronLayout)
	{
		super(aSynchronLayout);
	}

	/**
	 * Keeps fm in step with the font, since subclasses measure with it.
	 */
	public void setFont(Font f)
	{
		super.setFont(f);
		fm = getFontMetrics(getFont());
	}

	/**
	 * The row key NithListPanel finds rows by.
	 */
	public abstract String getLeftString();

	public boolean isHiding()
	{
		return false;
	}

	public boolean isVisibleToAdmin()
	{
		return false;
	}

	public void setSelected(boolean b)
	{
		selected = b;
	}

	public void mouseLeftClicked(int x, int y)
	{
	}

	public void mouseRightClicked(int x, int y)
	{
	}

	public void mouseDoubleClicked(int x, int y)
	{
	}

	public void myActionPerformed(ActionEvent event)
	{
		otherActionPerformed(event);
	}

	public void otherActionPerformed(ActionEvent event)
	{
	}

	private void setArmed(boolean a)
	{
		if (armed != a) {
			armed = a;
			repaint();
		}
	}

	class SymMouse extends MouseAdapter
	{
		public void mousePressed(MouseEvent event)
		{
			if (event.getSource() == NithListItem.this)
				NithListItem_MousePressed(event);
		}

		public void mouseEntered(MouseEvent event)
		{
			if (event.getSource() == NithListItem.this)
				setArmed(true);
		}

		public void mouseExited(MouseEvent event)
		{
			if (event.getSource() == NithListItem.this)
				setArmed(false);
		}
	}

	class SymMouseMotion extends MouseMotionAdapter
	{
		public void mouseMoved(MouseEvent event)
		{
			if (event.getSource() == NithListItem.this)
				setArmed(true);
		}
	}

	/**
	 * A right press (or a meta press) opens the menu; the second press of a double click goes to
	 * mouseDoubleClicked, any other press to mouseLeftClicked.
	 */
	void NithListItem_MousePressed(MouseEvent event)
	{
		int x = event.getX();
		int y = event.getY();

		if (event.isMetaDown() || event.getButton() == MouseEvent.BUTTON3)
			mouseRightClicked(x, y);
		else if (event.getClickCount() == 2)
			mouseDoubleClicked(x, y);
		else
			mouseLeftClicked(x, y);
	}
}
