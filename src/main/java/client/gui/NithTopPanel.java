/*
 * Paints the top banner: a theme background, a left header image and a right header image repeated
 * across the remaining width, with a logo and an ad panel on top. The constructor reads the theme
 * colour and starts a thread that inserts the ad panel and then loads the header images into
 * static fields shared by every instance. Painting and layout check those fields and adPanel for
 * null, so they work before the thread finishes.
 */
package client.gui;

import client.ClientContextManager;
import client.gui.nith.NithContainer;
import client.gui.nith.NithLogo;
import client.gui.nith.NithTheme;
import client.gui.util.ImageUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class NithTopPanel extends NithContainer implements Runnable {
    private Component adPanel = null;
    private NithLogo logo;
    private Color bg;

    private int logoWidth = 230;
    private int logoHeight = 55;

    private static Image headerImageLeft = null;
    private static Image headerImageRight = null;

    public NithTopPanel() {
        super(false);

        onThemeChanged();

        logo = new NithLogo();
        add(logo);

        new Thread(this, "Ad Panel Loader").start();
    }

    public void run() {
        try {
            // If creating or adding the ad panel throws, the error is printed and the header
            // images are still loaded.
            adPanel = ClientContextManager.getClientContextManager().getRootestWindow().createAdPanel();
            add(adPanel, 0);
            invalidate();
            validate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (headerImageLeft == null || (headerImageRight == null)) {
            ImageUtil imageUtil = new ImageUtil(this);

            if (headerImageLeft == null) {
                headerImageLeft = imageUtil.getMyImage("images_game/header_left.gif");
            }

            if (headerImageRight == null) {
                headerImageRight = imageUtil.getMyImage("images_game/header_right.gif");
            }
            repaint();
        }
    }

    public void onThemeChanged() {
        NithTheme theme = NithTheme.getTheme();

        bg = theme.getLogoBgColor();
    }

    public NithLogo getNithLogo() {
        return logo;
    }

    public void paint(Graphics g) {
        Dimension d = getSize();
        g.setColor(bg);
        g.fillRect(0, 0, d.width, d.height);

        if (headerImageLeft != null) {
            g.drawImage(headerImageLeft, 0, 0, this); // Left image
        }

        if (headerImageRight != null) {
            int rigthDrawAmount;

            // Copies of the right image start at x 318 and step 72 pixels. Their count is the
            // width beyond 318 divided by 72, rounded up, so a 500-wide panel (182 beyond) gets 3
            // copies and a 390-wide one gets exactly 1.
            if (((d.width - 318) % 72) == 0) {
                rigthDrawAmount = (d.width - 318) / 72;
            } else {
                rigthDrawAmount = ((d.width - 318) / 72) + 1;
            }

            for (int i = 0; i < rigthDrawAmount; i++) {
                g.drawImage(headerImageRight, 318 + (i * 72), 0, this); // Right image
            }
        }

        super.paint(g);
    }

    public void doLayoutInternal() {
        Dimension d = getSize();
        logo.setBounds(15, 7, logoWidth, logoHeight);

        if (adPanel != null) {
            // Centres the 468-wide ad in the area right of x 302, never further left. Width 1000
            // gives x 417, while width 700 would give 267 and is raised to 302.
            int x = 302 + (d.width - 302 - 468) / 2;

            if (x < 302) {
                x = 302;
            }

            adPanel.setBounds(x, 5, 468, 60);
        }
    }
}
