/*
 * Builds a game-table window with absolute positioning: a fixed-height top panel, an optional game
 * center panel, an optional loading overlay and a caller-supplied bottom menu strip, all placed by
 * doLayout. The loading overlay is shown with showLoadingPanel and hidden with removeLoadingPanel,
 * and isLoadingPanelVisible tells doLayout whether to size it. Invite and sound state changes are
 * forwarded to the bottom menu. Closing the window goes through gamePanel, so setGameCenterPanel
 * must have been called before the window can be closed or player images change.
 */
package client.gui.nith;

import client.ClientContextManager;
import client.games.Player;
import client.gui.BottomMenuPanel;
import client.gui.GameCenterPanel;
import client.gui.LoadingPanel;
import client.gui.LobbyCenterPanel;
import client.gui.NithTopPanel;

import common.NithEvent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.io.IOException;

public class NithGameFrame extends NithFrame implements NithRootWindow {
    private NithTopPanel topPanel;
    private LoadingPanel loadingPanel = null;
    private NithTextField selectedTextField;
    private GameCenterPanel gamePanel = null;
    /**
     * Starts true, so the overlay is laid out as soon as showLoadingPanel adds it.
     */
    private boolean isLoadingPanelVisible = true;
    BottomMenuPanel bottomMenuPanel;
    
    /**
     * The layout is null, so doLayout does all positioning. addNotify creates the native peer
     * before the size is set, so getInsets can report real border sizes. The icon is set only when
     * the theme supplies one.
     */
    public NithGameFrame(BottomMenuPanel bottomMenuPanel) {
        setLayout(null);
        addNotify();
        setSize(790, 585);
        NithTheme theme = NithTheme.getTheme();
        Image iconImg = theme.getImage(DefaultImageLoader.ICON_BASE);
        if(iconImg != null)
            setIconImage(iconImg);
        setBackground(theme.getBackgroundColor());
        topPanel = new NithTopPanel();
        add(topPanel);
        this.bottomMenuPanel = bottomMenuPanel;
        add(bottomMenuPanel);
    }
    
    public GameCenterPanel getGameCenterPanel() {
        return gamePanel;
    }
    public void setGameCenterPanel(GameCenterPanel panel) {
        gamePanel = panel;
        add(gamePanel);
    }
    /**
     * Index 0 puts the overlay first in z-order, so AWT paints it over the game panel. Each call
     * creates a new LoadingPanel, and the field keeps only the newest one.
     */
    public void showLoadingPanel() {
        isLoadingPanelVisible = true;
        loadingPanel = new LoadingPanel();
        add(loadingPanel, 0);
    }
    /**
     * The flag is cleared first so later layouts stop sizing the overlay. The animation is stopped
     * after removal, and repaint clears the area it covered.
     */
    public void removeLoadingPanel() {
        isLoadingPanelVisible = false;
        if(loadingPanel != null) {
            remove(loadingPanel);
            loadingPanel.stopLoadingAnimation();
        }
        repaint();
    }
    /**
     * Layout can be requested before the constructor has assigned topPanel; nothing is placed
     * until then. The content area is at least 770x550 inside the insets. For example, with a
     * 790x585 frame and insets of 4 left, 4 right, 30 top and 4 bottom, the content is 782x551.
     * The top panel gets 782x70, the game panel starts at y=100 with height 451, the overlay has
     * height 481 and also covers the bottom strip, and the bottom menu sits at y=551 with height
     * 24.
     */
    public void doLayout() {
        if(topPanel == null)
            return;
        Dimension d = getSize();
        Insets insets = getInsets();
        int min_width = 770 + insets.left + insets.right,
        min_height = 550 + insets.top + insets.bottom,
        topPanelHeight;
        if(d.width > min_width)
            min_width = d.width;
        if(d.height > min_height)
            min_height = d.height;
        min_width = min_width - insets.left - insets.right;
        min_height = min_height - insets.top - insets.bottom;
        topPanelHeight = 70;
        topPanel.setBounds(insets.left, insets.top, min_width, topPanelHeight);
        if(gamePanel != null)
        	gamePanel.setBounds(insets.left, topPanelHeight + insets.top, min_width,
        			min_height - topPanelHeight-30);
        if(isLoadingPanelVisible && loadingPanel != null)
            loadingPanel.setBounds(insets.left, topPanelHeight + insets.top,
            		min_width, min_height - topPanelHeight);
        if(bottomMenuPanel != null)
            bottomMenuPanel.setBounds(insets.left,
            		min_height-30+insets.top, min_width, 24);
    }
    /**
     * Focus is requested only when a different field is set, so passing the current field again
     * does nothing.
     */
    public void setChatTextField(NithTextField text_field) {
        if(selectedTextField != text_field) {
            selectedTextField = text_field;
            if(selectedTextField != null)
                selectedTextField.requestFocus();
        }
    }
    /**
     * Focus falls back to the frame itself unless the field is visible, showing and enabled.
     */
    public void setRequestFocusOnTextField() {
        if(selectedTextField != null && selectedTextField.isVisible() && selectedTextField.isShowing() && selectedTextField.isEnabled()) {
            selectedTextField.requestFocus();
        } else {
            requestFocus();
        }
    }
    /**
     * The walk starts with this component, so the frame itself is returned if it is a Frame.
     * Returns null when no container up the chain is one.
     */
    public Frame findParentFrame() {
        for(Container c = this; c != null; c = c.getParent())
            if(c instanceof Frame)
                return (Frame)c;
        return null;
     }

