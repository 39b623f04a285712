/*
 * Paints one lobby row. When value is set, it fills the row with the tab-title colour inside a 1
 * px border, then draws the label 8 px from the left, in the theme's disabled colour when the row
 * is disabled.
 */
package client.gui.nith;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * One lobby in the lobby list: a row that shows a highlight band when selected and grey text
 * when the lobby cannot be chosen.
 */
public class NithListLobbyButton extends NithCheckbox {

    private Color borderColor;
    private Color selBgColor;
    private Color disabledColor;

    public NithListLobbyButton(String label, NithCheckboxGroup group) {
        super(label, 1, false, group, false);

        NithTheme theme = NithTheme.getTheme();
        borderColor = theme.getPlayerListBorderColor();
        selBgColor = theme.getIrcTabPanelTitleBgColor();
        disabledColor = theme.getControlDisabled();
    }

    @Override
    public void paint(Graphics g) {
        Dimension d = getSize();

        g.setFont(getFont());
        // Centres the text vertically. For example, a 20 px row with a font 14 px high, leading 0
        // and ascent 11 gives a baseline at (20 - 14) / 2 + 0 + 11 = 14.
        int y = (d.height - fm.getHeight()) / 2 + fm.getLeading() + fm.getAscent();

        if (value) {
            g.setColor(selBgColor);
            g.fillRect(0, 0, d.width, d.height);
            g.setColor(borderColor);
            g.drawRect(0, 0, d.width - 1, d.height - 1);
        }

        g.setColor(isEnabled() ? getForeground() : disabledColor);
        g.drawString(label, 8, y);
    }

    @Override
    public boolean isFocusTraversable() {
        return false;
    }
}
