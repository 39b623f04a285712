/*
 * Adds three flags, gostergeli, esli and renk, to the inherited TableOptions fields; the public
 * constructor sets every field, and cloneTableOptions builds a separate copy.
 */
package client.games.board.okey;

import client.games.TableOptions;

public class OkeyTableOptions extends TableOptions {

	private boolean gostergeli;
	private boolean esli;
	private boolean renk;
	
	public OkeyTableOptions(int _endsAt, boolean _isRated, boolean _isRatingLimited,boolean _isInviteNeed,boolean _isWatchingAllowed,boolean _gostergeli,boolean _esli,boolean _renk)
	{
		super();
		endsAt = _endsAt;
		rated = _isRated;				
		ratingLimited = _isRatingLimited;
		inviteNeeded = _isInviteNeed;
		watchersAllowed = _isWatchingAllowed;
		gostergeli = _gostergeli;
		esli = _esli;
		renk = _renk;
		
		
	}
	/**
	 * Used only by cloneTableOptions, which then fills every field itself.
	 */
	private OkeyTableOptions(){
		
	}			
	
	public boolean isGostergeli() {
		return gostergeli;
	}
	
	public boolean isEsli() {
		return esli;
	}
	
	
	
	public boolean isRenk() {
		return renk;
	}
	public String toString(){
		String s = "OkeyTableOptions:\n";
		s += "\t Gostergeli: " + gostergeli + "\n";
		s += "\t Esli: " + esli + "\n";
		s += "\t Renk: " + renk + "\n";
		// The Okey flags come first, followed by the base class's own text.
		s += super.toString();		
		return s;
	}
	
	public TableOptions cloneTableOptions(){
		OkeyTableOptions oTO = new  OkeyTableOptions();
		// The base class's setAllOptions receives the copy for the inherited fields; the three
		// Okey flags are private to this class, so they are copied here.
		super.setAllOptions(oTO);
		oTO.gostergeli = gostergeli;
		oTO.esli = esli;
		oTO.renk = renk;
		return oTO;		
	}

	
}
