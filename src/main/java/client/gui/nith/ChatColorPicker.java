/*
 * Shows a popup grid of chat colors, smileys or character images and turns a click into a choice.
 * paint draws the grid for the current type into an off-screen image. The mouse handlers map pixel
 * coordinates back to a cell index with the same stride arithmetic. Moving the pointer highlights
 * the cell under it through selectedIndex, and a press stores its cell in lastMousePressedIndex. A
 * release on that same cell hands the index to the chat panel or the visual player and moves focus
 * there, while setType and setVisible clear the highlight so a switched or reopened grid starts
 * with none.
 */
package client.gui.nith;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

class ChatColorPicker extends NithPopup implements java.awt.image.ImageObserver
{
    public static int BG_TYPE = 0;
    public static int FG_TYPE = 1;
    public static int SMILEY_TYPE = 2;
    public static int CHARACTER_TYPE = 3;

    /**
     * Selects which grid is drawn and hit-tested; a value other than the four *_TYPE constants
     * draws only a white background, and no point then lies inside any grid.
     */
    int type;

    private int colorRectangleWidth = 12;
    private int smileyRectangleWidth = 23;
    private int characterRectangleWidth = 34;
    /**
     * Gap in pixels before each cell and between cells, so a grid's stride is its cell width plus
     * 2; color cells start at x = 2, 16, 30 and so on.
     */
    private int offset = 2;
    private ChatPanel chatPanel;
    private NithChatArea chatArea;
    private VisualPlayer visualPlayer;

    /**
     * Index of the highlighted cell, or -1 for none; paint draws a black frame around it.
     */
    private int selectedIndex = -1;
    /**
     * Cell under the last press, or -1; a release commits only when it lands on this same cell.
     */
    private int lastMousePressedIndex = -1;

    /**
     * The color grid has 12 rows of 10 cells, so paint reads chatArea.colors at indexes 0 to 119.
     */
    private int colorRowAmount = 12;
    private int colorColumnAmount = 10;

    private int smileyRowAmount = 10;
    private int smileyColumnAmount = 14;

    private int characterRowAmount = 8;
    private int characterColumnAmount = 16;

    private Image buffer;
    private Graphics offScreen;
    private NithTheme theme;
    private Color borderColor;
    private Color bgColor;

    /**
     * Builds the color or smiley picker; visualPlayer stays null here, so t has to be one of the
     * chat types.
     */
    ChatColorPicker(ChatPanel p, NithChatArea a, int t)
    {
	super();

	chatPanel = p;
	chatArea = a;
	type = t;

	// Enables focus events so they are processed by this component even though no focus listener
	// is added.
	enableEvents(AWTEvent.FOCUS_EVENT_MASK);

	theme = NithTheme.getTheme();
	borderColor = theme.getBorderColor();
	bgColor = theme.getIrcTabPanelButtonBgColor();

	SymMouse aSymMouse = new SymMouse();
	addMouseListener(aSymMouse);

	SymMouseMotion aSymMouseMotion = new SymMouseMotion();
	addMouseMotionListener(aSymMouseMotion);
    }


    /**
     * Builds the character picker; chatPanel and chatArea stay null, so the type has to stay
     * CHARACTER_TYPE, whose release goes to the player.
     */
    ChatColorPicker(VisualPlayer p)
    {
	super();

	visualPlayer = p;
	type = CHARACTER_TYPE;

	enableEvents(AWTEvent.FOCUS_EVENT_MASK);

	theme = NithTheme.getTheme();
	borderColor = theme.getBorderColor();
	bgColor = theme.getIrcTabPanelButtonBgColor();

	SymMouse aSymMouse = new SymMouse();
	addMouseListener(aSymMouse);

	SymMouseMotion aSymMouseMotion = new SymMouseMotion();
	addMouseMotionListener(aSymMouseMotion);
    }


    public void setType(int t)
    {
	type = t;
        // The highlight is cleared because an index from the old grid can name another cell, or
        // lie past the end, in the new one.
        selectedIndex = -1;

	if (isVisible())
	{
	    repaint();
	}
    }


    public void setVisible(boolean b)
    {
	// A reopened popup starts with no highlight left over from the last time the pointer was in
	// it.
	selectedIndex = -1;
        super.setVisible(b);
    }


    /**
     * Paints without clearing first, since paint covers the whole area from its back buffer and a
     * clear would flicker.
     */
    public void update(Graphics g)
    {
        paint(g);
    }


