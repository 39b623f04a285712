/*
 * A modal or modeless AWT dialog with a null layout holds one NithContainer panel that fills the
 * area inside the window insets. Two NithButtons sit in that panel and close the dialog by
 * default. Subclasses change behaviour by overriding the public hook methods that the inner
 * listener classes forward to. Painting is double-buffered: update goes straight to paint, which
 * draws the children into an off-screen image and copies it to the screen. That image is rebuilt
 * after a resize or a close. show centres the dialog, and the sizing and centring helpers work in
 * content coordinates that exclude the insets.
 */
package client.gui.nith;

import client.ClientContextManager;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
   * ein dialog, auf den andere swing-elemente gemalt werden koennen
   */
public class  NithDialog extends Dialog 
{	
    public Frame frame;

    private Image buffer;
    protected Graphics offScreen;
    private boolean resized = false;
    protected NithTheme theme = null;
    public boolean closeable=true;
    public SymAction lSymAction;
    public SymMouse lSymMouse;
    public SymItem lSymItem;
    public NithButton button1;
    public NithButton button2;
    public ClientContextManager contextManager;
    /**
     * Fills the area inside the insets (see doLayout). The default mouse listener, which moves
     * focus to button1, is registered on it.
     */
    public NithContainer dialogPanel = new NithContainer(false);
    public Insets insets;
    public int widthWithoutInsets;
    public int heightWithoutInsets;


    /**
     * constructor fuer den dialog.
     * 
     * @param frame Frame
     */
    public NithDialog(Frame frame) 
    {
        this(frame, "", false);
    }
    
    
    public NithDialog(Frame frame, String title) 
    {
        this(frame, title, false);
    }
    
    
    public NithDialog(Frame frame, boolean modal) 
    {
        this(frame, "", modal);
    }
    
    
    /**
     * konstruktor fuer den dialog.<br>
     * erzeugt eine neue instanz.
     * 
     * @param frame Frame
     * @param title String
     * @param modal boolean
     */
    public NithDialog(Frame frame, String title, boolean modal) 
    {
        super(frame, title, modal);
        add(dialogPanel);
        button1 = new NithButton("");
        dialogPanel.add(button1);
        button2 = new NithButton("");
        dialogPanel.add(button2);
        insets = getInsets();
        setLayout(null);
        // addNotify creates the native peer so the window decorations are known; insets is read
        // again after it for that reason.
        addNotify();
        setResizable(false);
        this.frame = frame;
        initialiseUI();
        insets = getInsets();
        lSymAction 		= new SymAction();
        button1.addActionListener(lSymAction);
        button2.addActionListener(lSymAction);
        lSymMouse 		= new SymMouse();
        dialogPanel.addMouseListener(lSymMouse);
        lSymItem 		= new SymItem();
        contextManager  = ClientContextManager.getClientContextManager();
        SymComponent aSymComponent  = new SymComponent();
        addComponentListener(aSymComponent);
        SymWindow aSymWindow = new SymWindow();
        addWindowListener(aSymWindow);
    }

