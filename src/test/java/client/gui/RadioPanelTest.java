/*
 * Checks that a RadioPanel paints its play-and-stop button unchanged over an opaque radio picture.
 * It swaps in a fresh NithTheme whose radio image is a plain 33 by 24 RGB image, shows the panel
 * in a frame, and paints the button alone and the whole panel on the event thread. The button's
 * pixels must then match the panel's pixels at the button's offset. The finally block puts the
 * shipped theme back so later tests see it.
 */
package client.gui;

import static org.junit.jupiter.api.Assertions.*;

import client.gui.nith.DefaultImageLoader;
import client.gui.nith.NithJukeboxButton;
import client.gui.nith.NithTheme;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/**
 * The radio: the play and stop button stays visible on a theme's radio picture.
 */
class RadioPanelTest
{
	@Test
	void theButtonIsDrawnOverAnOpaqueRadioPicture ( ) throws Exception
	{
		NithTheme shipped = NithTheme.getTheme ( );
		NithTheme.setTheme ( new NithTheme ( ) );
		// TYPE_INT_RGB has no alpha channel, so the picture covers the panel's whole area; a
		// button drawn beneath it would fail the pixel comparison.
		NithTheme.getTheme ( ).setImage ( new BufferedImage ( 33 , 24 , BufferedImage.TYPE_INT_RGB ) , DefaultImageLoader.RADIO_IMG );
		Frame frame = new Frame ( );
		try
		{
			RadioPanel panel = new RadioPanel ( );
			frame.setLayout ( null );
			frame.add ( panel );
			panel.setSize ( 33 , 24 );
			frame.setSize ( 100 , 100 );
			frame.setVisible ( true );
			// The cast assumes the button is the panel's first child.
			NithJukeboxButton button = ( NithJukeboxButton ) panel.getComponent ( 0 );
			BufferedImage alone = new BufferedImage ( button.getWidth ( ) , button.getHeight ( ) , BufferedImage.TYPE_INT_RGB );
			BufferedImage inPanel = new BufferedImage ( 33 , 24 , BufferedImage.TYPE_INT_RGB );
			EventQueue.invokeAndWait ( ( ) -> {
				button.paint ( alone.getGraphics ( ) );
				panel.paint ( inPanel.getGraphics ( ) );
			} );
			// Each button pixel (x, y) is compared with the panel pixel shifted by the button's
			// location, e.g. (button.getX() + 0, button.getY() + 0) for the corner.
			for ( int x = 0; x < alone.getWidth ( ); x++ )
				for ( int y = 0; y < alone.getHeight ( ); y++ )
					assertEquals ( alone.getRGB ( x , y ) , inPanel.getRGB ( button.getX ( ) + x , button.getY ( ) + y ) );
		} finally
		{
			frame.dispose ( );
			NithTheme.setTheme ( shipped );
		}
	}
}
