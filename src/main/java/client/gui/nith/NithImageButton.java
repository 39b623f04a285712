/*
 * Draws a button from up to three images: normal, hover and armed (pressed). Each missing image
 * falls back: armed to hover, hover to normal, and normal to nothing drawn, so a button given one
 * image shows it in every state. The isHowerButton and armedImageSet flags record which images
 * were supplied and steer those fallbacks.
 */
package client.gui.nith;

import java.awt.Graphics;
import java.awt.Image;

/**
 * Class Name: NithImageButton Description: button drawn from normal, hover
 * and armed images
 */
public class NithImageButton
    extends NithButtonBase {
    private Image normalImage = null;
    private Image hoverImage = null;
    private Image armedImage = null;

    private boolean armedImageSet = false;

    // constructor
    public NithImageButton() {
        // Without a hover image, hover is turned off.
        isHowerButton = false;
    }

    public NithImageButton(final Image normalImage) {
        this.normalImage = normalImage;

        isHowerButton = false;
    }

    public NithImageButton(final Image normalImage, final Image hoverImage) {
        this.normalImage = normalImage;
        this.hoverImage = hoverImage;

        isHowerButton = true;
    }

    public NithImageButton(final Image normalImage, final Image hoverImage,
                           final Image armedImage) {
        this.normalImage = normalImage;
        this.hoverImage = hoverImage;
        this.armedImage = armedImage;

        isHowerButton = true;
        armedImageSet = true;
    }

    public void setNormalImage(final Image normalImage) {
        this.normalImage = normalImage;
    }

    public void setHoverImage(final Image hoverImage) {
        this.hoverImage = hoverImage;
        // Supplying a hover image turns hover on, even for a button built without one.
        isHowerButton = true;
    }

    public void setArmedImage(final Image armedImage) {
        this.armedImage = armedImage;
        armedImageSet = true;
    }

    // override methods
    public void drawNormalButton(final Graphics g) {
        if (normalImage != null) {
            // The image is drawn at the origin, unscaled, with the button as ImageObserver so AWT
            // repaints it as the image loads.
            g.drawImage(normalImage, 0, 0, this);
        }
    }

    public void drawInsiteButton(final Graphics g) {
        if (isHowerButton && hoverImage != null) {
            g.drawImage(hoverImage, 0, 0, this);
        }
        else {
            drawNormalButton(g);
        }
    }

    public void drawArmedButton(final Graphics g) {
        // The armed image is used only when the button was built with three images or given one
        // through setArmedImage. Otherwise the button falls back to the hover look.
        if (armedImageSet) {
            // setArmedImage(null) still sets the flag, and this null check sends such a button to
            // the hover look.
            if (armedImage != null) {
                g.drawImage(armedImage, 0, 0, this);
            }
            else {
                drawInsiteButton(g);
            }
        }
        else {
            drawInsiteButton(g);
        }
    }
}
