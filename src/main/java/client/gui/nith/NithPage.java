/*
 * Holds paragraphs of text drawn as one block inside a width and height with insets, together with
 * how long a rotating display should show it. Paragraphs are wrapped to the inner width when added
 * and rewrapped whenever the width or insets change. drawPage stacks them vertically, shifting the
 * block down for CENTER or BOTTOM alignment when it fits.
 */
package client.gui.nith;

import java.awt.Graphics;
import java.awt.Insets;
import java.util.Vector;

public class NithPage {
    public static int TOP = 1;
    public static int CENTER = 2;
    public static int BOTTOM = 3;

    int verticalAlignment = CENTER;

    Vector<NithParagraph> paragraphs;
    int width, height;
    Insets inset;

    int displayTime;

    public NithPage() {
        this(100, new Insets(10, 10, 10, 10));
    }

    public NithPage(int width) {
        this(width, new Insets(10, 10, 10, 10));
    }

    public NithPage(int width, Insets inset) {
        super();
        paragraphs = new Vector<NithParagraph>();
        this.width = width;
        this.inset = inset;
        displayTime = 20000;
    }

    public void addParagraph(NithParagraph paragraph) {
        // Wraps the paragraph to the inner width; with the defaults that is 100 - 10 - 10 = 80 px.
        if ((width - inset.left - inset.right) != paragraph.writtenLineWidth) {
            paragraph.setParameters(width - inset.left - inset.right);
        }

        paragraphs.addElement(paragraph);
    }

    public void drawPage(Graphics g) {
        int yOffset = 0;

        if (verticalAlignment != TOP) {

            int h = 0;
            for (int i = 0; i < paragraphs.size(); i++) {
                h += paragraphs.elementAt(i).getTotalHeight();
            }

            // Content taller than the inner area, or a height still 0 before setSize, leaves the
            // block at the top; for example height 200, insets 10 and 100 px of text give a CENTER
            // offset of (180 - 100) / 2 = 40.
            if (h < height - inset.top - inset.bottom) {

                if (verticalAlignment == CENTER) {
                    yOffset = (height - inset.top - inset.bottom - h) / 2;
                } else if (verticalAlignment == BOTTOM) {
                    yOffset = (height - inset.top - inset.bottom - h);
                }

            }
        }

        int y = yOffset + inset.top;
        for (int i = 0; i < paragraphs.size(); i++) {
            // Each paragraph draws from its own origin, and the translation is undone before the
            // next one.
            g.translate(inset.left, y);
            NithParagraph np = paragraphs.elementAt(i);
            np.drawParagraph(g);
            g.translate(-inset.left, -y);
            y += np.getTotalHeight();
        }
    }


    public void setSize(int w, int h) {
        if (w != width) {
            width = w;
            reArrangeParagraphs();
        }
        // A height change needs no rewrap; it only affects alignment in drawPage.
        height = h;
    }

    public void setInsets(Insets inset) {
        if (!this.inset.equals(inset)) {
            this.inset = inset;
            reArrangeParagraphs();
        }
    }


    public void reArrangeParagraphs() {
        for (int i = 0; i < paragraphs.size(); i++)
            paragraphs.elementAt(i).setParameters(width - inset.left - inset.right);
    }

    public void setDisplayTime(int time) {
        displayTime = time;
    }

    public int getDisplayTime() {
        return displayTime;
    }

}
