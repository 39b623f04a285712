package client.gui.nith;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

/**
 * Lightweight popup. show puts it on top of the invoker's top-level container (window or applet)
 * and gives it the focus; it hides itself when the focus goes anywhere except into a popup it
 * opened. Each show fires an ActionEvent from the popup before it becomes visible.
 */
public class NithPopup extends Container {

    protected Component invoker;
    /**
     * Location relative to the invoker, as given to show or setRelativeLocation.
     */
    int relativeX, relativeY;

    Vector<ActionListener> actionListeners = new Vector<ActionListener>();

    public NithPopup() {
        super();
        setLayout(null);
        // super skips the subclasses' setVisible overrides, whose fields are not set yet.
        super.setVisible(false);

        SymFocus aSymFocus = new SymFocus();
        addFocusListener(aSymFocus);
    }

    /**
     * Shows the popup at (x, y) in the invoker's coordinates, sized to its preferred size and
     * kept inside the top-level container.
     */
    public void show(Component invoker, int x, int y) {
        this.invoker = invoker;
        relativeX = x;
        relativeY = y;

        processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "show"));

        Container root = invoker instanceof Container ? (Container) invoker : invoker.getParent();
        while (root.getParent() != null && !(root instanceof Window) && !(root instanceof Applet))
            root = root.getParent();
        // Index 0 is the top of the z-order. Re-adding a popup that is already there would drop
        // its focus, so that is skipped.
        if (getParent() != root || root.getComponentZOrder(this) != 0)
            root.add(this, 0);

        placePopup();
        setVisible(true);
        requestFocus();
    }

    void placePopup() {
        Container root = getParent();
        if (root == null || invoker == null)
            return;
        Dimension d = getPreferredSize();
        int x = relativeX;
        int y = relativeY;
        for (Component c = invoker; c != null && c != root; c = c.getParent()) {
            x += c.getX();
            y += c.getY();
        }
        Dimension r = root.getSize();
        Insets insets = root.getInsets();
        if (x + d.width > r.width - insets.right) {
            // A submenu with no room on its right opens on the left of its menu, mirrored.
            if (this instanceof NithSubMenu)
                x += invoker.getWidth() - 2 * relativeX - d.width;
            else
                x = r.width - insets.right - d.width;
        }
        if (x < insets.left)
            x = insets.left;
        if (y + d.height > r.height - insets.bottom)
            y = r.height - insets.bottom - d.height;
        if (y < insets.top)
            y = insets.top;
        setBounds(x, y, d.width, d.height);
        repaint();
    }

    /**
     * True when c is this popup, one of its children, or a popup opened from inside it.
     */
    boolean isOwnPopup(Component c) {
        while (c != null) {
            if (c == this)
                return true;
            c = c instanceof NithPopup ? ((NithPopup) c).invoker : c.getParent();
        }
        return false;
    }

    @Override
    public boolean isFocusTraversable() {
        return true;
    }

    @Override
    public void update(Graphics g) {
        paint(g);
    }

    public synchronized void addActionListener(ActionListener l) {
        actionListeners.addElement(l);
    }

    /**
     * Listeners are copied under the lock and called outside it.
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

    class SymFocus extends FocusAdapter {
        @Override
        public void focusGained(FocusEvent event) {
            if (event.getSource() == NithPopup.this)
                NithPopup_FocusGained(event);
        }

        @Override
        public void focusLost(FocusEvent event) {
            if (event.getSource() == NithPopup.this)
                NithPopup_FocusLost(event);
        }
    }

    void NithPopup_FocusGained(FocusEvent event) {
    }

    /**
     * Hides this popup and the popups it was opened from, up to the first one that the focus
     * went into. A popup that was hidden by code (an item chosen, a submenu closed) loses the
     * focus afterwards and leaves the others open.
     */
    void NithPopup_FocusLost(FocusEvent event) {
        Component opposite = event.getOppositeComponent();
        if (!isVisible() || isOwnPopup(opposite))
            return;
        setVisible(false);
        Component c = invoker;
        while (c != null) {
            if (c instanceof NithPopup) {
                if (((NithPopup) c).isOwnPopup(opposite))
                    return;
                c.setVisible(false);
                c = ((NithPopup) c).invoker;
            } else {
                c = c.getParent();
            }
        }
    }
}
