package sun.audio;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

/**
 * Stand-in for the old JDK's sun.audio.AudioPlayer, which JDK 17 no longer has. start(InputStream)
 * plays the sound (e.g. an .au file) through javax.sound.sampled on a daemon thread of its own;
 * a failure, such as a machine with no sound device, is printed and never thrown.
 */
public class AudioPlayer
{
	public static final AudioPlayer player = new AudioPlayer ( );

	public void start ( final InputStream in )
	{
		Thread t = new Thread ( "Audio Player" )
		{
			public void run ( )
			{
				try
				{
					AudioInputStream audio = AudioSystem
							.getAudioInputStream ( new BufferedInputStream ( in ) );
					final Clip clip = AudioSystem.getClip ( );
					clip.addLineListener ( e -> {
						if ( e.getType ( ) == LineEvent.Type.STOP )
							clip.close ( );
					} );
					clip.open ( audio );
					clip.start ( );
				} catch ( Exception e )
				{
					System.err.println ( "AudioPlayer: " + e );
				}
			}
		};
		t.setDaemon ( true );
		t.start ( );
	}
}
