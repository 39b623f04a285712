/*
 * Closes the root window five seconds after startLooking unless stopLooking clears the flag during
 * that wait; it checks once, not in a loop.
 */
package client.util;

import client.ClientContextManager;

public class WindowClosingThread extends Thread {

	private ClientContextManager contextManager;
	
	private volatile boolean keepRuning = true;
	private int sleepTime = 5000;
	
	
	public WindowClosingThread(ClientContextManager contextManager) {

		this.contextManager = contextManager;
	}

	public void run() {
		
			try {
				sleep(sleepTime);
			} catch (Exception e) {}
			
			if(keepRuning) 
				contextManager.getRootestWindow().exitRootWindow();

	}
	
	public void stopLooking() {
		keepRuning = false;
	}
	
	public void startLooking() {
		keepRuning = true;
		this.start();
	}

}
