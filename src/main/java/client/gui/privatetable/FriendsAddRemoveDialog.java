/*
 * Manages the user's friend list in two framed sections: a text field that adds a name, and a list
 * that removes the selected one, plus a close button. The list is copied once from the context
 * manager's shared friends vector. Each add or remove sends a quoted text command as event type
 * 3400, then updates only this dialog's own list without waiting for any reply. myActionPerformed
 * sends the close button to closing, and sends both the add button and Enter in the text field to
 * the add handler.
 */
package client.gui.privatetable;

import client.ClientContextManager;
import client.gui.nith.NithButton;
import client.gui.nith.NithDialog;
import client.gui.nith.NithLabel;
import client.gui.nith.NithTextField;
import client.gui.nith.NithTheme;
import client.gui.nith.TextBorderedPanel;

import common.NithEvent;

import java.awt.Frame;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class FriendsAddRemoveDialog extends NithDialog
{
    //ui components
    TextBorderedPanel addFriendTab;
    TextBorderedPanel removeFriendTab;

    NithTextField addFriendTextField;
    NithLabel addFriendLabel;

    NithLabel removeFriendLabel;
    /**
     * Local copy of the friends shown here. It is never written back to the shared vector, and
     * later changes to that vector do not show up in an already built dialog.
     */
    List friendList;

    NithButton closeButton;


    public FriendsAddRemoveDialog(Frame parent)
    {
        super(parent, ClientContextManager.getString("dialog.private_table.add_remove_friend.title", 2), false);
        this.setSizeWithoutInsets(300, 384);


        //add friend tab
        addFriendTab = new TextBorderedPanel(ClientContextManager.getString("dialog.private_table.add_remove_friend.add_tab_title", 2));
        dialogPanel.add(addFriendTab);
        addFriendTab.setBounds(20, 20, 260, 90);

         addFriendLabel = new NithLabel(ClientContextManager.getString("general.whom", 2)+":");
         addFriendTab.add(addFriendLabel);
         addFriendLabel.setBounds(10, 30, 45, 20);

         addFriendTextField = new NithTextField();
         addFriendTab.add(addFriendTextField);
         addFriendTextField.setBounds(10, 50, 130, 20);
         // Pressing Enter in the field fires an action event that myActionPerformed routes to the
         // add handler, the same as the add button.
         addFriendTextField.addActionListener(lSymAction);

         button1.setLabel(ClientContextManager.getString("general.add", 2));
         addFriendTab.add(button1);
         button1.setBounds(150, 48, 100, 24);


        //remove friend tab
        removeFriendTab = new TextBorderedPanel(ClientContextManager.getString("dialog.private_table.add_remove_friend.remove_tab_title", 2));
        dialogPanel.add(removeFriendTab);
        removeFriendTab.setBounds(20, 130, 260, 200);

          removeFriendLabel = new NithLabel(ClientContextManager.getString("general.whom", 2)+":");
          removeFriendTab.add(removeFriendLabel);
          removeFriendLabel.setBounds(10, 30, 45, 20);

          friendList = new List();
          friendList.setFont(NithTheme.getTheme().getDefaultFont());
          removeFriendTab.add(friendList);
          friendList.setBounds(10, 50, 240, 100);
          //fill friend list
          Vector friendListVector = contextManager.getFriendsList();
          // The lock is held for the whole copy, so the size check and the indexed reads see one
          // consistent vector.
          synchronized(friendListVector)
          {
              for(int i=0; i<friendListVector.size(); i++)
              {
                  friendList.add((String)friendListVector.elementAt(i));
              }
          }

          button2.setLabel(ClientContextManager.getString("general.remove", 2));
          removeFriendTab.add(button2);
          button2.setBounds(55, 160, 150, 24);


        //close button
        closeButton = new NithButton(ClientContextManager.getString("general.close", 2));
        dialogPanel.add(closeButton);
        closeButton.setBounds(0, 340, 100, 24);
        this.centerComponent(closeButton);

        closeButton.addActionListener(lSymAction);
    }//end of constructor

    public void myActionPerformed(ActionEvent event)
    {
        Object object = event.getSource();
        if(object == this.closeButton)
            closeButton_actionPerformed(event);
        else if((object == this.button1) || (object == this.addFriendTextField))
            button1_actionPerformed(event);
        else
            super.myActionPerformed(event);
    }

    public void closeButton_actionPerformed(ActionEvent event)
    {
        this.closeDialog();
    }//end of closeButton_actionPerformed


    public void button1_actionPerformed(ActionEvent event)
    {
        //add friends
        String newFriend = addFriendTextField.getText().trim();
        // The limit allows an add while the list holds at most 100 entries, so the list can reach
        // 101: at 100 items an add is accepted, and at 101 it is refused. If the spelling check
        // fails, nothing is sent and the text field keeps its text.
        if( (friendList.getItemCount() <= 100) &&
            contextManager.checkNickNameSpelling(newFriend, (Frame)getParent(), false))
        {
            String command = "/arkadas --ekle " + "\"" + newFriend + "\"";
            NithEvent ne = new NithEvent(3400);
            ne.setString(0, command);
            ne.setInt(0, -1);
            ne.setInt(1, 0);
            ClientContextManager.writeEvent(ne);

            // The name is shown right after sending, with no check that it is already listed, so
            // the same name can appear twice.
            friendList.add(newFriend);
            addFriendTextField.setText("");
        }
    }//end of button1ActionPerformed

    public void button2_actionPerformed(ActionEvent event)
    {
        if(friendList.getSelectedItem() != null)
        {
            String selectedFriend = friendList.getSelectedItem().trim();
            if(!selectedFriend.equals(""))
            {
                String command = "/arkadas --cikart " + "\"" + selectedFriend + "\"";
                NithEvent ne = new NithEvent(3400);
                ne.setString(0, command);
                ne.setInt(0, -1);
                ne.setInt(1, 0);
                ClientContextManager.writeEvent(ne);
                // Removal uses the untrimmed selected string so that it matches the list entry.
                // AWT List.remove(String) drops the first item equal to it.
                friendList.remove(friendList.getSelectedItem());
            }
        }
    }//end of button2ActionPerformed

}//end of class
