/*
 * Draws a row of fixed-width letter cells for the knowledge contest and lets the user fill them
 * from the keyboard. setPattern decides what each cell is and must run before input is possible,
 * because elements starts empty. Key presses and mouse clicks move one shared cursor and write
 * into elements, and paint draws both arrays. A timer fires every 500 ms to blink the cursor and
 * to call back into the contest panel. Enter reaches the registered listener only once every free
 * cell holds a character.
 */
package client.gui.nith;

import client.ClientContextManager;
import client.gui.IrcKnowledgeContestPanel;
import client.gui.util.Timer;
import client.gui.util.TimerEvent;
import client.gui.util.TimerListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * eingabefeld fuer den wissenswettbewerb. im pattern steht 0 fuer ein freies eingabefeld,
 * 1 fuer eine luecke, alle anderen zeichen werden als hinweis angezeigt.
 */
public class NithContestTextField extends Component implements TimerListener
{
    /**
     * Index of the active cell. The move helpers keep it between 0 and elements.length-1, and
     * setPattern, clicks and keys are what change it.
     */
    private int curserPosition 	= 0;
    private boolean enabled 	= false;
    /**
     * One typed character per cell, where 0 means empty; pattern gives each cell's role. paint and
     * getEnteredString read pattern at every index of elements, so pattern must be at least as
     * long as elements.
     */
    private char[] elements 	= new char[0];
    private char[] pattern 	= new char[0];
    /**
     * Each cell is 16 px wide with a 2 px margin on both sides, which leaves a 12 px drawing span.
     * onMousePressed maps clicks with the same 16.
     */
    private int elementWidth    = 16;
    private int yieldWidth 	= 2;
    private Timer timer;
    private boolean showCurserInCurrentPosition = true;
    private ClientContextManager contextManager;
    /**
     * One-character buffer that toUpperCase reuses. It is seeded with 'x' so that setCharAt(0) has
     * a slot to overwrite.
     */
    private StringBuffer charBuffer;
    

    private FontMetrics metrics;
    private Color hintColor 	 = new Color(208,0,0);
    private ActionListener actionListener = null;
    private IrcKnowledgeContestPanel knowledgeContestPanel;
    
    public NithContestTextField(IrcKnowledgeContestPanel knowledgeContestPanel) 
    {
    	super();
        this.knowledgeContestPanel = knowledgeContestPanel;
        contextManager = ClientContextManager.getClientContextManager();
        charBuffer = new StringBuffer(1);
        charBuffer.append('x');
        setFont( NithTheme.getTheme().getDefaultFont());
        metrics = getFontMetrics(getFont());
        // Ticks every 500 ms; timerFired checks the source against this instance.
        timer = new Timer(this, 500L, true);
        SymKey aSymKey = new SymKey();
        addKeyListener(aSymKey);
        SymMouse aSymMouse = new SymMouse(); 
        addMouseListener(aSymMouse);
    }
    
    
    @Override
    public void paint(Graphics g) 
    {
    	if(enabled)
    	{
            try 
            {	
            	// Worked values for cell 3: currentX is 48, so x is 50 and x2 is 62. The cursor
            	// line runs at y 20 from 51 to 60, and the underline runs at y 22 from 50 to 62.
            	int currentX = 0;
            	int x,x2;
            	for(int i=0;i<elements.length;i++)
            	{
            		x = currentX + yieldWidth;
            		x2 = x+elementWidth-2*yieldWidth;
            		if(pattern[i]!=0 && pattern[i]!=1)
            		{
            			g.setColor(hintColor);	
            		}else
            		{
            			g.setColor(Color.black);
            		}
            		if(i==curserPosition &&  showCurserInCurrentPosition)
            		{
            			g.drawLine(x+1, 20, x2-2, 20);
            		}
            		// Gap cells get no underline, so they show as blank space between words.
            		if(pattern[i]!=1)
            		{
            			g.drawLine(x, 22, x2, 22);
            		}
            		if(pattern[i]==0 && elements[i]!=0)
            		{
            			String s = String.valueOf(elements[i]);
            			int w = metrics.stringWidth(s);
            			// Centres the glyph in the 12 px span, so an 8 px glyph gets an offset of
            			// 2.
            			int offset = ((x2-x)-w)/2;
            			g.drawString(s,x+offset,20 );
            		}else if( pattern[i] > 1)
            		{
            			String s = String.valueOf(pattern[i]);
            			int w = metrics.stringWidth(s);
            			int offset = ((x2-x)-w)/2;
            			g.drawString(s,x+offset,20 );
            		}
            		currentX += elementWidth;
            	}
            } 
            catch(Exception e) 
            {
                e.printStackTrace();
            }
        }
    }
    
    
    /**
     * With clear set, a fresh empty elements array matching p is allocated and the cursor goes to
     * 0. Without clear, entries and cursor are kept, and the cursor steps right once if its cell
     * is a gap or a hint. enabled follows whether p is non-empty, and focus is requested only in
     * that case.
     */
    public void setPattern(char[] p, boolean clear) 
    {
        pattern = p;
        enabled = p.length > 0;
        if(clear)
        {
	        elements = new char[p.length];
	        curserPosition = 0;
        }else if(p[curserPosition] > 0)
        {
        	increaseCurrentPosition();
        }
        if(p.length > 0)
        {
        	requestFocus();
        }
    }
    
    
    @Override
	public boolean isFocusTraversable() 
    {
		return true;
	}


