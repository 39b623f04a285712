/*
 * Adds okey settings to the shared new-table dialog: a choice of the number of hands and
 * checkboxes for partners, signal and color, all filled from the given OkeyTableOptions. Pressing
 * the first button packs the shared and okey settings into one event, sends it and closes the
 * dialog. When the user is playing at the table or the dialog is not editable, the okey controls
 * and the rated option are disabled.
 */
package client.games.board.okey;

import client.ClientContextManager;
import client.gui.NewTableDialog;
import client.gui.nith.NithCheckbox;
import client.gui.nith.NithLabel;
import client.gui.nith.NithTheme;

import common.Bitwise;
import common.NithEvent;

import java.awt.Choice;
import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * This dialog will be displayed when user is creating a new table with Okey
 */
public class OkeyNewTableDialog extends NewTableDialog {

	private Choice handNo;

	private NithCheckbox withPartner,signalAllowed, colorfull;

	public OkeyNewTableDialog(Frame parent, OkeyTableOptions okeyTableOptions, boolean playingGame, int tableID, boolean operatorOpened) {
		super(parent,okeyTableOptions,tableID,operatorOpened);

		// add starting point
		label1 = new NithLabel(ClientContextManager.getString("game.starting_point",3)+":");
		gameOptions.add(label1);
		label1.setBounds(25,50,100,20);

		handNo = new Choice();
		handNo.setFont(NithTheme.getTheme().getDefaultFont());
		handNo.add("2");
		handNo.add("4");
		handNo.add("8");
		handNo.add("10");
		handNo.add("16");
		handNo.add("20");

		gameOptions.add(handNo);
		handNo.setBounds(150,50,50,20);
		// Selects the item whose text matches endsAt, so an endsAt of 8 picks the third item.
		handNo.select(Integer.toString(okeyTableOptions.endsAt));

		withPartner = new NithCheckbox(ClientContextManager.getString("game.with_partner",3));
		gameOptions.add(withPartner);
		withPartner.setBounds(20,75,withPartner.getPreferredSize().width,withPartner.getPreferredSize().height);
		withPartner.setValue(okeyTableOptions.isEsli());

		signalAllowed = new NithCheckbox(ClientContextManager.getString("game.signal_allowed",3));
		gameOptions.add(signalAllowed);
		signalAllowed.setBounds(125,75,signalAllowed.getPreferredSize().width,signalAllowed.getPreferredSize().height);
		signalAllowed.setValue(okeyTableOptions.isGostergeli());

		colorfull = new NithCheckbox(ClientContextManager.getString("game.color_allowed",3));
		gameOptions.add(colorfull);
		colorfull.setBounds(230,75,colorfull.getPreferredSize().width,colorfull.getPreferredSize().height);
		colorfull.setValue(okeyTableOptions.isRenk());

		// we do not allow changes if we are playing table
		if(playingGame || !editable) {
			this.rated.setEnabled(false);
			label1.setEnabled(false);
			handNo.setEnabled(false);
			withPartner.setEnabled(false);
			signalAllowed.setEnabled(false);
			colorfull.setEnabled(false);
		}

		// center buttons
		this.centerComponents(button1,button2);
	}
	
	public void button1_actionPerformed(ActionEvent ae) {
		NithEvent ne = new NithEvent(3101);	

		// Ints 1 and 2 carry the rating bounds only when a rating range is chosen.
		if(ratingRange.getState()) {
			ne.setInt(1,ratingSlider.getLowerBound());	
			ne.setInt(2,ratingSlider.getUpperBound());	
		}

		// The chosen text is sent as a number, so "16" becomes 16 in byte 0.
		ne.setByte(0,Integer.parseInt(handNo.getSelectedItem()));
		byte gameOptionsByte1 = Bitwise.booleans2Bits(rated.getState(), ratingRange.getState(), confirmEntrance.getState(), watchable.getState());
		ne.setByte(1,gameOptionsByte1);
		// Byte 1 packs rated, rating range, entrance confirmation and watchable; byte 2 packs
		// signal, partner and color, the same order that dumpTableData2NithEvent writes.
		byte gameOptionsByte2 = Bitwise.booleans2Bits(signalAllowed.getState(), withPartner.getValue(), colorfull.getState());
		ne.setByte(2,gameOptionsByte2);

		// A table opened by an operator sends type 3301, addressed to tableID, in place of type
		// 3101.
		if(operatorOpened) {
			ne.setEventType(3301);
			ne.setDestination(tableID);
		}
		ClientContextManager.writeEvent(ne);
		
		closeDialog();
	}
}
