/*
 * Shows the given text read-only in a dialog with all of it selected so it can be copied, along
 * with an instruction label and a close button. Focus goes to the text area when the dialog is
 * built and again on each press on the dialog panel, so the selection stays ready to copy.
 */
package client.gui.nith;

import client.ClientContextManager;

import java.awt.Color;
import java.awt.Frame;
import java.awt.TextArea;

public class CopyDialog extends NithDialog
{
    TextArea textArea;
    NithLabel label;

    public CopyDialog(Frame parent, String text)
    {
        super(parent, ClientContextManager.getString("dialog.copy.title", 2));

        setSizeWithoutInsets(400, 304);

	textArea = new TextArea(text, 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
	textArea.setBackground(Color.white);
	textArea.setForeground(Color.black);
        textArea.setFont(NithTheme.getTheme().getDefaultFont());
	textArea.setEditable(false);
	textArea.selectAll();
        dialogPanel.add(textArea);
        textArea.setBounds(20, 20, 360, 160);

        label = new NithLabel(ClientContextManager.getString("dialog.copy.instruction", 2));
        dialogPanel.add(label);
        label.setBounds(20, 190, 360, 60);

        button1.setLabel(ClientContextManager.getString("general.close", 2));
	button1.setBounds(0, 260, 75, 24);
	centerComponent(button1);

	textArea.requestFocus();
    }


    public void onMousePressedOnDialogPanel()
    {
        try
        {
            // Any exception thrown while requesting focus is ignored.
            textArea.requestFocus();
        }
        catch (Exception ex)
        {
        }
    }
}
