package client.games;

// this class must be extended according to the game options
public abstract class GameOptions{

	public static int CLOCKWISE			 = 1;
	public static int COUNTER_CLOCKWISE	 = 2;

	protected int direction = COUNTER_CLOCKWISE;

	public abstract void writeGameOptions();

	/**
	 * Values other than CLOCKWISE or COUNTER_CLOCKWISE are only logged, and direction keeps its
	 * previous value.
	 */
	public void setDirection(int dir)
	{
		if( dir == CLOCKWISE || dir == COUNTER_CLOCKWISE )
			direction = dir;
		else
			System.out.println("Illegal direction: " + dir);
	}

	public int getDirection()
	{
		return direction;
	}
}
