/*
 * Shows a loading screen with a progress bar while images load. The constructor starts a
 * maximum-priority thread that polls ImageLoadingManager every delay milliseconds and repaints
 * when the percentage changes. paint draws the bar into a 151 by 16 off-screen image and puts it,
 * with a caption above, at the offsets doLayoutInternal computes. At 100 the thread stops and asks
 * rootWindow to show the login panel, and fuckingExit can end it earlier.
 */
package client.gui;

import client.ClientContextManager;
import client.gui.nith.ImageLoadingManager;
import client.gui.nith.NithContainer;
import client.gui.nith.NithRootWindow;
import client.gui.nith.NithTheme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

public class ImageLoadingPanel extends NithContainer implements Runnable {
	private int dAnim = 150;
	private int delay = 1000;
	protected Thread instance;
	private Image buffer;
	private Graphics offScreen;
	private boolean firstTime = true;
	/**
	 * Volatile because fuckingExit clears it from a thread other than the polling loop.
	 */
	private volatile boolean keepRunning = true;
	private int percentage = 0;
	private int xOffset, yOffset;
	
	NithRootWindow rootWindow;
	
	public ImageLoadingPanel(NithRootWindow window)
	{
		super(false);
		rootWindow = window;
		
		instance = new Thread(this);
		instance.setName("ImageLoadingPanel Thread");
		instance.setPriority(Thread.MAX_PRIORITY);
		instance.start();
	}
	
	public void update(Graphics g) {
	     // Skips the background clear done by the default AWT update, so each repaint draws
	     // straight over the old frame.
	     paint(g);
	}

	public void paint(Graphics g) {
		getBounds();
		NithTheme theme = NithTheme.getTheme();
		
		if(firstTime)
		{
	        buffer = createImage(151,16);
			offScreen = buffer.getGraphics();
			firstTime = false;
		}
		
		offScreen.setColor(Color.white);
		offScreen.fillRect(0,0,150,15);
		
		// progress bar, one column per 1/150 of the total, darkening to the right
		for (int x = 0; x < (int)(1.5*percentage); x++) {
			// Each column is one shade darker: at 40% the loop draws 60 columns, with blue running
			// from 250 down to 191.
			int blue = 250-x;
			offScreen.setColor(new Color(0,0,blue));
			offScreen.drawLine(x,0,x,15);
		}
		
		offScreen.setColor(Color.black);
		offScreen.drawRect(0,0,150,15);
		
		String percentageText = "%"+percentage;
		int textWidth = offScreen.getFontMetrics().stringWidth(percentageText);
		// The text is centred near column 75, which the dark bar reaches at 50%.
		if(percentage < 50)
			offScreen.setColor(Color.black);
		else
			offScreen.setColor(Color.white);
		
		offScreen.drawString(percentageText,(150-textWidth)/2,13);
		
		g.setColor(theme.getForegroundColor());
		g.setFont(new Font("Arial", Font.BOLD, 16));
        g.drawString(ClientContextManager.getString("general.loading_images", 2),xOffset,yOffset-10);
        
		g.drawImage(buffer,xOffset,yOffset,null);
		super.paint(g);
	}

	public void run() {
		while (keepRunning) {
			int newPercentage = ImageLoadingManager.getLoadingPercentage();
			if(newPercentage != percentage)
			{
				percentage = newPercentage;
				repaint();
			}
			else if(firstTime)
			{
				// Until the first paint has built the buffer, keep requesting one on every poll.
				repaint();
			}
			
			if(percentage >= 100)
			{
				keepRunning = false;
				rootWindow.showLoginPanel();
			}
			else
			try {
				Thread.sleep(delay);
			} catch (Exception e) {
				System.out.println(e);
			}
		}
	}
	
	public void doLayoutInternal() {
		Dimension size = getSize();
		xOffset = (size.width-150)/2;
		yOffset = (size.height-16)/2;	
	}
	
	public void fuckingExit() {
		keepRunning = false;
	}
}
