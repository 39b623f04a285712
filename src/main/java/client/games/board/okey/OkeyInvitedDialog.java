package client.games.board.okey;

import client.games.Table;
import client.gui.InvitedDialog;

import java.awt.Frame;

/**
 * This dialog will be displayed if we have invited to a table.
 */
public class OkeyInvitedDialog extends InvitedDialog {

	/**
	 * The table's options must be OkeyTableOptions, or the cast throws. They are shown in a
	 * 250x200 panel at y 50.
	 */
	public OkeyInvitedDialog(Frame parent, String invitingOp, Table table, byte lobbyID) {
		super(parent,invitingOp,table.getTableID(),lobbyID, 260);

		// convert table options to okey table options
		OkeyOptionsPanel okeyOptionsPanel = new OkeyOptionsPanel( (OkeyTableOptions) table.getTableOptions());

		// add okey options panel to my panel and set its bounds
		this.dialogPanel.add(okeyOptionsPanel);
		okeyOptionsPanel.setBounds(0,50,250,200);
	}
}
