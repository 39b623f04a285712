package common.gle;

import java.util.Vector;

/**
 * First in, first out. Callers lock the queue itself to read its elements in one pass.
 */
public class Queue extends Vector<Object>
{
	public synchronized void append ( Object o )
	{
		addElement ( o );
	}

	/**
	 * Takes the head, or gives null when the queue is empty.
	 */
	public synchronized Object remove ( )
	{
		if ( isEmpty ( ) )
			return null;
		return remove ( 0 );
	}
}
