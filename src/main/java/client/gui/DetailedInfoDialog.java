/*
 * Shows one player's image, login, joined and watched tables, and a ping button. Each instance
 * takes a sequential ID from a static counter and registers itself with the context manager. A
 * ping request carries that ID, and setPingText is where a ping result is put on screen.
 * closeDialog removes the registration by ID before the base class closes the window.
 */
package client.gui;

import client.ClientContextManager;
import client.games.Player;
import client.gui.nith.NithContainer;
import client.gui.nith.NithDialog;
import client.gui.nith.NithLabel;
import client.gui.nith.NithTextField;
import client.gui.nith.NithTheme;

import common.NithEvent;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

public class DetailedInfoDialog extends NithDialog {

    public Player player;
    
    private NithContainer playerImage;
    private NithLabel loginLabel;
    private NithTextField loginTextField;
    private NithLabel pingLabel;
    private NithLabel playingTableLabel;
    private NithLabel watchingTableLabel;
    
    
    /**
     * The counter is shared by all instances, starts at 1 and goes up by one per construction, so
     * each dialog in a run gets a different ID.
     */
    private static int dialogCounter = 1;
    private int dialogID;
    
    
    public DetailedInfoDialog(Frame parent, Player p, int pingY) {        
        // The player's login appears in parentheses after the localized title.
        super(parent, ClientContextManager.getString("dialog.detailed_info.title", 2) + "( " + p.getLogin() + " )", false);
        
        setSizeWithoutInsets(250, 314);
    
        // The image is looked up once here, so a later change of the player's image index does not
        // update this dialog.
        Image img = NithTheme.getTheme().getCharacterImage(p.getImageIndex());
        
        // This paint draws only the image at the origin; if no image was found, the area stays
        // empty.
        playerImage = new NithContainer(false){
            public void paint(Graphics g){
                // draw player image
                if (img != null) {
                    g.drawImage(img, 0, 0, null);
                }
            }  
        };
        
        
        player = p;
                
        dialogPanel.add(playerImage);
        playerImage.setBounds(20, 20, 32, 33);
        // The mouse listener lets onMouseReleased detect double clicks on the image.
        playerImage.addMouseListener(lSymMouse);
        

        loginLabel = new NithLabel(p.getLogin());
        dialogPanel.add(loginLabel);
        loginLabel.setBounds(60, 20, 170, 33);
        
        // This read-only field lies over the login label with the same width. It starts hidden and
        // is toggled by double-clicking the image, so the login can be shown as selectable text.
        loginTextField = new NithTextField();
        loginTextField.setFont(NithTheme.getTheme().getDefaultFont());
	    loginTextField.setText(p.getLogin());
	    loginTextField.setEditable(false);
        dialogPanel.add(loginTextField);
        loginTextField.setBounds(60, 27, 170, 20);
        loginTextField.setVisible(false);
        
        button1.setLabel(ClientContextManager.getString("lobby.button.ping", 2));
        // pingY sets the vertical start of the lower block: the ping row at pingY, the tables at
        // pingY+30 and pingY+50, and the close button at pingY+80.
        button1.setBounds(20, pingY, 80, 24);
        
        
        pingLabel = new NithLabel("");
        dialogPanel.add(pingLabel);
        pingLabel.setBounds(110, pingY, 140, 24);

    
        playingTableLabel = new NithLabel(ClientContextManager.getString("dialog.detailed_info.joined_tables", 2) + ": " + 
                                                      p.getAllPlayingTablesID(contextManager.isAdmin()));
        dialogPanel.add(playingTableLabel);
        playingTableLabel.setBounds(20, pingY + 30, 150, 20);
        
        watchingTableLabel = new NithLabel("" + ClientContextManager.getString("dialog.detailed_info.watching_tables", 2) + ": " + 
                                                      p.getAllWatchingTablesID(contextManager.isAdmin()));
        dialogPanel.add(watchingTableLabel);
        watchingTableLabel.setBounds(20, pingY + 50, 150, 20);
        
        button2.setLabel(ClientContextManager.getString("general.close", 2));
        button2.setBounds(0, pingY + 80, 75, 24);
        
        
        
        // The ID is assigned before registration, so the context manager never holds this dialog
        // without its ID.
        dialogID = dialogCounter;
        dialogCounter++;
        contextManager.addDetailedInfoDialog(this);
    }
    
    public void button1_actionPerformed(ActionEvent event) {
        
        // request a ping; the answer is matched back by dialog id
        pingLabel.setText("");
        // Event code 4006 carries the user's own login in string slot 2, the target login in slot
        // 3 and this dialog's ID in int slot 0.
        NithEvent ne = new NithEvent(4006);
        ne.setString(2, contextManager.getMyPlayer().getLogin());
        ne.setString(3, player.getLogin());
        ne.setInt(0, dialogID);
        
        ClientContextManager.writeEvent(ne);
         
    } // button1_actionPerformed(..)
    
    // double click on the image toggles the selectable login field
    public void onMouseReleased(MouseEvent event) {
	    if (event.getSource() == playerImage) {
			    // Any click count above one, such as a triple click, toggles the field again.
			    if (event.getClickCount() > 1) {
			        loginTextField.setVisible(!loginTextField.isVisible());
			    }
	    }
    }
    
    public int getDialogID(){
        return dialogID;
    }
    
    public void closeDialog(){
        // The dialog is removed from the context manager by ID before the window closes.
        contextManager.removeDetailedInfoDialog(dialogID);
        super.closeDialog();
    }
    
    public void setPingText(String pingText){
        pingLabel.setText(pingText);
    }
} // class DetailedInfoDialog
