package common.gle;

/**
 * An event passed between the game layers: its type and its destination (a table ID, 0 for the
 * lobby). The originater is kept on this side only; it is not sent.
 */
public class GameEvent
{
	protected int eventType;
	protected int destination;
	protected NithPlayer originater;

	public GameEvent ( int eventType )
	{
		this.eventType = eventType;
	}

	public int getEventType ( )
	{
		return eventType;
	}

	public void setEventType ( int eventType )
	{
		this.eventType = eventType;
	}

	public int getDestination ( )
	{
		return destination;
	}

	public void setDestination ( int destination )
	{
		this.destination = destination;
	}

	public void setOriginater ( NithPlayer originater )
	{
		this.originater = originater;
	}
}
