/*
 * Draws a thin rule between menu items as a darker line over a brighter one in the menu background
 * color, and overrides the release handler so it never fires an action.
 */
package client.gui.nith;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

public class NithMenuSeparator extends NithMenuItem {

    /**
     * These shadow the inherited width and height; paint and getPreferredSize read these copies,
     * and the overridden setBounds and setSize update both sets.
     */
    int height;
    int width;

    public NithMenuSeparator() {
        super();
        height = 6;
        width = 0;

        NithTheme theme = NithTheme.getTheme();
        mb = theme.getMenuBackground();
    }

    @Override
    public String getLabel() {
        return "-";
    }

    @Override
    public void paint(Graphics g) {
        g.setColor(mb);
        g.fillRect(0, 0, width, height);

        g.setColor(mb.darker());
        g.drawLine(2, 2, width - 3, 2);
        g.setColor(mb.brighter());
        g.drawLine(2, 3, width - 3, 3);
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        width = w;
        height = h;
        super.setBounds(x, y, w, h);
    }

    @Override
    public void setSize(Dimension d) {
        width = (int) d.getWidth();
        super.setSize(d);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(width, height);
    }

    @Override
    public void inBottomMenu() {
        NithTheme theme = NithTheme.getTheme();
        mb = theme.getBottomMenuBackground();
    }

    @Override
    void NithMenuItem_MouseReleased(MouseEvent event) {
        return;
    }
}
