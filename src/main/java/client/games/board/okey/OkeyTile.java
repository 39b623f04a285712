package client.games.board.okey;

import client.gui.nith.NithTheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.ImageObserver;

/**
 * A tile in the game of Okey. 
 * A tile is comprised of a suit and a face value. 
 * A tile may be open or closed.  An open tile is one that has its intrinsic
 * value facing the user. A closed tile is a tile whose value is hidden to the
 * user.
 */

public class OkeyTile extends Component implements ImageObserver
{
    // Fields
    /**
     * Red suit.
     */
    public static int RED = 1;
    /**
     * Yellow suit.
     */
    public static int YELLOW = 2;
    /**
     * Blue suit.
     */
    public static int BLUE = 3;
    /**
     * Black suit.
     */
    public static int BLACK = 4;
    /**
     * Filiz.
     */
    public static int FILIZ = 5;
    
    private int suit;
    private int face;
    private Color colour;
    private boolean isOpen;
    private boolean isOkey;
    
    /** 
     * Represents the current location of this card. 
     */
    private Point currentLocation = new Point ( 0, 0 );
    /**
     * Represents the stable location of this card. 
     */
    private Point stableLocation = new Point ( 0, 0 );
        
    public static final int TILE_WIDTH = 30;
    public static final int TILE_HEIGHT = 45;
    public static final int INVISIBLE_HEIGHT = 3;
    
    /**
     * -1 means no takoz index has been assigned.
     */
    int takozIndex = -1;
    boolean selected = false;
    boolean inTakoz = false;
    
    private OkeyBoardPanel board;
    private NithTheme theme;
    
    private Color bg = new Color(243, 236, 228);
    private Color brighter = new Color(255, 251, 243);
    private Color brighter_brighter = new Color(255, 255, 255);
    private Color darker = new Color(189, 184, 178);
    private Color darker_darker = new Color(146, 142, 137);
    
    private Image image = null;
    private static Image backImage = null;
    
    private static FontMetrics fm, fm2;
    
    // Constructors
    /**
	 * Constructor.
     */
    public OkeyTile (OkeyBoardPanel board, int value, boolean open)
    {
        // A value of 1 to 52 is split into 13 faces per suit. Value 27 gives suit 3, face 1; value
        // 53 gives suit 5, face 1. getValue reverses this.
        this ( board, ((value - 1) / 13) + 1, ((value - 1) % 13) + 1, open );
    }
    
    /**
	 * Constructor.
     */
    public OkeyTile ( OkeyBoardPanel board, int suit, int face, boolean open )
    {
        this.board = board;
        this.suit = suit;
        // A suit outside 1 to 4 gets the same colour as the tile background.
        if ( suit == RED )
            this.colour = new Color ( 252, 57, 54 ); 
        else if ( suit == YELLOW )
            this.colour = new Color ( 0, 128, 0 ); 
        else if ( suit == BLUE )
            this.colour = new Color ( 21, 21, 253 ); 
        else if ( suit == BLACK )
            this.colour = new Color ( 47, 47, 47 );
        else 
            this.colour = new Color ( 243, 236, 228 );
        this.face = face;
        this.isOpen = open;
        this.isOkey = false;
        
        theme = NithTheme.getTheme();
    }
    
	/**
	 * Returns the suit of this tile.
     */
    public int getSuit ()
    {
        return suit;
    }

    /**
	 * Returns the face value of this tile, 1-13.
     */
    public int getFace ()
    {
        return face;
    }
    
    /**
	 * Returns the value of this tile, computed from its suit and face.
     */
    public int getValue ()
    {
        // Suit 2 with face 13 gives 26, the inverse of the value constructor.
        return( (  suit - 1 ) * 13 ) + face;
    }
    
    /**
	 * Returns the status of this tile.
	 * @return Boolean value representing the okey status of this tile.
     */
    public boolean isOkey ()
    {
        return isOkey;
    }

    /**
	 * Sets the okey status of this tile.
     */
    public void setOkey ( boolean okey )
    {
        isOkey = okey;
    }

	/**
	 * Changes the open/close status of this tile.
     */
    public void changeSide()
    {
        isOpen = ! isOpen;
    }
    
    public void openTile()
    {
        isOpen = true;
    }
    
    public void closeTile()
    {
        isOpen = false;
    }
    
    public void draw( Graphics g , int x, int y)
    {
        // The translation lets drawMyContext paint at 0,0. It is undone afterwards so the caller's
        // origin is unchanged.
        g.translate(x, y);
        
        drawMyContext(g);
        
        g.translate(-x, -y);        
    }
    
