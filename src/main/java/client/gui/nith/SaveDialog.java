/*
 * Asks whether to save chat style choices and, on yes, stores the given color indexes and bold,
 * italic and underline flags in the client context, sends them and closes. The values are captured
 * by the constructor and used only in button1_actionPerformed.
 */
package client.gui.nith;

import client.ClientContextManager;

import java.awt.Frame;
import java.awt.event.ActionEvent;

public class SaveDialog extends NithDialog
{
	NithLabel label;
	boolean bold, italic, underline;
	int bgColorIndex, fgColorIndex;

	public SaveDialog(Frame parent, int bgColorIndex, int fgColorIndex, boolean bold, boolean italic, boolean underline)
	{
		super(parent, ClientContextManager.getString("dialog.save.title", 2));
		setSizeWithoutInsets(250, 144);

		this.bgColorIndex = bgColorIndex;
		this.fgColorIndex = fgColorIndex;
		this.bold = bold;
		this.italic = italic;
		this.underline = underline;
		
		label = new NithLabel(ClientContextManager.getString("dialog.save.description", 2), NithLabel.CENTER);
		dialogPanel.add(label);
		label.setBounds(20, 20, 210, 60);
		
		button1.setLabel(ClientContextManager.getString("general.yes", 2));
		button1.setBounds(0, 100, 75, 24);
		button2.setLabel(ClientContextManager.getString("general.no", 2));
		button2.setBounds(0, 100, 75, 24);
		
		// Both buttons first get identical bounds at y 100; centerComponents then positions the
		// pair.
		centerComponents(button1, button2);
	}
	
	public void button1_actionPerformed(ActionEvent event)
	{
		ClientContextManager contextManager = ClientContextManager.getClientContextManager();
		contextManager.setChatOptions(bgColorIndex, fgColorIndex, bold, italic, underline);
		contextManager.sendOptions();
		closeDialog();
	}
}
