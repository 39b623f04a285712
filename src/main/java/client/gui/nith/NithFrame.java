/*
 * Provides an abstract AWT frame that paints its children through an off-screen buffer, the same
 * scheme NithDialog uses, and centres itself on show. It reports activation and deactivation to
 * ClientContextManager, and a mouse press asks that manager to focus a text field. Closing is
 * handed to the abstract NithFrame_WindowClosing, which subclasses must implement. The remaining
 * helpers redirect System.err or System.out to a file, and read back or empty such a log file.
 */
package client.gui.nith;

import client.ClientContextManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
   * ein frame, auf den andere swing-elemente gemalt werden koennen
   */
public abstract class  NithFrame extends Frame 
{
	protected Image buffer;
	protected Graphics offScreen;
	/**
	 * Set by componentResized and cleared by paint once a buffer of the new size has been made.
	 */
	private boolean resized = false;


	public NithFrame()
	{
		super();
		SymWindow aSymWindow	= new SymWindow();
		addWindowListener(aSymWindow);
		SymComponent aSymComponent  = new SymComponent();
		addComponentListener(aSymComponent);
		SymMouse aSymMouse = new SymMouse();
		addMouseListener(aSymMouse);
	}
	
	
	public void update(Graphics g) 
	{
		paint(g);
	}


	/**
	   * zeigt das frame an. das frame wird dabei im mittelpunkt des desktop positioniert.
	   * 
	   */
	public synchronized void show() 
	{
		Dimension aDiminsion = getSize();
		Dimension screenDimension = getToolkit().getScreenSize();
		int x = (screenDimension.width-aDiminsion.width)/2;
		int y = (screenDimension.height-aDiminsion.height)/2;
		x = x > 0 ? x : 0;
		y = y > 0 ? y : 0;
		setLocation(x,y);
		super.show();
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
	
		// The image is rebuilt on first paint and after each resize. Only the clip region is
		// cleared before the children paint into it.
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
		offScreen.setClip(clip.x, clip.y, clip.width, clip.height);
		offScreen.clearRect(clip.x, clip.y, clip.width, clip.height);
		super.paint(offScreen);
		
		if (buffer != null)
		{
			g.drawImage(buffer, 0, 0,this);
		}
	
		 
	}
	
	
	
