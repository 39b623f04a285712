/*
 * Converts NithEvent messages to and from okey lobby objects. parsePlayerFromNithEvent builds a
 * Player with OkeyGameStats, and parseTableFromNithEvent builds an OkeyTable with its options and,
 * on request, seats its players and watchers. dumpTableData2NithEvent writes a table's options
 * back into an event. Values are read by position from the event's separate string, byte and int
 * lists, so readers and writers must agree on each slot.
 */
package client.games.board.okey;

import client.ClientContextManager;
import client.games.Player;
import client.games.Table;

import common.Bitwise;
import common.NithEvent;

public class OkeyDataReaderAndWriter {

/**
 * Fetched on the first table parse and reused by later parses.
 */
private static ClientContextManager contextManager = null;

	public static Player parsePlayerFromNithEvent (NithEvent e) {
		// player options
		String playerLogin = e.getString(0);

		// Slots used are string 0 for the login, byte 0 for the image index, byte 1 for eight
		// option flags, int 0 for the user ID, and ints 1 to 6 for rating, rated games and the
		// counts of 1st to 4th places.
		int playerImageIndex = e.getByte(0);

		boolean[] infos = Bitwise.bits2Booleans(e.getByte(1));
		boolean admin = infos[0];
		boolean hiding = infos[1];
		boolean hidingFromAdmin = infos[2];
		boolean hasPrivateTable = infos[3];
		boolean goldMember = infos[4];
		boolean platinMember = infos[5];
		boolean girlMember = infos[6];
		boolean premiumMember = infos[7];
		int userID = e.getInt(0);
		
		// player stats
		int rate = e.getInt(1);
		int ratedGames = e.getInt(2);
		int numberOf1 = e.getInt(3);
		int numberOf2 = e.getInt(4);
		int numberOf3 = e.getInt(5);
		int numberOf4 = e.getInt(6);

		// dump player stats from the received values
		OkeyGameStats okeyGameStats = new OkeyGameStats();
		okeyGameStats.setCurrentGameRate(rate);
		okeyGameStats.setNumberOfRatedGames(ratedGames);
		okeyGameStats.setNumberOf1st(numberOf1);
		okeyGameStats.setNumberOf2nd(numberOf2);
		okeyGameStats.setNumberOf3rd(numberOf3);
		okeyGameStats.setNumberOf4th(numberOf4);

		// build the player
		Player p = new Player(playerLogin, okeyGameStats);
		p.setUserID(userID);
	
		// player options into player
		p.setImageIndex(playerImageIndex);
		p.setAdmin(admin);
		p.setHiding(hiding);
		p.setHidingFromAdmin(hidingFromAdmin);
		p.setHasPrivateTable(hasPrivateTable);

		p.setGoldMember(goldMember);
		p.setPlatinMember(platinMember);
		p.setGirlMember(girlMember);
		p.setPremiumMember(premiumMember);

		return p;
	}

