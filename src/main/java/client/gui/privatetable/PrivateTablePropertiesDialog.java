/*
 * Edits the settings of one private table. The constructor fills a name field, a spectator limit
 * field and four checkboxes from a PrivateTableProperties object, and shows that object's expiry
 * text in red. On OK the handler rebuilds every setting into one text command and sends it as
 * event type 3400 before closing. Each checkbox adds one of two flags, so all four settings are
 * always stated. The dialog keeps no reference to the properties object, so its values are read
 * only once, during construction.
 */
package client.gui.privatetable;

import client.ClientContextManager;
import client.games.PrivateTableProperties;
import client.gui.nith.NithCheckbox;
import client.gui.nith.NithDialog;
import client.gui.nith.NithLabel;
import client.gui.nith.NithTextField;

import common.NithEvent;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;

public class PrivateTablePropertiesDialog extends NithDialog
{
    private NithLabel tableNameLabel;
    private NithTextField tableNameTextField;

    private NithLabel spectatorAmountLabel;
    private NithTextField spectatorAmountTextField;

    private NithCheckbox hiddenCheckbox;
    private NithCheckbox chatAllowedCheckbox;
    private NithCheckbox spectatorChatAllowedCheckbox;
    private NithCheckbox autoOpenCheckbox;

    private NithLabel expiryDateLabel;

    public PrivateTablePropertiesDialog(Frame parent, PrivateTableProperties privateTableProperties)
    {
        // The title is formatted with the table ID as its single argument.
        super(parent,
                ClientContextManager.formatString("dialog.private_table.properties.title", 2,
                        new String[]{ Integer.toString(privateTableProperties.getTableID()) }
                ),
                false);
        this.setSizeWithoutInsets(370, 260);

          //table name
          tableNameLabel = new NithLabel(ClientContextManager.getString("dialog.private_table.properties.table_name", 2)+":");
          dialogPanel.add(tableNameLabel);
          tableNameLabel.setBounds(10, 10, 100, 24);

          tableNameTextField = new NithTextField();
          dialogPanel.add(tableNameTextField);
          tableNameTextField.setBounds(120, 10, 200, 24);
          tableNameTextField.setText(privateTableProperties.getName());

          //max spectator amount
          spectatorAmountLabel = new NithLabel(ClientContextManager.getString("dialog.private_table.properties.spectator_amount", 2)+":");
          dialogPanel.add(spectatorAmountLabel);
          spectatorAmountLabel.setBounds(10, 40, 100, 24);

          spectatorAmountTextField = new NithTextField();
          dialogPanel.add(spectatorAmountTextField);
          spectatorAmountTextField.setBounds(120, 40, 40, 24);
        // A negative limit leaves the field blank, and a blank field is sent back as -1. An unset
        // limit therefore survives an OK with no edits.
        if(privateTableProperties.getMaxSpectatorAmount() >= 0) {
          spectatorAmountTextField.setText(Integer.toString(privateTableProperties.getMaxSpectatorAmount()));
        }
        //checkboxes
        hiddenCheckbox = new NithCheckbox(ClientContextManager.getString("dialog.private_table.properties.is_hidden", 2));
        dialogPanel.add(hiddenCheckbox);
        hiddenCheckbox.setBounds(10, 75, hiddenCheckbox.getPreferredSize().width, hiddenCheckbox.getPreferredSize().height);
        hiddenCheckbox.setValue(privateTableProperties.isHidden());

        chatAllowedCheckbox = new NithCheckbox(ClientContextManager.getString("dialog.private_table.properties.chat_allowed", 2));
        dialogPanel.add(chatAllowedCheckbox);
        chatAllowedCheckbox.setBounds(10, 95, chatAllowedCheckbox.getPreferredSize().width, chatAllowedCheckbox.getPreferredSize().height);
        chatAllowedCheckbox.setValue(privateTableProperties.isChatAllowed());

        spectatorChatAllowedCheckbox = new NithCheckbox(ClientContextManager.getString("dialog.private_table.properties.spectator_chat_allowed", 2));
        dialogPanel.add(spectatorChatAllowedCheckbox);
        spectatorChatAllowedCheckbox.setBounds(10, 115, spectatorChatAllowedCheckbox.getPreferredSize().width, spectatorChatAllowedCheckbox.getPreferredSize().height);
        spectatorChatAllowedCheckbox.setValue(privateTableProperties.isSpectatorChatAllowed());

        autoOpenCheckbox = new NithCheckbox(ClientContextManager.getString("dialog.private_table.properties.auto_open", 2));
        dialogPanel.add(autoOpenCheckbox);
        autoOpenCheckbox.setBounds(10, 135, autoOpenCheckbox.getPreferredSize().width, autoOpenCheckbox.getPreferredSize().height);
        autoOpenCheckbox.setValue(privateTableProperties.isAutoOpen());

          //expiry date label
          expiryDateLabel = new NithLabel(privateTableProperties.getExpireAtStr());
          expiryDateLabel.setForeground(Color.red);
          dialogPanel.add(expiryDateLabel);
          // The label gets a box 48 pixels high, twice the 24 used by the text fields above it.
          expiryDateLabel.setBounds(10, 160, 350, 48);


        button1.setLabel(ClientContextManager.getString("general.ok", 2));
        // The buttons sit at y 220, below the expiry label, which ends at 208.
        button1.setBounds(0, 220, 75, 24);

        button2.setLabel(ClientContextManager.getString("general.cancel", 2));
        button2.setBounds(0, 220, 75, 24);

        this.centerComponents(button1, button2);
    }//end of constructor

    public void button1_actionPerformed(ActionEvent event)
    {
        String command = "/ozelmasa ";

        //table name
          String tableName = contextManager.stripQuationMark(tableNameTextField.getText());
          command += " --isim " + "\"" + tableName + "\"";
        //table name end
        //spectator amount
          int spectatorAmount = -1;
          String spectatorAmountStr = spectatorAmountTextField.getText().trim();
        if(spectatorAmountStr.length() > 0) {
         //value is given
          try {spectatorAmount = Integer.parseInt(spectatorAmountStr);}
          catch(Exception exc) {/*do nothing*/}
          // Values below -1 are clamped to -1, so "-7" and "abc" both send -1 while "12" sends 12.
          // "0" passes unchanged, and numbers beyond int range fail to parse and send -1.
          if(spectatorAmount < -1) {spectatorAmount = -1;}
        }
          command += " --max " + Integer.toString(spectatorAmount);
        //spectator amount end

        //checkboxes
        command += hiddenCheckbox.getValue() ? " --gizle " : " --gizleme ";

        command += chatAllowedCheckbox.getValue() ? " --masa_chat_acik " : " --masa_chat_kapali ";

        command += spectatorChatAllowedCheckbox.getValue() ? " --izleyici_chat_acik " : " --izleyici_chat_kapali ";

        command += autoOpenCheckbox.getValue() ? " --otamatik_ac " : " --otamatik_acma ";


        // The event has the same shape as in the other dialogs: the command in string slot 0, -1
        // in int slot 0 and 0 in int slot 1.
        NithEvent ne = new NithEvent(3400);
        ne.setString(0, command);
        ne.setInt(0, -1);
        ne.setInt(1, 0);
        ClientContextManager.writeEvent(ne);
        closeDialog();
    }//end of button1ActionPerformed


}//end of class
