/*
 * Asks for a nickname and writes event 3017 with that nickname and the table ID given to the
 * constructor. Pressing Enter in the field or pressing button1 both go through
 * button1_actionPerformed. The dialog closes only when the nickname passes the context manager's
 * spelling check.
 */
package client.gui;

import client.ClientContextManager;
import client.gui.nith.NithDialog;
import client.gui.nith.NithLabel;
import client.gui.nith.NithTextField;

import common.NithEvent;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;

public class FindDialog extends NithDialog {

    private NithTextField whisperTo;
    private NithLabel whisperToLabel;
    
    private int tableID;

    public FindDialog(Frame parent, int tableID) {        
        super(parent, ClientContextManager.getString("dialog.find_player.title", 2), false);
        
        setSizeWithoutInsets(250, 104);
        
	this.tableID = tableID;
	
	whisperToLabel = new NithLabel(ClientContextManager.getString("general.whom", 2) + ":");
        dialogPanel.add(whisperToLabel);
        whisperToLabel.setBounds(20, 20, 75, 20);

        whisperTo = new NithTextField();
        dialogPanel.add(whisperTo, 0);
        whisperTo.setBounds(100, 20, 120, 20);
        whisperTo.setBackground(Color.white);
        // Listening on the text field makes Enter fire an action event, which myActionPerformed
        // treats like button1.
        whisperTo.addActionListener(lSymAction);


        button1.setLabel(ClientContextManager.getString("general.find", 2));
        button1.setBounds(0, 60, 75, 24);
        button2.setLabel(ClientContextManager.getString("general.cancel", 2));
        button2.setBounds(0, 60, 75, 24);
        centerComponents(button1, button2);

    } // FindDialog(..)

    
    public void myActionPerformed(ActionEvent event) {
        Object object = event.getSource();    
        // Actions from button1 and from the field both trigger the search; any other source goes
        // to the base class.
        if (object == button1 || object == whisperTo) {
            button1_actionPerformed(event);
        } 
        else {
            super.myActionPerformed(event);
        }
    }
    
    public void button1_actionPerformed(ActionEvent event) {
    
        String toWhom =  whisperTo.getText().trim();
        
        if (contextManager.checkNickNameSpelling(toWhom, (Frame)getParent(), false)) { // controlling nicknamespelling
		    // String slot 0 holds the trimmed nickname and int slot 0 holds the table ID.
		    NithEvent ne = new NithEvent(3017);
		    ne.setString(0, toWhom);
		    ne.setInt(0, tableID);
		    ClientContextManager.writeEvent(ne);
            closeDialog();
	    }
        
    } // button1_actionPerformed(..)

} // class FindDialog
