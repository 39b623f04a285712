/*
 * Shows another player's opened hand in a non-modal dialog. The constructor stores the tile data
 * and lays out a label and an OK button; paint then draws the takoz board, the last tile at the
 * left, and each takoz tile over the board in two rows.
 */
package client.games.board.okey;

import client.ClientContextManager;
import client.gui.nith.NithDialog;
import client.gui.nith.NithLabel;

import java.awt.Frame;
import java.awt.Graphics;

/**
 * The open hand dialog for okey.
 */
public class OkeyBoardDialog extends NithDialog {

	private OkeyBoardPanel board;
	private OkeyTile finishedTile;
	private OkeyTile[] tilesOnTakoz;
	private int[] tileXCoordinates;
	private int secondRowIndex;
	private int okeyValue;

	/**
	 * Top-left corner of the takoz inside the dialog; paint adds the insets so the drawing clears
	 * the window border.
	 */
	private int TakozX = 60, TakozY = 10;

	public OkeyBoardDialog(Frame parent, String playerLogin, 
			 OkeyBoardPanel board, OkeyTile finishedTile,
			 OkeyTile[] tilesOnTakoz, int[] tileXCoordinates, 
			 int secondRowIndex, int okeyValue
		) 
	{
		super(parent, "", false);
		this.setSizeWithoutInsets(460,165);
		
		Object [] arguments = {playerLogin};
		this.setTitle(ClientContextManager.formatString("game.opened_hand",3, arguments));
		
		this.board = board;
		
		this.finishedTile = finishedTile;
		this.tilesOnTakoz = tilesOnTakoz;
		this.tileXCoordinates = tileXCoordinates;
		this.secondRowIndex = secondRowIndex;
		this.okeyValue = okeyValue;
		
		NithLabel last = new NithLabel(ClientContextManager.getString("game.last_tile",3)+":");
		dialogPanel.add(last);
		last.setBounds(5,20,50,16);
		
		button1.setLabel(ClientContextManager.getString("general.ok",2));
		
		button1.setBounds(0, 125, 75, 24);
		
		centerComponent(button1);	
	}

	public void paint(Graphics g) {
		super.paint(g);
		this.board.drawTakoz(g, TakozX+insets.left, TakozY+insets.top);
		this.finishedTile.draw(g,15+insets.left,40+insets.top);
		int i;
		// Every repaint marks each tile as on the takoz and closes any tile whose value equals
		// okeyValue before drawing it. Tiles below secondRowIndex use buttonBoardYoffet1 and the
		// rest use buttonBoardYoffet2; with secondRowIndex 7, indices 0 to 6 form the first row.
		for(i=0; i<this.tilesOnTakoz.length; i++) 
		{
			this.tilesOnTakoz[i].setInTakoz(true);
			if(this.tilesOnTakoz[i].getValue() == okeyValue)
				this.tilesOnTakoz[i].closeTile();
			if(i < secondRowIndex)
				this.tilesOnTakoz[i].draw(g,TakozX+insets.left + this.tileXCoordinates[i] + this.board.buttonBoardXoffet,TakozY+insets.top+this.board.buttonBoardYoffet1);
			else
				this.tilesOnTakoz[i].draw(g,TakozX+insets.left + this.tileXCoordinates[i] + this.board.buttonBoardXoffet,TakozY+insets.top+this.board.buttonBoardYoffet2);
		}
	}
}
