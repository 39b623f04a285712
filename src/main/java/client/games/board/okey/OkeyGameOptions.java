/*
 * Holds okey game options: parseGameOptionsFromNithEvent reads the direction from byte 0 of an
 * event, and writeGameOptions sends the current direction in byte 0 of a new event of type 3023.
 */
package client.games.board.okey;

import client.ClientContextManager;
import client.games.GameOptions;

import common.NithEvent;

public class OkeyGameOptions extends GameOptions {

	public OkeyGameOptions() {
		super();
	}

	public static OkeyGameOptions parseGameOptionsFromNithEvent (NithEvent ne) {
		OkeyGameOptions okeyGameOptions = new OkeyGameOptions();
		okeyGameOptions.setDirection(ne.getByte(0));
		return okeyGameOptions;
	}

	public void writeGameOptions() {
		NithEvent ne = new NithEvent(3023);

		ne.setByte(0, this.getDirection());
		
		ClientContextManager.writeEvent(ne);
	}
}