    private void drawMyContext(Graphics g)
    {
        if  (isOpen)
        {
            // The looked-up image is cached per tile. A null result is retried on the next draw.
            if (image == null)
                image = getTileImage(getValue());
            
            if (image != null)
            {
                // In the takoz the image is drawn 29 pixels wide and only its top 42 rows are
                // shown, hiding INVISIBLE_HEIGHT pixels at the bottom.
                if (isInTakoz())
                    g.drawImage ( image,  0, 0, TILE_WIDTH-1, TILE_HEIGHT-INVISIBLE_HEIGHT, 0, 0, TILE_WIDTH, TILE_HEIGHT-INVISIBLE_HEIGHT, this);
                else
                    g.drawImage ( image,  0, 0, this);
            }
        }
        else
        {
            // The back image is static and shared by every tile. Key 54 maps to theme slot 53.
            if (backImage == null)
                backImage = getTileImage(54);
            
            if (backImage != null)
            {
                if (isInTakoz())
                    g.drawImage ( backImage,  0, 0, TILE_WIDTH-1, TILE_HEIGHT-INVISIBLE_HEIGHT, 0, 0, TILE_WIDTH, TILE_HEIGHT-INVISIBLE_HEIGHT, this);
                else
                    g.drawImage ( backImage,  0, 0, this);
            }
        }
        if (selected)
        {
            g.setColor (Color.black);
            // In the takoz the outline has no bottom edge, matching the shortened tile.
            if (isInTakoz())
            {
                g.drawLine (0, 0, TILE_WIDTH-1, 0);
                g.drawLine (0, 0, 0, TILE_HEIGHT-INVISIBLE_HEIGHT-1);
                g.drawLine (TILE_WIDTH-1, 0, TILE_WIDTH-1, TILE_HEIGHT-INVISIBLE_HEIGHT-1);
            }
            else
                g.drawRect(0, 0, TILE_WIDTH-1, TILE_HEIGHT-1);
        }
    }
    
    protected void drawMyContextHandMade ( Graphics g )
    {
        // Font metrics are static and created once. The same fonts are set on g below, so the
        // measured widths match what is drawn.
        if ( fm == null ) fm = getFontMetrics ( new Font("Arial", Font.BOLD, 24 ) );
        if ( fm2 == null ) fm2 = getFontMetrics ( new Font("Arial", Font.BOLD, 36 ) );
        
        drawBackGround ( g , 0 , 0 );
        if ( isOpen )
        {
            // Values up to 52 draw the face number and a dot. Higher values draw a star instead.
            if ( getValue() < 53 )
            {
                g.setColor ( colour );
                g.setFont ( new Font ( "Arial", Font.BOLD, 24 ) );
                int faceWidth = fm.stringWidth ( Integer.toString ( getFace() ) );
                // This centres the number horizontally, then shifts it one pixel left. For
                // example, a width of 14 gives x = 7.
                g.drawString ( Integer.toString ( getFace() ), ( TILE_WIDTH - faceWidth ) / 2 - 1, 24 );
                g.fillOval ( 11, 30, 8, 8 );
            }
            else
            {
            	g.setColor ( new Color ( 217, 196, 59 ) );
            	g.setFont ( new Font ( "Arial", Font.BOLD, 36 ) );
            	int starWidth = fm2.stringWidth ( "*" );
            	g.drawString ( "*", ( TILE_WIDTH - starWidth ) / 2, 36 );
            }
        } 
    }
    
    public Image getTileImage(int key)
	{
        // Keys are 1-based while theme slots are 0-based. A loaded image is preferred and the
        // hand-made image is the fallback.
        Image img = ((OkeyTheme)theme).getTileImage(key - 1);
		if (img == null)
			img = ((OkeyTheme)theme).getTileHandMadeImage(key - 1);
		
		return img;
	}
	
