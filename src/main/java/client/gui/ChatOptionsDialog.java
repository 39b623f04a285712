/*
 * Lets the user edit the context manager's chat acceptance settings through four checkboxes. The
 * constructor loads each setting into its box, inverting the three accept flags because the boxes
 * mean "close", then calls arrangeAllCheckBoxes so the enabled states match the loaded values.
 * Every checkbox change reruns arrangeAllCheckBoxes. Pressing button1 writes all four boxes back,
 * inverting the same three flags, calls sendOptions and closes the dialog.
 */
package client.gui;

import client.ClientContextManager;
import client.gui.nith.NithCheckbox;
import client.gui.nith.NithDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

public class ChatOptionsDialog extends NithDialog {
    /**
     * closeAllChat is the master switch; the other boxes sit further right (x 20, 40, 60) to show
     * that each depends on the one above it.
     */
    NithCheckbox closeAllChat;
    NithCheckbox closeAllChatGeneral;
    NithCheckbox closeAllChatPrivate;
    NithCheckbox needAuthorization4ChatPrivate;
    
    public ChatOptionsDialog(Frame parent) {
        super(parent, ClientContextManager.getString("dialog.chat_options.title", 2), false);
        
        // The 164 height leaves room for the button row at y 120, which is 24 high and ends at y
        // 144.
        setSizeWithoutInsets(350, 164);
        
        closeAllChat = new NithCheckbox(ClientContextManager.getString("dialog.chat_options.close_all_msgs", 2));
        dialogPanel.add(closeAllChat);
        closeAllChat.setBounds(20, 20, closeAllChat.getPreferredSize().width, closeAllChat.getPreferredSize().height);
        // Inverted, because a checked box means chat is closed: if isAcceptChat() is true, the box
        // starts unchecked.
        closeAllChat.setValue(!contextManager.isAcceptChat());
        
        closeAllChatGeneral = new NithCheckbox(ClientContextManager.getString("dialog.chat_options.close_general_msgs", 2));
        dialogPanel.add(closeAllChatGeneral);
        closeAllChatGeneral.setBounds(40, 40, closeAllChatGeneral.getPreferredSize().width, closeAllChatGeneral.getPreferredSize().height);
        closeAllChatGeneral.setValue(!contextManager.isAcceptGeneralChat());
        
        closeAllChatPrivate = new NithCheckbox(ClientContextManager.getString("dialog.chat_options.close_private_msgs", 2));
        dialogPanel.add(closeAllChatPrivate);
        closeAllChatPrivate.setBounds(40, 60, closeAllChatPrivate.getPreferredSize().width, closeAllChatPrivate.getPreferredSize().height);
        closeAllChatPrivate.setValue(!contextManager.isAcceptPrivateChat());
        
        needAuthorization4ChatPrivate = new NithCheckbox(ClientContextManager.getString("dialog.chat_options.authorization_required", 2));
        dialogPanel.add(needAuthorization4ChatPrivate);
        needAuthorization4ChatPrivate.setBounds(60, 80, needAuthorization4ChatPrivate.getPreferredSize().width, needAuthorization4ChatPrivate.getPreferredSize().height);
        // Not inverted: a checked box means authorization is required, the same sense as the
        // stored flag.
        needAuthorization4ChatPrivate.setValue(contextManager.isAuthorization4PrivateChat());

        // This must run after all four boxes exist and hold their values, because it reads
        // closeAllChat and closeAllChatPrivate and changes all three dependent boxes.
        arrangeAllCheckBoxes();
        
        button1.setLabel(ClientContextManager.getString("general.ok", 2));
        button1.setBounds(0, 120, 75, 24);
        button2.setLabel(ClientContextManager.getString("general.cancel", 2));
        // Both buttons get the same y of 120 and the same 75 by 24 size, and are then centred as a
        // pair.
        button2.setBounds(0, 120, 75, 24);
        centerComponents(button1, button2);
        
        // Listeners are attached only after the initial values and enabled states have been set.
        closeAllChat.addItemListener(lSymItem);
        closeAllChatGeneral.addItemListener(lSymItem);
        closeAllChatPrivate.addItemListener(lSymItem);
        needAuthorization4ChatPrivate.addItemListener(lSymItem);
        
    } // ChatOptionsDialog(..)