	/**
	   * zentriert das frame auf dem desktop.
	   */
	  public synchronized void center()
	  {
	    // The same centring as show, clamped to 0, but without making the frame visible.
	    Dimension aDiminsion = getSize();
	    Dimension screenDimension = getToolkit().getScreenSize();
	    int x = (screenDimension.width-aDiminsion.width)/2;
	    int y = (screenDimension.height-aDiminsion.height)/2;
	    x = x > 0 ? x : 0;
	    y = y > 0 ? y : 0;
	    setLocation(x,y);
	  }
	  
	  
	  /**
	   * setzt die neue groesse des frames.
	   *
	   * @param width: breite<br>
	   * @param height: hoehe<br>
	   */
	  public void setSizeWithoutInsets(int width, int height) 
	  {
	    // Insets are read at call time, so the result depends on the frame's decorations at that
	    // moment.
	    Insets insets = getInsets();
	    setSize(width+insets.left+insets.right, height+insets.top+insets.bottom);
	  }
	  
	  
	  /**
	   * setzt die standard fehler ausgabe auf eine log-datei oder auf null
	   */
	  public void setErrorFile(String logFile, boolean setErr2Null)	
	  {
	  	try
	  	{
	  		// Nothing happens unless setErr2Null is true. A null logFile then sets System.err to
	  		// null; otherwise the file is opened, truncating any old content, and becomes
	  		// System.err. Any exception is swallowed and leaves System.err as it was.
	  		if (setErr2Null)
	  		{
	  			if (logFile == null)
	  			{
	  			    System.setErr(null);	
	  			}else
	  			{
	  		  		FileOutputStream fos = new FileOutputStream(logFile);
	  	    		PrintStream ps = new PrintStream(fos);
	  	            System.setErr(ps);
	  			}
	  		}
	  		
	  	}catch(Exception e)
	  	{
	  	}
	  }
	  
	  
	  /**
	   * setzt die standard ausgabe auf eine log-datei 
	   */
	public void setSystemOut(String logFile, boolean setOut2Null)	
	{
		try
		{
			// Redirects only when setOut2Null is true, opening logFile with truncation. Exceptions
			// are swallowed and leave System.out unchanged.
			if (setOut2Null)
			{
		  		FileOutputStream fos = new FileOutputStream(logFile);
	    		PrintStream ps = new PrintStream(fos);
	            System.setOut(ps);
			}
		}catch(Exception e)
		{
		}
	}
	
	
    /*
     * gibt eine log-datei zurueck
     */
	public String readLogFile(String logFile, boolean deleteFile)
	{
		// Each line read is appended with " <br>" and a newline. A missing or unreadable file
		// yields "" because the outer exception is swallowed. The file is deleted only after a
		// successful read and close.
		String totalError = "";
		try
		{
			DataInputStream inputStream = null;
			
	    	inputStream = new DataInputStream(new FileInputStream(logFile));
	
	    	// lese was evtl in der Log geschrieben wurde
	    	String error = "";
	    	boolean read = true;
	    	while(read)
	    	{
	    		try
	    		{
	    			error = inputStream.readLine();
	    			// am dateiende ist error null, die exception beendet die schleife
	    			int l = error.length();
	    			totalError += error+" <br>"+'\n';
	    			
	    		}catch(Exception e)
	    		{
	    			read = false;
	    		}
	    	}
	    	inputStream.close();
	    	if (deleteFile)
	    	{
		    	File f = new File(logFile);
		    	f.delete();
	    	}	
	    }catch(Exception e)
	    {}
	    
	    // A file that holds only one empty line, as written by clearLogFile, reads as " <br>\n".
	    // That trims to "<br>", so the method returns "".
	    if(totalError.trim().equalsIgnoreCase("<br>"))
	    {
	    	return "";
	    }
	    return totalError;
    }


	  
	  
	public void clearLogFile(String logFile)
	{
		try
		{
	    	// Opening with append false truncates the file, and a single line separator is then
	    	// written.
	    	FileOutputStream fos = new FileOutputStream(logFile,false);
			PrintStream ps = new PrintStream(fos);
			ps.println("");
		    fos.close();
		    ps.close();
		}
		catch(Exception e)
		{
    	}
	
    }

	
	class SymComponent extends ComponentAdapter
	{
	  	public void componentResized(ComponentEvent event)
	  	{
	  		Object object = event.getSource();
	  		if(object == NithFrame.this)
	  			NithFrame_ComponentResized(event);
	  	}
	}
	
	
	
	void NithFrame_ComponentResized(ComponentEvent event)
	{
	  	resized = true;
	}



	abstract public void NithFrame_WindowClosing(WindowEvent event);


	
	class SymMouse extends MouseAdapter
	{
		public void mousePressed(MouseEvent event)
		{
			// Any press on the frame itself asks ClientContextManager to put focus on a text field
			// for this frame.
			ClientContextManager.setRequestFocusOnTextField(NithFrame.this);
		}
	}
	
	
	class SymWindow extends WindowAdapter 
	{
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if(object == NithFrame.this)
				NithFrame_WindowClosing(event);
		}
		
		
		/**
		 * Activation registers this frame as the active window, and deactivation sets it back to
		 * null.
		 */
		public void windowActivated(WindowEvent event)
		{
			
			// setze dieses frame als active Window
			ClientContextManager.setActiveWindow(NithFrame.this);
                        
		}
		
		public void windowDeactivated(WindowEvent event)
		{
			// kein aktives Window mehr
			ClientContextManager.setActiveWindow(null);
		}
	}
	
	
	public void closeFrameDirectly()
	{
		// Disposes and hides the frame without calling NithFrame_WindowClosing.
		dispose();
		setVisible(false);
	}
	
}
