/*
 * Declares what a top-level client window provides to the rest of the client: login and nickname
 * screens, lobby joining, invite, sound and theme changes, the parent frame, detail dialogs, ad
 * panels and images, swearword list storage and radio playback.
 */
package client.gui.nith;

import client.games.Player;
import client.gui.LobbyCenterPanel;
import client.gui.NithTopPanel;

import common.NithEvent;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.io.IOException;

public interface NithRootWindow
{

	public abstract void setChatTextField(NithTextField field);

	public abstract void setRequestFocusOnTextField();

	public abstract void showLoginPanel();

	public abstract void showNickNamePanel(String alternatives[], int colorIndex);

	public abstract void onNickNameResponse(NithEvent event);

	/**
	 * Returns the lobby panel so the caller can fill it before onJoinLobbyEnds is called.
	 */
	public abstract LobbyCenterPanel onJoinLobbyStarts();

	public abstract void onJoinLobbyEnds();

	public abstract void onInviteStateChanged(boolean inviteState);

	public abstract void onSoundStateChanged(boolean soundState);

	public abstract Frame findParentFrame();

	public abstract void showDetailedInfoDialog(Frame frame, Player player);

	public abstract NithTopPanel getNithTopPanel();

	public abstract void onThemeChanged();

	public abstract void onClientVersionExpired();

	public abstract void onAuthenticationAccepted();

	public abstract DefaultImageLoader createImageLoader();

	/**
	 * Factory methods here and in createImageLoader and createAdPanel let each window type supply
	 * its own loader, theme and ad component.
	 */
	public abstract NithTheme createTheme();

	public abstract void exitRootWindow();

	public abstract Component createAdPanel();

	/**
	 * Implementations may signal a failed image fetch or read by throwing IOException.
	 */
	public abstract Image getImageFromWebOrCache(String cachedFileName, String adFileName) throws IOException;

	/**
	 * The list is passed as one String, and saveSwearwordList takes the same form back.
	 */
	public abstract String loadSwearwordList();

	public abstract void saveSwearwordList(String swearwords);

	public abstract void playRadio();

	public abstract void stopRadio();

}
