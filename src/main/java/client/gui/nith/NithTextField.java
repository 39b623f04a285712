/*
 * Keeps the text in a StringBuffer and edits it through caret and selectionStart. Every key, mouse
 * and clipboard path moves these through moveCaret or replaceSelection and then repaints. Paint
 * derives the horizontal scroll from the caret each time, so offsetAt uses the scrollX left by the
 * last paint. Enter goes through onEnterPressed, which feeds the optional history that Up and Down
 * walk, and then reaches the action listeners.
 */
package client.gui.nith;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

/**
 * Lightweight one-line input, so popups drawn over it stay visible. Enter fires an ActionEvent
 * with the text as command. With history enabled, Up and Down recall the lines entered before.
 * An echo char other than 0 hides the text, as for a password.
 */
public class NithTextField extends Component {

    /**
     * Once more than 30 lines are kept, the oldest entry drops from the front.
     */
    private static final int HISTORY_SIZE = 30;

    private StringBuffer text = new StringBuffer();
    /**
     * The selection runs between caret and selectionStart; it is empty when both are equal.
     */
    private int caret = 0;
    private int selectionStart = 0;
    /**
     * Width in pixels of the text scrolled out at the left. Only paint changes it, apart from the
     * reset in setText.
     */
    private int scrollX = 0;
    private boolean editable = true;
    private char echoChar = 0;
    private boolean focus = false;
    private Color borderColor;
    /**
     * Stays null while history is off, so showHistory and the history step of onEnterPressed do
     * nothing.
     */
    private Vector<String> history = null;
    private int historyIndex = 0;

    Vector<ActionListener> actionListeners = new Vector<ActionListener>();
    FontMetrics fm;

