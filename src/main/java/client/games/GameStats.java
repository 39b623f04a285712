/*
 * Holds a player's current rating and number of rated games through plain getters and setters, and
 * isAllowedToChat always returns true here, which subclasses may override.
 */
package client.games;

public class GameStats{

	protected int currentGameRate = 0;
	protected int numberOfRatedGames = 0;

	public int getCurrentGameRate(){
		return currentGameRate;
	}

	public void setCurrentGameRate(int r){
		this.currentGameRate = r;
	}

	public int getNumberOfRatedGames(){
		return numberOfRatedGames;
	}

	public void setNumberOfRatedGames(int n){
		this.numberOfRatedGames = n;
	}
	
	public boolean isAllowedToChat(){
		return true;
	}

	// child classes may add more stats here

}
