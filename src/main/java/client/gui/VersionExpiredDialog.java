/*
 * Modal notice that the client version has expired, with the message and first button label chosen
 * by whether the client runs as an executable. The first button launches updater.exe when running
 * as an executable and then exits the whole client in either mode. The second button also launches
 * the updater as an executable but keeps the client open, only flagging that an update is needed.
 */
package client.gui;

import client.ClientContextManager;
import client.gui.nith.NithDialog;
import client.gui.nith.NithLabel;

import java.awt.Frame;
import java.awt.event.ActionEvent;

public class VersionExpiredDialog 
extends NithDialog
{
	private NithLabel warningMessage;


	public VersionExpiredDialog(Frame parent){
		super(parent,ClientContextManager.getString("client.version.expired.title",2),true);
		setSizeWithoutInsets(400,150);

		//warning message
		if(ClientContextManager.isInExe()){
			warningMessage=new NithLabel(ClientContextManager.getString("client.version.expired.exe",2),0);
			button1.setLabel(ClientContextManager.getString("client.version.expired.update_now",2));
		}else{
			warningMessage=new NithLabel(ClientContextManager.getString("client.version.expired.web",2),0);
			button1.setLabel(ClientContextManager.getString("client.version.expired.close_ie",2));
		}

		dialogPanel.add(warningMessage);
		warningMessage.setBounds(20,20,360,60);

		//button
		button1.setBounds(80,100,175,24);
		button2.setLabel(ClientContextManager.getString("client.version.expired.update_later",2));
		button2.setBounds(175,100,175,24);
		centerComponents(button1,button2);
	}

	public void button1_actionPerformed(ActionEvent event){
	   if(ClientContextManager.isInExe()){
	   	// Any exception from the launch is caught and dropped, so the client exits whether or not
	   	// the updater started; the command passes the game name and server IP as "game=" and
	   	// "server=" arguments.
	   	try {
		   	Runtime.getRuntime().exec("updater.exe game="+contextManager.getGameName()+" server="+contextManager.getServerIP());
	   	}catch(Exception e){}
	   	contextManager.getRootestWindow().exitRootWindow();
	   }else{
	       contextManager.getRootestWindow().exitRootWindow();
	   }
	   closeDialog();
	}

	public void button2_actionPerformed(ActionEvent event){
		if(ClientContextManager.isInExe()){
			try {
			   	Runtime.getRuntime().exec("updater.exe game="+contextManager.getGameName()+" server="+contextManager.getServerIP());
		   	}catch(Exception e){}
		}
		// The flag is set in both modes; the updater launch before it is only attempted when
		// running as an executable.
		contextManager.setUpdateNeeded(true);
		closeDialog();
	}
}
