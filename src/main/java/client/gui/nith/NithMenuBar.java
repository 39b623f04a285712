/*
 * Paints the menu titles side by side, using widths measured with one FontMetrics, and tracks
 * which title the pointer is over for the highlight. Each title's position is recomputed from the
 * label widths every time it is needed, so the order of menus alone decides the layout. A press on
 * a title opens its menu at a negative y, so it sits above the bar, or hides the menu if it is
 * already visible.
 */
package client.gui.nith;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

/**
 * Bottom bar showing the menu titles from the left, in the bottom-menu colours. A click on a title
 * opens its menu upwards, or closes it when it is open.
 */
public class NithMenuBar extends NithContainer {

    /**
     * The order of addition fixes each title's position; add refuses a menu that is already
     * present.
     */
    private Vector<NithMenu> menus = new Vector<NithMenu>();
    /**
     * -1 means the pointer is over no title.
     */
    private int hoverIndex = -1;
    Color bg, fg, selBg, selFg, separatorColor;
    /**
     * Taken once from the default font; it measures every title width and the text baseline.
     */
    FontMetrics fm;

    public NithMenuBar() {
        super(false);
        // The titles are painted rather than added as child components, so no layout manager is
        // needed.
        setLayout(null);
        NithTheme theme = NithTheme.getTheme();
        bg = theme.getBottomMenuBackground();
        fg = theme.getBottomMenuForeground();
        selBg = theme.getBottomMenuSelectedBackground();
        selFg = theme.getBottomMenuSelectedForeground();
        separatorColor = theme.getBottomMenuSeparatorForeground();
        setFont(theme.getDefaultFont());
        fm = getFontMetrics(getFont());

        SymMouse aSymMouse = new SymMouse();
        addMouseListener(aSymMouse);
        SymMouseMotion aSymMouseMotion = new SymMouseMotion();
        addMouseMotionListener(aSymMouseMotion);
    }

    public void add(NithMenu menu) {
        if (!menus.contains(menu)) {
            menus.addElement(menu);
            repaint();
        }
    }

    /**
     * A menu that is not in the bar is ignored.
     */
    public void remove(NithMenu menu) {
        if (menus.removeElement(menu)) {
            menu.setVisible(false);
            // Indices after the removed menu shift down by one, so the old hover index would point
            // at the wrong title.
            hoverIndex = -1;
            repaint();
        }
    }

    /**
     * Each title cell is the label plus 10 px on either side, followed by a 1 px separator.
     */
    private int getTitleWidth(int index) {
        return fm.stringWidth(menus.elementAt(index).getLabel()) + 20;
    }

    /**
     * Sums the widths and separators of the earlier titles. Labels 30 and 40 px wide put title 1
     * at 50 + 1 = 51 and title 2 at 51 + 60 + 1 = 112.
     */
    private int getTitleX(int index) {
        int x = 0;
        for (int i = 0; i < index; i++)
            x += getTitleWidth(i) + 1;
        return x;
    }

    /**
     * Only x is tested. The separator pixel between two cells belongs to no title: with a 30 px
     * first label, x = 50 returns -1.
     */
    private int getTitleAt(int x) {
        for (int i = 0; i < menus.size(); i++) {
            int left = getTitleX(i);
            if (x >= left && x < left + getTitleWidth(i))
                return i;
        }
        return -1;
    }

    @Override
    public void paint(Graphics g) {
        Dimension d = getSize();
        g.setColor(bg);
        g.fillRect(0, 0, d.width, d.height);
        g.setFont(getFont());
        // Centres the baseline vertically, the same way for every title.
        int y = (d.height - fm.getHeight()) / 2 + fm.getLeading() + fm.getAscent();
        for (int i = 0; i < menus.size(); i++) {
            int x = getTitleX(i);
            int w = getTitleWidth(i);
            if (i == hoverIndex) {
                g.setColor(selBg);
                g.fillRect(x, 0, w, d.height);
                g.setColor(selFg);
            } else {
                g.setColor(fg);
            }
            g.drawString(menus.elementAt(i).getLabel(), x + 10, y);
            g.setColor(separatorColor);
            // The separator is drawn at x + w, the pixel just after each cell, inset 4 px from the
            // top and bottom.
            g.drawLine(x + w, 4, x + w, d.height - 5);
        }
        super.paint(g);
    }

    class SymMouse extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent event) {
            if (event.getSource() == NithMenuBar.this)
                NithMenuBar_MousePressed(event);
        }

        @Override
        public void mouseExited(MouseEvent event) {
            if (event.getSource() == NithMenuBar.this)
                setHoverIndex(-1);
        }
    }

    class SymMouseMotion extends MouseMotionAdapter {
        @Override
        public void mouseMoved(MouseEvent event) {
            if (event.getSource() == NithMenuBar.this)
                setHoverIndex(getTitleAt(event.getX()));
        }
    }

    /**
     * Repaints only when the index changes, so moving within one title causes no repaint.
     */
    private void setHoverIndex(int i) {
        if (i != hoverIndex) {
            hoverIndex = i;
            repaint();
        }
    }

    void NithMenuBar_MousePressed(MouseEvent event) {
        int i = getTitleAt(event.getX());
        if (i < 0)
            return;
        NithMenu menu = menus.elementAt(i);
        if (menu.isVisible())
            menu.setVisible(false);
        else
            menu.show(this, getTitleX(i), -menu.getPreferredSize().height);
    }
}
