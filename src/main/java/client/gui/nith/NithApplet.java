/*
 * Applet that paints its children into an off-screen image and then copies that image to the
 * screen, rebuilding the image on the first paint and after each resize. A component listener sets
 * the resized flag that paint consumes, and a mouse listener asks the client context to focus a
 * text field on any press.
 */
package client.gui.nith;

import client.ClientContextManager;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class NithApplet extends Applet {

	protected Image buffer;
	protected Graphics offScreen;
	
	public NithApplet() {
		SymComponent aSymComponent = new SymComponent();
		this.addComponentListener(aSymComponent);
		
		SymMouse aSymMouse = new SymMouse();
        this.addMouseListener(aSymMouse);
        
	}
	
	/**
	 * 
	 * Updates this applet by calling paint
	 * 
	 */
    @Override
	public void update(Graphics g){
		// Goes straight to paint without the default background clear, so every frame comes from
		// the buffer.
		paint(g);
	}

   
    @Override
	public void paint(Graphics g){
    	
    	Rectangle bounds = getBounds();
    	
        if( bounds.width > 0 && bounds.height > 0  ){
                
    	        // The buffer keeps the size it had when created, so a resize has to replace it;
    	        // the previous Graphics is disposed first.
    	        if ( offScreen == null || resized ){
                    if ( offScreen != null ){
                        offScreen.dispose();
                    }
                    buffer = createImage( bounds.width, bounds.height );
                    offScreen = buffer.getGraphics();
                    resized = false;
                }
            
                Rectangle clip = g.getClipBounds();

                offScreen.setClip( clip.x, clip.y, clip.width, clip.height );

                // Only the clip area is cleared and repainted into the buffer, yet the whole
                // buffer is copied out, so parts outside the clip keep their earlier pixels.
                offScreen.clearRect(clip.x, clip.y, clip.width, clip.height);

                super.paint(offScreen);

                if ( buffer != null ){
                	  g.drawImage( buffer, 0, 0,this );	
                }
            }
        }
      	  
    public synchronized void center(){
      Dimension size = getSize();
      Dimension screen = getToolkit().getScreenSize();

      int x = (screen.width - size.width)/2;
      int y = (screen.height - size.height)/2;

      // Negative offsets, which occur when the applet is larger than the screen, are clamped to 0,
      // e.g. a 1200-wide applet on a 1024-wide screen gives x = -88, then 0.
      if(x<=0){
         x = 0;
      }
      if(y<=0){
         y = 0;
      }

      setLocation(x, y);
    }     
  
    
    class SymComponent extends java.awt.event.ComponentAdapter
    {
        public void componentResized(java.awt.event.ComponentEvent event)
        {
            Object object = event.getSource();
    
            if (object == NithApplet.this){
            	NithApplet_ComponentResized(event);
            }
        }
    }
    
    private boolean resized = false;
    void NithApplet_ComponentResized(java.awt.event.ComponentEvent event){
    	resized = true;
    }

    
    class SymMouse extends MouseAdapter{
		public void mousePressed(MouseEvent event){
			ClientContextManager.setRequestFocusOnTextField(NithApplet.this);
		}
	}
    
	/**
	 * Tracks which window is active in the client context: the window holding this applet on
	 * activation, none on deactivation.
	 */
	class SymWindow extends WindowAdapter{
		public void windowActivated(WindowEvent event){
			ClientContextManager.getClientContextManager().setActiveWindow(ClientContextManager.getWindow(NithApplet.this));
		}
		
		public void windowDeactivated(WindowEvent event){
			ClientContextManager.setActiveWindow(null);
		}
	}

}
