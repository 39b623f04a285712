/*
 * Keeps the tab components and their title buttons in two parallel vectors with matching indices,
 * so a button's position in buttons names the tab it selects. A click comes back through
 * myActionPerformed, which switches tabs only by toggling visibility and button colours.
 * doLayoutInternal places the buttons left to right and gives every tab the same area below the
 * strip.
 */
package client.gui.nith;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * Tabs with a 20 px strip of title buttons on top. Only the selected tab's component is shown,
 * below the strip; the first tab added starts selected.
 */
public class NithTabPanel extends NithContainer {

    private Vector<Component> tabs = new Vector<Component>();
    private Vector<NithHoverButton> buttons = new Vector<NithHoverButton>();
    private int selectedIndex = -1;
    Color titleBgColor, bgColor, buttonBgColor, buttonFgColor, selectedBgColor, selectedFgColor;

    public NithTabPanel() {
        super(false);
        setLayout(null);
        NithTheme theme = NithTheme.getTheme();
        titleBgColor = theme.getTabPanelTitleBgColor();
        bgColor = theme.getTabPanelBgColor();
        buttonBgColor = theme.getTabPanelButtonBgColor();
        buttonFgColor = theme.getTabPanelButtonFgColor();
        selectedBgColor = theme.getTabPanelButtonSelectedBgColor();
        selectedFgColor = theme.getTabPanelButtonSelectedFgColor();
    }

    /**
     * Declared so the title is not taken as a layout constraint by Container.add.
     */
    public void add(Component c, String title) {
        NithHoverButton button = new NithHoverButton(title, buttons.size(), false);
        button.addActionListener(aSymAction);
        buttons.addElement(button);
        tabs.addElement(c);
        add(button);
        add(c);
        // The first tab selects index 0. Later adds keep the current selection but still run
        // setSelectedIndex, which hides the new component.
        setSelectedIndex(selectedIndex < 0 ? 0 : selectedIndex);
    }

    /**
     * There is no range check: an index outside 0 to size - 1 leaves every tab hidden and every
     * button in the unselected colours.
     */
    void setSelectedIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < tabs.size(); i++) {
            NithHoverButton button = buttons.elementAt(i);
            button.setBackground(i == index ? selectedBgColor : buttonBgColor);
            button.setForeground(i == index ? selectedFgColor : buttonFgColor);
            button.repaint();
            tabs.elementAt(i).setVisible(i == index);
        }
    }

    @Override
    public void myActionPerformed(ActionEvent event) {
        int i = buttons.indexOf(event.getSource());
        if (i >= 0 && i != selectedIndex)
            setSelectedIndex(i);
    }

    @Override
    public void doLayoutInternal() {
        Dimension d = getSize();
        int x = 0;
        for (int i = 0; i < buttons.size(); i++) {
            NithHoverButton button = buttons.elementAt(i);
            // Each button is 12 px wider than its preferred size and is followed by a 1 px gap. A
            // 40 px text gives width 52, covering x 0 to 51, and the next button starts at 53.
            int w = button.getPreferredSize().width + 12;
            button.setBounds(x, 0, w, 20);
            x += w + 1;
        }
        // Tabs start at y 22, 2 px below the strip. All tabs share the same bounds, since only the
        // selected one is visible.
        for (int i = 0; i < tabs.size(); i++)
            tabs.elementAt(i).setBounds(0, 22, d.width, d.height - 22);
    }

    @Override
    public void paint(Graphics g) {
        Dimension d = getSize();
        g.setColor(titleBgColor);
        g.fillRect(0, 0, d.width, 20);
        g.setColor(bgColor);
        g.fillRect(0, 20, d.width, d.height - 20);
        super.paint(g);
    }
}
