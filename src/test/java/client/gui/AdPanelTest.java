/*
 * Tests the banner panel in two ways. One case starts an ad service and runs ClientRun in a
 * separate JVM, with a script first on PATH that writes any address it is given to a file. It then
 * checks the printed banner pixel, the cached banner file and the clicked address. The other case
 * checks that a panel made after another's thread was stopped starts exactly one new live thread.
 */
package client.gui;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.*;

import adservice.AdService;
import clientx.ClientFrameBase;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AdPanelTest
{
	/**
	 * The client's side, in a JVM of its own: the hosts file setting is read once, when a JVM
	 * starts. Opens the frame as client.Client does, waits for the banner, then clicks it.
	 */
	public static class ClientRun
	{
		public static void main ( String[] args ) throws Exception
		{
			client.Client.main ( new String[] { "start" , "server=127.0.0.1" } );
			AdPanel ad = null;
			BufferedImage shown = new BufferedImage ( 468 , 60 , BufferedImage.TYPE_INT_RGB );
			// Polls every 100 ms, up to 600 times (60 s), until the centre pixel of the 468×60
			// image is opaque white.
			for ( int i = 0; i < 600 && shown.getRGB ( 234 , 30 ) != 0xffffffff; i++ )
			{
				Thread.sleep ( 100 );
				// Searches the top panel of every client frame; the last AdPanel found is the one
				// painted.
				for ( Frame f : Frame.getFrames ( ) )
					if ( f instanceof ClientFrameBase )
						for ( Component c : ( ( ClientFrameBase ) f ).getNithTopPanel ( ).getComponents ( ) )
							if ( c instanceof AdPanel )
								ad = ( AdPanel ) c;
				if ( ad != null )
				{
					// the stand-in's banner is white; what the panel leaves undrawn stays magenta
					Graphics g = shown.getGraphics ( );
					g.setColor ( Color.magenta );
					g.fillRect ( 0 , 0 , 468 , 60 );
					ad.paint ( g );
					g.dispose ( );
				}
			}
			// The parent reads this line from out.txt; on a timeout it shows the last colour
			// painted.
			System.out.println ( "banner pixel " + Integer.toHexString ( shown.getRGB ( 234 , 30 ) ) );
			// With desktop browsing available, the client only prints a marker and does not click;
			// the parent then aborts the rest of its case.
			if ( Desktop.isDesktopSupported ( ) && Desktop.getDesktop ( ).isSupported ( Desktop.Action.BROWSE ) )
				System.out.println ( "desktop browser" );
			else if ( ad != null )
			{
				final AdPanel panel = ad;
				EventQueue.invokeAndWait ( ( ) ->
				{
					panel.dispatchEvent ( new MouseEvent ( panel , MouseEvent.MOUSE_PRESSED , 0 , 0 , 20 , 20 , 1 , false , MouseEvent.BUTTON1 ) );
					panel.dispatchEvent ( new MouseEvent ( panel , MouseEvent.MOUSE_RELEASED , 0 , 0 , 20 , 20 , 1 , false , MouseEvent.BUTTON1 ) );
				} );
			}
			// Exits at once even though AWT threads are alive, so the parent's waitFor returns.
			System.exit ( 0 );
		}
	}

	@Test
	void frameShowsTheStandInBannerAndItsClickOpensTheServedLink ( @TempDir Path dir ) throws Exception
	{
		// port 443: AdPanel's address names no port
		AdService ads = AdService.start ( new String[] { "dir=" + dir.resolve ( "ads" ) } );
		try
		{
			// with no desktop browser BrowserControl runs xdg-open: this one writes down the address
			Path opened = dir.resolve ( "opened.txt" );
			Path bin = Files.createDirectory ( dir.resolve ( "bin" ) );
			// The address is written to a .part file and then moved, so the parent never reads a
			// half-written file.
			Path xdgOpen = Files.writeString ( bin.resolve ( "xdg-open" ) , "#!/bin/sh\necho \"$1\" > '" + opened + ".part' && mv '" + opened + ".part' '" + opened + "'\n" );
			xdgOpen.toFile ( ).setExecutable ( true );

			List<String> command = new ArrayList<String> ( );
			command.add ( new File ( System.getProperty ( "java.home" ) , "bin/java" ).getPath ( ) );
			// The child JVM resolves only the java.se module and the modules it requires.
			command.addAll ( Arrays.asList ( "--limit-modules" , "java.se" ) );
			command.addAll ( Arrays.asList ( ads.clientSettings ( ) ) );
			// Temp files and preferences go under dir; the class path joins the test classes and
			// the client classes.
			command.addAll ( Arrays.asList ( "-Djava.io.tmpdir=" + dir , "-Djava.util.prefs.userRoot=" + dir.resolve ( "prefs" ) ,
					"-cp" , location ( ClientRun.class ) + File.pathSeparator + location ( AdPanel.class ) , ClientRun.class.getName ( ) ) );
			ProcessBuilder pb = new ProcessBuilder ( command ).directory ( dir.toFile ( ) ).redirectErrorStream ( true )
					.redirectOutput ( dir.resolve ( "out.txt" ).toFile ( ) );
			// Putting bin first on PATH makes the script the command that is found.
			pb.environment ( ).put ( "PATH" , bin + File.pathSeparator + System.getenv ( "PATH" ) );
			Process p = pb.start ( );
			// Waits up to 120 s, then kills the child so the test cannot hang.
			if ( !p.waitFor ( 120 , TimeUnit.SECONDS ) )
				p.destroyForcibly ( );
			String out = Files.readString ( dir.resolve ( "out.txt" ) );

			assertTrue ( out.contains ( "banner pixel ffffffff" ) , out );
			// the frame took the banner through its cache (bannerid_zoneid_filename)
			assertTrue ( Files.isRegularFile ( dir.resolve ( "gamehall_cache/1_1_blank_468x60.png" ) ) , out );
			assumeFalse ( out.contains ( "desktop browser" ) , "a desktop browser would open the link" );
			// Waits up to 10 s for the script's file to appear.
			for ( int i = 0; i < 100 && !Files.exists ( opened ); i++ )
				Thread.sleep ( 100 );
			assertEquals ( ads.clickUrl , Files.readString ( opened ).trim ( ) , out );
		} finally
		{
			ads.close ( );
		}
	}

	@Test
	void aPanelMadeAfterTheStopStartsAThreadThatRuns ( ) throws Exception
	{
		// The stopped panel's thread may still be alive, so the snapshot is taken before the
		// second panel and subtracted afterwards.
		new AdPanel ( ).stopAdPanelThread ( );
		List<Thread> stopped = adThreads ( );
		AdPanel panel = new AdPanel ( );
		try
		{
			// Gives the new panel's thread time to start.
			Thread.sleep ( 500 );
			List<Thread> running = adThreads ( );
			running.removeAll ( stopped );
			assertEquals ( 1 , running.size ( ) );
		} finally
		{
			panel.stopAdPanelThread ( );
		}
	}

	static List<Thread> adThreads ( )
	{
		List<Thread> threads = new ArrayList<Thread> ( );
		// The key set of getAllStackTraces holds every live thread.
		for ( Thread t : Thread.getAllStackTraces ( ).keySet ( ) )
			if ( t.isAlive ( ) && t.getName ( ).equals ( "Ad Panel Thread" ) )
				threads.add ( t );
		return threads;
	}

	static String location ( Class<?> c ) throws Exception
	{
		// The path of the directory or jar the class was loaded from.
		return new File ( c.getProtectionDomain ( ).getCodeSource ( ).getLocation ( ).toURI ( ) ).getPath ( );
	}
}