    public NithTextField() {
        super();
        NithTheme theme = NithTheme.getTheme();
        borderColor = theme.getBorderColor();
        setBackground(Color.white);
        setForeground(theme.getForegroundColor());
        // Runs the overridden setFont, which also fills fm; getPreferredSize, paint and offsetAt
        // all read fm.
        setFont(new Font("Arial", Font.PLAIN, 12));
        setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));

        SymKey aSymKey = new SymKey();
        addKeyListener(aSymKey);
        SymMouse aSymMouse = new SymMouse();
        addMouseListener(aSymMouse);
        SymMouseMotion aSymMouseMotion = new SymMouseMotion();
        addMouseMotionListener(aSymMouseMotion);
        SymFocus aSymFocus = new SymFocus();
        addFocusListener(aSymFocus);
    }

    public String getText() {
        return text.toString();
    }

    public void setText(String s) {
        text.setLength(0);
        if (s != null)
            text.append(s);
        // The caret goes to the end with no selection. Resetting scrollX lets the next paint
        // scroll only as far as the caret needs.
        caret = selectionStart = text.length();
        scrollX = 0;
        repaint();
    }

    /**
     * Inserts at the caret, replacing the selection.
     */
    public void insertText(String s) {
        replaceSelection(s);
        repaint();
    }

    public void setEditable(boolean b) {
        editable = b;
        repaint();
    }

    public void setEchoChar(char c) {
        echoChar = c;
        repaint();
    }

    public void setBorderColor(Color c) {
        borderColor = c;
        repaint();
    }

    public void enableHistory() {
        history = new Vector<String>();
        historyIndex = 0;
    }

    /**
     * Records a non-blank text in the history (when enabled). A real Enter (manual false) then
     * fires the action; a caller that sends the text itself passes true, so nothing is fired. The
     * text is never cleared here.
     */
    public void onEnterPressed(boolean manual) {
        if (history != null) {
            if (getText().trim().length() > 0) {
                history.addElement(getText());
                if (history.size() > HISTORY_SIZE)
                    history.removeElementAt(0);
            }
            // Browsing restarts at the blank line after the newest entry, even when a blank text
            // was not stored.
            historyIndex = history.size();
        }
        if (!manual)
            processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getText()));
    }

    /**
     * Index history.size() stands for the empty line after the newest entry.
     */
    private void showHistory(int step) {
        if (history == null)
            return;
        int i = historyIndex + step;
        // Stops at both ends: with 3 entries the index runs 0 to 3, so Up at 0 or Down at 3 does
        // nothing.
        if (i < 0 || i > history.size())
            return;
        historyIndex = i;
        setText(i < history.size() ? history.elementAt(i) : "");
    }

    private void replaceSelection(String s) {
        int a = Math.min(caret, selectionStart);
        int b = Math.max(caret, selectionStart);
        // a and b are the selection in ascending order. With no selection a equals b, and s is
        // simply inserted at the caret.
        text.replace(a, b, s);
        caret = selectionStart = a + s.length();
    }

    private String getSelectedText() {
        return text.substring(Math.min(caret, selectionStart), Math.max(caret, selectionStart));
    }

    private void moveCaret(int pos, boolean extendSelection) {
        // Clamped to 0 to length, so Left at 0 or Right at the end leaves the caret in place.
        // Without extending, the selection collapses onto the caret.
        caret = Math.max(0, Math.min(pos, text.length()));
        if (!extendSelection)
            selectionStart = caret;
    }

    private String getDisplayText() {
        if (echoChar == 0)
            return text.toString();
        // One echo char per character keeps caret offsets valid on the displayed string.
        char[] c = new char[text.length()];
        java.util.Arrays.fill(c, echoChar);
        return new String(c);
    }

    /**
     * The character gap nearest to x, in component coordinates.
     */
    private int offsetAt(int x) {
        String s = getDisplayText();
        // Removes the 3 px left margin and adds back the scrolled-off width, giving an offset into
        // the whole string.
        int tx = x + scrollX - 3;
        for (int i = 0; i < s.length(); i++) {
            int left = fm.stringWidth(s.substring(0, i));
            int right = fm.stringWidth(s.substring(0, i + 1));
            // A click on the left half of character i lands before it, and a click on the right
            // half lands after it.
            if (tx < (left + right) / 2)
                return i;
        }
        return s.length();
    }

    @Override
    public void setFont(Font f) {
        super.setFont(f);
        fm = getFontMetrics(getFont());
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        // Fixed 100 px width; the height is one font line plus 8 px for the border and margins.
        return new Dimension(100, fm.getHeight() + 8);
    }

    @Override
    public boolean isFocusTraversable() {
        return isEnabled();
    }

    @Override
    public void update(Graphics g) {
        // Goes straight to paint without the default background clear, since paint fills the whole
        // area itself.
        paint(g);
    }

    @Override
    public void paint(Graphics g) {
        Dimension d = getSize();
        String s = getDisplayText();

        g.setColor(getBackground());
        g.fillRect(0, 0, d.width, d.height);
        g.setColor(borderColor);
        g.drawRect(0, 0, d.width - 1, d.height - 1);

        // Scrolls just far enough to keep the caret inside the 3 px margins.
        int caretX = fm.stringWidth(s.substring(0, caret));
        // With width 100 the usable span is 94 px. A caret at 120 px sets scrollX to 26, so the
        // caret is drawn at 3 - 26 + 120 = 97.
        if (caretX - scrollX > d.width - 6)
            scrollX = caretX - (d.width - 6);
        if (caretX < scrollX)
            scrollX = caretX;

        int x = 3 - scrollX;
        // Centres the font line vertically, then moves down to its baseline.
        int y = (d.height - fm.getHeight()) / 2 + fm.getLeading() + fm.getAscent();
        // The clip keeps scrolled text off the 1 px border.
        g.clipRect(1, 1, d.width - 2, d.height - 2);
        g.setFont(getFont());
        g.setColor(isEnabled() ? getForeground() : NithTheme.getTheme().getControlDisabled());
        g.drawString(s, x, y);

        // The selected part is drawn again over a highlight box in the system highlight colours,
        // on top of the plain text.
        if (caret != selectionStart) {
            int a = Math.min(caret, selectionStart);
            int b = Math.max(caret, selectionStart);
            int xa = x + fm.stringWidth(s.substring(0, a));
            g.setColor(SystemColor.textHighlight);
            g.fillRect(xa, 3, fm.stringWidth(s.substring(a, b)), d.height - 6);
            g.setColor(SystemColor.textHighlightText);
            g.drawString(s.substring(a, b), xa, y);
        }

        if (focus) {
            g.setColor(getForeground());
            // The caret line is drawn only while the field has focus, 4 px in from the top and
            // bottom.
            g.drawLine(x + caretX, 4, x + caretX, d.height - 5);
        }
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

    class SymKey extends KeyAdapter {
        @Override
        public void keyPressed(KeyEvent event) {
            if (event.getSource() == NithTextField.this)
                NithTextField_KeyPressed(event);
        }

        @Override
        public void keyTyped(KeyEvent event) {
            if (event.getSource() == NithTextField.this)
                NithTextField_KeyTyped(event);
        }
    }

    /**
     * Handles navigation and editing keys only. Printable characters arrive through keyTyped.
     */
    void NithTextField_KeyPressed(KeyEvent event) {
        if (!isEnabled())
            return;
        int code = event.getKeyCode();
        boolean shift = event.isShiftDown();
        boolean ctrl = event.isControlDown();

        if (code == KeyEvent.VK_ENTER) {
            onEnterPressed(false);
        } else if (code == KeyEvent.VK_UP) {
            showHistory(-1);
        } else if (code == KeyEvent.VK_DOWN) {
            showHistory(1);
        } else if (code == KeyEvent.VK_LEFT) {
            moveCaret(caret - 1, shift);
        } else if (code == KeyEvent.VK_RIGHT) {
            moveCaret(caret + 1, shift);
        } else if (code == KeyEvent.VK_HOME) {
            moveCaret(0, shift);
        } else if (code == KeyEvent.VK_END) {
            moveCaret(text.length(), shift);
        } else if (code == KeyEvent.VK_BACK_SPACE && editable) {
            // Without a selection, the character before the caret is selected and removed.
            if (caret == selectionStart && caret > 0)
                selectionStart = caret - 1;
            replaceSelection("");
        } else if (code == KeyEvent.VK_DELETE && editable) {
            // Delete mirrors Backspace by selecting the character after the caret when nothing is
            // selected.
            if (caret == selectionStart && caret < text.length())
                selectionStart = caret + 1;
            replaceSelection("");
        } else if (ctrl && code == KeyEvent.VK_A) {
            // Leaves the caret at the end, with the selection anchored at 0.
            selectionStart = 0;
            caret = text.length();
        } else if (ctrl && (code == KeyEvent.VK_C || code == KeyEvent.VK_X) && echoChar == 0) {
            // Copies the selection, or the whole text when nothing is selected.
            String s = caret == selectionStart ? getText() : getSelectedText();
            // This branch is skipped while an echo char is set, so Ctrl+C or Ctrl+X falls through
            // to the final return. Clipboard errors are ignored.
            try {
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(s), null);
            } catch (Exception e) {
            }
            // Cut removes only a real selection; with none, the whole text was copied but nothing
            // is deleted.
            if (code == KeyEvent.VK_X && editable)
                replaceSelection("");
        } else if (ctrl && code == KeyEvent.VK_V && editable) {
            try {
                // A clipboard without text makes getData throw, and the paste is dropped with no
                // change.
                String s = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
                // Only the first line of a pasted text is kept.
                int nl = s.indexOf('\n');
                replaceSelection(nl >= 0 ? s.substring(0, nl) : s);
            } catch (Exception e) {
            }
        } else {
            // Unhandled keys return without a repaint.
            return;
        }
        repaint();
    }

    /**
     * Control characters and Ctrl shortcuts are not inserted; AltGr (Ctrl+Alt) letters are.
     */
    void NithTextField_KeyTyped(KeyEvent event) {
        char c = event.getKeyChar();
        if (!isEnabled() || !editable || c < ' ' || c == 127 || c == KeyEvent.CHAR_UNDEFINED
                || (event.isControlDown() && !event.isAltDown()))
            return;
        // The typed character replaces any selection, leaving the caret just after it.
        replaceSelection(String.valueOf(c));
        repaint();
    }

    class SymMouse extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent event) {
            if (event.getSource() == NithTextField.this)
                NithTextField_MousePressed(event);
        }
    }

    void NithTextField_MousePressed(MouseEvent event) {
        if (!isEnabled())
            return;
        // Takes focus so the caret shows and key events arrive here. Shift-click keeps the old
        // anchor and extends the selection.
        requestFocus();
        moveCaret(offsetAt(event.getX()), event.isShiftDown());
        repaint();
    }

    class SymMouseMotion extends MouseMotionAdapter {
        @Override
        public void mouseDragged(MouseEvent event) {
            if (event.getSource() == NithTextField.this && isEnabled()) {
                // Always extends, so the anchor stays where the press put it.
                moveCaret(offsetAt(event.getX()), true);
                repaint();
            }
        }
    }

    class SymFocus extends FocusAdapter {
        @Override
        public void focusGained(FocusEvent event) {
            // focus only decides whether paint draws the caret.
            focus = true;
            repaint();
        }

        @Override
        public void focusLost(FocusEvent event) {
            focus = false;
            repaint();
        }
    }
}