    public void paint(Graphics g)
    {
        Dimension d = getSize();
        if (d.width < 1 || d.height < 1)
        {
            return;
        }

        // The back buffer is made at the first paint and made again when the size changes, as
        // when the popup is shown again with the larger grid of another type.
        if (offScreen == null || buffer.getWidth(null) != d.width || buffer.getHeight(null) != d.height)
        {
            if (offScreen != null)
                offScreen.dispose();
            getBounds();
            buffer = createImage(d.width, d.height);
            offScreen = buffer.getGraphics();
        }

	// Only the damaged part of the buffer is redrawn, but the whole buffer is still copied to the
	// screen at the end.
	Rectangle clip = g.getClipBounds();
	offScreen.setClip(clip.x, clip.y, clip.width, clip.height);

        NithTheme theme = NithTheme.getTheme();


	// The character grid sits on the theme background inside a border; the chat grids sit on
	// white.
	if (type == CHARACTER_TYPE)
 	{
        	offScreen.setColor(theme.getBackgroundColor());
		offScreen.fillRect(0, 0, d.width, d.height);
	}
 	else
	{
        	offScreen.setColor(Color.white);
		offScreen.fillRect(0, 0, d.width, d.height);
	}

	if (type == BG_TYPE || type == FG_TYPE)
	{
		for (int i = 0; i < colorRowAmount * colorColumnAmount; ++i)
		{
			// With cell 12 and gap 2, i = 13 is column 3, row 1, so x = 36 + 8 = 44 and y = 12 + 4
			// = 16.
			int x = i % colorColumnAmount * colorRectangleWidth + (i % colorColumnAmount + 1) * offset;
			int y = i / colorColumnAmount * colorRectangleWidth + (i / colorColumnAmount + 1) * offset;

			if (i != selectedIndex)
			{
				// Unselected cells get a grey frame and the selected one a black frame; the color
				// fills the 10 by 10 pixels inside.
				offScreen.setColor(new Color(0x84, 0x82, 0x84));
			}
			else
			{
				offScreen.setColor(Color.black);
			}

			offScreen.drawRect(x, y, colorRectangleWidth - 1, colorRectangleWidth - 1);
			offScreen.setColor(chatArea.colors[i]);
			offScreen.fillRect(x + 1, y + 1, colorRectangleWidth - 2, colorRectangleWidth - 2);
		}
	}
	else if (type == SMILEY_TYPE)
	{

		for (int i = 0; i < smileyRowAmount * smileyColumnAmount; ++i)
		{
			int x = i % smileyColumnAmount * smileyRectangleWidth + (i % smileyColumnAmount + 1) * offset;
			int y = i / smileyColumnAmount * smileyRectangleWidth + (i / smileyColumnAmount + 1) * offset;

			// Smiley and character cells get a frame only while selected.
			if (i == selectedIndex)
			{
				offScreen.setColor(Color.black);
				offScreen.drawRect(x, y, smileyRectangleWidth - 1, smileyRectangleWidth - 1);
			}

			Image img = theme.getSmileyImage(i);

               		if (img != null)
               		{
                		// Centers the image in its 23 pixel cell: a 15 pixel wide smiley starts 4
                		// pixels in from x. Passing this as observer lets the component be told of
                		// image data that arrives later.
                		offScreen.drawImage(img, x + (smileyRectangleWidth - img.getWidth(this)) / 2, y + (smileyRectangleWidth - img.getHeight(this)) / 2, this);
               		}
               		else
               		{
                        	// No image for this index, so a pink square marks the cell.
                        	offScreen.setColor(Color.pink);
                        	offScreen.fillRect(x + 2, y + 2, 18, 18);
               		}
		}
	}
	else if (type == CHARACTER_TYPE)
	{
		offScreen.setColor(theme.getBorderColor());
		offScreen.drawRect(0, 0, d.width - 1, d.height - 1);

		for (int i = 0; i < characterRowAmount * characterColumnAmount; ++i)
		{
			int x = i % characterColumnAmount * characterRectangleWidth + (i % characterColumnAmount + 1) * offset;
			int y = i / characterColumnAmount * characterRectangleWidth + (i / characterColumnAmount + 1) * offset;

			if (i == selectedIndex)
			{
				offScreen.setColor(Color.black);
				offScreen.drawRect(x, y, characterRectangleWidth - 1, characterRectangleWidth - 1);
			}

			Image img = theme.getCharacterImage(i);

               		if (img != null)
               		{
               			offScreen.drawImage(img, x + (characterRectangleWidth - img.getWidth(this)) / 2, y + (characterRectangleWidth - img.getHeight(this)) / 2, this);
			}
		}
	}

        if (buffer != null)
        {
            g.drawImage(buffer, 0, 0, this);
        }
    }


