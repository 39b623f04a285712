package client.gui.nith;

import java.awt.Container;

/**
 * Menu opened from a NithMenuItem whose reference it is. Its listeners are told each time it
 * opens, so they can fill it then and place it again with setRelativeLocation.
 */
public class NithSubMenu extends NithMenu {

    public NithSubMenu() {
        super("");
    }

    public void removeAllItems() {
        removeAll();
        items.removeAllElements();
        arrangeWidth();
    }

    /**
     * Moves the submenu to (x, y) in the invoking item's coordinates.
     */
    public void setRelativeLocation(int x, int y) {
        relativeX = x;
        relativeY = y;
        placePopup();
    }

    /**
     * Hides the menu holding the invoking item, and the menus above it.
     */
    void closeParentMenu() {
        if (invoker == null)
            return;
        Container parent = invoker.getParent();
        if (parent instanceof NithPopup)
            parent.setVisible(false);
        if (parent instanceof NithSubMenu)
            ((NithSubMenu) parent).closeParentMenu();
    }
}
