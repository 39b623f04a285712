package client.gui.nith;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Base of the custom-painted buttons. paint picks one of the draw hooks from the state: disabled,
 * armed (pressed), insite (mouse over, only for hover buttons) or normal. A release inside an
 * armed button fires an ActionEvent whose modifiers carry buttonIndex.
 */
public abstract class NithButtonBase extends Component {

    protected String label = "";
    FontMetrics fm;
    boolean armed = false;
    boolean insite = false;
    boolean isHowerButton = false;
    int buttonIndex = 0;

    Vector<ActionListener> actionListeners = new Vector<ActionListener>();

    public NithButtonBase() {
        super();
        // Subclass constructors measure their label right away, so font and fm are set here.
        setFont(NithTheme.getTheme().getDefaultFont());

        SymMouse aSymMouse = new SymMouse();
        addMouseListener(aSymMouse);
    }

    @Override
    public void setFont(Font f) {
        super.setFont(f);
        fm = getFontMetrics(getFont());
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String l) {
        label = l;
        invalidate();
        repaint();
    }

    public void enableHandCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /**
     * Only NithButton takes the keyboard focus; the other buttons leave it where it is.
     */
    @Override
    public boolean isFocusTraversable() {
        return false;
    }

    /**
     * Component.enable and disable do not repaint a lightweight component, and paint shows the
     * disabled look.
     */
    @Override
    public void enable() {
        super.enable();
        repaint();
    }

    @Override
    public void disable() {
        super.disable();
        repaint();
    }

    @Override
    public void update(Graphics g) {
        paint(g);
    }

    @Override
    public void paint(Graphics g) {
        g.setFont(getFont());
        if (!isEnabled())
            drawDisabledButton(g);
        else if (armed)
            drawArmedButton(g);
        else if (insite && isHowerButton)
            drawInsiteButton(g);
        else
            drawNormalButton(g);
    }

    public abstract void drawNormalButton(Graphics g);

    public void drawArmedButton(Graphics g) {
        drawNormalButton(g);
    }

    public void drawInsiteButton(Graphics g) {
        drawNormalButton(g);
    }

    public void drawDisabledButton(Graphics g) {
        drawNormalButton(g);
    }

    /**
     * Raised edge: light top and left, dark bottom and right.
     */
    public void drawOuterBevel(Graphics g, Color c, int w, int h) {
        g.setColor(c.brighter().brighter());
        g.drawLine(0, 0, w - 1, 0);
        g.drawLine(0, 0, 0, h - 1);
        g.setColor(c.darker().darker());
        g.drawLine(1, h - 1, w - 1, h - 1);
        g.drawLine(w - 1, 1, w - 1, h - 1);
    }

    /**
     * Sunken edge, the colours of drawOuterBevel swapped.
     */
    public void drawInnerBevel(Graphics g, Color c, int w, int h) {
        g.setColor(c.darker().darker());
        g.drawLine(0, 0, w - 1, 0);
        g.drawLine(0, 0, 0, h - 1);
        g.setColor(c.brighter().brighter());
        g.drawLine(1, h - 1, w - 1, h - 1);
        g.drawLine(w - 1, 1, w - 1, h - 1);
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

    class SymMouse extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent event) {
            if (event.getSource() == NithButtonBase.this)
                NithButtonBase_MousePressed(event);
        }

        @Override
        public void mouseReleased(MouseEvent event) {
            if (event.getSource() == NithButtonBase.this)
                NithButtonBase_MouseReleased(event);
        }

        @Override
        public void mouseEntered(MouseEvent event) {
            if (event.getSource() == NithButtonBase.this)
                NithButtonBase_MouseEntered(event);
        }

        @Override
        public void mouseExited(MouseEvent event) {
            if (event.getSource() == NithButtonBase.this)
                NithButtonBase_MouseExited(event);
        }
    }

    void NithButtonBase_MousePressed(MouseEvent event) {
        if (isEnabled()) {
            if (isFocusTraversable())
                requestFocus();
            armed = true;
            repaint();
        }
    }

    /**
     * Fires only when the release is inside the button, in button coordinates.
     */
    void NithButtonBase_MouseReleased(MouseEvent event) {
        if (isEnabled() && armed) {
            armed = false;
            repaint();
            Rectangle bounds = getBounds();
            bounds.x = 0;
            bounds.y = 0;
            if (bounds.contains(event.getPoint()))
                processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, label,
                        buttonIndex));
        }
    }

    void NithButtonBase_MouseEntered(MouseEvent event) {
        insite = true;
        if (isHowerButton)
            repaint();
    }

    void NithButtonBase_MouseExited(MouseEvent event) {
        insite = false;
        if (isHowerButton)
            repaint();
    }
}
