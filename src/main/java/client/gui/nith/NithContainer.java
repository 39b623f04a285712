/*
 * Container base offering hook methods: SymAction forwards ActionEvents to myActionPerformed, and
 * doLayout calls doLayoutInternal either directly or on a new thread, as chosen by the constructor
 * flag. Both hooks are empty here. fitLabel is a static helper that shortens text to a pixel width
 * with a trailing ellipsis.
 */
package client.gui.nith;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class NithContainer extends Container
{
    
    
    public SymAction aSymAction;
    private boolean aSynchronLayout;
    
    public NithContainer(boolean aSynchronLayout)
    {
        this.aSynchronLayout = aSynchronLayout;
        aSymAction = new SymAction();
    }
    
    public void fuckingExit()
    {
        
    }
    
     // paints directly, without clearing the background first
     public void update( Graphics g )
     {
          paint( g );
     }
     
     /**
      * Returns l unchanged when it fits. Otherwise it drops characters from the end until the rest
      * plus the ellipsis fits in w or one character is left, so the result can still be wider than
      * w.
      */
     public static String fitLabel(String l, int w, Component c, Font f)
    {
        FontMetrics fm = c.getFontMetrics(f);
        
        String tempLabel = l;
        int labelWidth = fm.stringWidth(tempLabel);

        while( labelWidth > w && tempLabel.length() > 1 )
        {
            tempLabel = tempLabel.substring(0, tempLabel.length() - 1);
            labelWidth = fm.stringWidth(tempLabel + "...");
        }

        if ( ! tempLabel.equals(l))
        {
            tempLabel += "...";
            labelWidth = fm.stringWidth(tempLabel);
        }
        
        return tempLabel;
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
         
     }
     
     private class ASynchronLayoutWorker implements Runnable {
     	public void run() {
     		doLayoutInternal();
     	}
     }
     
     /**
      * With the flag set, each call starts a new thread and returns before doLayoutInternal runs.
      */
     public void doLayout() {
         if (aSynchronLayout) {
             Thread th = new Thread(new ASynchronLayoutWorker());
             th.start();
         } else {
             doLayoutInternal();
         }
     }
        
    public void doLayoutInternal() {
        
    }

}
