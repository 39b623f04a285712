package client.gui.nith;

import client.ClientContextManager;
import client.gui.IrcPanelBase;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Vector;

/**
 * IRC-style tabs: a 23 px bar of NithIRCButtons over the selected NithIRCTabPanelItem. When the
 * buttons do not fit in one row they wrap, and two arrows at the right end of the bar scroll the
 * rows. A tab can be detached into its own NithIRCFrame and docked back; a detached tab's button
 * leaves the bar.
 */
public class NithIRCTabPanel extends NithContainer {

    private static final int BAR_HEIGHT = 23;
    private static final int ARROW_SIZE = 11;

    private Vector<NithIRCTabPanelItem> items = new Vector<NithIRCTabPanelItem>();
    private Vector<NithIRCButton> buttons = new Vector<NithIRCButton>();
    private NithCheckboxGroup group = new NithCheckboxGroup();
    private NithIRCTabPanelItem selectedItem = null;
    private NithIRCTitleButton arrowUpButton;
    private NithIRCTitleButton arrowDownButton;
    private int nextId = 0;
    /**
     * The bar row shown; -1 asks the next layout for the selected tab's row.
     */
    private int barRow = -1;
    private int barRows = 1;
    private Color barColor;
    private SymItem aSymItem = new SymItem();

    public NithIRCTabPanel() {
        super(false);
        setLayout(null);
        barColor = NithTheme.getTheme().getIrcTabPanelButtonBgColor();

        arrowUpButton = new NithIRCTitleButton(NithIRCTitleButton.ARROW_UP_TYPE);
        add(arrowUpButton);
        arrowDownButton = new NithIRCTitleButton(NithIRCTitleButton.ARROW_DOWN_TYPE);
        add(arrowDownButton);
        arrowUpButton.addActionListener(aSymAction);
        arrowDownButton.addActionListener(aSymAction);
    }

    /**
     * Adds a tab after the others. When select is true and no tab is selected yet, the new tab is
     * selected, so the first built-in tab is the one shown at start.
     */
    public NithIRCTabPanelItem addTab(boolean select, IrcPanelBase panel, String label,
                                      String title, boolean closeable) {
        NithIRCTabPanelItem item = new NithIRCTabPanelItem(this, label, title, nextId);
        item.addContainer(panel);
        item.setCloseable(closeable);
        NithIRCButton button = new NithIRCButton(label, group, nextId);
        nextId++;
        button.addItemListener(aSymItem);

        items.addElement(item);
        buttons.addElement(button);
        item.setVisible(false);
        add(button);
        add(item);
        if (select && selectedItem == null)
            setSelectedIrcTabPanel(item);
        relayout();
        return item;
    }

    /**
     * The selected docked tab, or null when none is docked.
     */
    public NithIRCTabPanelItem getSelectedIrcTabPanel() {
        return selectedItem;
    }

    public NithIRCTabPanelItem getIrcTabPanelItem(String label) {
        for (int i = 0; i < items.size(); i++) {
            if (items.elementAt(i).getLabel().equals(label))
                return items.elementAt(i);
        }
        return null;
    }