    /**
     * gibt den inhalt das NithContestTextField als string zurueck.
     * 
     * @return String
     */
    public String getEnteredString()
    {
        // Free cells give their typed character, which is char 0 if still empty; gaps give a space
        // and hint cells give the hint. Pattern {0,1,'A'} with elements {'K',0,0} yields "K A".
        StringBuffer buffer = new StringBuffer(elements.length);
    	for(int i=0;i<elements.length;i++)
    	{
    		if(pattern[i]==0)
    		{
    			buffer.append( elements[i]);
    		}else if(pattern[i] == 1)
    		{
    			buffer.append(' ');
    		}else
    		{
    			buffer.append(pattern[i]);
    		}
    	}
    	return buffer.toString();
    }


    class SymKey extends KeyAdapter 
    {
        public void keyPressed(KeyEvent event)
        {
            Object object = event.getSource();
            if(object == NithContestTextField.this)
            {
            	NithContestTextField_KeyPressed(event);
            }
        }
    }
    
    
    private void increaseCurrentPosition()
    {
    	// Moves go one cell at a time and never skip hint or gap cells, so the cursor can rest on
    	// them.
    	if(curserPosition < elements.length-1) curserPosition++;
    }
    
    private void decreaseCurrentPosition()
    {
    	if(curserPosition > 0) curserPosition--;
    }
    
    private void setCurserPositionHome()
    {
    	// Home is the first free cell; with no free cell the cursor stays where it is.
    	// setCurserPositionEnd mirrors this from the right.
    	for(int i=0;i<elements.length;i++)
    	{
    		if(pattern[i]==0)
    		{
    			curserPosition = i;
    			return;
    		}
    	}
    }
    
