/*
 * Draws a two-part title bar: the lobby name on the left and the upper-cased game name in a
 * separately colored box on the right, with colors and fonts taken from the theme. Text widths are
 * measured whenever a name is set and then drive both the preferred size and where paint splits
 * the bar.
 */
package client.gui.nith;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class NithLobbyLabelPanel extends Container {
    private String game;
    private String lobby;
    private Color bg1, bg2, fg1, fg2, borderColor;
    private Font font1, font2;
    private int gameTextWidth, lobbyTextWidth; 

    public NithLobbyLabelPanel(String gameName, String lobbyName) {
        setLayout(null);

        game = gameName.toUpperCase();
        lobby = lobbyName;
        
        NithTheme theme = NithTheme.getTheme();
        bg1 = theme.getLobbyTitleBgColor1();
        bg2 = theme.getLobbyTitleBgColor2();
        fg1 = theme.getLobbyTitleFgColor1();
        fg2 = theme.getLobbyTitleFgColor2();

        font1 = theme.getDefaultFont();
        font2 = theme.getLargeFont();
        borderColor = theme.getBorderColor();

        // Widths are cached here and in the setters; paint reads them instead of measuring.
        FontMetrics fm = getFontMetrics(font1);
        lobbyTextWidth = fm.stringWidth(lobby);

        fm = getFontMetrics(font2);
        gameTextWidth = fm.stringWidth(game);
    }

    /**
     * Room for both names plus padding at a fixed height of 25, e.g. widths 80 and 50 give 190 by
     * 25.
     */
    public Dimension getPreferredSize() {
        return new Dimension(lobbyTextWidth + gameTextWidth + 60, 25);
    }

    public void paint(Graphics g) {
        Dimension d = getSize();

        g.setColor(borderColor);
        g.drawRect(0, 0, d.width - 1, d.height - 1);
        // The divider sits gameTextWidth + 22 from the right edge, leaving 10 pixels on each side
        // of the game text inside its box.
        g.drawLine(d.width - 22 - gameTextWidth, 1, d.width - 22 - gameTextWidth, d.height - 2);
        
        g.setColor(bg1);
        g.fillRect(1, 1, d.width - 23 - gameTextWidth, d.height - 2);
        g.setColor(bg2);
        g.fillRect(d.width - 21 - gameTextWidth, 1, gameTextWidth + 20, d.height - 2);
        
        g.setColor(fg1);
        g.setFont(font1);
        FontMetrics fm = getFontMetrics(font1);
        // Centers text in the fixed height of 25, not in the component's actual height.
        int y = (25 - fm.getHeight())/2 + fm.getLeading() + fm.getAscent();
        
        g.drawString(lobby, 8, y);

        g.setColor(fg2);
        g.setFont(font2);
        fm = getFontMetrics(font2);
        y = (25 - fm.getHeight())/2 + fm.getLeading() + fm.getAscent();

        g.drawString(game, (d.width - 22 - gameTextWidth) + 10, y);
    }

    /**
     * The setters only remeasure; they do not repaint or lay out again.
     */
    public void setGameName(String gameName) {
        game = gameName.toUpperCase();
        FontMetrics fm = getFontMetrics(font2);
        gameTextWidth = fm.stringWidth(game);
    }

    public void setLobbyName(String lobbyName) {
        lobby = lobbyName;
        FontMetrics fm = getFontMetrics(font1);
        lobbyTextWidth = fm.stringWidth(lobby);
    }
}