    private NithIRCButton getButton(NithIRCTabPanelItem item) {
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.elementAt(i).getTabPanelItemID() == item.getId())
                return buttons.elementAt(i);
        }
        return null;
    }

    /**
     * Shows the tab, or brings its frame to the front when it is detached. The old tab is told it
     * is hidden before the new one is told it is visible.
     */
    public void setSelectedIrcTabPanel(NithIRCTabPanelItem item) {
        if (item.isInSeparateWindow()) {
            item.getNithIRCFrame().toFront();
            return;
        }
        NithIRCTabPanelItem old = selectedItem;
        selectedItem = item;
        if (old != null && old != item) {
            old.setVisible(false);
            old.onTabVisible(false);
        }
        try {
            group.setSelectedCheckbox(getButton(item));
        } catch (PropertyVetoException e) {
        }
        item.setVisible(true);
        barRow = -1;
        relayout();
        if (old != item)
            item.onTabVisible(true);
        // the root gives focus to the selected tab's input field
        ClientContextManager.setRequestFocusOnTextField(this);
    }

    private void selectFirstDockedTab() {
        for (int i = 0; i < items.size(); i++) {
            if (!items.elementAt(i).isInSeparateWindow()) {
                setSelectedIrcTabPanel(items.elementAt(i));
                return;
            }
        }
    }

    /**
     * Marks an unselected tab's button, for a tab that got something new.
     */
    public void highlightTab(String label) {
        NithIRCTabPanelItem item = getIrcTabPanelItem(label);
        if (item != null && item != selectedItem) {
            getButton(item).setHighlight(true);
            getButton(item).repaint();
        }
    }

    /**
     * Removes the tab, docked or detached; a detached tab's frame is left to the caller.
     */
    public void removeTab(String label) {
        NithIRCTabPanelItem item = getIrcTabPanelItem(label);
        if (item == null)
            return;
        NithIRCButton button = getButton(item);
        if (item == selectedItem) {
            selectedItem = null;
            item.onTabVisible(false);
        }
        items.removeElement(item);
        buttons.removeElement(button);
        group.removeCheckbox(button);
        remove(button);
        if (item.getParent() == this)
            remove(item);
        if (selectedItem == null)
            selectFirstDockedTab();
        relayout();
    }

    /**
     * Detaches the tab into a new NithIRCFrame sized for its panel, shown at once when show is
     * true. Another docked tab takes the selection.
     */
    public void maximizeIrcTabPanel(NithIRCTabPanelItem item, boolean show) {
        if (item.isInSeparateWindow() || !items.contains(item))
            return;
        getButton(item).setInIRCTabPanelBar(false);
        if (item == selectedItem) {
            selectedItem = null;
            item.onTabVisible(false);
        }
        remove(item);
        item.setInSeparateWindow(true);
        NithIRCFrame frame = new NithIRCFrame(this, item);
        item.setNithIRCFrame(frame);
        item.setVisible(true);
        selectFirstDockedTab();
        relayout();
        if (show)
            frame.show();
    }

    /**
     * Docks a detached tab back, closes its frame and selects it.
     */
    public void minimizeIrcTabPanel(NithIRCTabPanelItem item) {
        if (!item.isInSeparateWindow() || !items.contains(item))
            return;
        NithIRCFrame frame = item.getNithIRCFrame();
        if (frame != null) {
            frame.remove(item);
            frame.closeFrameDirectly();
        }
        item.setNithIRCFrame(null);
        item.setInSeparateWindow(false);
        getButton(item).setInIRCTabPanelBar(true);
        item.setVisible(false);
        add(item);
        setSelectedIrcTabPanel(item);
    }

    private void relayout() {
        invalidate();
        validate();
        repaint();
    }

    @Override
    public void myActionPerformed(ActionEvent event) {
        Object object = event.getSource();
        if (object == arrowUpButton && barRow > 0) {
            barRow--;
        } else if (object == arrowDownButton && barRow < barRows - 1) {
            barRow++;
        } else {
            return;
        }
        doLayoutInternal();
        repaint();
    }

    class SymItem implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            // The group has already kept or made the clicked button selected.
            if (object instanceof NithIRCButton && ((NithIRCButton) object).getValue()) {
                int id = ((NithIRCButton) object).getTabPanelItemID();
                for (int i = 0; i < items.size(); i++) {
                    if (items.elementAt(i).getId() == id) {
                        setSelectedIrcTabPanel(items.elementAt(i));
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void doLayoutInternal() {
        Dimension d = getSize();
        int barWidth = d.width - ARROW_SIZE - 2;
        int[] rowOf = new int[buttons.size()];
        int[] xOf = new int[buttons.size()];
        int x = 0;
        int row = 0;
        int selectedRow = 0;
        NithIRCButton selectedButton = selectedItem == null ? null : getButton(selectedItem);
        for (int i = 0; i < buttons.size(); i++) {
            NithIRCButton button = buttons.elementAt(i);
            rowOf[i] = -1;
            if (!button.isInIRCTabPanelBar())
                continue;
            int w = button.getPreferredSize().width;
            if (x > 0 && x + w > barWidth) {
                row++;
                x = 0;
            }
            rowOf[i] = row;
            xOf[i] = x;
            x += w;
            if (button == selectedButton)
                selectedRow = row;
        }
        barRows = row + 1;
        if (barRow < 0)
            barRow = selectedRow;
        if (barRow >= barRows)
            barRow = barRows - 1;

        for (int i = 0; i < buttons.size(); i++) {
            NithIRCButton button = buttons.elementAt(i);
            button.setVisible(rowOf[i] == barRow);
            if (rowOf[i] >= 0)
                button.setBounds(xOf[i], 0, button.getPreferredSize().width, BAR_HEIGHT);
        }
        arrowUpButton.setBounds(d.width - ARROW_SIZE, 0, ARROW_SIZE, ARROW_SIZE);
        arrowDownButton.setBounds(d.width - ARROW_SIZE, BAR_HEIGHT - ARROW_SIZE, ARROW_SIZE, ARROW_SIZE);
        arrowUpButton.setVisible(barRows > 1);
        arrowDownButton.setVisible(barRows > 1);
        arrowUpButton.setEnabled(barRow > 0);
        arrowDownButton.setEnabled(barRow < barRows - 1);

        for (int i = 0; i < items.size(); i++) {
            if (!items.elementAt(i).isInSeparateWindow())
                items.elementAt(i).setBounds(0, BAR_HEIGHT, d.width, d.height - BAR_HEIGHT);
        }
    }

    @Override
    public void paint(Graphics g) {
        Dimension d = getSize();
        g.setColor(barColor);
        g.fillRect(0, 0, d.width, BAR_HEIGHT);
        super.paint(g);
    }
}
