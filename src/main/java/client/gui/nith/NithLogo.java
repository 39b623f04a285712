/*
 * Shows a clickable logo image loaded on a low-priority background thread, and when clicked passes
 * the home link with the _blank target to BrowserControl. The image, its URL and the home link are
 * static and shared across instances.
 */
package client.gui.nith;

import client.BrowserControl;
import client.ClientContextManager;
import client.gui.util.ImageUtil;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class NithLogo extends NithContainer implements Runnable { 
    private NithImageButton imageButton = new NithImageButton(); 
    /**
     * Shared by all instances; a load starts only while no image has been stored, and a later
     * instance shows the stored one.
     */
    private static Image img = null;
    private static String logoUrl = "";
    /**
     * Read from the client strings by an instance that finds it still null.
     */
    private static String homeUrl = null;
    
    protected ImageUtil imageUtil;

    public NithLogo() {
    	super(false);
    	
        imageButton.enableHandCursor();
        add(imageButton);
        imageButton.setBounds(0, 0, 230, 55);
        
        imageUtil = new ImageUtil(imageButton);
        
        if (img == null)
        	changeLogo();
        else
        	imageButton.setNormalImage(img);
        
        if (homeUrl == null)         	
        	homeUrl = ClientContextManager.getString("home_link", 1);
        
        imageButton.addActionListener(aSymAction);
    }

    public void changeLogo() {
        // Each call starts a new thread; the image arrives later and run repaints.
        Thread myThread = new Thread(this);
        myThread.setPriority(Thread.MIN_PRIORITY);
        myThread.setName("Logo Panel");
        myThread.start();
    }

    
    public void run() {
        logoUrl = NithTheme.getTheme().getLogoUrl();
        
        // Load failures are ignored, leaving the button with whatever image it already had.
        try {
            img = imageUtil.getMyImage(logoUrl);          
            imageButton.setNormalImage(img);
        } catch (Exception e) {
        }
        
        repaint();
    }

	@Override
	public void myActionPerformed(ActionEvent event) {
		Object object = event.getSource();
        if (object == imageButton)
        	imageButton_actionPerformed(event);
	}
	
	/**
	 * Uses the shared homeUrl read when the first instance was built.
	 */
	public void imageButton_actionPerformed(ActionEvent event) {
    	
    	BrowserControl.displayURL(homeUrl, "_blank");
    }
}
