package common.gle;

/**
 * One layer of the chain the events pass through, on its own thread: storeEvent queues an event
 * and run hands them to processGameEvent one at a time.
 */
public abstract class GameLayer extends Thread
{
	protected GameLayer lowerGameLayer;
	protected GameLayer nextGameLayer;
	protected Queue eventQueue = new Queue ( );
	protected volatile boolean keepRunning = true;

	public void setLayers ( GameLayer lower , GameLayer upper )
	{
		lowerGameLayer = lower;
		nextGameLayer = upper;
	}

	public GameLayer getNextGameLayer ( )
	{
		return nextGameLayer;
	}

	public Queue getEventQueue ( )
	{
		return eventQueue;
	}

	public synchronized void storeEvent ( GameEvent ge )
	{
		eventQueue.append ( ge );
		notify ( );
	}

	/**
	 * Waits for the next event; gives null for the exit marker (type 0) or once the layer stops.
	 */
	public synchronized GameEvent retrieveEvent ( )
	{
		GameEvent ge = null;

		while ( ge == null && keepRunning )
		{
			while ( eventQueue.size ( ) == 0 && keepRunning )
			{
				try
				{
					wait ( );
				} catch ( InterruptedException e )
				{
				}
			}

			ge = ( GameEvent ) eventQueue.remove ( );
		}

		if ( ge != null && ge.getEventType ( ) == 0 )
			ge = null;

		return ge;
	}

	public boolean processGameEvent ( GameEvent e )
	{
		return false;
	}

	public void run ( )
	{
		while ( keepRunning )
		{
			GameEvent e = retrieveEvent ( );

			if ( e != null )
				processGameEvent ( e );
		}
	}
}
