/*
 * Collects a nickname and a complaint text and writes them as one NithEvent with code 3014 through
 * ClientContextManager.writeEvent. On button1 the nickname is checked first with the context
 * manager's spelling check. The trimmed text must then be non-empty and at most 500 characters.
 * Errors are shown in a MessageDialog and the dialog stays open; it closes only after the event
 * has been written.
 */
package client.gui;

import client.ClientContextManager;
import client.gui.nith.NithDialog;
import client.gui.nith.NithLabel;

import common.NithEvent;

import java.awt.Component;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;

public class ComplainDialog extends NithDialog {

    protected TextField who; 
    protected TextArea textBody;
    protected NithLabel complainedPlayerLogin;
    protected NithLabel complainBodyLabel;

    protected String complainBody = "";
    protected String complainWho;
    
    private Component myComponent;
    
    public ComplainDialog(Frame parent, String whom, Component component) {        
        super(parent, ClientContextManager.getString("dialog.complain.title", 2), false);
        
        setSizeWithoutInsets(350, 294);
        myComponent = component;    
        complainedPlayerLogin = new NithLabel(ClientContextManager.getString("general.whom", 2) + ":");
        dialogPanel.add(complainedPlayerLogin);
        complainedPlayerLogin.setBounds(20, 20, 75, 24);
        
        who = new TextField();
        // Adding at index 0, and the text area below at index 1, puts both input fields ahead of
        // the labels in the panel's child order.
        dialogPanel.add(who, 0);
        who.setBounds(100, 20, 150, 24);
        // The field starts with the nickname passed in as whom, which the user may edit before
        // sending.
        who.setText(whom);
        
        complainBodyLabel = new NithLabel(ClientContextManager.getString("dialog.complain.complaint", 2) +":");
        dialogPanel.add(complainBodyLabel);
        complainBodyLabel.setBounds(20, 55, 200, 20);
        
        // The 3 rows and 50 columns are only size hints; setBounds below fixes the area at 310 by
        // 150.
        textBody = new TextArea("", 3, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
        dialogPanel.add(textBody, 1);
        textBody.setBounds(20, 80, 310, 150);
        
        button1.setLabel(ClientContextManager.getString("general.send", 2));
        button1.setBounds(0, 250, 100, 24);
        button2.setLabel(ClientContextManager.getString("general.cancel", 2));
        button2.setBounds(0, 250, 100, 24);
        centerComponents(button1, button2);
    } // ComplainDialog(..)

    public void button1_actionPerformed(ActionEvent event) {
        String complained = who.getText().trim();
        String complaindWhat = textBody.getText().trim();
        // If the spelling check fails, nothing more happens here: no event is sent and the dialog
        // stays open.
        if (contextManager.checkNickNameSpelling(complained, (Frame)getParent(), false)) { // controlling nicknamespelling
            // Length is measured after trimming, so text of only whitespace counts as empty. A
            // 500-character complaint is accepted; 501 characters is rejected.
            if (complaindWhat.equals("") || complaindWhat.length() > 500) {
                if (complaindWhat.equals("")) {
                    MessageDialog md = new MessageDialog((Frame)getParent(), ClientContextManager.getString("dialog.complain.error.empty_complain", 2));
                    md.show();
                }
                else if (complaindWhat.length() > 500) {
                    MessageDialog md = new MessageDialog((Frame)getParent(), ClientContextManager.getString("dialog.complain.error.complain_exceeds", 2));
                    md.show();
                }
            } // if complain empty or too long
            else {
                // String slot 0 holds the trimmed nickname and slot 1 holds the trimmed complaint.
                NithEvent ne = new NithEvent(3014);
                ne.setString(0, complained);
                ne.setString(1, complaindWhat);
                ClientContextManager.writeEvent(ne);
                closeDialog();
            } // if complain ok
        }
    } // button1_actionPerformed(..)

} // class ComplainDialog
