/*
 * Groups Terse objects under one okey tile id and walks them once in order: addTerse collects
 * them, establishArray copies them into an array, and getNextTerse steps through it while
 * isTerseRemains is true.
 */
package client.games.board.okey;

import java.util.Vector;

public class OkeyNode {
	
	int okeyTile;
	Vector terseVector; 
	Terse [] terseArray;
	int index;

	public OkeyNode(int id) {
		terseVector = new Vector();
		okeyTile = id;
		index = -1; // NEED TO POINT BEFORE THE FIRST TERSE
	}

	public int getID() {
		return this.okeyTile;
	}

	public void addTerse(Terse t) {
		terseVector.addElement(t);
	}

	public void establishArray() {
		terseArray = new Terse[terseVector.size()];
		terseVector.copyInto(terseArray);
	}
	
	/**
	 * Advances before reading, so the first call returns element 0; a call past the last element
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public Terse getNextTerse() {
		index++;
		return terseArray[index];
	}

	public Terse getCurrentTerse() {
		if (index >= 0) {
			return terseArray[index];
		} else {
			return null;
		}
	}

	public boolean isTerseRemains() {
		// With three terses this is true at index -1, 0 and 1 and false at 2. It needs
		// establishArray to have run first.
		if (index < terseArray.length-1) {
			return true;
		} else {
			return false;
		}
	}

}
