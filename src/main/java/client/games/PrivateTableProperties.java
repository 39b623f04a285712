/*
 * Holds the settings of a private table as plain fields, together with the viewer's access type,
 * which isEditable turns into whether the settings may be changed.
 */
package client.games;

public class PrivateTableProperties{
	private int tableID;
	private String name  = "";
	private boolean hidden 	= false;
	private boolean chatAllowed = true;
	private boolean spectatorChatAllowed = true;
	private boolean autoOpen 	= true;
	/**
	 * Starts at -1 until a value is set.
	 */
	private int maxSpectatorAmount = -1;
	private String expireAtStr = "";

	// access types
	public static byte ADMIN 		= 0;
	/**
	 * No access type with value 1 is defined, and these constants are static but not final, so
	 * isEditable compares against their current values.
	 */
	public static byte POWER 	= 2;
	public static byte GUEST 	= 3;

	private byte accessType;

	public void setTableID( int tableID ){
		this.tableID = tableID;
	}

	public int getTableID(){
		return tableID;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setHidden(boolean hidden){
		this.hidden = hidden;
	}

	public boolean isHidden(){
		return hidden;
	}

	public void setChatAllowed(boolean chatAllowed){
		this.chatAllowed = chatAllowed;
	}

	public boolean isChatAllowed(){
		return chatAllowed;
	}

	public void setSpectatorChatAllowed( boolean spectatorChatAllowed ){
		this.spectatorChatAllowed = spectatorChatAllowed;
	}

	public boolean isSpectatorChatAllowed(){
		return spectatorChatAllowed;
	}

	public void setAutoOpen(boolean autoOpen){
		this.autoOpen = autoOpen;
	}

	public boolean isAutoOpen(){
		return autoOpen;
	}

	public void setMaxSpectatorAmount( int maxSpectatorAmount ){
		this.maxSpectatorAmount = maxSpectatorAmount;
	}

	public int getMaxSpectatorAmount(){
		return maxSpectatorAmount;
	}

	public void setExpireAtStr( String expireAtStr ){
		this.expireAtStr = expireAtStr;
	}

	public String getExpireAtStr(){
		return expireAtStr;
	}

	public void setAccessType( byte accessType ){
		this.accessType = accessType;
	}

	public byte getAccessType(){
		return accessType;
	}

	/**
	 * ADMIN and POWER give true, while GUEST or any other value gives false; accessType defaults
	 * to 0, which equals ADMIN until setAccessType changes it.
	 */
	public boolean isEditable(){
		if( accessType == ADMIN || accessType == POWER )
			return true;
		else
			return false;
	}
}