    /**
     * Fits the grid plus its gaps: colors are 10*12 + 11*2 = 142 by 12*12 + 13*2 = 170, characters
     * 578 by 290, and smileys 14*23 + 15*2 = 352 by 10*23 + 10*2 = 250, with one gap per row.
     */
    public Dimension getPreferredSize()
    {
	if (type == SMILEY_TYPE)
	{
    		return new Dimension(smileyColumnAmount * smileyRectangleWidth + (smileyColumnAmount + 1) * offset, smileyRowAmount * smileyRectangleWidth + smileyRowAmount * offset);
	}
	else if (type == CHARACTER_TYPE)
	{
    		return new Dimension(characterColumnAmount * characterRectangleWidth + (characterColumnAmount + 1) * offset, characterRowAmount * characterRectangleWidth + (characterRowAmount + 1) * offset);
	}
	else
	{
    		return new Dimension(colorColumnAmount * colorRectangleWidth + (colorColumnAmount + 1) * offset, colorRowAmount * colorRectangleWidth + (colorRowAmount + 1) * offset);
	}
    }


    /**
     * Forwards press, release and exit events that come from this picker to its handler methods.
     */
    class SymMouse extends java.awt.event.MouseAdapter
    {
        public void mouseReleased(java.awt.event.MouseEvent event)
        {
            Object object = event.getSource();

            if (object == ChatColorPicker.this)
            {
                ChatColorPicker_MouseReleased(event);
            }
        }


	public void mousePressed(java.awt.event.MouseEvent event)
	{
	    Object object = event.getSource();

	    if (object == ChatColorPicker.this)
	    {
		ChatColorPicker_MousePressed(event);
	    }
	}


	public void mouseExited(java.awt.event.MouseEvent event)
	{
	    Object object = event.getSource();

	    if (object == ChatColorPicker.this)
	    {
		ChatColorPicker_MouseExited(event);
	    }
	}

    }


    /**
     * Hit test: for colors x / 14 gives the column and x % 14 > 1 leaves out the 2 pixel gap
     * before each cell, so x = 17 is column 1 while x = 28 falls in a gap and yields -1. Rows work
     * the same way on y.
     */
    void ChatColorPicker_MousePressed(java.awt.event.MouseEvent event)
    {
	int x = event.getX();
	int y = event.getY();

	int newSelected = -1;

	if (type == BG_TYPE || type == FG_TYPE)
	{
		if (x / (colorRectangleWidth + offset) < colorColumnAmount && x % (colorRectangleWidth + offset) > 1 && y / (colorRectangleWidth + offset) < colorRowAmount && y % (colorRectangleWidth + offset) > 1)
			newSelected = x / (colorRectangleWidth + offset) + y / (colorRectangleWidth + offset) * colorColumnAmount;
	}
	else if (type == SMILEY_TYPE)
	{
		if (x / (smileyRectangleWidth + offset) < smileyColumnAmount && x % (smileyRectangleWidth + offset) > 1 && y / (smileyRectangleWidth + offset) < smileyRowAmount && y % (smileyRectangleWidth + offset) > 1)
			newSelected = x / (smileyRectangleWidth + offset) + y / (smileyRectangleWidth + offset) * smileyColumnAmount;
	}
	else if (type == CHARACTER_TYPE)
	{
		if (x / (characterRectangleWidth + offset) < characterColumnAmount && x % (characterRectangleWidth + offset) > 1 && y / (characterRectangleWidth + offset) < characterRowAmount && y % (characterRectangleWidth + offset) > 1)
			newSelected = x / (characterRectangleWidth + offset) + y / (characterRectangleWidth + offset) * characterColumnAmount;
	}

	// Only remembered here; nothing is chosen until the release.
	lastMousePressedIndex = newSelected;
    }


