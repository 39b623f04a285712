/*
 * Shows text over several lines, breaking at newlines and wrapping words to the component width,
 * and places the block by one of nine compass-style alignments. paint picks the colour from the
 * enabled state and passes the text to drawLabel, which gets its lines from getRows and positions
 * each one by the alignment. getPreferredSize sizes the text by explicit newlines and its widest
 * line only, without wrapping. The text and alignment setters invalidate and repaint so that
 * layout and drawing pick up the change.
 */
package client.gui.nith;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class Name: NithLabel Description: multi-line label with alignment
 */
public class NithLabel
    extends Component {
    // public const value
    public static final int CENTER = 0;
    public static final int NORTH = 1;
    public static final int EAST = 2;
    public static final int SOUTH = 3;
    public static final int WEST = 4;
    public static final int NORTHEAST = 5;
    public static final int SOUTHEAST = 6;
    public static final int SOUTHWEST = 7;
    public static final int NORTHWEST = 8;

    // protected
    protected String label;
    /**
     * The constructor stores align without checking it. Only setAlign validates.
     */
    protected int align;

    // constructor
    public NithLabel() {
        this("New label", WEST);
    }

    public NithLabel(final String label) {
        this(label, WEST);
    }

    public NithLabel(final String label, final int align) {
        this.label = label;
        this.align = align;

        setFont(NithTheme.getTheme().getDefaultFont());
        setForeground(NithTheme.getTheme().getForegroundColor());
    }

    // public method
    public String getText() {
        return getLabel();
    }

    public void setText(final String label) {
        setLabel(label);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(final String label) {
        // Acts only on a real change. Setting null over null, or a string equal to the current
        // one, does nothing.
        if ( (this.label != null && label == null) ||
            (label != null && !label.equals(this.label))) {
            final String old = this.label;
            this.label = label;

            invalidate();
            repaint();
        }
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(final int align) {
        if (align != CENTER && align != NORTH && align != EAST &&
            align != SOUTH && align != WEST && align != NORTHEAST &&
            align != SOUTHEAST && align != SOUTHWEST && align != NORTHWEST) {
            // Rejects any value outside the nine constants 0 to 8.
            throw new IllegalArgumentException("illegal alignment value: " +
                                               align);
        }
        this.align = align;
        invalidate();
        repaint();
    }

    // override method
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public Dimension getPreferredSize() {

        final FontMetrics fm = getFontMetrics(getFont());

        final Dimension ps = new Dimension(0, fm.getHeight());

        // A null label still yields one row: zero width and one line high.
        int rows = 1;
        if (label != null) {
            // Returning delimiters lets each "\n" add a row. For example, "ab\n\ncd" gives 3 rows
            // and a height of three font heights.
            final StringTokenizer st = new StringTokenizer(label, "\n", true);
            while (st.hasMoreTokens()) {
                final String token = st.nextToken();
                if ("\n".equals(token)) {
                    rows++;
                }
                else {
                    ps.width = Math.max(ps.width, fm.stringWidth(token));
                }
            }
        }

        ps.height *= rows;

        return ps;
    }

    public void update(final Graphics g) {
        paint(g);
    }

    public void paint(final Graphics g) {
        if (label != null) {
            final Font font = getFont();
            final FontMetrics fm = getFontMetrics(font);
            final Rectangle bounds = getBounds();
            // The rectangle starts at 0, 0 because drawing uses the component's own coordinates.
            // drawLabel adds r.x and r.y.
            final Rectangle inside = new Rectangle(0, 0, bounds.width,
                bounds.height);

            final NithTheme theme = NithTheme.getTheme();
            // A disabled label uses the theme's disabled colour, which is why setEnabled repaints.
            final Color f = isEnabled() ? getForeground() :
                theme.getControlDisabled();

            g.setFont(font);
            drawLabel(g, inside, fm, label, align, f);
        }
    }

    // protected method
    protected static void drawLabel(final Graphics g, final Rectangle r,
                                    final FontMetrics fm, final String label,
                                    final int align, final Color f) {

        final String[] rows = getRows(fm, label, r.width);
        final int rh = fm.getHeight();
        final int ascent = fm.getAscent();

        g.setColor(f);

        for (int i = 0; i < rows.length; i++) {

            final Rectangle rr = new Rectangle(0, 0, fm.stringWidth(rows[i]),
                                               rh);

            /* calc align point x */
            if (align == CENTER || align == NORTH || align == SOUTH) {
                // An align value matching none of these branches leaves the row at x 0 and y 0.
                rr.x = (r.width - rr.width) / 2;
            }
            else if (align == EAST || align == NORTHEAST || align == SOUTHEAST) {
                rr.x = r.width - rr.width;
            }
            else if (align == WEST || align == SOUTHWEST || align == NORTHWEST) {
                rr.x = 0;
            }

            /* calc align point y */
            if (align == CENTER || align == EAST || align == WEST) {
                // Vertically centres the whole block. For example, height 50, rh 15 and two rows
                // give a 30-pixel block with offset 10, so the rows start at y 10 and 25; the
                // baseline then adds ascent.
                rr.y = rh * i + (r.height - rows.length * rh) / 2;
            }
            else if (align == NORTH || align == NORTHEAST ||
                     align == NORTHWEST) {
                rr.y = rh * i;
            }
            else if (align == SOUTH
                     || align == SOUTHEAST
                     || align == SOUTHWEST) {
                // Bottom alignment makes the last row end exactly at r.height.
                rr.y = rh * i + (r.height - rows.length * rh);
            }

            g.drawString(rows[i], r.x + rr.x,
                         r.y + ascent + rr.y);
        }
    }

    protected static String[] getRows(final FontMetrics fm, final String label,
                                      final int width) {
        String row = new String();
        final Vector rows = new Vector();
        final StringTokenizer st = new StringTokenizer(label, " \n", true);

        while (st.hasMoreTokens()) {
            final String token = st.nextToken();
            // Spaces are delimiters and are dropped here, so runs of spaces collapse to a single
            // space between words.
            if (!" ".equals(token)) {
                if ("\n".equals(token)) {
                    // Each newline ends the row even when it is empty, so blank lines are kept.
                    rows.addElement(row);
                    row = new String();
                }
                else {
                    final String test = row + ( (row.length() > 0) ? " " : "") + token;
                    final int rw = fm.stringWidth(test);
                    // Wraps when the row plus the next word would exceed width minus 2. A word
                    // alone on a row is never wrapped, so an overlong word stays whole. For
                    // example, at width 50, if "aa bb" measures 52 (more than 48), then "bb"
                    // starts a new row.
                    if (rw > width - 2 && row.length() > 0) {
                        rows.addElement(row);
                        row = new String();
                    }
                    row += ( (row.length() > 0) ? " " : "") + token;
                }
            }
        }

        // An empty last row, such as after a trailing newline, is dropped.
        if (row.length() > 0) {
            rows.addElement(row);
        }

        final String[] r = new String[rows.size()];

        rows.copyInto(r);

        return r;
    }

    public void setEnabled(final boolean b) {
        super.setEnabled(b);
        // A repaint is needed because paint's text colour depends on the enabled state.
        repaint();
    }
}
