/*
 * Draws and drives one row of a popup menu as a lightweight AWT component. The constructor caches
 * the theme's font metrics and five menu colors, and paint chooses among them by the enabled and
 * armed flags, adding a small arrow when the reference is a NithSubMenu. Mouse events, filtered
 * through the inner SymMouse adapter, arm the item and ask the containing NithMenu or NithSubMenu
 * to clear other selections. They then either open the referenced submenu beside the item or, on a
 * release inside the item, send an ActionEvent carrying the label to the registered listeners and
 * close the menu. The width and height fields mirror the bounds and are what paint draws into.
 */
package client.gui.nith;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;
import java.util.Vector;

/**
 * Popup Menu Item
 *
 * If it references a NithSubMenu, that NithSubMenu is shown;
 * otherwise releasing the item fires an action event.
 */

public class NithMenuItem extends Component
        implements ImageObserver {

    /**
     * Chooses where showSubMenu places the submenu: UP lines its bottom up with this item, DOWN
     * opens it just below the item's top edge.
     */
    public static final int SUBMENU_UP = 0;
    public static final int SUBMENU_DOWN = 1;
    private int subMenuDirection = SUBMENU_UP;

    public int width, height;
    /**
     * True while the item is highlighted; paint uses the selected colors when it is set.
     */
    boolean armed;
    protected String label;
    protected Image icon;
    /**
     * Only a NithSubMenu reference changes behaviour (arrow, hover opening, no action event); any
     * other object is just stored.
     */
    protected Object reference;
    boolean isInBottomMenu;

    //cache colors
    Color mb, mf, msb, msf, mdf;

    //font info
    FontMetrics fm;

    Vector<ActionListener> actionListeners;
    boolean mouseOver;

    public NithMenuItem() {
        this("New item", null, null);
    }

    public NithMenuItem(String label) {
        this(label, null, null);
    }

    public NithMenuItem(String label, Image icon) {
        this(label, icon, null);
    }

    public NithMenuItem(String label, Image icon, Object reference) {
        super();
        height = 18;
        width = 0;
        armed = false;
        isInBottomMenu = false;
        actionListeners = new Vector<ActionListener>();
        mouseOver = false;

        this.label = label;
        if (icon != null)
            this.icon = icon;
        this.reference = reference;

        SymMouse symMouse = new SymMouse();
        addMouseListener(symMouse);

        //get colors
        NithTheme theme = NithTheme.getTheme();
        setFont(theme.getDefaultFont());
        fm = getFontMetrics(getFont());

        // Leaves 17 px on the left for the label offset used in paint and room on the right for
        // the submenu arrow at width - 10.
        width = fm.stringWidth(label) + 40;

        mb = theme.getMenuBackground();
        mf = theme.getMenuForeground();
        msb = theme.getMenuSelectedBackground();
        msf = theme.getMenuSelectedForeground();
        mdf = theme.getMenuDisabledForeground();

    }

    public String getText() {
        return getLabel();
    }

    public void setText(String s) {
        setLabel(s);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String l) {
        // Does nothing when the label is unchanged by equals; otherwise recomputes width and asks
        // a NithMenu or NithSubMenu parent to rearrange its width to fit.
        if ((l == null && label != null) || (l != null && !l.equals(label))) {
            String old = label;
            label = l;
            width = fm.stringWidth(label) + 40;

            //let the containing menu recalculate its width
            Object parent = getParent();
            if (parent != null &&
                    parent instanceof NithMenu) {
                ((NithMenu) parent).arrangeWidth();
            } else if(parent != null && parent instanceof NithSubMenu) {
                ((NithSubMenu)parent).arrangeWidth();
            }
        }
    }

    public Object getReference() {
        return reference;
    }

    public void setReference(Object r) {
        if ((r == null && reference != null) || (r != null && !r.equals(reference))) {
            Object old = reference;
            reference = r;
        }
    }

    @Override
    public void update(Graphics g) {
        // Skips the default background clear because paint fills the whole item itself.
        paint(g);
    }

    @Override
    public void paint(Graphics g) {

        g.setFont(getFont());

        // Baseline that centres the text vertically; for example height 18, font height 14,
        // leading 0 and ascent 11 give 2 + 11 = 13.
        int y = (height - fm.getHeight()) / 2 + fm.getLeading() + fm.getAscent();

        // Disabled items keep the normal or selected background but draw their text in the
        // disabled color.
        if (isEnabled()) {

            if (isArmed()) {
                g.setColor(msb);
                g.fillRect(0, 0, width, height);
                g.setColor(msf);
                g.drawString(label, 17, y);
                //draw sub menu triangle here
                if (reference != null && reference instanceof NithSubMenu) {
                    drawTriangle(g, width - 10, 7);
                }
            } else if (!isArmed()) {
                g.setColor(mb);
                g.fillRect(0, 0, width, height);
                g.setColor(mf);
                g.drawString(label, 17, y);
                //draw sub menu triangle here
                if (reference != null && reference instanceof NithSubMenu) {
                    drawTriangle(g, width - 10, 7);
                }
            }

        } else {
            if (isArmed()) {
                g.setColor(msb);
                g.fillRect(0, 0, width, height);
                g.setColor(mdf);
                g.drawString(label, 17, y);
                //draw sub menu triangle here
                if (reference != null && reference instanceof NithSubMenu) {
                    drawTriangle(g, width - 10, 7);
                }
            } else if (!isArmed()) {
                g.setColor(mb);
                g.fillRect(0, 0, width, height);
                g.setColor(mdf);
                g.drawString(label, 17, y);
                //draw sub menu triangle here
                if (reference != null && reference instanceof NithSubMenu) {
                    drawTriangle(g, width - 10, 7);
                }
            }
        }
    }

    /**
     * Four vertical strokes of 7, 5, 3 and 1 px, each starting one pixel lower, form a
     * right-pointing arrow 7 px tall.
     */
    public void drawTriangle(Graphics g, int x, int y) {
        g.drawLine(x, y, x, y + 6);
        g.drawLine(x + 1, y + 1, x + 1, y + 5);
        g.drawLine(x + 2, y + 2, x + 2, y + 4);
        g.drawLine(x + 3, y + 3, x + 3, y + 3);
    }


    @Override
    public void setBounds(int x, int y, int w, int h) {
        // Keeps the width and height fields that paint uses in step with the real bounds.
        width = w;
        height = h;
        super.setBounds(x, y, w, h);
    }

    @Override
    public void setSize(Dimension d) {
        // Only width is copied here; the height field keeps its previous value.
        width = (int) d.getWidth();
        super.setSize(d);
    }

    @Override
    public Dimension getPreferredSize() {
        // Measured from the current label rather than the width field, so a size set by the parent
        // does not change the preferred size.
        return new Dimension(fm.stringWidth(label) + 40, height);
    }

    public boolean isArmed() {
        return armed;
    }

    public void setArmed(boolean a) {
        armed = a;
    }


    /**
     * Forwards only events whose source is this item to the handler methods below.
     */
    class SymMouse extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent event) {
            Object object = event.getSource();
            if (object == NithMenuItem.this)
                NithMenuItem_MousePressed(event);
        }

        @Override
        public void mouseReleased(MouseEvent event) {
            Object object = event.getSource();
            if (object == NithMenuItem.this)
                NithMenuItem_MouseReleased(event);
        }

        @Override
        public void mouseExited(MouseEvent event) {
            Object object = event.getSource();
            if (object == NithMenuItem.this)
                NithMenuItem_MouseExited(event);
        }

        @Override
        public void mouseEntered(MouseEvent event) {
            Object object = event.getSource();
            if (object == NithMenuItem.this)
                NithMenuItem_MouseEntered(event);
        }
    }

    void NithMenuItem_MouseEntered(MouseEvent event) {
        mouseOver = true;

        // When the item was not already armed, the parent first clears its selection, and then
        // this item becomes the armed one.
        if (!armed) {
            if (getParent() != null && getParent() instanceof NithMenu)
                ((NithMenu) getParent()).clearSelectedItem();
            if (getParent() != null && getParent() instanceof NithSubMenu)
                ((NithSubMenu) getParent()).clearSelectedItem();
        }
        armed = true;
        // Hovering an enabled submenu item opens its submenu immediately.
        if (isEnabled() && reference != null && reference instanceof NithSubMenu)
            showSubMenu();
        // Hovering a plain item in a NithMenu that is not marked focussed closes any open submenu
        // and returns focus to the menu.
        if (reference == null && getParent() != null && getParent() instanceof NithMenu) {
            if (!((NithMenu) getParent()).isfocussed) {
                ((NithMenu) getParent()).closeSubMenu();
                ((NithMenu) getParent()).requestFocus();
            }
        }

        repaint();
    }

    void NithMenuItem_MouseExited(MouseEvent event) {
        mouseOver = false;
        // Items with a reference stay armed after the pointer leaves, so the row stays
        // highlighted.
        if (reference == null) {
            armed = false;
        }
        repaint();
    }

    public synchronized void addActionListener(ActionListener l) {
        actionListeners.addElement(l);
    }

    public synchronized void removeActionListener(ActionListener l) {
        actionListeners.removeElement(l);
    }

    /**
     * Copies the listeners under the lock and calls them outside it, so a listener may add or
     * remove listeners without affecting the current dispatch.
     */
    protected void processActionEvent(ActionEvent e) {
        ActionListener[] l;
        synchronized (this) {
            l = new ActionListener[actionListeners.size()];
            actionListeners.copyInto(l);
        }
        for (int i = 0; i < l.length; i++) {
            l[i].actionPerformed(e);
        }
    }

    void NithMenuItem_MouseReleased(MouseEvent event) {
        if (isEnabled()) {
            Rectangle bounds = getBounds();
            // The event point is in the item's own coordinates, so the bounds are moved to the
            // origin; a release after dragging off the item is ignored.
            bounds.y = 0;
            bounds.x = 0;

            if (!bounds.contains(event.getPoint()))
                return;

            if (armed) {
                // An armed submenu item only reopens a hidden submenu; it never fires an action.
                if (reference != null && reference instanceof NithSubMenu) {
                    if (!((NithSubMenu) reference).isVisible())
                        showSubMenu();
                } else {
                    // The action command is the label; after listeners run, the parent is hidden
                    // and a NithSubMenu parent is asked to close its parent menu too.
                    processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                            getLabel()));
                    getParent().setVisible(false);
                    if (getParent() != null && getParent() instanceof NithSubMenu)
                        ((NithSubMenu) getParent()).closeParentMenu();
                }
            } else if (!armed) {
                //if we have a parent then ask it to clear selection
                //of other items
                if (getParent() != null && getParent() instanceof NithMenu)
                    ((NithMenu) getParent()).clearSelectedItem();
                if (getParent() != null && getParent() instanceof NithSubMenu)
                    ((NithSubMenu) getParent()).clearSelectedItem();
                // A release on an unarmed item only selects it, so a second release is needed to
                // trigger it.
                armed = true;
                repaint();
            }
        }
    }

    /**
     * Switches the cached colors to the bottom-menu set; it does not repaint, so call it before
     * the item is shown.
     */
    public void inBottomMenu() {
        isInBottomMenu = true;
        NithTheme theme = NithTheme.getTheme();
        mb = theme.getBottomMenuBackground();
        mf = theme.getBottomMenuForeground();
        msb = theme.getBottomMenuSelectedBackground();
        msf = theme.getBottomMenuSelectedForeground();
        mdf = theme.getBottomMenuDisabledForeground();
    }

    void NithMenuItem_MousePressed(MouseEvent event) {
        if (reference != null && reference instanceof NithSubMenu) {
            ((NithSubMenu) reference).requestFocus();
        }
    }

    public void setSubMenuDirection(int dir) {
        subMenuDirection = dir;
    }

    private void showSubMenu() {
        int subX = width - 3;
        // Places the submenu 3 px left of the item's right edge and raises it so its bottom sits
        // one pixel below the item; for example a 100 px submenu beside an 18 px item gets subY =
        // -100 + 18 + 1 = -81.
        int subY = -((NithSubMenu) reference).getPreferredSize().height + height + 1;
        if(subMenuDirection == SUBMENU_DOWN) {
            subX = width - 3;
            subY = 2;
        }
        ((NithSubMenu) reference).show(this, subX, subY);
    }
}