    /**
     * Commits only when press and release hit the same cell; otherwise the press is forgotten and
     * the cell under the release becomes the highlight, so dragging off a cell cancels the pick.
     */
    void ChatColorPicker_MouseReleased(java.awt.event.MouseEvent event)
    {
	int x = event.getX();
	int y = event.getY();

	int newSelected = -1;

	if (type == BG_TYPE || type == FG_TYPE)
	{
		if (x / (colorRectangleWidth + offset) < colorColumnAmount && x % (colorRectangleWidth + offset) > 1 && y / (colorRectangleWidth + offset) < colorRowAmount && y % (colorRectangleWidth + offset) > 1)
			newSelected = x / (colorRectangleWidth + offset) + y / (colorRectangleWidth + offset) * colorColumnAmount;

		if (lastMousePressedIndex != -1 && newSelected == lastMousePressedIndex)
		{
			if (type == BG_TYPE)
			{
				// The chat panel receives the cell index, which is the index into chatArea.colors
				// that paint used for that cell.
				chatPanel.setChatBgColor(newSelected);
			}
			else
			{
		    		chatPanel.setChatFgColor(newSelected);
			}

			// Focus returns to the chat input so typing can go on after a pick.
			chatPanel.getInputText().requestFocus();
		}
		else
		{
			lastMousePressedIndex = -1;
		    	selectedIndex = newSelected;
	        	repaint();
		}
	}
	else if (type == SMILEY_TYPE)
	{
		if (x / (smileyRectangleWidth + offset) < smileyColumnAmount && x % (smileyRectangleWidth + offset) > 1 && y / (smileyRectangleWidth + offset) < smileyRowAmount && y % (smileyRectangleWidth + offset) > 1)
			newSelected = x / (smileyRectangleWidth + offset) + y / (smileyRectangleWidth + offset) * smileyColumnAmount;

		if (lastMousePressedIndex != -1 && newSelected == lastMousePressedIndex)
		{
		    	chatPanel.insertSmileyImage(newSelected);
			chatPanel.getInputText().requestFocus();
		}
		else
		{
			lastMousePressedIndex = -1;
		    	selectedIndex = newSelected;
	        	repaint();
		}
	}
	else if (type == CHARACTER_TYPE)
	{
		if (x / (characterRectangleWidth + offset) < characterColumnAmount && x % (characterRectangleWidth + offset) > 1 && y / (characterRectangleWidth + offset) < characterRowAmount && y % (characterRectangleWidth + offset) > 1)
			newSelected = x / (characterRectangleWidth + offset) + y / (characterRectangleWidth + offset) * characterColumnAmount;

		if (lastMousePressedIndex != -1 && newSelected == lastMousePressedIndex)
		{
		    	// The character index goes to the player, which then gets focus back.
		    	visualPlayer.setCharacterImageByCharacterPicker(newSelected);
			visualPlayer.requestFocus();
		}
		else
		{
			lastMousePressedIndex = -1;
		    	selectedIndex = newSelected;
	        	repaint();
		}
	}
    }


    /**
     * Leaving the popup drops the highlight; a repaint is requested only if one was showing.
     */
    void ChatColorPicker_MouseExited(java.awt.event.MouseEvent event)
    {
	if (selectedIndex != -1)
	{
	    	selectedIndex = -1;
		repaint();
	}
    }


    /**
     * Forwards pointer moves from this picker to ChatColorPicker_MouseMoved.
     */
    class SymMouseMotion extends java.awt.event.MouseMotionAdapter
    {
        public void mouseMoved(java.awt.event.MouseEvent event)
        {
            Object object = event.getSource();

            if (object == ChatColorPicker.this)
            {
                ChatColorPicker_MouseMoved(event);
            }
        }
    }


    /**
     * Tracks the cell under the pointer with the same hit test as the press handler.
     */
    void ChatColorPicker_MouseMoved(java.awt.event.MouseEvent event)
    {
	int x = event.getX();
	int y = event.getY();

	int newSelected = -1;

	if (type == BG_TYPE || type == FG_TYPE)
	{
		if (x / (colorRectangleWidth + offset) < colorColumnAmount && x % (colorRectangleWidth + offset) > 1 && y / (colorRectangleWidth + offset) < colorRowAmount && y % (colorRectangleWidth + offset) > 1)
			newSelected = x / (colorRectangleWidth + offset) + y / (colorRectangleWidth + offset) * colorColumnAmount;

		// Repaints only when the pointer enters another cell or a gap, not on every pixel of
		// motion.
		if (newSelected != selectedIndex)
		{
		    	selectedIndex = newSelected;
	        	repaint();
		}
	}
	else if (type == SMILEY_TYPE)
	{
		if (x / (smileyRectangleWidth + offset) < smileyColumnAmount && x % (smileyRectangleWidth + offset) > 1 && y / (smileyRectangleWidth + offset) < smileyRowAmount && y % (smileyRectangleWidth + offset) > 1)
			newSelected = x / (smileyRectangleWidth + offset) + y / (smileyRectangleWidth + offset) * smileyColumnAmount;

		if (newSelected != selectedIndex)
		{
		    	selectedIndex = newSelected;
	        	repaint();
		}
	}
	else if (type == CHARACTER_TYPE)
	{
		if (x / (characterRectangleWidth + offset) < characterColumnAmount && x % (characterRectangleWidth + offset) > 1 && y / (characterRectangleWidth + offset) < characterRowAmount && y % (characterRectangleWidth + offset) > 1)
			newSelected = x / (characterRectangleWidth + offset) + y / (characterRectangleWidth + offset) * characterColumnAmount;

		if (newSelected != selectedIndex)
		{
		    	selectedIndex = newSelected;
	        	repaint();
		}
	}
    }
}
