package client.gui.nith;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
 * The points of a table: a title row with the four players' logins, in absolute seat order, and
 * one row per finished hand. When the rows do not fit, the latest ones are shown. Older rows are
 * drawn in the disabled colour.
 */
public class NithPointsPanel extends Component
{
    private static int ROW_HEIGHT = 16;

    private String[] logins = {"", "", "", ""};
    private Vector<int[]> rows = new Vector<int[]>();
    private NithTheme theme;
    private FontMetrics fm;

    public NithPointsPanel()
    {
        theme = NithTheme.getTheme();
        setFont(theme.getDefaultFont());
        fm = getFontMetrics(getFont());
    }

    public void setPlayer(String login, int seat)
    {
        logins[seat] = (login == null) ? "" : login;
        repaint();
    }

    public void addPoints(int p0, int p1, int p2, int p3)
    {
        rows.addElement(new int[] {p0, p1, p2, p3});
        repaint();
    }

    /**
     * Removes the rows of the previous game; the logins stay.
     */
    public void clearPoints()
    {
        rows.removeAllElements();
        repaint();
    }

    public void update(Graphics g)
    {
        paint(g);
    }

    public void paint(Graphics g)
    {
        Dimension d = getSize();
        int colWidth = d.width / 4;
        g.setFont(getFont());

        g.setColor(theme.getPointsPanelTitleBgColor());
        g.fillRect(0, 0, d.width, ROW_HEIGHT);
        g.setColor(theme.getPointsPanelTitleFgColor());
        for (int i = 0; i < 4; i++)
        {
            String s = NithContainer.fitLabel(logins[i], colWidth - 4, this, getFont());
            g.drawString(s, i * colWidth + (colWidth - fm.stringWidth(s)) / 2, ROW_HEIGHT - 4);
        }

        int visible = (d.height - ROW_HEIGHT) / ROW_HEIGHT;
        int size = rows.size();
        int first = (size > visible) ? size - visible : 0;
        for (int r = 0; r < visible; r++)
        {
            int y = ROW_HEIGHT * (r + 1);
            g.setColor((r % 2 == 0) ? theme.getPointsPanelBgColor1() : theme.getPointsPanelBgColor2());
            g.fillRect(0, y, d.width, ROW_HEIGHT);
            if (first + r < size)
            {
                int[] row = rows.elementAt(first + r);
                g.setColor((first + r == size - 1) ? theme.getPointsPanelFgColor() : theme.getPointsPanelDisFgColor());
                for (int i = 0; i < 4; i++)
                {
                    String s = Integer.toString(row[i]);
                    g.drawString(s, i * colWidth + (colWidth - fm.stringWidth(s)) / 2, y + ROW_HEIGHT - 4);
                }
            }
        }
    }

    /**
     * The rows added so far, oldest first.
     */
    public int getRowCount()
    {
        return rows.size();
    }

    public int[] getRow(int i)
    {
        return rows.elementAt(i);
    }
}
