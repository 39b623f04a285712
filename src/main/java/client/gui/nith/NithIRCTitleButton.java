/*
 * Draws the small 18-by-18 glyph buttons used on IRC title bars (close, maximize and minimize) and
 * the up/down arrow buttons. The type field picks the glyph, and each of the draw...Button
 * overrides ends in drawContext with a pressed flag. Only the title-bar types draw a bevel on
 * hover or press and act as hover buttons. Glyph colours are read from NithTheme on every draw, so
 * they follow the current theme.
 */
package client.gui.nith;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Class Name: NithIRCTitleButton Description: NithIRCTitleButton
 */
public class NithIRCTitleButton
    extends NithButtonBase {
    /**
     * Type codes are plain ints compared with ==. Any other value draws no glyph.
     */
    public static int CLOSE_TYPE		= 1;
    public static int MAXIMIZE_TYPE		= 2;
    public static int MINIMIZE_TYPE		= 3;
    public static int ARROW_UP_TYPE		= 4;
    public static int ARROW_DOWN_TYPE 	= 5;

    private int type;
    Color bg;

    public NithIRCTitleButton(final int t) {
        type = t;

        final NithTheme theme = NithTheme.getTheme();
        // Arrow buttons use the button background colour and get no hover behaviour. All other
        // types use the title-bar colour, so their bevel blends with the bar.
        if (type == ARROW_UP_TYPE || type == ARROW_DOWN_TYPE) {
            bg = theme.getIrcTabPanelButtonBgColor();
        }
        else {
            bg = theme.getIrcTabPanelTitleBgColor();
            isHowerButton = true;
        }

    }

    public void setType(final int t) {
        type = t;
        // Clears the hover state so the new glyph starts out in the normal look.
        insite = false;
        repaint();
    }

    public int getType() {
        return type;
    }

    // override methods
    public Dimension getPreferredSize() {
        return new Dimension(18, 18);
    }

    public void drawNormalButton(final Graphics g) {
        drawContext(g, false);
    }

    public void drawInsiteButton(final Graphics g) {
        // Arrow buttons draw no bevel. Only their glyph shifts when pressed.
        if (type == ARROW_UP_TYPE || type == ARROW_DOWN_TYPE) {
        }
        else {
            drawOuterBevel(g, bg, getSize().width, getSize().height);
        }

        drawContext(g, false);
    }

    public void drawArmedButton(final Graphics g) {
        if (type == ARROW_UP_TYPE || type == ARROW_DOWN_TYPE) {
        }
        else {
            drawInnerBevel(g, bg, getSize().width, getSize().height);
        }

        drawContext(g, true);
    }

    public void drawDisabledButton(final Graphics g) {
        drawContext(g, false);
    }

    public void drawContext(final Graphics g, final boolean isMousePressed) {
        if (type == CLOSE_TYPE) {
            // Pressing moves each glyph one pixel right and down. The second translate undoes the
            // first so the Graphics origin is restored for later drawing. For an unpressed close
            // button, the 9-pixel cross spans x and y 4 to 12 inside the 18-pixel button.
            g.translate(isMousePressed ? 5 : 4, isMousePressed ? 5 : 4);
            drawClose(g);
            g.translate( -1 * (isMousePressed ? 5 : 4),
                        -1 * (isMousePressed ? 5 : 4));
        }
        else if (type == MAXIMIZE_TYPE) {
            g.translate(isMousePressed ? 4 : 3, isMousePressed ? 4 : 3);
            drawMaximize(g);
            g.translate( -1 * (isMousePressed ? 4 : 3),
                        -1 * (isMousePressed ? 4 : 3));
        }
        else if (type == MINIMIZE_TYPE) {
            g.translate(isMousePressed ? 4 : 3, isMousePressed ? 3 : 2);
            drawMinimize(g);
            g.translate( -1 * (isMousePressed ? 4 : 3),
                        -1 * (isMousePressed ? 3 : 2));
        }
        else if (type == ARROW_UP_TYPE) {
            g.translate(isMousePressed ? 1 : 0, isMousePressed ? 1 : 0);
            drawArrowUp(g);
            g.translate( -1 * (isMousePressed ? 1 : 0),
                        -1 * (isMousePressed ? 1 : 0));
        }
        else if (type == ARROW_DOWN_TYPE) {
            g.translate(isMousePressed ? 1 : 0, isMousePressed ? 1 : 0);
            drawArrowDown(g);
            g.translate( -1 * (isMousePressed ? 1 : 0),
                        -1 * (isMousePressed ? 1 : 0));
        }
    }

    public void drawClose(final Graphics g) {
        g.setColor(NithTheme.getTheme().getIrcTabPanelMinMaxFgColor());

        // Three parallel lines per diagonal make a 9 by 9 cross three pixels thick.
        g.drawLine(0, 0, 8, 8);
        g.drawLine(1, 0, 8, 7);
        g.drawLine(0, 1, 7, 8);

        g.drawLine(0, 7, 7, 0);
        g.drawLine(0, 8, 8, 0);
        g.drawLine(8, 1, 1, 8);
    }

    public void drawMaximize(final Graphics g) {
        g.setColor(NithTheme.getTheme().getIrcTabPanelMinMaxFgColor());

        g.fillRect(0, 0, 11, 11);

        g.setColor(NithTheme.getTheme().getIrcTabPanelTitleBgColor());
        // Hollowing the 11 by 11 square with the bar colour leaves a window outline with a
        // three-pixel top edge and one-pixel sides and bottom.
        g.fillRect(1, 3, 9, 7);
    }

    public void drawMinimize(final Graphics g) {
        g.setColor(NithTheme.getTheme().getIrcTabPanelMinMaxFgColor());
        // A 9 by 2 bar along the bottom of the same 11-pixel box that maximize uses.
        g.fillRect(1, 9, 9, 2);
    }

    public void drawArrowUp(final Graphics g) {
        if (isEnabled()) {
            g.setColor(Color.white);
        }
        else {
            // A disabled arrow is drawn in the darkened background colour instead of white.
            g.setColor(bg.darker());
        }

        // Rows 1, 3 and 5 pixels wide, centred on x 5, form the triangle. drawArrowDown uses the
        // same rows upside down.
        g.drawLine(5, 4, 5, 4);
        g.drawLine(4, 5, 6, 5);
        g.drawLine(3, 6, 7, 6);

    }

    public void drawArrowDown(final Graphics g) {
        if (isEnabled()) {
            g.setColor(Color.white);
        }
        else {
            g.setColor(bg.darker());
        }

        g.drawLine(3, 4, 7, 4);
        g.drawLine(4, 5, 6, 5);
        g.drawLine(5, 6, 5, 6);
    }
}