    private void setCurserPositionEnd()
    {
    	for(int i=elements.length-1;i>=0;i--)
    	{
    		if(pattern[i]==0)
    		{
    			curserPosition = i;
    			return;
    		}
    	}
    }
    
    
    void NithContestTextField_KeyPressed(KeyEvent event) 
    {
    	if(isEnabled()==false)
    	{
            return;
    	}
    	if(event.getKeyCode() ==  KeyEvent.VK_ENTER)
    	{
            // Enter counts as complete only when no free cell still holds 0. The event then goes
            // to the single listener stored by addActionListener.
            boolean spaceFree = false;
    		for(int i=0;i<elements.length;i++)
    		{
    			// leerzeichen gefunden
    			if(elements[i]==0 && pattern[i]==0)
    			{
    				spaceFree = true;
    				break;
    			}
    		}
    		if(spaceFree==false)
    		{
    			actionListener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"Enter Pressed"));	
    		}
    		
    	}else if(event.getKeyCode() == KeyEvent.VK_BACK_SPACE )
    	{
    		// Backspace clears the cell under the cursor and then steps left; it does not clear
    		// the cell to the left. At index 0 it only clears that cell.
    		if(curserPosition > 0)
    		{
    			elements[curserPosition]=0;
    			decreaseCurrentPosition();
    			repaint();
    		}else if(curserPosition==0 && elements.length > 0)
    		{
    			elements[curserPosition]=0;
    			repaint();
    		}
    	}else if(event.getKeyCode() == KeyEvent.VK_DELETE)
    	{
    		// Delete clears the current cell in place and leaves the cursor where it is.
    		if(curserPosition < elements.length) elements[curserPosition]=0;
    		repaint();
    	}else if(event.getKeyCode() == KeyEvent.VK_LEFT)
    	{
    		if(curserPosition>0)
    		{
        		decreaseCurrentPosition();
        		repaint();
    		}
    	}else if(event.getKeyCode() == KeyEvent.VK_RIGHT || event.getKeyCode() == KeyEvent.VK_SPACE)
    	{
    		if(curserPosition < elements.length-1)
			{
	    		increaseCurrentPosition();
				repaint();
			}
    	}else if(event.getKeyCode() == KeyEvent.VK_HOME)
    	{
    		// Home runs only when the cursor is past index 0, and End only when it is before the
    		// last index.
    		if(curserPosition>0)
    		{
        		setCurserPositionHome();
        		repaint();
    		}
    	}else if(event.getKeyCode() == KeyEvent.VK_END)
    	{
    		if(curserPosition<elements.length-1)
    		{
        		setCurserPositionEnd();
        		repaint();
    		}
    	}else if(isAllowedChar( event.getKeyChar()))
    	{
    		if(curserPosition<elements.length)
		    {
	    		// A typed character is stored at the cursor whatever that cell's role. On hint or
	    		// gap cells it is neither drawn nor returned by getEnteredString.
	    		elements[curserPosition]=toUpperCase(event.getKeyChar());
	    		increaseCurrentPosition();
    		 	repaint();
		    }
    	}
    }



    /**
     * Upper-cases through a String using the locale constant and keeps only the first char, so a
     * letter whose upper case is two characters keeps only the first of them.
     */
    private char toUpperCase(char ch) 
    {
        charBuffer.setCharAt(0,ch);
        String s = charBuffer.toString().toUpperCase(ClientContextManager.LOCALE_TURKISH);
        return s.charAt(0);
    }


    private boolean isAllowedChar(char ch) 
    {
        // Accepts ASCII digits and letters, plus the fifteen extra letters listed below. Every
        // other key char, including punctuation and space, is ignored here.
        if ((ch>='0' && ch<='9') || (ch>='A' && ch<='Z') || (ch>='a' && ch<='z'))
        {
            return true;
        }  
        if(ch=='\u015f' || ch=='\u015e' || ch=='\u00e7' || ch=='\u00c7' || ch=='\u00f6' || ch=='\u00d6' || ch=='\u0131' || ch=='\u0130'||
           ch=='\u011f' || ch=='\u011e' || ch=='\u00fc' || ch=='\u00dc' || ch=='\u00c4' || ch=='\u00e4'  || ch=='\u00df')   
        {
            return true;
        }
        return false;
    }

    public String getListenerName() 
    {
        return "Contest TextField";
    }

    public void timerFired(TimerEvent e) 
    {
        if (e.getSource() == timer) 
        {
        	// The blink toggles only while the field is on screen, but the panel is called on
        	// every tick regardless.
        	if(isShowing())
        	{
		        showCurserInCurrentPosition = !showCurserInCurrentPosition;
	            repaint();
        	}
            
            knowledgeContestPanel.timerFired();
        }
    }
    
    public synchronized void addActionListener(ActionListener al)
    {
    	actionListener = al;	
    }
    
    class SymMouse extends MouseAdapter 
    {
        public void mousePressed(MouseEvent event)
        {
            Object object = event.getSource();
            if (object == NithContestTextField.this)
                onMousePressed(event.getX());
        }
    }


    private void onMousePressed(int x) {
        if (isEnabled()) 
    	{
            // Uses the 16 px cell width: a click at x 37 selects cell 2. Clicks beyond the pattern
            // leave the cursor unchanged.
            int pos = x / 16;
            if(pos < pattern.length) 
            {
                curserPosition = pos;
                repaint();
            }
    	}
        // Focus is requested even when input is disabled.
        requestFocus();
    }
}
