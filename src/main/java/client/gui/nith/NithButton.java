/*
 * Flat AWT button drawn with a two-colour bevel from the theme, raised when idle and sunken while
 * armed, with a dotted focus rectangle when it has focus. Focus events set the focus flag and
 * repaint; Space or Enter arms the button on key press and fires an ACTION_PERFORMED event on
 * release. The label is shortened with NithContainer.fitLabel to the width minus 16 and centred,
 * moved one pixel down and right when armed, and drawn in a darker background shade when disabled.
 */
package client.gui.nith;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class NithButton extends NithButtonBase
{
	
	
	Color borderColorLight;
	Color borderColorDark;
	
	public NithButton(String l)
	{
		label = l;
		
		NithTheme theme = NithTheme.getTheme();
		
		 borderColorLight = theme.getButtonBorderColorLight();
		 borderColorDark = theme.getButtonBorderColorDark();
		 
		 setBackground( theme.getButtonBgColor());
		 setForeground( theme.getButtonFgColor());
    
		 SymFocus aSymFocus = new SymFocus();
		 addFocusListener(aSymFocus);
		 
		 SymKey aSymKey = new SymKey();
		 addKeyListener(aSymKey);
    }

	public void setBorderColorLight(Color borderColorLight)
	{
		this.borderColorLight = borderColorLight;
	}
	
	public void setBorderColorDark(Color borderColorDark)
	{
		this.borderColorDark = borderColorDark;
	}

	public Dimension getPreferredSize()
	{
		// Label width plus 30 pixels of padding, at least 40 wide and always 24 high; e.g. a label
		// 6 pixels wide gives 36, raised to 40.
		int w = fm.stringWidth(label) + 30;
		if (w < 40){
			w = 40;				
		} 

		return new Dimension(w, 24);
	}
	
	 public void drawNormalButton(Graphics g)
	    {        
		    Color bg = getBackground();
		    Color fg = getForeground();
		
		    Dimension d = getSize();
		
		    drawMyButtonBase( g, d.width, d.height, false);
		
		    String s = NithContainer.fitLabel(label, d.width - 16, this, getFont());
		
		    // Vertical centring: half the free height above the text line, then leading plus
		    // ascent to reach the baseline.
		    int y = (d.height - fm.getHeight()) / 2 + fm.getLeading() + fm.getAscent();
		    int x = (d.width - fm.stringWidth(s)) / 2;
		    
		    g.setColor(fg);
		    g.drawString(s, x, y);  
		    
		    if ( focus){
		    	drawFocusBorder(g);
		    }
	    }

	    public void drawArmedButton(Graphics g)
	    {  
		    Color bg = getBackground();
		    Color fg = getForeground();
		
		    Dimension d = getSize();
		    
		    drawMyButtonBase( g, d.width, d.height, true);
		
		    String s = NithContainer.fitLabel(label, d.width - 16, this, getFont());
		
		    int y = (d.height - fm.getHeight()) / 2 + fm.getLeading() + fm.getAscent();
		    int x = (d.width - fm.stringWidth(s))/2;
		    
		    g.setColor(fg);
		    // The one-pixel shift makes the text follow the sunken bevel.
		    g.drawString(s, x + 1, y + 1 );
		    
		    if ( focus ){
		    	drawFocusBorder(g);
		    }
	    }
	
	    public void drawDisabledButton(Graphics g)
	    {
		    Color bg = getBackground();
		    Color fg = getForeground();
		
		    Dimension d = getSize();
		
		    drawMyButtonBase( g, d.width, d.height, false);
		
		    String s = NithContainer.fitLabel(label, d.width - 16, this, getFont());
		
		    int y= (d.height - fm.getHeight()) / 2 + fm.getLeading() + fm.getAscent();
		    int x = (d.width - fm.stringWidth(s))/2; 
		    
		    // No focus border is drawn here, even when focus is set.
		    g.setColor(bg.darker()); 
		    g.drawString(s, x, y ); 
	    }
	    
	    /**
	     * Light top and left edges with dark bottom and right edges look raised, and armed swaps
	     * the two colours. The top and left lines stop one pixel short, so the second colour owns
	     * the top-right and bottom-left corners, and the area inside the one-pixel frame is filled
	     * with the background.
	     */
	    public void drawMyButtonBase( Graphics g, int w, int h, boolean isArmedx){
	    	
	    	if ( isArmedx){	    		
	    		g.setColor(borderColorDark);
	    	} else {
	    		g.setColor(borderColorLight);
	    	}
	    
	    	g.drawLine(0,0,w-2, 0);
	    	g.drawLine(0,0,0, h-2);
	    	
	    	if ( isArmedx){
	    		g.setColor(borderColorLight);
	    	} else {
	    		g.setColor(borderColorDark);
	    	}
	    	
	    	g.drawLine(0,h-1,w-1,h-1);
	    	g.drawLine(w-1,0,w-1,h-1);
	    	
	    	g.setColor(getBackground());
	    	g.fillRect(1, 1, w-2, h-2);
	    }
	    
	/**
	 * Dotted rectangle inset 3 pixels on every side, lighting every second pixel; a 60 by 24
	 * button gives a 54 by 18 rectangle with dots at 0, 2, ... 52 along the top and bottom. The
	 * translate is undone at the end so later drawing is not offset.
	 */
	public void drawFocusBorder(Graphics g){
		
		int x = 3;
		int y = 3;
		
		int w = getSize().width - 2 * x;
		int h = getSize().height - 2 * y;
		
		g.setColor( new Color(66,66,66));
		g.translate(x, y);
		for(int i=0;i<w;i+=2)
		{
			g.drawLine(i,0,i,0);
			g.drawLine(i,h-1,i,h-1);
		}
		for(int i=0;i<h;i+=2)
		{
			g.drawLine(0,i,0,i);
			g.drawLine(w-1,i,w-1,i);
		}
		g.translate(-x, -y);

	}
	
	public boolean isFocusTraversable()
	{
		// Takes keyboard focus only while both the focusable flag and the enabled state hold.
		if (focusable && isEnabled())
		{
			return true;
		}
		return false;
	}
	
	private boolean focusable = true;
	public void setFocusable(boolean focusable)
	{
		this.focusable = focusable;
	}

	protected transient boolean focus = false;
	
	class SymFocus extends java.awt.event.FocusAdapter
	{
		public void focusLost(java.awt.event.FocusEvent event)
		{
			Object object = event.getSource();
			
			if (object == NithButton.this){
				NithButton_FocusLost(event);
			}
		}
	
		public void focusGained(java.awt.event.FocusEvent event)
		{
			Object object = event.getSource();
			
			if (object == NithButton.this){
				NithButton_FocusGained(event);
			}
		}
	}
	
	void NithButton_FocusGained(java.awt.event.FocusEvent event)
	{
		focus = true;
		repaint();
	}
	
	void NithButton_FocusLost(java.awt.event.FocusEvent event)
	{
		focus = false;
		repaint();
	}
	
	class SymKey extends java.awt.event.KeyAdapter
	{
		public void keyReleased(java.awt.event.KeyEvent event)
		{
			Object object = event.getSource();
			
			if (object == NithButton.this){
				NithButton_KeyReleased(event);
			}
		}
	
		public void keyPressed(java.awt.event.KeyEvent event)
		{
				Object object = event.getSource();
			
				if (object == NithButton.this){
					NithButton_KeyPressed(event);
				}
		}
	}

	void NithButton_KeyPressed(java.awt.event.KeyEvent event)
	{
		// Arming only when not already armed means key repeat while the key is held changes
		// nothing.
		if ((isEnabled()) && (( event.getKeyCode() == KeyEvent.VK_SPACE) || (event.getKeyCode() == KeyEvent.VK_ENTER)) && (!armed) && (!armed)){
			armed = true;
			super.repaint();
		}
	}

	void NithButton_KeyReleased(java.awt.event.KeyEvent event)
	{
		if ((isEnabled()) && ((event.getKeyCode() == KeyEvent.VK_SPACE) || (event.getKeyCode() == KeyEvent.VK_ENTER)) && (armed) && (armed)){
			// buttonIndex goes into the ActionEvent's modifiers argument; disarming and repainting
			// afterwards restores the raised look.
			processActionEvent(new java.awt.event.ActionEvent(this, ActionEvent.ACTION_PERFORMED , "Enter or Spacebar Pressed", buttonIndex));
			armed = false;
			super.repaint();
		}
	}
}
