/*
 * Keeps a score for each of four seats that starts at the table's endsAt value and is reduced by
 * finishes and signals; when isEsli() is true, each reduction is also applied to the seat two
 * places away.
 */
package client.games.board.okey;

import client.games.Table;
import client.games.TableOptions;

public class OkeyTable extends Table{
	
	public OkeyTable(int no, TableOptions to)
	{		
		super(no, to ,4);
		points = new int[maximumNumberOfPlayers];
		clearPoints();
	}
	// See Table.java 
	public Table cloneTable() {
		OkeyTable table = new OkeyTable(getTableID(),
							getTableOptions().cloneTableOptions());		
		table.setType(getType());		
		return table;
	}
	public void calculatePoints(int playerIndex,int finishType) {
		// Example: endsAt 20 and finishType 3 for seat 1 give seat 1 a score of 17, and with
		// isEsli() seat 3 also drops to 17.
		int deltaPoint = finishType;
		points[playerIndex] = points[playerIndex] - deltaPoint ;
		// with partners, the partner sits two seats away and shares the loss
		if(((OkeyTableOptions)getTableOptions()).isEsli()){
			points[(playerIndex + 2)%4] = points[(playerIndex + 2)%4] - deltaPoint;				
		}
	}
	public boolean signalled(int signalIndex,int decreaseAmount) {
		
		// The check is strictly greater: with 5 points and a decrease of 5 nothing changes and
		// false is returned.
		if(points[signalIndex] > decreaseAmount){
			points[signalIndex]= points[signalIndex] - decreaseAmount;	
			if(((OkeyTableOptions)getTableOptions()).isEsli()){
				points[(signalIndex + 2)%4] = points[(signalIndex + 2)%4] - decreaseAmount;				
			}
			return true;
		}else{
			return false;
		}
	}
	public void clearPoints() {
		for( int i = 0; i < getMaximumNumberOfPlayers(); i++ )
		{
			points[ i ] = getTableOptions().getEndsAt();
		}	
	}	


}
