/*
 * Extends the shared player detail dialog with the player's okey record. The constructor reads the
 * OkeyGameStats and adds six labels for rating, rated games and the counts of first to fourth
 * places. Each label shows a localized caption, a colon and the number. The labels are stacked at
 * x 20, 20 pixels apart, from y 60 to y 160.
 */
package client.games.board.okey;

import client.ClientContextManager;
import client.games.Player;
import client.gui.DetailedInfoDialog;
import client.gui.nith.NithLabel;

import java.awt.Frame;

/**
 * This dialog will be displayed if user wants to see detailed information about any player
 */
public class OkeyDetailedInfoDialog extends DetailedInfoDialog {

	private NithLabel pointLabel;
	private NithLabel ratedGameLabel;
	private NithLabel firstPlaceLabel;
	private NithLabel secondPlaceLabel;
	private NithLabel thirdPlaceLabel;
	private NithLabel fourthPlaceLabel;

	public OkeyDetailedInfoDialog(Frame parent, Player p) {
		super(parent,p,190);

		// set dialog size
		setSizeWithoutInsets(250,314);

		// build the interface
		OkeyGameStats gameStats = (OkeyGameStats) p.getGameStats();
		pointLabel = new NithLabel(
				ClientContextManager.getString("dialog.detailed_info.point",2)+
				": "+ gameStats.getCurrentGameRate());
		this.dialogPanel.add(pointLabel);
		pointLabel.setBounds(20, 60, 150, 20);

		ratedGameLabel = new NithLabel(
				ClientContextManager.getString("dialog.detailed_info.rated_games",2)+
				": "+ gameStats.getNumberOfRatedGames());
		this.dialogPanel.add(ratedGameLabel);
		ratedGameLabel.setBounds(20, 80, 150, 20);

		firstPlaceLabel = new NithLabel(
				ClientContextManager.getString("dialog.detailed_info.first_amount",2)+
				": "+ gameStats.getNumberOf1st());
		this.dialogPanel.add(firstPlaceLabel);
		firstPlaceLabel.setBounds(20, 100, 150, 20);

		secondPlaceLabel = new NithLabel(
				ClientContextManager.getString("dialog.detailed_info.second_amount",2)+
				": "+ gameStats.getNumberOf2nd());
		this.dialogPanel.add(secondPlaceLabel);
		secondPlaceLabel.setBounds(20, 120, 150, 20);

		thirdPlaceLabel = new NithLabel(
				ClientContextManager.getString("dialog.detailed_info.third_amount",2)+
				": "+ gameStats.getNumberOf3rd());
		this.dialogPanel.add(thirdPlaceLabel);
		thirdPlaceLabel.setBounds(20, 140, 150, 20);

		fourthPlaceLabel = new NithLabel(
				ClientContextManager.getString("dialog.detailed_info.fourth_amount",2)+
				": "+ gameStats.getNumberOf4th());
		this.dialogPanel.add(fourthPlaceLabel);
		fourthPlaceLabel.setBounds(20, 160, 150, 20);

		// The labels hold the values read at construction and are not refreshed if the stats
		// change later.
		this.centerComponent(button2);	
	}
}
