/*
 * Shows the theme's radio image with one toggle button on top that starts or stops the radio
 * through the root window. The button's PLAY or STOP state is the only record here of whether the
 * radio is playing, so each click reads it to choose the action and then flips it. The first panel
 * built in the process may also start the radio by itself.
 */
package client.gui;

import client.ClientContextManager;
import client.gui.nith.NithContainer;
import client.gui.nith.NithJukeboxButton;
import client.gui.nith.NithTheme;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.image.ImageObserver;

class RadioPanel extends NithContainer
	implements ImageObserver 
{
	private Image radioImage=null;
	private NithJukeboxButton playAndStopButton=new NithJukeboxButton();
	/**
	 * Shared by all instances, so the auto-start check in the constructor runs for the first panel
	 * only; later panels skip it and never set their button to STOP there.
	 */
	private static boolean firstTime=true;


	public RadioPanel(){
		super(false);
		radioImage=NithTheme.getTheme().getRadioImage();
		
		add(playAndStopButton);
		playAndStopButton.setBounds(17,8,14,14);
		playAndStopButton.addActionListener(aSymAction);
		
		if(firstTime){
			if(ClientContextManager.autoStartRadio){
				ClientContextManager.getClientContextManager().getRootestWindow().playRadio();
				// Setting STOP right after playRadio keeps the button showing the action the next
				// click will take.
				playAndStopButton.setState(NithJukeboxButton.STOP_BUTTON);
			}
			firstTime=false;
		}
	}
	public void paint(Graphics g){
		// The image is drawn before super.paint so the child button paints over it.
		if(radioImage!=null)
			g.drawImage(radioImage,0,0,this);
		super.paint(g);
		
	}
	public void myActionPerformed(ActionEvent event)
	{
		Object object = event.getSource();
		if (object == playAndStopButton)
			playAndStopButton_actionPerformed();
	}
	
	private void playAndStopButton_actionPerformed(){
		// PLAY means the radio is off, so a click plays it and switches to STOP; any other state
		// stops it and switches back to PLAY.
		if(playAndStopButton.getState()==NithJukeboxButton.PLAY_BUTTON){
			ClientContextManager.getClientContextManager().getRootestWindow().playRadio();
			playAndStopButton.setState(NithJukeboxButton.STOP_BUTTON);
		}else{
			ClientContextManager.getClientContextManager().getRootestWindow().stopRadio();
			playAndStopButton.setState(NithJukeboxButton.PLAY_BUTTON);
		}
	}



}
