/*
 * Shows a non-modal dialog with one table's Okey options, drawn by an OkeyOptionsPanel, and
 * optionally a list of the table's watchers under a painted heading. The constructor places every
 * part with fixed bounds. The options panel sits at the top. With spectators shown, the list is at
 * y=230 and the close button at y=335. Without them, the button moves up to y=220 and the dialog
 * shrinks from 374 to 260 high. paint adds the heading and its rule at y=215, just above the list,
 * and only when showSpectator is set.
 */
package client.games.board.okey;

import client.ClientContextManager;
import client.games.Player;
import client.games.Table;
import client.gui.nith.NithDialog;
import client.gui.nith.NithListPanel;
import client.gui.nith.NithTheme;
import client.gui.nith.PlayerListItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.util.Vector;

/**
 * This class is used to display the board options of created tables.
 * Also any player is able to see spectators,
 * if <code>showSpectator</code> is true.
 * This dialog is created when the info of a table in the table list
 * is asked for.
 */
 
public class OkeyTableOptionsInfoDialog extends NithDialog
{
    private NithListPanel spectatorList;
    private Table table;
    private OkeyTableOptions tableOptions;
    private OkeyOptionsPanel okeyOptionsPanel;

    private Font normalFont, titleFont;
    private Color lineColor, titleColor, textColor;

    private boolean showSpectator;
    
    /**
     * Constructor.
     */
    public OkeyTableOptionsInfoDialog (Frame parent, String title, Table table, boolean showSpectator)
    {
        super (parent, title, false);
        this.showSpectator = showSpectator;
        
        setSizeWithoutInsets (250, showSpectator ? 374 : 260);
        
        this.table = table;
        // The cast requires the table's options to be OkeyTableOptions; any other type throws
        // ClassCastException here, before the dialog is filled.
        tableOptions = (OkeyTableOptions) table.getTableOptions();
        
        NithTheme theme = NithTheme.getTheme();
        normalFont = theme.getDefaultFont();
        titleFont = theme.getLargeFont();
        
        titleColor = new Color (128, 0, 0);
        lineColor  = new Color (128, 0, 0);
        textColor  = new Color (0, 0, 128);
        
		okeyOptionsPanel = new OkeyOptionsPanel (tableOptions);
		dialogPanel.add (okeyOptionsPanel);
		okeyOptionsPanel.setBounds (0, 0, 250, 200);
		
        if (showSpectator)
        {
            String login = ClientContextManager.getString ("general.login", 2);
            String point = ClientContextManager.getString ("general.point", 2);
            String[] columnNames = { login, point };
            String[] sortByStr = { "LOGIN", "POINT" };
            int[] seperatorLineX = new int[] { 0, -52 };
            spectatorList = new NithListPanel (columnNames, seperatorLineX, sortByStr, true);
            dialogPanel.add (spectatorList);
            spectatorList.setBounds (0, 230, 220, 90);
            centerComponent (spectatorList);
            
            // Each watcher is cast to Player and wrapped in a PlayerListItem. A failure for one
            // watcher is printed and skipped, so the rest are still listed.
            Vector watchers = table.getWatchers ();
            for (int i = 0; i < watchers.size(); i++)
            {
                try
                {
                    PlayerListItem playerListItem = new PlayerListItem (spectatorList, ((Player) watchers.elementAt (i)), 0);
                    spectatorList.addList (playerListItem, true);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        
       	// button1 comes from NithDialog and is reused here as the close button, centred
       	// horizontally at the height that matches the chosen layout.
       	button1.setLabel (ClientContextManager.getString ("general.close", 2));
        button1.setBounds (0, showSpectator ? 335 : 220, 75, 24);
        centerComponent (button1);
    }
    
    @Override
    public void paint (Graphics g)
    {
        super.paint (g);
        
        if (showSpectator)
        {
            Dimension d = getSize();
        
            // Shifts the origin past the insets so the heading coordinates are relative to the
            // content area. The matching translate below restores the origin.
            g.translate (insets.left, insets.top);
            
            int y = 215;
            g.setColor (titleColor);
            g.setFont  (titleFont);
            g.drawString (ClientContextManager.getString ("general.wathers", 2) + ":", 11, y);
            g.setColor (lineColor);
            y += 5;
            
            // The rule spans from x=10 to the full dialog width minus 20, measured on getSize(),
            // which includes the insets.
            g.drawLine (10,  y, d.width - 20, y);
            
            g.setColor (textColor);
            
            g.translate (-insets.left, -insets.top);
        }
    }
}