	@Override
	public void showLoginPanel() {
		
	}

	@Override
	public void showDetailedInfoDialog(Frame f, Player p) {
		
	}

	@Override
	public void showNickNamePanel(String[] nickNames, int lastNicknameIndex) {
		
	}

	@Override
	public void onInviteStateChanged(boolean invite) {
		bottomMenuPanel.onInviteStateChanged(invite);
	}

	@Override
	public void onSoundStateChanged(boolean sound) {
		bottomMenuPanel.onSoundStateChanged(sound);
	}

	@Override
	public void onNickNameResponse(NithEvent ne) {
		
	}

	@Override
	public LobbyCenterPanel onJoinLobbyStarts() {
		return null;
	}

	public NithTopPanel getNithTopPanel() {
		return null;
	}

	@Override
	public void onThemeChanged() {
	
	}

	@Override
	public void onClientVersionExpired() {
		
	}

	@Override
	public void onAuthenticationAccepted() {
	
	}

	@Override
	public DefaultImageLoader createImageLoader() {
		return null;
	}

	@Override
	public NithTheme createTheme() {
		return null;
	}

	@Override
	public void exitRootWindow() {
		
	}

	@Override
	public Component createAdPanel() {
		return null;
	}

	@Override
	public Image getImageFromWebOrCache(String imgUrl, String imgName) throws IOException {
		return null;
	}

	@Override
	public void onJoinLobbyEnds() {
	
	}

	@Override
	public String loadSwearwordList() {
		return "";
	}

	@Override
	public void saveSwearwordList(String swearword) {
	
	}

	@Override
	public void playRadio() {
		
	}

	@Override
	public void stopRadio() {
		
	}

	public void onPlayerImageChanged(String playerLogin, int playerImageIndex) {
		gamePanel.onPlayerImageChanged(playerLogin, playerImageIndex);
	}

	/**
	 * While connected, shutdown is left to the game panel. Otherwise the table is removed from the
	 * context manager's registry by its table ID, the panel's exit runs, and only then is the
	 * frame closed directly.
	 */
	@Override
	public void NithFrame_WindowClosing(WindowEvent event) {
		if(ClientContextManager.getClientContextManager().isClientConnected()) {
			gamePanel.onCloseFrame();
		} else {
			ClientContextManager.getClientContextManager().removeFromNithGameFrames(gamePanel.getTableID());
			gamePanel.fuckingExit();
			closeFrameDirectly();
		}
	}
}
