/*
 * Draws the centre of the Okey board: a dotted background, a border, up to eight face-down deck
 * stacks and the signal tile. The background and deck images are static, so they are built on the
 * first paint and shared by every panel. setSignal, setDeckAmount and clear change state and then
 * repaint. signal starts a thread running run(), which steps signallingCounter and repaints, so
 * paint alternately shows and hides the signal tile.
 */
package client.games.board.okey;

import client.gui.nith.NithContainer;
import client.gui.nith.NithTheme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * An OkeyTablePanel contains okey deck and open single.
 */
 
public class OkeyTablePanel extends NithContainer implements Runnable
{
    private OkeyGameCenterPanel parent;
    
    private static Image deckImage = null;
    
    private OkeyTile signalTile;
    /**
     * Eight stack positions. Four run left to right along the top (y=8), then four run right to
     * left along the bottom (y=139). Index 7, at (48,139), is also where the signal tile is drawn.
     */
    int[] freeTilesX = { 48, 78, 108, 138, 138, 108,  78,  48 };
    int[] freeTilesY = {  8,  8,   8,   8, 139, 139, 139, 139 };
    
    /**
     * Number of deck stacks drawn. It must stay at most 8, because paint indexes freeTilesX from
     * 8-deckAmount. Zero or less draws none.
     */
    private int deckAmount;
    
    /**
     * Zero means the signal tile is shown steadily; a positive value counts half-second blink
     * steps.
     */
    private int signallingCounter = 0;
    private Thread thread;
    
    private Color borderColor;
    private Color selBgColor;

    private static Image bgImage = null;
    private int myImageWidth  = 100;
    private int myImageHeight = 100;
    
    public OkeyTablePanel (OkeyGameCenterPanel gameCenterPanel)
    {
        super (false);
        parent = gameCenterPanel;
        
        NithTheme theme = NithTheme.getTheme();
        borderColor = theme.getBoardBorderColor();
        selBgColor = theme.getBoardBgColor();
    }
    
    public void setSignal (OkeyTile tile)
    {
        signalTile = tile;
        repaint();
    }
    
    public OkeyTile getSignal ()
    {
        return signalTile;
    }
    
    public void setDeckAmount (int amount)
    {
        deckAmount = amount;
        repaint ();
    }
    
    @Override
    public void paint (Graphics g)
    {
        Dimension d = getSize();
        
        if (bgImage == null)
        {
            createBgImage();
        }
        if (bgImage != null)
        {
            // Repeats the 100x100 background image across the panel; tiles at the right and bottom
            // edges are clipped.
            for (int y = 0; y < d.height; y += myImageHeight)
            {
                for (int x = 0; x < d.width; x += myImageWidth)
                {
                    g.drawImage (bgImage, x, y, this);
                }
            }
        }
        
        g.setColor (borderColor);
        g.drawRect (0, 0, d.width-1, d.height-1);
        
        if (deckImage == null)
        {
            createDeckImage();
        }
        
        // With deckAmount 3, the loop draws indices 5, 6 and 7: three bottom stacks at x=108, 78
        // and 48.
        if (deckImage != null)
        {
            //drawing the remaining deck stacks
            for ( int i = 8 - deckAmount; i < 8; i++ )
                g.drawImage ( deckImage, freeTilesX[i], freeTilesY[i], this );
        }
        if ( signalTile != null )
        {
            // blinks while signalling
            if ( signallingCounter > 0 )
            {
                // Odd counts draw the tile and even counts skip it, so it flashes on and off every
                // 500 ms.
                if ( signallingCounter % 2 == 1 )
                {
                    signalTile.draw ( g, freeTilesX[7], freeTilesY[7] - 3 );
                }
            }
            else
            {
                signalTile.draw ( g, freeTilesX[7], freeTilesY[7] - 3 );
            }
        }
    }
    
    private void createBgImage()
    {
		// Sets every other pixel in a checkerboard. Even rows get even x and odd rows get odd x,
		// so the background shows through between dots.
		bgImage = createImage(myImageWidth, myImageHeight);

		Graphics g = bgImage.getGraphics();
        g.setColor(selBgColor);
        
		for (int yy = 0; yy < myImageHeight; yy++)
		{
			for (int x = 0; x < myImageWidth; x += 2)
			{
				if (yy % 2 == 0)
					g.drawLine(x, yy, x, yy);
				else
					g.drawLine(x+1,yy, x+1,yy);
			}
		}
    }
    
    private void createDeckImage()
    {
        // The height 57 is TILE_HEIGHT 45 plus 12. Five tiles are drawn 3 px apart from y=12 up to
        // y=0, and the top one, drawn last, covers the rest as a stack.
        deckImage = createImage ( OkeyTile.TILE_WIDTH, 57 );
        Graphics g = deckImage.getGraphics();
        OkeyTile dummyTile = new OkeyTile ( null, 1, 1, false );
        dummyTile.draw ( g, 0, 12 );
        dummyTile.draw ( g, 0, 9  );
        dummyTile.draw ( g, 0, 6  );
        dummyTile.draw ( g, 0, 3  );
        dummyTile.draw ( g, 0, 0  );
    }
    
    /**
     * Calling paint directly skips AWT's default clearing of the area before painting.
     */
    @Override
    public void update ( Graphics g)
    {
        paint(g);
    }
    
    public void signal ( int playerTurn ) 
    {
        // Each call restarts blinking from 1 and starts one more thread on the shared counter.
        signallingCounter = 1;
        thread = new Thread ( this );
        thread.setName("Okey Table Panel");
        thread.start();
    }
    
    public void clear ()
    {
        signalTile = null;
        repaint();
    }
    
    @Override
    public void run()
    {
        // The counter steps up from 1 every 500 ms. At 10 (or past it, when an earlier call's
        // thread steps it too) it is reset to 0 and the loop ends, so blinking lasts about 4.5
        // seconds and the tile then stays shown.
        while ( signallingCounter > 0 )
        {
            pause(500);
            repaint();
            ++signallingCounter;
            if ( signallingCounter >= 10 )
            {
                signallingCounter = 0;
                repaint();
            }
        }//while
    }//run
    
    /**
     * Sleeps for the given time; an interrupt ends the sleep early and is ignored.
     */
    public void pause ( long millis )
    {
        try
        {
            Thread.sleep ( millis );
        }
        catch ( InterruptedException ex )
        {
        }
    }//pause
}
