/*
 * Abstract base for the panels below: it passes a layout flag to NithContainer and declares the
 * hooks each panel must supply, namely closing, player-list updates, chat icon choice, preferred
 * frame size, tab visibility and focus.
 */
package client.gui;

import client.games.Player;
import client.gui.nith.NithContainer;

import java.awt.Dimension;

public abstract class IrcPanelBase extends NithContainer {
	public IrcPanelBase(boolean aSynchronLayout) {
		super(aSynchronLayout);
	}
	
	public abstract void onClosed();
	public abstract void addPlayer(Player p, boolean sortList);
	public abstract void removePlayer(String login);
	public abstract void sortListsByDefaultValue();
	
	public abstract boolean isShowChatIcon();
	public abstract Dimension getPreferredFrameSize();
	public abstract void onTabVisible(boolean b);
	public abstract void onFocusGained();
}
