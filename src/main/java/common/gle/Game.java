package common.gle;

import common.NithEvent;

public class Game
{
	/**
	 * Every event the layers create is a NithEvent, so the connection can send it.
	 */
	public static GameEvent createGameEvent ( int eventType )
	{
		return new NithEvent ( eventType );
	}
}
