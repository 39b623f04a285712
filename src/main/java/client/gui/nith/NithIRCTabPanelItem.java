/*
 * Builds one titled pane of the IRC tab panel: a 24-pixel title bar holding the title text and two
 * 18-pixel buttons, with a single IrcPanelBase, set through addContainer, laid out below it.
 * Colours and font come from NithTheme at construction, and setFont recomputes the title baseline
 * that paint uses. Clicks reach myActionPerformed, which sends close to the owning NithIRCTabPanel
 * through removeTab(label) and sends min/max to minimizeIrcTabPanel or maximizeIrcTabPanel.
 * setInSeparateWindow picks the min/max icon from the flag, while the min/max handler switches the
 * icon without changing the flag.
 */
package client.gui.nith;

import client.gui.IrcPanelBase;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

public class NithIRCTabPanelItem
    extends NithContainer {
    // private
    private String title = "";
    private String label = "";
    private Color borderColor;
    private Color titleFgColor;
    private Color titleBgColor;
    private FontMetrics fm;
    /**
     * Left margin of the title text. titleYOffset below is the text baseline, recomputed in
     * setFont.
     */
    private int titleXOffset = 5;
    private int titleYOffset = 0;
    private IrcPanelBase ircPanel = null;
    private boolean closeable = true;
    private boolean inSeparateWindow = false;

    // package
    NithIRCTabPanel ircTabPanel;
    NithIRCTitleButton closeButton;
    NithIRCTitleButton miniAndMaxiButton;
    int myId;

    // constructor
    NithIRCTabPanelItem(final NithIRCTabPanel tab, final String label,
                        final String title, final int id) {
        super(false);

        ircTabPanel = tab;

        // The label is the key passed to ircTabPanel.removeTab on close. The title is only the
        // drawn text and can change through setTitle.
        this.label = label;
        this.title = title;

        final NithTheme theme = NithTheme.getTheme();
        borderColor = theme.getBorderColor();
        titleFgColor = theme.getIrcTabPanelTitleFgColor();
        titleBgColor = theme.getIrcTabPanelTitleBgColor();
        // Calling setFont here runs the override, which fills fm and titleYOffset before the first
        // paint.
        setFont(theme.getDefaultFont());

        closeButton = new NithIRCTitleButton(NithIRCTitleButton.CLOSE_TYPE);
        add(closeButton);
        miniAndMaxiButton = new NithIRCTitleButton(NithIRCTitleButton.MAXIMIZE_TYPE);
        add(miniAndMaxiButton);

        myId = id;

        closeButton.addActionListener(aSymAction);
        miniAndMaxiButton.addActionListener(aSymAction);
    }

    public void onTabVisible(boolean b) {
        // Needs a container set through addContainer first, because ircPanel is not null-checked
        // here.
        ircPanel.onTabVisible(b);
    }

    private NithIRCFrame myFrame = null;

    public void setNithIRCFrame(NithIRCFrame frame) {
        myFrame = frame;
    }

    public NithIRCFrame getNithIRCFrame() {
        return myFrame;
    }

    // override method
    public void setFont(final Font f) {
        super.setFont(f);
        fm = getFontMetrics(getFont());
        // Centres the text line in the 24-pixel bar and then moves down to the baseline. For
        // example, height 16, leading 2 and ascent 12 give (24 - 16) / 2 + 2 + 12 = 18.
        titleYOffset = (24 - fm.getHeight()) / 2 + fm.getLeading() +
            fm.getAscent();
    }

    public void update(final Graphics g) {
        // Paints directly, skipping the default update, which clears the background first.
        paint(g);
    }

    public void paint(final Graphics g) {
        final Dimension d = getSize();

        // border
        g.setColor(borderColor);
        g.drawRect(0, 0, d.width - 1, d.height - 1);

        // title line
        g.drawRect(0, 23, d.width - 2, 1);

        // title bg
        g.setColor(titleBgColor);
        g.fillRect(1, 1, d.width - 2, 22);

        // draw title
        g.setColor(titleFgColor);
        g.setFont(getFont());
        g.drawString(title, titleXOffset, titleYOffset);


        // Children (the two buttons and the IRC panel) are painted after the title bar so they sit
        // on top of it.
        super.paint(g);
    }

    // public method
    public String getLabel() {
        return label;
    }

    public int getId() {
        return myId;
    }

    public void addContainer(final IrcPanelBase c) {
        // Only one IRC panel is held. The old one is removed before the new one is added, and
        // passing null just empties the pane.
        if (ircPanel != null) {
            remove(ircPanel);
        }

        ircPanel = c;

        if (ircPanel != null) {
            add(ircPanel);
        }
    }

    public IrcPanelBase getContainer() {
        return ircPanel;
    }

    public void setCloseable(final boolean c) {
        closeable = c;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public void setInSeparateWindow(final boolean s) {
        inSeparateWindow = s;
        if (s) {
            miniAndMaxiButton.setType(NithIRCTitleButton.MINIMIZE_TYPE);
        }
        else {
            miniAndMaxiButton.setType(NithIRCTitleButton.MAXIMIZE_TYPE);
        }
    }

    public boolean isInSeparateWindow() {
        return inSeparateWindow;
    }

    public void setTitle(final String t) {
        title = t;
        // A hidden item skips the repaint, and the new title shows on its next paint.
        if (isVisible()) {
            repaint();
        }
    }

    // override method
    public void doLayoutInternal() {
        final Dimension d = getSize();
        if (ircPanel != null) {
            // Insets the panel 6 pixels on the left, right and bottom and starts it below the bar.
            // A 300 by 200 item gives bounds (6, 30, 288, 164).
            ircPanel.setBounds(6, 30, d.width - 12, d.height - 36);
        }
        // Both buttons sit at y 3 inside the 24-pixel bar, with close 3 pixels from the right edge
        // and min/max 2 pixels to its left. At width 300 they land at x 279 and 259.
        closeButton.setBounds(d.width - 21, 3, 18, 18);
        miniAndMaxiButton.setBounds(d.width - 41, 3, 18, 18);
    }

    // override method
    public void myActionPerformed(final ActionEvent event) {
        final Object object = event.getSource();
        if (object == closeButton) {
            closeButton_ActionPerformed();
        }
        else if (object == miniAndMaxiButton) {
            miniAndMaxiButton_ActionPerformed();
        }
    }

    public void closeButton_ActionPerformed() {
        if (closeable) {
            // A non-closeable item ignores the click. Otherwise the tab is removed first, then the
            // IRC panel is told it closed, and then a separate frame is shut.
            ircTabPanel.removeTab(label);

            if (ircPanel != null) {
                ircPanel.onClosed();
            }

            if (isInSeparateWindow() && myFrame != null) {
                myFrame.closeFrameDirectly();
            }
        }
    }

    public void miniAndMaxiButton_ActionPerformed() {
        // After the click, the icon shows the opposite action. inSeparateWindow itself is not
        // changed here.
        if (inSeparateWindow) {
            ircTabPanel.minimizeIrcTabPanel(this);
            miniAndMaxiButton.setType(NithIRCTitleButton.MAXIMIZE_TYPE);
        }
        else {
            ircTabPanel.maximizeIrcTabPanel(this, true);
            miniAndMaxiButton.setType(NithIRCTitleButton.MINIMIZE_TYPE);
        }
    }
}
