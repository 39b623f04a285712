/*
 * Keeps the radio-button rule for a set of NithCheckbox objects: selecting one sets every other
 * member false and records it as current. Each added box gets the group as an ItemListener, so a
 * user toggle reaches itemStateChanged. That method selects the box or, when a click cleared it,
 * sets it back to true.
 */
package client.gui.nith;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Vector;

public class NithCheckboxGroup implements ItemListener
{
	protected Vector checkboxes = new Vector( );
	protected NithCheckbox current;
	
	
	
	public NithCheckbox getSelectedCheckbox( ) 
	{
		return current;
	}

	/**
	 * Boxes not in the group are ignored. setValue fires no event, so this loop does not call back
	 * into itemStateChanged.
	 */
	public void setSelectedCheckbox( NithCheckbox checkbox ) 
	throws PropertyVetoException 
	{				
		if( checkboxes.contains( checkbox ) ) {			
			
			NithCheckbox b;

			Enumeration e = checkboxes.elements( );
			while( e.hasMoreElements( ) ) {

				b = (NithCheckbox)e.nextElement( );

				if( b.equals( checkbox ) ) {

					b.setValue( true );
					current = b;
				}
				else {

					b.setValue( false );
				}    
			}
		}
	}
	
	
	public void addCheckbox( NithCheckbox checkbox )
	{
		if( checkbox != null ) {
			
			checkboxes.addElement( checkbox );
			checkbox.addItemListener( this );
			// Set directly rather than through setGroup, which would call addCheckbox again.
			checkbox.group = this;
			
			if( checkbox.getValue( ) == true ) {
				
				try {
					setSelectedCheckbox( checkbox );
				}
				catch( PropertyVetoException ex ) {}
			}
		}
	}

	public void removeCheckbox( NithCheckbox checkbox )
	{
		if( checkbox != null ) {
			
			checkboxes.removeElement( checkbox );			
			checkbox.removeItemListener( this );
			checkbox.group = null;
			
			if( current == checkbox ) {
				
				current = null;
			}
		}
	}
	
	
	public void itemStateChanged( ItemEvent event )
	{	
		Object source = event.getSource( );
		
		if( source instanceof NithCheckbox ) {
			
			NithCheckbox checkbox = (NithCheckbox)source;
			
			try {
			
				if( checkbox.getValue( ) == true ) {
	
					setSelectedCheckbox( checkbox );
				}
				else {
	
					checkbox.setValue( true );
				}
			}
			catch( PropertyVetoException ex ) {}
		}
	}
}
