/*
 * Shows one checkbox preset from the current player's hiding state. On OK it sends one of two text
 * commands, chosen by the checkbox, as event type 3400, then closes.
 */
package client.gui.privatetable;

import client.ClientContextManager;
import client.gui.nith.NithCheckbox;
import client.gui.nith.NithDialog;

import common.NithEvent;

import java.awt.Frame;
import java.awt.event.ActionEvent;

public class NicknamePropertiesDialog extends NithDialog {
    private NithCheckbox hideNicknameCheckbox;

    public NicknamePropertiesDialog(Frame parent) {
        super(parent, ClientContextManager.getString("dialog.private_table.nickname_properties.title", 2), false);
        this.setSizeWithoutInsets(250, 104);

        hideNicknameCheckbox = new NithCheckbox(ClientContextManager.getString("dialog.private_table.nickname_properties.hide", 2));
        dialogPanel.add(hideNicknameCheckbox);
        hideNicknameCheckbox.setBounds(20, 20, hideNicknameCheckbox.getPreferredSize().width, hideNicknameCheckbox.getPreferredSize().height);
        //updating checkbox state
        hideNicknameCheckbox.setValue(contextManager.getMyPlayer().isHiding());

        button1.setLabel(ClientContextManager.getString("general.ok", 2));
        button1.setBounds(0, 60, 75, 24);

        button2.setLabel(ClientContextManager.getString("general.cancel", 2));
        button2.setBounds(0, 60, 75, 24);

        this.centerComponents(button1, button2);
    }//end of constructor

    public void button1_actionPerformed(ActionEvent event) {
        // A command is sent on every OK, even when the box was not changed. Both command strings
        // end with a space.
        String command = hideNicknameCheckbox.getValue() ? "/gizle " : "/gizleme ";
        NithEvent ne = new NithEvent(3400);
        ne.setString(0, command);
        ne.setInt(0, -1);
        ne.setInt(1, 0);
        ClientContextManager.writeEvent(ne);
        closeDialog();
    }//end of button1_actionPerformed

}//end of class
