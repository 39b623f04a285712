/*
 * Paints a read-only summary of an OkeyTableOptions object as two titled sections, game options
 * and table options. Each section is a title, a rule line across the panel width and one text line
 * per option. All labels come from ClientContextManager.getString lookups, and only the rating
 * bounds and the endsAt value are printed as raw numbers. The layout is null, so every position
 * comes from a running y coordinate that starts at yOffset and grows by fixed steps.
 */
package client.games.board.okey;

import client.ClientContextManager;
import client.gui.nith.NithTheme;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

public class OkeyOptionsPanel extends Container {
	/** booleans, flags, numbers *****************************************************************/
	public      int                yOffset = 20;
	/** variables ********************************************************************************/
	private     OkeyTableOptions   tableOptions;
	private     Font               normalFont, titleFont;
	private     Color              lineColor, titleColor, textColor;
	private     ClientContextManager      contextManager;
	/******************************************************************************* variables **/


	public OkeyOptionsPanel( OkeyTableOptions to ) {
		super();
		// With a null layout, any child component keeps whatever bounds it is given; the option
		// text itself is drawn in paint, not by children.
		setLayout( null );

		tableOptions = to;
		NithTheme theme = NithTheme.getTheme();
		normalFont = theme.getDefaultFont();
		titleFont = theme.getLargeFont();

		titleColor = new Color( 128, 0, 0 );
		lineColor = new Color( 128, 0, 0 );
		textColor = new Color( 0, 0, 128 );

		contextManager = ClientContextManager.getClientContextManager();
	}

	public void update( Graphics g ) {
		// Goes straight to paint without clearing the area first, unlike the default AWT update.
		paint( g );
	}

	public void paint( Graphics g ) {
		Dimension d = getSize();
		g.setColor( titleColor );
		
		int y = yOffset;
		g.setFont( titleFont );
		g.drawString( ClientContextManager.getString("table.game_options",2) + ":", 11, y );
		g.setColor( lineColor );
		y += 5;
		// The rule runs from x 10 to 10 pixels short of the right edge, so it follows the panel's
		// current width.
		g.drawLine( 10, y, d.width - 10, y );
		g.setColor( textColor );
		y += 20;
		g.setFont( normalFont );
		String s = (tableOptions.isRated() ? ClientContextManager.getString("table.rated",2) : ClientContextManager.getString("table.unrated",2));
		
		g.drawString(  s, 15, y );
		y += 15;		
		g.drawString(ClientContextManager.getString("game.starting_point",3) + ": "+ tableOptions.getEndsAt(), 15, y);
		y += 15;		
		s = (tableOptions.isEsli() ? ClientContextManager.getString("game.with_partner",3) : ClientContextManager.getString("game.without_partner",3));
		
		g.drawString( s, 15, y);
		y += 15;						
		s = (tableOptions.isGostergeli() ? ClientContextManager.getString("game.signal_allowed",3) : ClientContextManager.getString("game.signal_not_allowed",3));
		
		g.drawString( s,15, y);	
		y += 15;
		s = ( tableOptions.isRenk() ? ClientContextManager.getString( "game.color_allowed",3) : ClientContextManager.getString("game.color_not_allowed",3));
		
		g.drawString( s,15, y );				
		
		g.setColor( titleColor );

		y += 30;
		g.setFont( titleFont );
		g.drawString( ClientContextManager.getString("table.table_options",2) + ":", 11, y );
		g.setColor( lineColor );
		y += 5;
		g.drawLine( 10, y, d.width - 10, y );
		g.setColor( textColor );
		y += 20;
		g.setFont( normalFont );
		s = ClientContextManager.getString("table.rating_range",2)+ ": ";
		// Bounds of 1200 and 1500 print as "1200-1500"; a table without rating limits shows "---"
		// and its bounds are not read.
		if( tableOptions.isRatingLimited() )
			s += Integer.toString( tableOptions.getLowerRatingBound() ) + "-" + Integer.toString( tableOptions.getUpperRatingBound() );
		else
			s += "---";
		g.drawString(  s, 15, y );
		y += 15;
		s = (tableOptions.isInviteNeeded() ? ClientContextManager.getString("table.invite_only",2) : ClientContextManager.getString("table.everyone_welcome",2));
		
		g.drawString(  s, 15, y );
		y += 15;		
		s = (tableOptions.isWatchersAllowed() ? ClientContextManager.getString("table.watchable",2) : ClientContextManager.getString("table.not_watchable",2));
		
		g.drawString(  s, 15, y );
		
	
		// Called last so any child components are painted over the text.
		super.paint( g );
	}

	public void drawOptions() {
	}


}
