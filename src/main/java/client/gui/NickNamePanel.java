/*
 * Shows five nickname slots in a bordered panel, with enter, change and delete buttons and an
 * auto-select checkbox. Choosing a slot, whether by a click through SymItem or through setLoginAt
 * or selectNickNameAt, goes through onNickNameSelected. That method records selectedIndex, moves
 * edit and delete beside the chosen row, and enables enter and delete only for a non-blank slot.
 * Enter and delete send an event for the chosen name and disable the whole panel; edit opens
 * NickNameDialog, which also disables it. The panel stays disabled until enableAll is called.
 */
package client.gui;

import client.ClientContextManager;
import client.gui.nith.NithButton;
import client.gui.nith.NithCheckbox;
import client.gui.nith.NithCheckboxGroup;
import client.gui.nith.NithContainer;
import client.gui.nith.NithNickNameButton;
import client.gui.nith.TextBorderedPanel;

import common.NithEvent;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Login panel with five nickname slots in one checkbox group. selectedIndex holds the chosen
 * slot, or -1 when none has been chosen.
 */
public class NickNamePanel extends NithContainer {

    private TextBorderedPanel nickPanel;

    /**
     * Fixed outer size of the bordered panel, 370 by 300, which doLayoutInternal centres in the
     * container.
     */
    private int nickPanelWidth = 340 + 30;
    private int nickPanelHeight = 260 + 40;

    private NithButton enterButton;
    private NithButton editButton;
    private NithButton clearButton;

    private NithCheckbox autoPassNickNameSelectionCheckbox;

    /**
     * Slot buttons; the array index is the slot number that delete sends and that NickNameDialog
     * receives.
     */
    private NithNickNameButton[] nicknames = new NithNickNameButton[5];

    private NithCheckboxGroup group;

    private ClientContextManager clientContextManager;

    /**
     * Changed only in onNickNameSelected; each handler that reads a label through it checks it
     * against -1 first.
     */
    private int selectedIndex = -1;

    public NickNamePanel() {
        super(false);

        clientContextManager = ClientContextManager.getClientContextManager();
        nickPanel = new TextBorderedPanel(ClientContextManager.getString("nickname.title", 2));
        add(nickPanel);

        enterButton = new NithButton(ClientContextManager.getString("general.continue", 2));
        nickPanel.add(enterButton);
        enterButton.setBounds(280, 250, 70, 24);

        editButton = new NithButton(ClientContextManager.getString("general.change", 2));
        nickPanel.add(editButton);
        editButton.setBounds(220, 150, 70, 24);

        clearButton = new NithButton(ClientContextManager.getString("general.delete", 2));
        nickPanel.add(clearButton);
        clearButton.setBounds(220, 200, 70, 24);

        autoPassNickNameSelectionCheckbox = new NithCheckbox(ClientContextManager.getString("nickname.auto_select", 2));
        nickPanel.add(autoPassNickNameSelectionCheckbox);
        autoPassNickNameSelectionCheckbox.setBounds(20, 254,
                autoPassNickNameSelectionCheckbox.getPreferredSize().width,
                autoPassNickNameSelectionCheckbox.getPreferredSize().height);

        group = new NithCheckboxGroup();
        String emptyNickname = ClientContextManager.getString("nickname.empty", 2);

        nicknames[0] = new NithNickNameButton("", emptyNickname, group);
        nickPanel.add(nicknames[0]);
        nicknames[0].setBounds(20, 40, 170, 37);

        nicknames[1] = new NithNickNameButton("", emptyNickname, group);
        nickPanel.add(nicknames[1]);
        nicknames[1].setBounds(20, 80, 170, 37);

        nicknames[2] = new NithNickNameButton("", emptyNickname, group);
        nickPanel.add(nicknames[2]);
        nicknames[2].setBounds(20, 120, 170, 37);

        nicknames[3] = new NithNickNameButton("", emptyNickname, group);
        nickPanel.add(nicknames[3]);
        nicknames[3].setBounds(20, 160, 170, 37);

        nicknames[4] = new NithNickNameButton("", emptyNickname, group);
        nickPanel.add(nicknames[4]);
        nicknames[4].setBounds(20, 200, 170, 37);

        SymItem lSymItem = new SymItem();
        nicknames[0].addItemListener(lSymItem);
        nicknames[1].addItemListener(lSymItem);
        nicknames[2].addItemListener(lSymItem);
        nicknames[3].addItemListener(lSymItem);
        nicknames[4].addItemListener(lSymItem);

        // Enter starts disabled and edit and delete start hidden; onNickNameSelected shows them
        // the first time a slot is chosen.
        enterButton.setEnabled(false);
        editButton.setVisible(false);
        clearButton.setVisible(false);

        // Exceptions from the group's initial selection are swallowed, so the constructor still
        // finishes.
        try {
            group.setSelectedCheckbox(nicknames[1]);
        } catch (Exception e) {
        }

        enterButton.addActionListener(aSymAction);
        editButton.addActionListener(aSymAction);
        clearButton.addActionListener(aSymAction);
    }