    /**
     * Picks the handler by comparing the event source by identity with the four boxes; events from
     * any other source are ignored.
     */
    public void onItemStateChanged(ItemEvent event) {
        Object object = event.getSource();    
        if (object == closeAllChat) {
            closeAllChat_ItemStateChanged(event);
        }
        else if (object == closeAllChatGeneral) {
            closeAllChatGeneral_ItemStateChanged(event);
        }
        else if (object == closeAllChatPrivate) {
            closeAllChatPrivate_ItemStateChanged(event);
        }
        else if (object == needAuthorization4ChatPrivate) {
            needAuthorization4ChatPrivate_ItemStateChanged(event);
        }
    } // onItemStateChanged(..)

    /**
     * All four handlers do the same thing and ignore the event: they recompute the enabled states
     * from the current values.
     */
    public void closeAllChat_ItemStateChanged(ItemEvent event) {
        arrangeAllCheckBoxes();
    } // closeAllChat_ItemStateChanged(..)
    
    public void closeAllChatGeneral_ItemStateChanged(ItemEvent event) {
        arrangeAllCheckBoxes();
    } // closeAllChatGeneral_ItemStateChanged(..)
    
    public void closeAllChatPrivate_ItemStateChanged(ItemEvent event) {
        arrangeAllCheckBoxes();
    } // closeAllChatPrivate_ItemStateChanged(..)
    
    public void needAuthorization4ChatPrivate_ItemStateChanged(ItemEvent event) {
        arrangeAllCheckBoxes();
    } // needAuthorization4ChatPrivate_ItemStateChanged(..)
    
    public void button1_actionPerformed(ActionEvent event) {
        // Every box is written back, including disabled ones, so a checked but greyed-out box
        // still sets its flag. Example: with closeAllChat checked, setAcceptChat(false) is called.
        contextManager.setAcceptChat(!closeAllChat.getValue());
        contextManager.setAcceptGeneralChat(!closeAllChatGeneral.getValue());
        contextManager.setAcceptPrivateChat(!closeAllChatPrivate.getValue());
        contextManager.setAuthorization4PrivateChat(needAuthorization4ChatPrivate.getValue());
        // sendOptions is called only after all four values have been stored.
        contextManager.sendOptions();
        closeDialog();
    } // button1_actionPerformed(..)
    
    /**
     * Only enabled states change here, never values. If closeAllChat is checked, all three
     * dependent boxes are disabled. Otherwise general and private are enabled, and authorization
     * is enabled only while closeAllChatPrivate is unchecked. Each setEnabled is followed by
     * repaint.
     */
    public void arrangeAllCheckBoxes() {
        if (closeAllChat.getValue() == true) {
            closeAllChatGeneral.setEnabled(false);
            closeAllChatGeneral.repaint();
            closeAllChatPrivate.setEnabled(false);
            closeAllChatPrivate.repaint();
            needAuthorization4ChatPrivate.setEnabled(false);
            needAuthorization4ChatPrivate.repaint();
        } 
        else {
            closeAllChatGeneral.setEnabled(true);
            closeAllChatGeneral.repaint();
            closeAllChatPrivate.setEnabled(true);
            closeAllChatPrivate.repaint();
            if (closeAllChatPrivate.getValue() == true) {
                needAuthorization4ChatPrivate.setEnabled(false);
                needAuthorization4ChatPrivate.repaint();
            }
            else {
                needAuthorization4ChatPrivate.setEnabled(true);
                needAuthorization4ChatPrivate.repaint();
            } 
        } 
    } // arrangeAllCheckBoxes()

} // class ChatOptionsDialog
