/*
 * Draws one Okey table's entry in the lobby table list. The first row holds the start point, rated
 * or unrated text, coloured markers for esli, gostergeli and renk, and a key for invite-only
 * tables. The second row shows the table name or the rating range. Localised strings are fetched
 * in updateStrings, while the options are re-read on each paint. The info button opens
 * OkeyTableOptionsInfoDialog with spectators shown.
 */
package client.games.board.okey;

import client.ClientContextManager;
import client.games.Table;
import client.gui.nith.NithContainer;
import client.gui.nith.NithTablePanel;
import client.gui.nith.TablePanelItem;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;

/**
 * This class defines a table panel item for each table suited for Okey.
 *
 */
public class OkeyTablePanelItem extends TablePanelItem
{
	private String ratedString;
	private String startPointAbrv;
	private String ratingRangeAbrv;

	public OkeyTablePanelItem (NithTablePanel b, Table t)
	{
		super(b, t, 4);
		updateStrings();
	}

	@Override
	public void updateStrings()
	{
		OkeyTableOptions tto = (OkeyTableOptions)table.getTableOptions();

		// The rated text is fixed here, so a change to isRated appears only after updateStrings
		// runs again, even though paint re-reads the other options.
		ratedString = tto.isRated() ?
				ClientContextManager.getString("table.rated", 2) :
				ClientContextManager.getString("table.unrated", 2);

		startPointAbrv = ClientContextManager.getString("lobby.table.start_point_abrv", 3);
		ratingRangeAbrv = ClientContextManager.getString("table.rating_range_abrv", 2);
	}

	@Override
	public void paint(Graphics g)
	{
		super.paint(g);

		OkeyTableOptions tto = (OkeyTableOptions)table.getTableOptions();

		g.setFont(defaultFont);
		g.setColor(Color.black);

		// first row
		g.drawString(startPointAbrv + ": " + Integer.toString(tto.getEndsAt()) + "  " + ratedString, 32, 15);

		g.setFont(largeFont);

		// Each marker has a fixed x (125, 140, 155, 170), so a missing marker leaves a gap instead
		// of shifting the others.
		if (tto.isEsli())
        {
			g.setColor(Color.blue.brighter());
			g.drawString("2", 125, 15);
		}
		if (tto.isGostergeli())
        {
			g.setColor(Color.green.darker());
			g.drawString("G", 140, 15);
		}
		if (tto.isRenk())
        {
			g.setColor(Color.red.brighter());
			g.drawString("R", 155, 15);
		}
		if (tto.isInviteNeeded())
		{
			// The three shapes form a small key: the ring, the shaft and a tooth.
			int keyX = 170;
			g.setColor(Color.red.darker());
			g.fillOval(keyX, 4, 6, 6);
			g.fillRect(keyX+2, 7, 2, 8);
			g.fillRect(keyX, 13, 2, 2);
		}

		g.setFont(defaultFont);

		// second row
		if (tto.getTableName() != null)
        {
			g.setColor(Color.red.brighter());
			String tName = NithContainer.fitLabel(tto.getTableName(), getSize().width - 35, this, defaultFont);
			g.drawString(tName, 4, 35);
		}
		else if (tto.isRatingLimited())
        {
			g.setColor(Color.black);
			// With bounds 1200 and 1500 this draws the abbreviation followed by ": 1200-1500".
			g.drawString(ratingRangeAbrv + ": " + Integer.toString(tto.getLowerRatingBound()) + "-" + Integer.toString(tto.getUpperRatingBound()),	37, 27);
		}
	}

	@Override
	public void infoButton_actionPerformed()
	{
		// For table 12 the title is "12. " followed by the localised table-options text.
		String title = Integer.toString(table.getTableID()) + ". " + ClientContextManager.getString("table.table_options", 2);
		new OkeyTableOptionsInfoDialog((Frame)ClientContextManager.getWindow(this), title, table, true).show();
	}
}