    /**
     * Restores the controls after a send or a closed dialog. Edit and the slots are always
     * enabled, while enter and delete stay disabled when the selected slot is blank. With nothing
     * selected, enter and delete are enabled, but their handlers return early while selectedIndex
     * is -1.
     */
    public void enableAll() {
        if (selectedIndex != -1 && nicknames[selectedIndex].getLabel().trim().equals("")) {
            clearButton.disable();
            enterButton.disable();
        } else {
            clearButton.enable();
            enterButton.enable();
        }

        editButton.enable();

        nickPanel.enable();
        nicknames[0].enable();
        nicknames[1].enable();
        nicknames[2].enable();
        nicknames[3].enable();
        nicknames[4].enable();

        repaint();
    }

    public void disableAll() {
        enterButton.disable();
        editButton.disable();
        clearButton.disable();

        nickPanel.disable();
        nicknames[0].disable();
        nicknames[1].disable();
        nicknames[2].disable();
        nicknames[3].disable();
        nicknames[4].disable();

        repaint();
    }

    /**
     * True until the first automatic enter; with ClientContextManager.autoLogin set, only the
     * first setLoginAt call sends the enter event, and later calls just update labels.
     */
    boolean autoEnterPending = true;

    /**
     * Calls onNickNameSelected directly instead of going through the group as selectNickNameAt
     * does, so the given slot becomes selectedIndex and sets the button states.
     */
    public void setLoginAt(int index, String newLogin) {
        NithCheckbox check = nicknames[index];
        check.setLabel(newLogin);
        onNickNameSelected(index);

        if (ClientContextManager.autoLogin && autoEnterPending) {
            enterButton_actionPerformed(null);
            autoEnterPending = false;
        }
    }

    /**
     * selectedIndex is left unchanged, so the chosen slot may now be blank.
     */
    public void clearLoginAt(int index) {
        NithCheckbox check = nicknames[index];
        check.setLabel("");

        if (nicknames[index].getLabel().trim().equals("")) {
            clearButton.disable();
            enterButton.disable();
            clearButton.repaint();
            enterButton.repaint();
        } else {
            clearButton.enable();
            enterButton.enable();
            clearButton.repaint();
            enterButton.repaint();
        }
    }

