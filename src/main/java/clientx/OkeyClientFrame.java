/*
 * Concrete okey client that gives the base frame its game name, okey theme, image loader and
 * player info dialog. Its main method builds the frame at an 840x650 content size, shows it and
 * starts the loading managers.
 */
package clientx;

import client.ClientContextManager;
import client.games.Player;
import client.games.board.okey.OkeyDetailedInfoDialog;
import client.games.board.okey.OkeyImageLoader;
import client.games.board.okey.OkeyTheme;
import client.gui.nith.DefaultImageLoader;
import client.gui.nith.NithTheme;

import java.awt.Frame;

public class OkeyClientFrame extends ClientFrameBase
{
    public OkeyClientFrame(String[] args)
    {
        super(args);
    }
    
    public static void main(String[] args) 
    {
        try {            
            OkeyClientFrame clientFrame = new OkeyClientFrame(args);
            clientFrame.setSizeWithoutInsets(840, 650);
            clientFrame.setTitle("Gamehall");
            clientFrame.setVisible(true);                        
            
            // Requests ten repaints of the top panel, due within 1, 2, up to 10 seconds.
            for (int i=1; i<=10; i++) {
                clientFrame.getNithTopPanel().repaint(i*1000);
            }
            
            ClientContextManager.getClientContextManager().initLoadingManagers();            
        }
        catch (Exception ex) {
            // The trace goes to both streams, since the constructor may have redirected either to
            // a log file.
            ex.printStackTrace();
            ex.printStackTrace(System.out);
        }
    }
    
    public void showDetailedInfoDialog(Frame f, Player p) {
        (new OkeyDetailedInfoDialog(f, p)).show();
    }
    
    public DefaultImageLoader createImageLoader() {
        return new OkeyImageLoader(null);
    }
    
    public NithTheme createTheme() {
        return new OkeyTheme();
    }
    
    /**
     * The base constructor calls this before this subclass is fully built, so it returns a
     * constant.
     */
    public String getMyGameName() {
        return "okey";
    }
}
