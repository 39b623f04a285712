/*
 * Lets the user edit two client options, seeding each checkbox from contextManager and, on OK,
 * writing both back and sending them with sendOptions before the dialog closes. The nickname
 * checkbox shows the opposite of the auto-pass flag. Turning the nickname panel back on also pops
 * up a notice that it appears only next time.
 */
package client.gui;

import client.ClientContextManager;
import client.gui.nith.NithCheckbox;
import client.gui.nith.NithDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;

public class GeneralOptionsDialog extends NithDialog
{

	NithCheckbox showJoinLeftMsgsCheckbox;
	NithCheckbox nicknameSelectionChecbox;
	
	public GeneralOptionsDialog(Frame parent)
	{
		super(parent, ClientContextManager.getString("dialog.general_options.title",2),false);
		
		this.setSizeWithoutInsets(350,124);
		
		showJoinLeftMsgsCheckbox = new NithCheckbox(ClientContextManager.getString("dialog.general_options.show_join_left",2));
		dialogPanel.add(showJoinLeftMsgsCheckbox);
		showJoinLeftMsgsCheckbox.setBounds(20,20,showJoinLeftMsgsCheckbox.getPreferredSize().width, showJoinLeftMsgsCheckbox.getPreferredSize().height);
		showJoinLeftMsgsCheckbox.setValue(contextManager.isShowEnteredLeftMessageInLobby());
		
		nicknameSelectionChecbox = new NithCheckbox(ClientContextManager.getString("dialog.general_options.show_nickname_panel",2));
		dialogPanel.add(nicknameSelectionChecbox);
		nicknameSelectionChecbox.setBounds(20,40,nicknameSelectionChecbox.getPreferredSize().width, nicknameSelectionChecbox.getPreferredSize().height);
		// Checked means the nickname panel is shown, so the stored auto-pass flag is inverted here
		// and again when saving.
		nicknameSelectionChecbox.setValue(!contextManager.isAutoPassNickNameSelection());
		
		button1.setLabel(ClientContextManager.getString("general.ok",2));
		button1.setBounds(0,80,75,24);
		
		button2.setLabel(ClientContextManager.getString("general.cancel",2));
		button2.setBounds(0,80,75,24);
		
		centerComponents(button1,button2);
	}
    
	public void button1_actionPerformed(ActionEvent event) {
	    // Read before the setter below overwrites the flag: true only when auto-pass was on and
	    // the box is now checked, that is, when the panel is being turned back on.
	    boolean showWarning = (contextManager.isAutoPassNickNameSelection() && nicknameSelectionChecbox.getValue());
		contextManager.setAutoPassNickNameSelection(!nicknameSelectionChecbox.getValue());
		contextManager.setShowEnteredLeftMessageInLobby(showJoinLeftMsgsCheckbox.getValue());
		contextManager.sendOptions();
		if(showWarning)
		{
			String showWarningStr = ClientContextManager.getString("dialog.general_options.show_nickname_panel_visible_next_time",2);
			(new MessageDialog(frame,showWarningStr)).show();
		}
		closeDialog();
	}

}