    /**
     * If the group call fails, the error is printed and selectedIndex stays unchanged, because
     * onNickNameSelected runs only after that call.
     */
    public void selectNickNameAt(int index) {
        try {
            group.setSelectedCheckbox(nicknames[index]);
            onNickNameSelected(index);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Centres the panel when the container leaves more than 50 pixels on a side, otherwise keeps
     * it 50 pixels in. For a 600 by 500 area the offsets are (600-370)/2 = 115 and (500-300)/2 =
     * 100, while a 400-wide area keeps x at 50.
     */
    public void doLayoutInternal() {
        Dimension d = getSize();
        int yOffset = 50;
        int xOffset = 50;

        if (d.height > nickPanelHeight + 2 * yOffset) {
            yOffset = (d.height - nickPanelHeight) / 2;
        }

        if (d.width > nickPanelWidth + 2 * xOffset) {
            xOffset = (d.width - nickPanelWidth) / 2;
        }

        nickPanel.setBounds(xOffset, yOffset, nickPanelWidth, nickPanelHeight);
    }

    /**
     * Maps an item event from a slot to that slot's index and runs onNickNameSelected for it.
     */
    class SymItem implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == nicknames[0]) {
                onNickNameSelected(0);
            } else if (object == nicknames[1]) {
                onNickNameSelected(1);
            } else if (object == nicknames[2]) {
                onNickNameSelected(2);
            } else if (object == nicknames[3]) {
                onNickNameSelected(3);
            } else if (object == nicknames[4]) {
                onNickNameSelected(4);
            }
        }
    }

    private void onNickNameSelected(int index) {
        selectedIndex = index;
        // Slot rows start at y 40 and are 40 apart, so index 2 gives y 120 and both buttons sit at
        // y 126, beside that row.
        int y = (index + 1) * 40;

        editButton.setLocation(200, y + 6);
        clearButton.setLocation(280, y + 6);

        // Checking visibility and enabled state first skips redundant calls and repaints when the
        // state already matches.
        if (!editButton.isVisible()) {
            editButton.setVisible(true);
        }

        if (!clearButton.isVisible()) {
            clearButton.setVisible(true);
        }

        if (nicknames[index].getLabel().trim().equals("")) {
            if (clearButton.isEnabled()) {
                clearButton.disable();
                clearButton.repaint();
            }

            if (enterButton.isEnabled()) {
                enterButton.disable();
                enterButton.repaint();
            }
        } else {
            if (!clearButton.isEnabled()) {
                clearButton.enable();
                clearButton.repaint();
            }

            if (!enterButton.isEnabled()) {
                enterButton.enable();
                enterButton.repaint();
            }
        }

    }

    public void myActionPerformed(ActionEvent event) {
        Object object = event.getSource();
        if (object == enterButton) {
            enterButton_actionPerformed(event);
        } else if (object == editButton) {
            editButton_actionPerformed(event);
        } else if (object == clearButton) {
            clearButton_actionPerformed(event);
        }
    }

    /**
     * Does nothing when no slot is chosen or the slot is blank. Otherwise it sends event 3007 with
     * the trimmed name and the auto-select box as 1 or 0. setLoginAt calls it with null, and the
     * event argument is never read.
     */
    void enterButton_actionPerformed(ActionEvent event) {
        if (selectedIndex == -1 || nicknames[selectedIndex].getLabel().trim().equals("")) {
            return;
        }

        NithEvent ne = new NithEvent(3007);
        ne.setString(0, nicknames[selectedIndex].getLabel().trim());
        ne.setByte(0, autoPassNickNameSelectionCheckbox.getValue() ? 1 : 0);

        // The panel stays disabled after sending until enableAll is called. It is disabled
        // before the send, so that an answer's enableAll always comes after it.
        disableAll();
        ClientContextManager.writeEvent(ne);
    }

    /**
     * The current label goes to NickNameDialog as the old name: an empty label makes that dialog
     * send a create event, and any other label makes it send a rename.
     */
    void editButton_actionPerformed(ActionEvent event) {
        if (selectedIndex != -1) {
            NithCheckbox check = nicknames[selectedIndex];

            NickNameDialog nickNameDialog = new NickNameDialog((Frame) ClientContextManager.getWindow(this),
                    check.getLabel(), this, selectedIndex);
            nickNameDialog.show();
        }
    }

    /**
     * Sends event 3006 with the trimmed name and the slot index. Like enter, it disables the panel
     * before the write, so a later enableAll comes after it.
     */
    void clearButton_actionPerformed(ActionEvent event) {
        if (selectedIndex == -1 || nicknames[selectedIndex].getLabel().trim().equals("")) {
            return;
        }

        NithEvent ne = new NithEvent(3006);
        ne.setString(0, nicknames[selectedIndex].getLabel().trim());
        ne.setByte(0, selectedIndex);
        disableAll();
        ClientContextManager.writeEvent(ne);
    }
}
