/*
 * Asks for a nickname to open a private chat with. Pressing OK, or Enter in the text field, trims
 * the name and checks its spelling through the context manager; only when the check passes does it
 * start the chat and close, so a failed check leaves the dialog open for correction.
 */
package client.gui;

import client.ClientContextManager;
import client.gui.nith.NithDialog;
import client.gui.nith.NithLabel;
import client.gui.nith.NithTextField;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;

public class WhisperDialog 
extends NithDialog
{
	protected NithTextField whisperTo;
	protected NithLabel whisperToLabel;

	public WhisperDialog(Frame parent){
		super(parent,ClientContextManager.getString("dialog.private_message.title",2),false);
		setSizeWithoutInsets(250,104);
		//create whisperTo components
		whisperToLabel=new NithLabel(ClientContextManager.getString("general.to_whom",2)+":");
		dialogPanel.add(whisperToLabel);
		whisperToLabel.setBounds(20,20,75,20);

		whisperTo=new NithTextField();
		// Added at index 0 so the field comes first in the panel's component order.
		dialogPanel.add(whisperTo,0);
		whisperTo.setBounds(100,20,130,20);
		whisperTo.setBackground(Color.white);
		whisperTo.addActionListener(lSymAction);

		button1.setLabel(ClientContextManager.getString("general.ok",2));
		button1.setBounds(0,60,75,24);
		button2.setLabel(ClientContextManager.getString("general.cancel",2));
		button2.setBounds(0,60,75,24);
		centerComponents(button1,button2);
	}

	public void myActionPerformed(ActionEvent event) {
		Object object = event.getSource();
		// Enter in the text field fires an action event with the field as source, so it is handled
		// the same as OK; every other source goes to the base dialog's handling.
		if (object == button1 || object==whisperTo)
			button1_actionPerformed(event);
		else
			super.myActionPerformed(event);
	}

	public void button1_actionPerformed(ActionEvent event){
		String toWhom=whisperTo.getText().trim();
		if(contextManager.checkNickNameSpelling(toWhom,(Frame)getParent(),false)){
			contextManager.startPrivateChat(toWhom);
			closeDialog();
		}
	}
}
