/*
 * Draws a red play or stop glyph on a button that is white normally and light yellow while hovered
 * or pressed. state selects the glyph. Each of the three draw methods fills the whole size before
 * drawing the glyph, and the pressed look moves the glyph one pixel right and down, from (4, 3) to
 * (5, 4).
 */
package client.gui.nith;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Class Name: NithJukeboxButton Description: NithJukeboxButton
 */
public class NithJukeboxButton
    extends NithButtonBase {
    private Image normalImage = null;

    public static final int PLAY_BUTTON = 0;
    public static final int STOP_BUTTON = 1;

    private int state = PLAY_BUTTON;

    private Color normalBgColor = Color.white;
    private Color selectedBgColor = new Color(255, 255, 196);
    private Color fgColor = new Color(208, 0, 0);

    public NithJukeboxButton() {
        isHowerButton = true;
    }

    public void setState(final int state) {
        // Does not repaint, so the caller must repaint to show the new glyph.
        this.state = state;
    }

    public int getState() {
        return state;
    }

    // override methods
    public void drawNormalButton(final Graphics g) {
        final Dimension d = getSize();
        g.setColor(normalBgColor);
        g.fillRect(0, 0, d.width, d.height);
        g.setColor(fgColor);

        // A state other than PLAY_BUTTON or STOP_BUTTON leaves only the background.
        if (state == PLAY_BUTTON) {
            drawPlayButton(g, 4, 3);
        }
        else if (state == STOP_BUTTON) {
            drawStopButton(g, 4, 3);
        }
    }

    public void drawInsiteButton(final Graphics g) {
        final Dimension d = getSize();
        g.setColor(selectedBgColor);
        g.fillRect(0, 0, d.width, d.height);
        g.setColor(fgColor);

        if (state == PLAY_BUTTON) {
            drawPlayButton(g, 4, 3);
        }
        else if (state == STOP_BUTTON) {
            drawStopButton(g, 4, 3);
        }
    }

    public void drawArmedButton(final Graphics g) {
        final Dimension d = getSize();
        g.setColor(selectedBgColor);
        g.fillRect(0, 0, d.width, d.height);
        g.setColor(fgColor);

        if (state == PLAY_BUTTON) {
            drawPlayButton(g, 5, 4);
        }
        else if (state == STOP_BUTTON) {
            drawStopButton(g, 5, 4);
        }
    }

    public void drawPlayButton(final Graphics g, final int x, final int y) {
        // Seven columns of 8, 6, 6, 4, 4, 2 and 2 pixels, all centred on the same middle, make a
        // right-pointing triangle. At (4, 3) it covers x 4 to 10 and y 3 to 10.
        g.drawLine(x, y, x, y + 7);
        g.drawLine(x + 1, y + 1, x + 1, y + 6);
        g.drawLine(x + 2, y + 1, x + 2, y + 6);

        g.drawLine(x + 3, y + 2, x + 3, y + 5);
        g.drawLine(x + 4, y + 2, x + 4, y + 5);

        g.drawLine(x + 5, y + 3, x + 5, y + 4);
        g.drawLine(x + 6, y + 3, x + 6, y + 4);
    }

    public void drawStopButton(final Graphics g, final int x, final int y) {
        // A 6 by 6 square starting one pixel below the triangle's top. At (4, 3) it fills x 4 to 9
        // and y 4 to 9.
        g.fillRect(x, y + 1, 6, 6);
    }
}