    /**
     * This method draws the tile background as a small 3D rectangle,
     * shorter when the tile is in the takoz.
     */
    public void drawBackGround (Graphics g, int x, int y)
    {
        g.setColor(bg);
        if (isInTakoz())
            g.fillRect(x+2, y+2, TILE_WIDTH-4, TILE_HEIGHT - 5);
        else
            g.fillRect(x+2, y+2, TILE_WIDTH-4, TILE_HEIGHT - 4);
        g.setColor(brighter_brighter);
        g.drawLine(x+1, y, x+TILE_WIDTH-2, y);
        if (isInTakoz())
            g.drawLine(x, y+1, x, y+TILE_HEIGHT-4);
        else
            g.drawLine(x, y+1, x, y+TILE_HEIGHT-2);
        g.setColor(brighter);
        g.drawLine(x+1, y+1, x+TILE_WIDTH-3, y+1);
        if (isInTakoz())
            g.drawLine(x+1, y+1, x+1, y+TILE_HEIGHT-4);
        else
            g.drawLine(x+1, y+1, x+1, y+TILE_HEIGHT-3);
        g.setColor(darker_darker);
        if (isInTakoz())
            g.drawLine(x+TILE_WIDTH-1, y+1, x+TILE_WIDTH-1, y+TILE_HEIGHT-4);
        else
        {
            g.drawLine(x+TILE_WIDTH-1, y+1, x+TILE_WIDTH-1, y+TILE_HEIGHT-2);
            g.drawLine(x+1, y+TILE_HEIGHT-1, x+TILE_WIDTH-2, y+TILE_HEIGHT-1);
        }
        g.setColor(darker);
        if (isInTakoz())
            g.drawLine(x+TILE_WIDTH-2, y+1, x+TILE_WIDTH-2, y+TILE_HEIGHT-4);
        else
        {
            g.drawLine(x+TILE_WIDTH-2, y+1, x+TILE_WIDTH-2, y+TILE_HEIGHT-3);
            g.drawLine(x+1, y+TILE_HEIGHT-2, x+TILE_WIDTH-2, y+TILE_HEIGHT-2);
        }
    }
    
    /**
     * Assigns the position of the current location of this card.
     *
     * @param x New x position.
     * @param y New y position.
     */
    public void setCurrentLocation ( int x, int y )
    {
        setCurrentLocation ( new Point ( x, y ) );
    } // end setCurrentLocation
    
    /**
     * Assigns the position of the current location of this card.
     *
     * @param newLoc A Point containing the new location of this card.
     */
    public void setCurrentLocation ( Point newLoc )
    {
        // The point is stored as given, so later changes to it also move this tile.
        currentLocation = newLoc;
    } // end setCurrentLocation
    
    /**
     * Retrieves the current location of this card.
     *
     * @return The current location of this card in a Point object.
     */
    public Point getCurrentLocation ()
    {
        // This returns the stored Point itself, not a copy.
        return currentLocation;
    } // end getCurrentLocation
    
    /**
     * Assigns the position of the stable location of this card.
     *
     * @param x The x-coordinate.
     * @param y The y-coordinate.
     */
    public void setStableLocation ( int x, int y )
    {
        setStableLocation ( new Point ( x, y ) );
    } // end setStableLocation
    
    /**
     * Assigns the position of the stable location of this card.
     *
     * @param newLoc The stable location in a Point object.
     */
    public void setStableLocation ( Point newLoc )
    {
        stableLocation = newLoc;
    } // end setStableLocation
    
    /**
     * Retrieves the stable location of this card.
     *
     * @return The stable location in a Point object.
     */
    public Point getStableLocation ()
    {
        return stableLocation;
    } // end getStableLocation
    
    public int getTakozIndex()
    {
        return takozIndex;
    }
    
    public void setTakozIndex(int i)
    {
        takozIndex = i;
    }
    
    public boolean isSelected()
    {
        return selected;
    }
    
    public void setSelected(boolean select)
    {
        selected = select;
    }
    
    public boolean isInTakoz()
    {
        return inTakoz;
    }
    
    public void setInTakoz(boolean takoz)
    {
        inTakoz = takoz;
    }
    
	/**
	 * Returns whether this tile is of the black or red suit.
     */
	public boolean isRenk()
	{
		// Only black and red count; yellow, blue and any other suit return false.
		if (suit == BLACK || suit == RED)
			return true;
        
		return false;
	}
    
    /**
     * Returns a <code>String</code> identifying this card's values.
     */
    @Override
    public String toString ()
    {
        // The YELLOW suit prints as "green", matching the colour set in the constructor. Suits
        // outside 1 to 4 print "signal".
        if ( suit == RED )
            return "red " + Integer.toString ( face );
        else if ( suit == YELLOW )
            return "green " + Integer.toString ( face );
        else if ( suit == BLUE )
            return "blue " + Integer.toString ( face );
        else if ( suit == BLACK )
            return "black " + Integer.toString ( face );
        return "signal";
    } // end toString
}
