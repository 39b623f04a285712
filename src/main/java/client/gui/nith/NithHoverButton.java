/*
 * Paints a button in three states, normal, hovered and pressed, through drawNormalButton,
 * drawInsiteButton and drawArmedButton. In bottom-menu mode each state fills with a menu colour,
 * draws an icon chosen by type with Graphics primitives, and places the label to the right of it.
 * In tab mode the label is centred and raised or sunken bevels mark the state. imgWidth, set from
 * type, controls both the preferred width and the text's x offset, so the icon drawers and the
 * width table must stay consistent.
 */
package client.gui.nith;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * NithHoverButton is a Button which changes color when mouse is over it or it is pressed.
 */
public class NithHoverButton extends NithButtonBase{
    int iconIndex = 0;
    /**
     * Type codes select the icon in drawIcon. Type 0, the default, matches none of them and draws
     * no icon.
     */
    public static int MESSAGE_TYPE = 1;
    public static int INVITE_ON_TYPE =2;
    public static int INVITE_OFF_TYPE =3;
    public static int SOUND_ON_TYPE = 4;
    public static int SOUND_OFF_TYPE = 5;
    public static int HELP_TYPE = 6;
    boolean inButtomMenu = false;
    int type =0;
    /**
     * Horizontal space reserved for the icon: 18 for the message icon, 15 for invite, 21 for sound
     * and 16 for everything else, including help.
     */
    int imgWidth = 16;
    /**
     * Constructs a NithHoverButton with the specified label
     * @param l the String to place on the button
     */
    public NithHoverButton(String l) {
        this(l, 0, false);
    }
    /**
     * Constructs a NithHoverButton with the specified label and index
     * @param l the String to place on the button
     * @param index int specifying button index used by the button panels.
     */
    public NithHoverButton(String l, int index, boolean isInButtonMenu) {
        label = l;
        isHowerButton = true;
        inButtomMenu = isInButtonMenu;
        NithTheme theme = NithTheme.getTheme();
        if(isInButtonMenu) {
            setBackground(theme.getBottomMenuBackground());
            setForeground(theme.getBottomMenuForeground());
            type = index;
            imgWidth = 16;
            if(type == MESSAGE_TYPE)
                imgWidth = 18;
            else if(type ==INVITE_ON_TYPE || type == INVITE_OFF_TYPE)
                imgWidth = 15;
            else if(type == SOUND_ON_TYPE || type == SOUND_OFF_TYPE)
                imgWidth = 21;
        } else {
            setBackground(theme.getTabPanelBgColor());
            setForeground(theme.getTabPanelFgColor());
            buttonIndex = index;
        }
    }
    /**
     * Recomputes imgWidth because changing the icon changes the space the label needs. For
     * example, switching from invite to sound widens the icon area from 15 to 21. The repaint
     * shows the new icon at once; the preferred size changes only on the next layout.
     */
    public void setType(int t) {
        type = t;
        imgWidth = 16;
        if(type == MESSAGE_TYPE)
            imgWidth = 18;
        else if(type ==INVITE_ON_TYPE || type == INVITE_OFF_TYPE)
            imgWidth = 15;
        else if(type == SOUND_ON_TYPE || type == SOUND_OFF_TYPE)
            imgWidth = 21;
        repaint();
    }
    public int getType() {
        return type;
    }
    /**
     * Return the Size needed to display the Button.
     * @return the Dimension to place the button
     */
    public Dimension getPreferredSize() {
        if(inButtomMenu)
            return new Dimension(imgWidth+8+fm.stringWidth(label), 20);
        return new Dimension(fm.stringWidth(label) + 8, 20);
    }
    public void drawNormalButton(Graphics g) {
        Color bg = getBackground();
        Color fg = getForeground();
        Dimension d = getSize();
        g.setColor(bg);
        g.fillRect(0, 0, d.width, d.height);
        String s = NithContainer.fitLabel(label, d.width - 4, this, getFont());
        // Vertically centres the text baseline. For example, with height 20, font height 15,
        // leading 1 and ascent 12: (20-15)/2 + 1 + 12 = 15.
        int x, y = (d.height - fm.getHeight()) / 2 + fm.getLeading() + fm.getAscent();
        if(inButtomMenu) {
            drawIcon(g, false);
            // The text starts 5 pixels past the icon area; for a sound button that is x = 26.
            x = imgWidth + 5;
        } else {
            x = (d.width - fm.stringWidth(s))/ 2;
        }
        g.setColor(fg);
        g.drawString(s, x, y);
      }
    /**
     * Hover state: the bottom menu uses the selected-background fill with no bevel, and tab
     * buttons get a raised outer bevel. Icon and text positions match the normal state.
     */
    public void drawInsiteButton(Graphics g) {
        Color bg = getBackground();
        Color fg = getForeground();
        Dimension d = getSize();
        if(inButtomMenu) {
            g.setColor(NithTheme.getTheme().getBottomMenuSelectedBackground());
            g.fillRect(0, 0, d.width, d.height);
        }else {
           g.setColor(bg);
           g.fillRect(0, 0, d.width, d.height);
           drawOuterBevel(g, bg, d.width, d.height);
        }
        String s = NithContainer.fitLabel(label, d.width - 4, this, getFont());
        int x, y = (d.height - fm.getHeight()) / 2 + fm.getLeading() + fm.getAscent();
        if(inButtomMenu) {
            drawIcon(g, false);
            x = imgWidth + 5;
        } else {
            x = (d.width - fm.stringWidth(s))/ 2;
        }
        g.setColor(fg);
        g.drawString(s, x, y);
    }
    /**
     * Pressed state: tab buttons get a sunken inner bevel. The icon is drawn with isPressed true
     * and the text is drawn one pixel right and down, so both appear to sink.
     */
    public void drawArmedButton(Graphics g) {
        Color bg = getBackground();
        Color fg = getForeground();
        Dimension d = getSize();
        if(inButtomMenu) {
            g.setColor(NithTheme.getTheme().getBottomMenuSelectedBackground());
            g.fillRect(0, 0, d.width, d.height);
        }else {
            g.setColor(bg);
            g.fillRect(0, 0, d.width, d.height);
            drawInnerBevel(g, bg, d.width, d.height);
        }
        String s = NithContainer.fitLabel(label, d.width - 4, this, getFont());
        int x, y = (d.height - fm.getHeight()) / 2 + fm.getLeading() + fm.getAscent();
        if(inButtomMenu) {
            drawIcon(g, true);
            x = imgWidth + 5;
        } else {
            x = (d.width - fm.stringWidth(s))/ 2;
        }
        g.setColor(fg);
        g.drawString(s, x+1, y+1);
    }
    /**
     * Each icon is drawn at local coordinates by translating the origin and then translating back,
     * so later drawing in the caller uses the button's own origin. Pressing adds 1 to both
     * offsets.
     */
    public void drawIcon(Graphics g, boolean isPressed) {
        int x=0, y =0;
        if(isPressed) {
            x = 1;
            y = 1;
        }
        if(type == MESSAGE_TYPE) {
            x+=2;
            y+=3;
            g.translate(x, y);
            drawMessageIcon(g);
            g.translate(-x, -y);
            // A second message icon is drawn shifted by 9 and 6, so the two overlap.
            g.translate(x+9, y+6);
            drawMessageIcon(g);
            g.translate(-x-9, -y-6);
            
        } else if(type ==INVITE_ON_TYPE || type == INVITE_OFF_TYPE) {
            x+=2;
            y+=3;
            g.translate(x, y);
            drawInviteIcon(g, type ==INVITE_ON_TYPE );
            g.translate(-x, -y);
            // When invites are off, the cancel cross is drawn over the invite icon.
            if(type == INVITE_OFF_TYPE) {
                g.translate(x+2, x+2);
                drawCancelIcon(g);
                g.translate(-(x+2), -(x+2));
            }
        } else if(type == SOUND_ON_TYPE || type == SOUND_OFF_TYPE) {
            x+=2;
            y+=4;
            g.translate(x, y);
            drawSoundIcon(g, type ==SOUND_ON_TYPE );
            g.translate(-x, -y);
            // When sound is off, the cancel cross is drawn over the sound icon.
            if(type == SOUND_OFF_TYPE) {
                g.translate(x+5, x+2);
                drawCancelIcon(g);
                g.translate(-(x+5), -(x+2));
            }
        } else if(type == HELP_TYPE) {
            x+=2;
            y+=3;
            g.translate(x, y);
            drawHelpIcon(g);
            g.translate(-x, -y);
        }
    }
    /**
     * Draws within a 9x9 box, so two overlapped copies fit the 18-pixel message width.
     */
    public void drawMessageIcon(Graphics g) {
        g.setColor(Color.white);
        g.fillRect(1, 1, 7, 5);
        g.fillRect(5, 6, 2, 2);
        g.setColor(new Color(81, 85, 81));
        g.drawLine(1, 0, 7, 0);
        g.drawLine(0, 1, 0, 5);
        g.drawLine(8, 1, 8, 5);
        g.drawLine(1, 6, 4, 6);
        g.drawLine(5, 7, 6, 8);
        g.drawLine(7, 6, 7, 7);
        g.setColor(new Color(255, 123, 16));
        g.drawLine(2, 2, 6, 2);
        g.drawLine(2, 4, 6, 4);
    }
    /**
     * Spans x 0 to 20, which matches the 21-pixel sound width. Only the outer side marks change
     * colour between the on and off states.
     */
    public void drawSoundIcon(Graphics g , boolean on) {
        if(on)
            g.setColor(new Color(255, 123 ,16));
        else
            g.setColor(new Color(68, 68, 68));
        g.drawLine(0, 7, 0, 8);
        g.drawLine(1, 6, 1, 6);
        g.drawLine(1, 9, 1, 9);
        g.drawLine(19, 6, 19, 6);
        g.drawLine(19, 9, 19, 9);
        g.drawLine(20, 7, 20, 8);
        g.setColor(new Color(68, 68, 68));
        g.drawLine(3, 6, 3, 9);
        g.drawLine(4, 5, 4, 5);
        g.drawLine(4, 10, 4, 10);
        g.drawLine(5, 2, 5, 10);
        g.drawLine(6, 1, 6, 1);
        g.drawLine(6, 6, 6, 9);
        g.drawLine(7, 0, 13, 0);
        g.drawLine(14, 1, 14, 1);
        g.drawLine(14, 6, 14, 9);
        g.drawLine(15, 2, 15, 10);
        g.drawLine(16, 5, 16, 10);
        g.drawLine(17, 6, 17, 9);
        g.setColor(Color.white);
        g.drawLine(4, 6, 4, 9);
        g.drawLine(16, 6, 16, 9);
    }
     /**
      * The lines inside the icon take the accent colour when on and black when off. The rest of
      * the icon is the same in both states.
      */
     public void drawInviteIcon(Graphics g, boolean on) {
        g.setColor(Color.white);
        g.fillRect(2, 1, 9, 11);
        g.setColor(new Color(128, 128, 128));
        g.drawLine(1, 0, 10, 0);
        g.drawLine(0, 1, 0, 3);
        g.drawLine(1, 1, 1, 3);
        g.drawLine(2, 2, 2, 11);
        g.drawLine(11, 1, 11, 9);
        g.drawLine(3, 12, 3, 12);
        g.fillRect(4, 10, 10, 3);
        g.setColor(new Color(192, 192, 192));
        g.drawLine(1, 2, 1, 2);
        g.drawLine(5, 11, 12, 11);
        g.setColor(new Color(51, 51, 51));
        g.drawLine(1, 4, 1, 4);
        g.drawLine(12, 2, 12, 9);
        g.drawLine(3, 13, 13, 13);
        g.drawLine(13, 12, 14, 12);
        g.drawLine(14, 11, 14, 11);
        if(on)
           g.setColor(new Color(255, 123, 16));
        else
            g.setColor(Color.black);
        g.drawLine(4, 3, 5, 3);
        g.drawLine(7, 3, 9, 3);
        g.drawLine(4, 5, 9, 5);
        g.drawLine(4, 7, 4, 7);
        g.drawLine(6, 7, 9, 7);
     }
    /**
     * Draws within a 16x16 box and is the only icon that uses the default 16-pixel width.
     */
    public void drawHelpIcon(Graphics g) {
        g.setColor(new Color(238, 238, 238));
        g.fillRect(1, 1, 13, 12);
        g.setColor(Color.black);
        g.drawLine(0, 1, 0, 11);
        g.drawLine(15, 1, 15, 11);
        g.drawLine(1, 0, 14, 0);
        g.drawLine(1, 12, 8, 12);
        g.drawLine(9, 13, 11, 15);
        g.drawLine(12, 15, 12, 12);
        g.drawLine(13, 12, 14, 12);
        g.setColor(new Color(221, 221, 221));
        g.drawLine(1, 11, 1, 11);
        g.drawLine(9, 12, 10, 13);
        g.drawLine(11, 11, 11, 11);
        g.drawLine(14, 1, 14, 1);
        g.setColor(new Color(204, 204, 204));
        g.drawLine(2, 11, 9, 11);
        g.drawLine(9, 10, 9, 10);
        g.drawLine(11, 12, 11, 14);
        g.drawLine(12, 11, 14, 11);
        g.drawLine(14, 2, 14, 10);
        g.drawLine(7, 4, 8, 4);
        g.drawLine(6, 5, 7, 5);
        g.drawLine(11, 4, 11, 6);
        g.drawLine(10, 6, 10, 7);
        g.drawLine(9, 7, 9, 8);
        g.drawLine(8, 8, 8, 8);
        g.setColor(new Color(255, 123, 16));
        g.drawLine(5, 3, 5, 4);
        g.drawLine(6, 2, 6, 3);
        g.drawLine(7, 2, 9, 2);
        g.drawLine(9, 3, 9, 5);
        g.drawLine(8, 5, 8, 6);
        g.drawLine(7, 6, 7, 6);
        g.drawLine(7, 9, 7, 9);
        g.setColor(new Color(223, 100, 1));
        g.drawLine(6, 4, 6, 4);
        g.drawLine(7, 3, 8, 3);
        g.drawLine(10, 3, 10, 5);
        g.drawLine(9, 6, 9, 6);
        g.drawLine(7, 7, 8, 7);
        g.drawLine(8, 9, 8, 10);
        g.drawLine(7, 10, 7, 10);
    }
    /**
     * Three parallel lines on each diagonal make a thick cross about 11 pixels square.
     */
    public void drawCancelIcon(Graphics g) {
        g.setColor(new Color(192, 0, 0));
        g.drawLine(0, 1, 9, 10);
        g.drawLine(0, 0, 10, 10);
        g.drawLine(1, 0, 10, 9);
        g.drawLine(9, 0, 0, 9);
        g.drawLine(10, 0, 0, 10);
        g.drawLine(10, 1, 1, 10);
    }
}
