/*
 * Draws a player's entry in a selectable list as a checkbox-style button: a randomly chosen
 * character image at the top left, and at x 40 the label, or a substitute text when the label is
 * blank. When the inherited value flag is set, a dotted background in the selected color and a
 * border are drawn first.
 */
package client.gui.nith;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

public class NithNickNameButton extends NithCheckbox {

    private Color borderColor;
    private Color bgColor;
    private Color fgColor;
    private Color selBgColor;
    private Color selFgColor;
    private Image playerImage = null;
    private String emtyString = "";


    public NithNickNameButton(String label, String emtyString, NithCheckboxGroup group) {
        super(label, 1, false, group, false);
        this.emtyString = emtyString;

        NithTheme theme = NithTheme.getTheme();
        // Picks a character image number from 1 to 29 once, so the entry keeps the same image
        // across repaints.
        playerImage = theme.getCharacterImage((int) (Math.random() * 29) + 1);

        borderColor = theme.getPlayerListBorderColor();
        bgColor = theme.getIrcTabPanelButtonBgColor();
        fgColor = theme.getForegroundColor();

        selBgColor = theme.getPlayerListSelectedBackgroundColor();
        selFgColor = theme.getForegroundColor();

        setFont(theme.getDefaultFont());
    }

    @Override
    public void paint(Graphics g) {
        Dimension d = getSize();

        g.setFont(getFont());
        int y = (d.height - fm.getHeight()) / 2 + fm.getLeading() + fm.getAscent();

        if (value) {

            g.setColor(selBgColor);
            // Sets every other pixel, shifted by one on odd rows, giving a checkerboard tint
            // instead of a solid fill.
            for (int yy = 0; yy < d.height; yy++) {
                for (int x = 0; x < d.width; x += 2) {
                    if (yy % 2 == 0)
                        g.drawLine(x, yy, x, yy);
                    else
                        g.drawLine(x + 1, yy, x + 1, yy);
                }
            }

            g.setColor(borderColor);
            g.drawRect(0, 0, d.width - 1, d.height - 1);

            g.setColor(selFgColor);


            // A label of only whitespace counts as empty and shows emtyString.
            if (!label.trim().equals(""))
                g.drawString(label, 40, y);
            else
                g.drawString(emtyString, 40, y);
        } else {
            g.setColor(fgColor);
            if (!label.trim().equals(""))
                g.drawString(label, 40, y);
            else
                g.drawString(emtyString, 40, y);
        }


        // draw the randomly chosen player image
        if (playerImage != null)
            g.drawImage(playerImage, 2, 2, this);
    }

    @Override
    public void setFont(Font f) {
        super.setFont(f);
        // Refreshes the inherited font metrics so the baseline in paint matches the new font.
        fm = getFontMetrics(getFont());
    }

    @Override
    public boolean isFocusTraversable() {
        return false;
    }
}
