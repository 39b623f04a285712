/*
 * Draws and runs a lightweight AWT checkbox that becomes a radio button once it belongs to a
 * NithCheckboxGroup. The constructor takes colours and font from NithTheme and wires the inner
 * mouse and key adapters, which forward to the NithCheckbox_* handlers. Those handlers flip value,
 * track the pressed look in down, and fire ItemEvents to the registered listeners, one of which is
 * the group for a grouped box. paint draws the box or circle at an inset of xOffset/yOffset, then
 * the label and an optional image to its right. setValue and setState only repaint and fire no
 * event, so listeners hear only of user toggles.
 */
package client.gui.nith;

import client.ClientContextManager;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class NithCheckbox extends Component implements ItemSelectable
{
    /**
     * setAlign accepts only these two values and throws on any other; the constructors store align
     * unchecked.
     */
    public static final int LEFT  = 0x01;
    public static final int RIGHT = 0x02;


    /**
     * Selected state, drawn as the tick or the dot; changed through setValue.
     */
    protected boolean value = false;
    /**
     * True while the mouse button or space key is held, which paints the box in the pressed
     * colour.
     */
    protected boolean down = false;

    protected String label;
    protected int align;
    protected NithCheckboxGroup group;

    /**
     * Set by focus events and by a mouse press on a focusable box; while true and enabled, paint
     * draws the dotted border round the label.
     */
    protected transient boolean focus = false;
    protected boolean focusable;

    /**
     * ItemListener objects, guarded by this for add, remove and the copy taken in
     * itemStateChanged.
     */
    Vector listeners = new Vector();

    Color bg;
    Color fg;

    /**
     * Taken once in the constructor from the theme font and used for the preferred size, the label
     * position and the focus border.
     */
    FontMetrics fm;

    /**
     * Inset of the 13-pixel box from the top-left corner; the label starts at 2 * xOffset + 13.
     */
    int xOffset = 4;
    int yOffset = 4;
    /**
     * Image size used only by getPreferredSize; paint draws img at its own size.
     */
    int ww = 0;
    int hh = 0;
    
    Image img = null;

    public NithCheckbox( )
    {
	this( null, LEFT, false, null, true );
    }

    public NithCheckbox( String label )
    {
	this( label, LEFT, false, null, true );
    }
    
    /**
     * Builds a plain labelled box first, then attaches the image drawn right of the box; w and h
     * replace the label metrics in getPreferredSize.
     */
    public NithCheckbox( String label, Image i, int w, int h )
    {
	this( label, LEFT, false, null, true );
	this.img = i;
	this.ww = w;
	this.hh = h;
    }

    public NithCheckbox( String label, int align )
    {
	this( label, align, false, null, true );
    }

    public NithCheckbox( boolean value )
    {
	this( null, LEFT, value, null, true );
    }

    public NithCheckbox( String label, boolean value )
    {
	this( label, LEFT, value, null, true );
    }

    public NithCheckbox( String label, int align, boolean value )
    {
	this( label, align, value, null, true );
    }

    public NithCheckbox( String label, int align, NithCheckboxGroup group )
    {
	this( label, align, false, group, true );
    }

    public NithCheckbox( String label, NithCheckboxGroup group )
    {
	this( label, LEFT, false, group, true );
    }

    public NithCheckbox( String label, boolean value, NithCheckboxGroup group )
    {
	this( label, LEFT, value, group, true );
    }


    /**
     * All other constructors end here. setGroup registers the box with the group, which also makes
     * it the group's current box when value is true. Key listening and focus events are enabled
     * only for a focusable box, so a non-focusable one gets no focus events in processFocusEvent.
     */
    public NithCheckbox( String label, int align, boolean value,
			NithCheckboxGroup group, boolean isFocusable )
    {
	this.label = label;
	this.align = align;
	this.value = value;

	setGroup( group );

	NithTheme theme = NithTheme.getTheme();

	bg = theme.getBackgroundColor();
	setForeground( theme.getForegroundColor() );
	setFont( theme.getDefaultFont() );

	fm = getFontMetrics( getFont() );

	this.focusable = isFocusable;

	SymMouse aSymMouse = new SymMouse();
	addMouseListener( aSymMouse );
	
	if( isFocusable ) {

	    SymKey aSymKey = new SymKey();
	    addKeyListener( aSymKey );

	    enableEvents( AWTEvent.FOCUS_EVENT_MASK );
	}


    }


    public boolean getValue( ) 
    {
	return value;
    }

    public boolean getState( ) 
    {
	return getValue();
    }

    public void setState( boolean s )
    {
	setValue( s );
    }

    /**
     * Repaints only on a real change and fires no ItemEvent, which lets the group set members
     * without re-entering its own listener.
     */
    public void setValue( boolean value ) 
    {
	if( this.value != value ) {

	    boolean old = this.value;
	    this.value = value;
	    repaint();
	}
    }

    public String getText( ) 
    {
	return getLabel();
    }

    public void setText( String text )
    {
	setLabel( text );
    }


    public String getLabel() 
    {
	return label;
    }

    /**
     * Handles null on either side; a change invalidates because the preferred width depends on the
     * label width.
     */
    public void setLabel( String label ) 
    {
	if( (this.label == null && label != null) ||
            (this.label != null && !this.label.equals( label )) ) {

	    String old = this.label;
	    this.label = label;
	    invalidate();
	    repaint();
	}
    }

    public int getAlign() 
    {
	return align;
    }

    public void setAlign( int align ) 
    {
	if( align != LEFT && align != RIGHT ) {

	    throw new IllegalArgumentException( "illegal alignment value: " + align );
	}

	if( this.align != align ) {

	    int old = this.align;
	    this.align = align;
	    repaint();
	}
    }

    public NithCheckboxGroup getGroup() 
    {
	return group;
    }

    /**
     * Leaves the old group and joins the new one; those calls set or clear the group field
     * themselves. Passing the current group, or null when there is none, does nothing.
     */
    public void setGroup( NithCheckboxGroup group ) 
    {
	if( (this.group == null && group != null) ||
            (this.group != null && !this.group.equals( group )) ) {

	    NithCheckboxGroup old = this.group;

	    if( this.group != null )
		this.group.removeCheckbox( this );

	    if( group != null )
		group.addCheckbox( this );
	}
    }

    /**
     * Without an image the width is 3 * 4 + label width + 13 and the height 2 * 4 + 13, so a
     * 40-pixel label gives 65 x 21. With an image the width is 2 * 4 + ww + 11 and the height is
     * hh.
     */
    public Dimension getPreferredSize( )
    {
	if( img == null ) {

	    return new Dimension( 3 * yOffset + (label == null ? 0 : fm.stringWidth( label )) + 13, 2 * yOffset + 13 );
	}

	return new Dimension( 2 * yOffset + ww + 13 - 2,
			      hh );
    }


    /**
     * Skips the background clear of the default update, so paint draws over the existing pixels.
     */
    public void update( Graphics g )
    {
	paint( g );
    }


    public void paint( Graphics g )
    {
	Dimension ds = getSize ();
	
	int th = fm.getHeight();
	int max = th > 16 ? 16 : th;
	// height fuer radio button/checkbox


	boolean flabel = label != null;

	// A disabled box switches to the disabled draw helpers and draws its label in the darkened
	// background colour.
	boolean enabled = isEnabled();
	boolean left = (align == LEFT);

	// Read on each paint so the draw helpers, which all use fg, follow later setForeground calls.
	fg = getForeground();

	// draw radio button/checkbox
	if( group == null ) {

	    // checkbox
	    if( enabled )
		drawCheckbox( g );
	    else
		drawDisabledCheckbox( g );
	}
	else {

	    // radiobutton
	    if( enabled )
		drawOption( g );
	    else
		drawDisabledOption( g );
	}

	// draw label
	if( flabel ) {

	    g.setFont( getFont() );
	    if( enabled ) {

		if( focus ) {

		    drawFocusBorder( g );
		}

		g.setColor( fg );
	    }
	    else {

		g.setColor( bg.darker() );
	    }
	    
	    
	    // The label starts 8 pixels right of the box and is centred on the 21-pixel box height:
	    // with font height 15, leading 1 and ascent 12, the baseline is (21 - 15) / 2 + 1 + 12 =
	    // 16.
	    g.drawString( label, 2 * xOffset + 13,
		(13 +  2 * yOffset - fm.getHeight()) / 2 + fm.getLeading() + fm.getAscent() );
	}
	
	// draw image
	if( img != null ) {

	    // The image's top-left sits 2 pixels left of where the label would start, at the top edge.
	    g.drawImage( img, 2 * xOffset + 13 - 2, 0, this );
	}
    }


    /**
     * Works in box coordinates after the translate and undoes it at the end, because the same
     * Graphics goes on to draw the label. The 11 x 11 fill sits inside the 13 x 13 outline, and
     * the seven three-pixel columns form the tick.
     */
    public void drawCheckbox( Graphics g )
    {
	g.translate( xOffset, yOffset );

	// frame
	if( down )
	    g.setColor( new Color( 212, 208, 200 ) );
	else
	    g.setColor( Color.white );

	g.fillRect( 1, 1, 11, 11 );


	g.setColor( fg );
	g.drawRect( 0, 0, 12, 12 );

	if( value ) {

	    g.drawLine( 3, 5, 3, 7 );
	    g.drawLine( 4, 6, 4, 8 );
	    g.drawLine( 5, 7, 5, 9 );
	    g.drawLine( 6, 6, 6, 8 );
	    g.drawLine( 7, 5, 7, 7 );
	    g.drawLine( 8, 4, 8, 6 );
	    g.drawLine( 9, 3, 9, 5 );
	}
    
	g.translate( -xOffset, -yOffset );
    }

    /**
     * Outline and tick only, in the darkened background colour, with no white fill.
     */
    public void drawDisabledCheckbox( Graphics g )
    {
	g.translate( xOffset, yOffset );

	g.setColor( bg.darker() );
	g.drawRect( 0, 0, 12, 12 );

	if( value ) {

	    g.drawLine( 3, 5, 3, 7 );
	    g.drawLine( 4, 6, 4, 8 );
	    g.drawLine( 5, 7, 5, 9 );
	    g.drawLine( 6, 6, 6, 8 );
	    g.drawLine( 7, 5, 7, 7 );
	    g.drawLine( 8, 4, 8, 6 );
	    g.drawLine( 9, 3, 9, 5 );
	}
    
	g.translate( -xOffset, -yOffset );

    }

    public void drawOption( Graphics g )
    {
	g.translate( xOffset, yOffset );

	if( down )
	    g.setColor( new Color( 212, 208, 200 ) );
	else
	    g.setColor( Color.white );

	// Fills the inside of the 12-pixel circle before drawCircle draws the ring over its edges; the
	// two crossing rectangles below make the dot.
	g.fillRect( 2, 2, 8, 8 );

	drawCircle( g );

	if( value ) {

	    g.setColor( fg );
	    g.fillRect( 4, 5, 4, 2 );
	    g.fillRect( 5, 4, 2, 4 );
	}

	g.translate( -xOffset, -yOffset );
    }

    /**
     * Always fills white, even while pressed, and draws the dot in the darkened background colour.
     */
    public void drawDisabledOption( Graphics g )
    {
	g.translate( xOffset, yOffset );

	g.setColor( Color.white );
	g.fillRect( 2, 2, 8, 8 );

	drawCircle( g );

	if( value ) {

	    g.setColor( bg.darker() );
	    g.fillRect( 4, 5, 4, 2 );
	    g.fillRect( 5, 4, 2, 4 );
	}

	g.translate( -xOffset, -yOffset );
    }

    public void drawCircle( Graphics g )
    {
	Color blackX = fg;

	if( !isEnabled() ) {

	    blackX = bg.darker();
	}


	// Midway between background and outline colour, for the outermost ring pixels. With a
	// background of 192 grey and a black outline, c1 is 96 and c2, midway to white, is 255 / 2 =
	// 127 per channel.
	Color c1 = new Color(
	    (bg.getRed() + blackX.getRed()) / 2,
	    (bg.getGreen() + blackX.getGreen()) / 2,
	    (bg.getBlue() + blackX.getBlue()) / 2 );

	Color c2 = new Color(
	    (255 + blackX.getRed() ) / 2,
	    (255 + blackX.getGreen() ) / 2,
	    (255 + blackX.getBlue()) / 2 );


	g.setColor( c1 );

	g.drawLine( 4, 0, 7, 0 );
	g.drawLine( 4, 11, 7, 11 );
	g.drawLine( 0, 4, 0, 7 );
	g.drawLine( 11, 4, 11, 7 );

	g.drawLine( 2, 1, 2, 1 );
	g.drawLine( 9, 1, 9, 1 );
	g.drawLine( 1, 2, 1, 2 );
	g.drawLine( 10, 2, 10, 2 );
	g.drawLine( 1, 9, 1, 9 );
	g.drawLine( 10, 9, 10, 9 );
	g.drawLine( 2, 10, 2, 10 );
	g.drawLine( 9, 10, 9, 10 );


	// Main ring, 12 pixels across; c2 below lightens its inner corners.
	g.setColor( blackX );

	g.drawLine( 3, 1, 8, 1 );
	g.drawLine( 2, 2, 3, 2 );
	g.drawLine( 8, 2, 9, 2 );
	g.drawLine( 1, 3, 2, 3 );
	g.drawLine( 9, 3, 10, 3 );
	g.drawLine( 1, 4, 1, 7 );
	g.drawLine( 10, 4, 10, 7 );
	g.drawLine( 1, 8, 2, 8 );
	g.drawLine( 9, 8, 10, 8 );
	g.drawLine( 2, 9, 3, 9 );
	g.drawLine( 8, 9, 9, 9 );
	g.drawLine( 3, 10, 8, 10 );


	g.setColor( c2 );

	g.drawLine( 4, 2, 4, 2 );
	g.drawLine( 7, 2, 7, 2 );
	g.drawLine( 2, 4, 2, 4 );
	g.drawLine( 9, 4, 9, 4 );
	g.drawLine( 2, 7, 2, 7 );
	g.drawLine( 9, 7, 9, 7 );
	g.drawLine( 4, 9, 4, 9 );
	g.drawLine( 7, 9, 7, 9 );
    }

    public void drawFocusBorder( Graphics g )
    {
	// The border starts 2 pixels left of the label and spans the font height. Width and height are
	// forced odd so the every-second-pixel loops land on the last row and column: a 41-pixel label
	// gives 44, raised to 45, and i reaches 44 = w - 1.
	int x = 2 * xOffset + 13 - 2;

	int y = (13 +  2 * yOffset - fm.getHeight()) / 2;

	int w = fm.stringWidth( label ) + 3;
	w = w % 2 == 0 ? w + 1 : w;

	int h = fm.getHeight();
	h = h % 2 == 0 ? h + 1 : h;

	g.setColor( fg );

	g.translate( x, y );

	for( int i = 0; i < w; i += 2 ) {

	    g.drawLine( i, 0, i, 0 );
	    g.drawLine( i, h - 1, i, h - 1 );
	}

	for( int i = 0; i < h; i += 2 ) {

	    g.drawLine( 0, i, 0, i );
	    g.drawLine( w - 1, i, w - 1, i );
	}

	g.translate( -x, -y );
    }

    /**
     * Focus traversal follows the enabled state alone, not the focusable flag.
     */
    public boolean isFocusTraversable()
    {
	return isEnabled();
    }


    // ab hier EVENT-Handling

    public synchronized void addItemListener( ItemListener listener )
    {
	listeners.addElement( listener );
    }

    public synchronized void removeItemListener( ItemListener listener )
    {
	listeners.removeElement( listener );
    }

    /**
     * Follows ItemSelectable: null when not selected, else an array holding only this box.
     */
    public Object[] getSelectedObjects( )
    {
	if( !value )
	    return null;

	Object[] selected = new Object[ 1 ];
	selected[ 0 ] = this;

	return selected;
    }

    protected void itemStateChanged( ItemEvent event )
    {
	// Listeners are copied under the lock and called outside it, so a listener can add or remove
	// listeners while the event is being delivered.
	ItemListener[] copy = null;

	synchronized( this ) {

	    copy = new ItemListener[ listeners.size() ];
	    listeners.copyInto( copy );
	}

	for( int i = 0; i < copy.length; i++ ) {

	    copy[ i ].itemStateChanged( event );
	}
    }



    protected void processFocusEvent( FocusEvent event )
    {
	switch( event.getID() ) {

	case FocusEvent.FOCUS_GAINED :
	    focus = true;
	    repaint();
	    break;

	case FocusEvent.FOCUS_LOST  :
	    focus = false;
	    repaint();
	    break;
	}

	// Passing the event on keeps any registered FocusListener notified.
	super.processFocusEvent( event );
    }


    class SymMouse extends MouseAdapter
    {
	public void mouseReleased( MouseEvent event )
	{
	    Object object = event.getSource();

	    if( object == NithCheckbox.this )
		NithCheckbox_MouseReleased( event );
	}


	public void mousePressed( MouseEvent event )
	{
	    Object object = event.getSource();

	    if( object == NithCheckbox.this )
		NithCheckbox_MousePressed( event );
	}
    }

    /**
     * A disabled box, which isFocusTraversable reports as not traversable, passes itself to
     * ClientContextManager.setRequestFocusOnTextField. An enabled one takes focus and shows the
     * pressed look until release.
     */
    void NithCheckbox_MousePressed( MouseEvent event )
    {
	if (!isFocusTraversable()) {
		ClientContextManager.setRequestFocusOnTextField(this);
	}
	
        if( isEnabled() ) {

	    if( !focus ) {

		// Set before requestFocus so the border shows in the repaint below. A non-focusable box
		// gets no focus events to clear it, so it never sets the flag.
		focus = focusable;
		requestFocus();
	    }
                
            down = true;
            repaint();
        }
	else {
		ClientContextManager.setRequestFocusOnTextField(this);
	}
    }

    void NithCheckbox_MouseReleased( MouseEvent event )
    {
        if( isEnabled() ) {

            // getBounds is in parent coordinates; zeroing x and y makes it match event.getPoint,
            // which is in this component's coordinates. Releasing after dragging off the box
            // leaves value as it is but still clears the pressed look.
            Rectangle bounds = getBounds();
            bounds.y = 0;
            bounds.x = 0;
            if( bounds.contains(event.getPoint() ) ) {

                // Toggles before building the event so the event reports the new state; for a
                // grouped box the group is among the listeners and reacts to it.
                setValue( !value );                    
                itemStateChanged( new ItemEvent( this, 
			ItemEvent.ITEM_STATE_CHANGED, this, (value ? ItemEvent.SELECTED : ItemEvent.DESELECTED) ) );
            }

            down = false;
            repaint();
        }
    }


    class SymKey extends KeyAdapter
    {
	public void keyPressed( KeyEvent event )
	{
	    Object object = event.getSource();

	    if( object == NithCheckbox.this )
		NithCheckbox_KeyPressed( event );
	}



	public void keyReleased( KeyEvent event )
	{
	    Object object = event.getSource();

	    if( object == NithCheckbox.this )
		NithCheckbox_KeyReleased( event );
	}
    }

    /**
     * Toggles once per space release; setValue's repaint also shows the cleared pressed state,
     * since the toggle always changes value.
     */
    void NithCheckbox_KeyReleased( KeyEvent event )
    {
        if( isEnabled() && event.getKeyCode() == KeyEvent.VK_SPACE) {

	    down = false;

            setValue( !value );                    
            itemStateChanged( new ItemEvent( this, 
			ItemEvent.ITEM_STATE_CHANGED, this, (value ? ItemEvent.SELECTED : ItemEvent.DESELECTED) ) );
        }
    }

    void NithCheckbox_KeyPressed( KeyEvent event )
    {
        if( isEnabled() && event.getKeyCode() == KeyEvent.VK_SPACE) {

	    // Key repeat sends many presses while space is held; the guard repaints only on the first.
	    if( !down ) {

		down = true;
		repaint();
	    }
        }
    }
    
    /**
     * Repaints because every draw helper picks its enabled or disabled form at paint time.
     */
    public void setEnabled(boolean b)
    {
    	super.setEnabled(b);
    	
    	repaint();
    }
    
}