    public void initialiseUI() 
    {
        theme = NithTheme.getTheme();
        setBackground( theme.getBackgroundColor());
    }
    
    
    /**
     * setzt die groesse des panels
     */
    public void doLayout() {
        // Runs on layout and keeps the panel inside the decorations. With insets of 4, 23, 4 and 4
        // and a 300x200 dialog, the panel is 292x173 at (4,23).
        Dimension aDimension = getSize();
        dialogPanel.setBounds(insets.left, insets.top, 
                              aDimension.width -insets.left -insets.right, 
                              aDimension.height-insets.top -insets.bottom);
    }
    
    
    /**
     * zeigt den dialog an
     * 
     */
    public void show() 
    {
        Dimension aDiminsion = getSize();
        Dimension screenDimension = getToolkit().getScreenSize();
        // Centres on the screen and clamps to 0 when the dialog is larger. A 300x200 dialog on a
        // 1024x768 screen lands at (362,284).
        int x = (screenDimension.width - aDiminsion.width) / 2;
        int y = (screenDimension.height - aDiminsion.height) / 2;
        x = x > 0 ? x : 0;
        y = y > 0 ? y : 0;
        setLocation(x,y);
        super.show();
    }
    
    
    /**
     * setzt die groesse des dialogs ohne insets<br>
     * zeichen insets werden addiert.
     *
     * @param width: breite
     * @param height: hoehe
     */
     public void setSizeWithoutInsets(int width, int height) 
     {
        // The stored content width is what centerComponent and centerComponents divide, so call
        // this before centring. The window size adds the insets back on.
        widthWithoutInsets = width;
        heightWithoutInsets = height;
        setSize(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }
    
    
    /**
     * zentriert component innerhalb des dialog
     *
     * @param component: komponenete die zentriert werden soll
     */
    public void centerComponent(Component component) 
    {
        // Only x changes and the y coordinate is kept. A 100 px component in a 300 px content
        // width goes to x 100.
        int xlocation = (widthWithoutInsets - component.getSize().width) / 2;
        component.setLocation(xlocation, component.getLocation().y);
    }

    /**
     * zentriert die begionenen komponenenten
     *
     * @param component1 ..
     * @param component2: ..
     */
    public void centerComponents(Component component1, Component component2) 
    {
        // Splits the free width into three equal gaps: left, between and right. With width 300 and
        // components of 80 and 100, the gap is 40, so the first sits at 40 and the second at 160.
        int xlocation = (widthWithoutInsets - component1.getSize().width - component2.getSize().width) / 3;
        component1.setLocation(xlocation, component1.getLocation().y);
        component2.setLocation(xlocation * 2 + component1.getSize().width, component2.getLocation().y);
    }
    
    
    /**
     * zentriert die begionenen komponenenten
     *
     * @param component1 ..
     * @param component2 ..
     * @param component3 ..
     */
    public void centerComponents(Component component1, Component component2, Component component3) 
    {
        // The same idea with four gaps. Integer division drops any remainder on the right.
        int xlocation = (widthWithoutInsets - component1.getSize().width -
                         component2.getSize().width - component3.getSize().width) / 4;
        component1.setLocation(xlocation, component1.getLocation().y);
        component2.setLocation(xlocation * 2 + component1.getSize().width, 
                                     component2.getLocation().y);
        component3.setLocation(xlocation * 3 + component1.getSize().width + 
                                     component2.getSize().width,component3.getLocation().y);
    }


    
    
	/**
	 * Goes straight to paint without the default background clear, since the buffered image covers
	 * the area anyway.
	 */
	public void update(Graphics g) 
	{
		paint(g);
	}
	
	
	 /**
	   * zeichnet zuerst alle swing komponenten auf einen buffer und dann vom buffer auf die canvas.
	   *
	   * @param Graphics g
	   */
	public void paint(Graphics g) 
	{
		Rectangle bounds = getBounds();
		
		if (bounds.width <= 0 || bounds.height <= 0)
		{
			return;
		}
	
		// The buffer is the size of the whole window bounds. It is rebuilt on first paint, after
		// componentResized sets resized, and after closeDialog drops the Graphics.
		if ((offScreen == null) || resized)
		{
			  if (offScreen != null)
				  offScreen.dispose();
			  buffer = createImage(bounds.width, bounds.height);
			  offScreen = buffer.getGraphics(); 
			  resized = false;
		}
	
		// Clear the screen;
		Rectangle clip = g.getClipBounds();
		// Only the clip region of the buffer is cleared and repainted, but the whole buffer is
		// then copied at the window origin.
		offScreen.setClip(clip.x, clip.y, clip.width, clip.height);
		offScreen.clearRect(clip.x, clip.y, clip.width, clip.height);
		super.paint(offScreen);
		
		if (buffer != null)
		{
			g.drawImage(buffer, 0, 0,this);
		}
	
		 
	}
	
	
	/**
	   * schliesst den dialog
	   */
	public void closeDialog()
	{
		// Hides and disposes the window, then releases the off-screen Graphics and nulls it.
		setVisible(false);
		dispose();
		// The next paint after a reopen builds a new buffer.
		if (offScreen != null)
			offScreen.dispose();
		offScreen = null;
	}
	  
	
	class SymWindow extends WindowAdapter 
  	{
  		public void windowClosing(WindowEvent event)
  		{
  			Object object = event.getSource();
  			if(object == NithDialog.this)
  				NithDialog_WindowClosing(event);
  		}
  	}

  	void NithDialog_WindowClosing(WindowEvent event)
  	{
  		// While closeable is false, the window's close button does nothing.
  		if(closeable)
  		{
    		closeDialog();	
  		}
  	}

	
	class SymAction implements ActionListener
	{
    		public void actionPerformed(ActionEvent event)
    		{
    			myActionPerformed(event);
    	  	}
	}

	public void myActionPerformed(ActionEvent event)
    	{	
    		Object object = event.getSource();
		// Both buttons share one listener; the event source picks which overridable handler runs.
		if(object == button1)
			button1_actionPerformed(event);
		else if(object == button2)
			button2_actionPerformed(event);
      	}
	
	/**
	 * Default handler that only closes the dialog. button2_actionPerformed does the same, and
	 * subclasses override either one.
	 */
	public void button1_actionPerformed(ActionEvent event)
	{
    		closeDialog();
	}

    	public void button2_actionPerformed(ActionEvent event)
	{
    		closeDialog();
	}
	
	
	
	class SymMouse extends MouseAdapter
	{
	 	public void mousePressed(MouseEvent event)
	 	{
	 		// A press on the panel itself moves focus to button1. Presses on any other source
	 		// where this listener is registered go to the onMousePressed hook, and every release
	 		// goes to onMouseReleased.
	 		if(event.getSource()==dialogPanel)
	 		{
	 			onMousePressedOnDialogPanel();
	 		}else
	 		{
	 			onMousePressed(event);
	 		}
	 	}
	 	
	 		
	 	public void mouseReleased(MouseEvent event)
	 	{
	 		onMouseReleased(event);
	 	}
	}
	
	
	public void onMousePressedOnDialogPanel()
	{
		try
		{
			// Any exception from the focus request is swallowed, so a failed focus move has no
			// effect.
			button1.requestFocus();
		}
		catch(Exception e)
		{}
		
	}

	
	public void onMousePressed(MouseEvent event)
	{}



	public void onMouseReleased(MouseEvent event)
	{}	
	
	class SymItem implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			onItemStateChanged(event);
		}
	}



	public void onItemStateChanged(ItemEvent event)
	{
		
	}

	
	class SymComponent extends ComponentAdapter
	{
	    public void componentResized(ComponentEvent event)
	    {
	    	Object object = event.getSource();
	    	if(object == NithDialog.this)
	    		NithDialog_ComponentResized(event);
	    }
	}


	void NithDialog_ComponentResized(ComponentEvent event)
	{
		// Only marks the buffer as stale; the next paint reallocates it at the new size.
		resized = true;
	}
 

}
