/*
 * Draws an animated loading bar: a 150-pixel gradient from the theme background color to the logo
 * background color, shifted on each paint so it appears to scroll, inside a bordered frame with a
 * loading caption above it. A low-priority thread started by the constructor calls repaint every
 * delay milliseconds until stopLoadingAnimation clears keepRunning. setBounds centers the bar
 * inside the component, and a mouse press asks ClientContextManager to put focus back on the text
 * field.
 */
package client.gui;

import client.ClientContextManager;
import client.gui.nith.NithTheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class LoadingPanel extends Component implements Runnable {
	private int dAnim = 150; // animation length pixel count
	private Thread clockThread = null;
	int delay = 50;
	protected int animOffset = 0;
	private Color animColor1;
	private Color animColor2;
	private double dr;
	private double dg;
	private double db;
	private int xOffset;
	private int yOffset;
	boolean keepRunning = true;

	public LoadingPanel() {
		// calculate the difference between the two colors (to use it for
		// changing colors)
		animColor1 = NithTheme.getTheme().getBackgroundColor();
		animColor2 = NithTheme.getTheme().getLogoBgColor();
		// These are per-pixel color steps: if red rises from 0 to 150 over the 150 pixels, dr is
		// 1.0 and pixel j gets red j.
		dr = (double) (animColor2.getRed() - animColor1.getRed()) / dAnim;
		dg = (double) (animColor2.getGreen() - animColor1.getGreen()) / dAnim;
		db = (double) (animColor2.getBlue() - animColor1.getBlue()) / dAnim;
		start();
		LoadingPanelMouseListener mouseListener = new LoadingPanelMouseListener();
		addMouseListener(mouseListener);
	}

	public void start() {
		if (clockThread == null) { // clockThread is set null when stopped
			clockThread = new Thread(this);
			clockThread.setPriority(Thread.MIN_PRIORITY);
			clockThread.setName("Loading Panel");
			clockThread.start();
		}
	}

	public void stopLoadingAnimation() {
		// Clearing keepRunning ends the loop in run after its current sleep, because the thread is
		// not interrupted.
		clockThread = null;
		keepRunning = false;
	}

	public void run() {
		while (keepRunning == true) {
			repaint();
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Skips the default background clear before painting, since paint redraws every pixel of the
	 * bar itself.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		for (int j = 0; j < dAnim; j++) {
			g.setColor(new Color(animColor1.getRed() + (int) (dr * j), animColor1.getGreen() + (int) (dg * j), animColor1.getBlue() + (int) (db * j)));
			// Adding animOffset shifts the gradient and the modulo wraps it inside the bar. Since
			// animOffset grows by 3 per paint, the bar moves about 3 pixels every 50 ms.
			g.drawLine(xOffset + (animOffset + j) % dAnim, yOffset + 1, xOffset + (animOffset + j) % dAnim, yOffset + 15);
		}
		g.setColor(NithTheme.getTheme().getLogoBgColor());
		g.drawRect(xOffset, yOffset, dAnim, 15);
		animOffset += 3;
		g.setColor(Color.black);
		g.setFont(new Font("Arial", Font.BOLD, 14));
		// The caption's baseline is 5 pixels above the top of the bar.
		g.drawString(ClientContextManager.getString("general.loading", 2), xOffset, yOffset - 5);
	}

	public void setBounds(int x, int y, int w, int h) {
		// Example: width 400 and height 100 give xOffset 125 and yOffset 42, which centers the
		// 150-wide, 16-high bar.
		xOffset = (w - dAnim) / 2;
		yOffset = (h - 16) / 2;
		super.setBounds(x, y, w, h);
	}

	class LoadingPanelMouseListener extends MouseAdapter {
		public void mousePressed(MouseEvent event) {
			Object object = event.getSource();
			if (object == LoadingPanel.this)
				LoadingPanel_MousePressed(event);
		}
	}

	void LoadingPanel_MousePressed(MouseEvent event) {
		ClientContextManager.setRequestFocusOnTextField(this);
	}

}