	public static OkeyTable parseTableFromNithEvent (NithEvent ne, boolean parsePlayers) {
		if(contextManager == null) contextManager = ClientContextManager.getClientContextManager();
		int tableID = ne.getInt(0);

		int lowerRatingBound = 0;
		int upperRatingBound = 0;

		// table options
		byte endsAt = ne.getByte(0);

		// waiting, rated, rating range, invite needed, watchable
		boolean[] b1 = Bitwise.bits2Booleans(ne.getByte(1));
		boolean waitingTable = b1[0];
		boolean rated = b1[1];
		boolean ratingLimitted  = b1[2];
		boolean inviteNeed = b1[3];
		boolean watchAllowed = b1[4];

		// int values after the table id
		int index = 1;

		// lower and upper rating
		if(ratingLimitted) {
			// Int 0 holds the table ID, so reading starts at int 1. The bounds take ints 1 and 2
			// only when ratingLimitted is set, which moves every later int read along by two.
			lowerRatingBound = ne.getInt(index++);
			upperRatingBound = ne.getInt(index++);
		}

		// private, hide, autoplayer, join while playing, is tournament table
		boolean[] b2 = Bitwise.bits2Booleans(ne.getByte(2));
		boolean privateTable = b2[0];
		boolean hidingTable = b2[1];
		boolean autoPlayerEnabled = b2[2];
		boolean joinWhilePlayingEnabled = b2[3];
		boolean tournamentTable = b2[4];

		// gostergeli, esli, renkli
		boolean[] b3 = Bitwise.bits2Booleans(ne.getByte(3));
		boolean gostergeli = b3[0];
		boolean esli = b3[1];
		boolean renkli = b3[2];
	
		// build up the okey table
		OkeyTableOptions to = new OkeyTableOptions(endsAt, rated, ratingLimitted, inviteNeed, watchAllowed, gostergeli, esli, renkli);

		if (ratingLimitted) {
			to.setLowerRatingBound(lowerRatingBound);
			to.setUpperRatingBound(upperRatingBound);
		}

		to.setInviteNeeded(inviteNeed);
		to.setWatchersAllowed(watchAllowed);
		to.setPrivateTable(privateTable);
		to.setHiding(hidingTable);
		to.setAutoPlayerEnabled(autoPlayerEnabled);
		to.setJoinWhilePlayingEnabled(joinWhilePlayingEnabled);
		to.setTournamentTable(tournamentTable);

		to.setTableName(ne.getString(0));
	
		OkeyTable okeyTable = new OkeyTable(tableID, to);

		// With parsePlayers, a panel item is made for the table, of type 1 for a waiting table and
		// 2 otherwise. Four seat IDs follow in the int list, then as many spectator IDs as byte 4
		// says. Example: a rating-limited table with two watchers has its seats in ints 3 to 6 and
		// its watchers in ints 7 and 8.
		if (parsePlayers) {
			OkeyTablePanelItem item = new OkeyTablePanelItem(contextManager.getTablePanel(), okeyTable);
			okeyTable.setContainer(item);
			item.setType(waitingTable ? 1 : 2);

			for (int i=0; i<4; i++) {
				int userID = ne.getInt(index++);
				// An ID of zero or less marks an empty seat. A positive ID not found in the lobby
				// is still passed to addPlayer, as null, for that seat.
				if (userID > 0) {
					Player p = contextManager.getPlayerFromLobbyByUserID(userID);
					okeyTable.addPlayer(p, i);
					if(p != null) {
						p.onJoinTable(okeyTable.getTableID());
						p.updateCurrentTableID(okeyTable);
					}
				}
			}
			int spectatorsAmount = ne.getByte(4);	
			for(int i=0; i<spectatorsAmount; i++) {
				int userID = ne.getInt(index++);
				Player spectator = contextManager.getPlayerFromLobbyByUserID(userID);
				// Watchers are added even when the lobby lookup gives null; only found ones get
				// their table state updated.
				okeyTable.addWatcher(spectator);
				if(spectator != null) {
					spectator.onWatchTable(okeyTable.getTableID());
					spectator.updateCurrentTableID(okeyTable);
				} else {
					System.err.println("error @ finding spectator: "+ userID +", "+ spectator);
				}
			}
			return okeyTable;
		} else {
			return okeyTable;
		}

	}

	/**
	 * Writes an okey table's options in the slot layout that OkeyNewTableDialog sends. Ints 1 and
	 * 2 hold the rating bounds only when the table is limited, byte 0 holds endsAt, and bytes 1
	 * and 2 hold packed flags. The table options must be OkeyTableOptions or the cast throws.
	 */
	public static void dumpTableData2NithEvent (Table table, NithEvent ne) {
		OkeyTableOptions to = (OkeyTableOptions) table.getTableOptions();

		if (to.isRatingLimited()) {
			ne.setInt(1, to.getLowerRatingBound());
			ne.setInt(2, to.getUpperRatingBound());
		}

		ne.setByte(0, (byte) to.getEndsAt());
		byte b1 = Bitwise.booleans2Bits(to.isRated(), to.isRatingLimited(), to.isInviteNeeded(), to.isWatchersAllowed());
		ne.setByte(1, b1);
		byte b2 = Bitwise.booleans2Bits(to.isGostergeli(), to.isEsli(), to.isRenk());
		ne.setByte(2, b2);
	}
}
