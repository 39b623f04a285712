/*
 * Lets the user pick one name from the friends list and asks for that friend to be found, sending
 * a text command tied to one table ID. The constructor copies the friends list into a drop-down
 * once. The first button reads the selection, wraps it in double quotes inside the command, writes
 * it as an event of type 3400 and closes the dialog. Nothing is sent when the selection is blank.
 */
package client.gui.privatetable;

import client.ClientContextManager;
import client.gui.nith.NithDialog;
import client.gui.nith.NithLabel;
import client.gui.nith.NithTheme;

import common.NithEvent;

import java.awt.Choice;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class FriendFinderDialog extends NithDialog
{
    private NithLabel findWhomLabel;
    private Choice findWhomChoice;

    /**
     * Table the search is issued for. It is sent in int slot 1 of the event, where the other
     * dialogs here send 0.
     */
    private int tableID;

    public FriendFinderDialog(Frame parent, int tableID)
    {
        super(parent, ClientContextManager.getString("dialog.private_table.add_remove_friend.title", 2), false);
        this.setSizeWithoutInsets(250, 104);

        this.tableID = tableID;


        findWhomLabel = new NithLabel(ClientContextManager.getString("general.whom", 2)+":");
        dialogPanel.add(findWhomLabel);
        findWhomLabel.setBounds(20, 20, 75, 20);


        findWhomChoice = new Choice();
        findWhomChoice.setFont(NithTheme.getTheme().getDefaultFont());
        dialogPanel.add(findWhomChoice);
        findWhomChoice.setBounds(100, 20, 140, 20);


        //fill the drop down box
        Vector friendListVector = contextManager.getFriendsList();
        // Holding the vector's lock stops other threads' Vector calls from changing its size
        // between size() and elementAt(i) during the copy.
        synchronized(friendListVector)
        {
            for(int i=0; i<friendListVector.size(); i++)
            {
                findWhomChoice.add((String)friendListVector.elementAt(i));
            }
            // An empty string keeps the drop-down from having no items. Selecting it yields "",
            // which the find handler ignores.
            if(friendListVector.isEmpty())
                findWhomChoice.add("");
        }

        button1.setLabel(ClientContextManager.getString("general.find", 2));
        button1.setBounds(0, 60, 75, 24);

        button2.setLabel(ClientContextManager.getString("general.cancel", 2));
        button2.setBounds(0, 60, 75, 24);

        this.centerComponents(button1, button2);
    }//end of constructor

    public void button1_actionPerformed(ActionEvent event)
    {
        // Choice returns null only when it holds no items. The trim-and-empty check then drops the
        // placeholder entry.
        if(findWhomChoice.getSelectedItem() != null)
        {
            String selectedFriend = findWhomChoice.getSelectedItem().trim();
            if(!selectedFriend.equals(""))
            {
                String command = "/arkadas --bul " + "\"" + selectedFriend + "\"";
                NithEvent ne = new NithEvent(3400);
                ne.setString(0, command);
                ne.setInt(0, -1);
                ne.setInt(1, tableID);
                ClientContextManager.writeEvent(ne);
                closeDialog();
            }
        }
    }//end of button1ActionPerformed

}//end of class
