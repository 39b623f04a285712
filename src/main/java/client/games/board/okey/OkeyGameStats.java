/*
 * Keeps a player's counts of 1st to 4th place finishes next to the shared stats from GameStats.
 * Each count starts at zero, and the setters store values as given.
 */
package client.games.board.okey;

import client.games.GameStats;

/**
 * The player stats for okey games.
 */
public class OkeyGameStats extends GameStats {

	private int numberOf1st;
	private int numberOf2nd;
	private int numberOf3rd;
	private int numberOf4th;

	public OkeyGameStats() {
		numberOf1st = numberOf2nd =  numberOf3rd =  numberOf4th = 0;
	}
	
	public int getNumberOf1st() {
		return this.numberOf1st;
	}

	public void setNumberOf1st(int i) {
		this.numberOf1st = i;
	}
	
	public int getNumberOf2nd() {
		return this.numberOf2nd;
	}

	public void setNumberOf2nd(int i) {
		this.numberOf2nd = i;
	}

	public int getNumberOf3rd() {
		return this.numberOf3rd;
	}

	public void setNumberOf3rd(int i) {
		this.numberOf3rd = i;
	}

	public int getNumberOf4th() {
		return this.numberOf4th;
	}

	public void setNumberOf4th(int i) {
		this.numberOf4th = i;
	}
	/**
	 * Chat needs at least ten finishes in the top three places, and fourth places never count. For
	 * example, 5, 3 and 2 passes, while 4, 3 and 2 fails whatever the number of fourths.
	 */
	public boolean isAllowedToChat() {
	    if((numberOf1st + numberOf2nd + numberOf3rd) >= 10)
		    return true;
		else
			return false;
	}  

}
