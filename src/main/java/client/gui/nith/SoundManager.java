/*
 * Plays three numbered sounds, 1 to 3, from the resources s1.au, s2.au and s3.au. The constructor
 * always starts this thread. With an AppletContext, run makes up to ten passes loading any
 * still-missing clip into static fields shared by all instances, and playSound plays a clip only
 * once it has loaded, so early calls may be silent. Without a context nothing is loaded ahead, and
 * each playSound call streams the resource through AudioPlayer, printing any failure. Other
 * numbers play nothing.
 */
package client.gui.nith;

import java.applet.AppletContext;
import java.applet.AudioClip;
import java.net.URL;

import sun.audio.AudioPlayer;

public class SoundManager extends Thread
{
	private AppletContext appletContext;
	 
	private static AudioClip NEWMESSAGE = null;
	private static AudioClip CLICK = null;
	private static AudioClip YOURTURN = null;
	private URL base;

	public SoundManager(AppletContext context, URL b)
	{
		setName("Sound Manager Thread");
		appletContext = context;
		base = b;
		start();
	}

	public void playSound(int i)
	{
		if(appletContext != null)
		{
			if (i == 1)
			{
				if (NEWMESSAGE != null)
					NEWMESSAGE.play();
			}
			else if (i == 2)
			{
				if (CLICK != null)
					CLICK.play();
			}
			else if (i == 3)
			{
				if (YOURTURN != null)
					YOURTURN.play();
			}
		}
		else
		{
			if (i == 1)
			{	
		try
		{
		  // ClassLoader resource paths take no leading slash, unlike the Class.getResource paths
		  // in run; both address the sounds folder at a resource root.
		  AudioPlayer.player.start(ClassLoader.getSystemResource("sounds/s1.au").openConnection().getInputStream());
		}catch(Exception e)
		{
			e.printStackTrace();
		}
			}
			else if (i == 2)
			{
		try
		{
		  AudioPlayer.player.start(ClassLoader.getSystemResource("sounds/s2.au").openConnection().getInputStream());
		}catch(Exception e)
		{
			e.printStackTrace();
		}
				 
			}
			else if (i == 3)
			{
		try
		{
		  AudioPlayer.player.start(ClassLoader.getSystemResource("sounds/s3.au").openConnection().getInputStream());
		}catch(Exception e)
		{
			e.printStackTrace();
		}
				 
			}
		}
  }

	/**
	 * The loop stops early once all three clips are set; a failed load leaves its field null so
	 * the next pass retries it. With a null context every pass does nothing.
	 */
	public void run()
	{
		for (int i = 0; i < 10 && (NEWMESSAGE == null || CLICK == null || YOURTURN == null); i++)
		{
			if (appletContext != null) 
			{
				if (NEWMESSAGE == null)
				{
					try
					{
						NEWMESSAGE = appletContext.getAudioClip(getClass().getResource("/sounds/s1.au"));
					} catch (Exception e) { NEWMESSAGE = null; }
				}
				
				if (CLICK == null)
				{
					try
					{
						CLICK = appletContext.getAudioClip(getClass().getResource("/sounds/s2.au"));
					} catch (Exception e) { CLICK = null; }
				}
				
				if (YOURTURN == null)
				{
					try
					{
						YOURTURN = appletContext.getAudioClip(getClass().getResource("/sounds/s3.au"));
					} catch (Exception e) { YOURTURN = null; }
				}
			}
		}
	}

}
