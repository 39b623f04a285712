package client.gui.nith;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.util.Vector;

/**
 * Popup menu of NithMenuItems stacked inside a 1 px border, all as wide as the widest item. The
 * label is the title a NithMenuBar shows; context menus use "".
 */
public class NithMenu extends NithPopup {

    protected String label;
    Vector<NithMenuItem> items = new Vector<NithMenuItem>();
    boolean isInBottomMenu = false;
    boolean isfocussed = false;
    Color borderColor;

    public NithMenu(String label) {
        super();
        this.label = label;
        borderColor = NithTheme.getTheme().getMenuBorderColor();
    }

    public String getLabel() {
        return label;
    }

    /**
     * Switches this menu and its items, also those added later, to the bottom-menu colours.
     */
    public void inBottomMenu() {
        isInBottomMenu = true;
        borderColor = NithTheme.getTheme().getBottomMenuBorderColor();
        for (int i = 0; i < items.size(); i++)
            items.elementAt(i).inBottomMenu();
    }

    public void add(NithMenuItem item) {
        add(item, -1);
    }

    /**
     * index -1 appends.
     */
    public void add(NithMenuItem item, int index) {
        if (isInBottomMenu)
            item.inBottomMenu();
        super.add(item, index);
        if (index < 0)
            items.addElement(item);
        else
            items.insertElementAt(item, index);
        arrangeWidth();
    }

    public Vector getItemsVector() {
        return items;
    }

    @Override
    public Dimension getPreferredSize() {
        int w = 0;
        int h = 2;
        for (int i = 0; i < items.size(); i++) {
            Dimension d = items.elementAt(i).getPreferredSize();
            w = Math.max(w, d.width);
            h += d.height;
        }
        return new Dimension(w + 2, h);
    }

    /**
     * Stretches every item to the widest one. Items mirror their size only through setBounds. An
     * open menu is placed again for its new size.
     */
    void arrangeWidth() {
        Dimension d = getPreferredSize();
        int y = 1;
        for (int i = 0; i < items.size(); i++) {
            NithMenuItem item = items.elementAt(i);
            int h = item.getPreferredSize().height;
            item.setBounds(1, y, d.width - 2, h);
            y += h;
        }
        setSize(d);
        if (isVisible())
            placePopup();
    }

    void clearSelectedItem() {
        for (int i = 0; i < items.size(); i++) {
            NithMenuItem item = items.elementAt(i);
            if (item.isArmed()) {
                item.setArmed(false);
                item.repaint();
            }
        }
    }

    void closeSubMenu() {
        for (int i = 0; i < items.size(); i++) {
            Object ref = items.elementAt(i).getReference();
            if (ref instanceof NithSubMenu && ((NithSubMenu) ref).isVisible())
                ((NithSubMenu) ref).setVisible(false);
        }
    }

    /**
     * Hiding also closes the submenus and disarms the items, so the next show starts clean.
     */
    @Override
    public void setVisible(boolean b) {
        if (!b) {
            closeSubMenu();
            clearSelectedItem();
        }
        super.setVisible(b);
    }

    @Override
    void NithPopup_FocusGained(FocusEvent event) {
        isfocussed = true;
    }

    @Override
    void NithPopup_FocusLost(FocusEvent event) {
        isfocussed = false;
        super.NithPopup_FocusLost(event);
    }

    @Override
    public void paint(Graphics g) {
        Dimension d = getSize();
        g.setColor(borderColor);
        g.drawRect(0, 0, d.width - 1, d.height - 1);
        super.paint(g);
    }
}
