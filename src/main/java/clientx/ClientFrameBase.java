/*
 * Abstract game client window that reads its start-up settings from a registry store and from
 * command-line arguments, then switches its content among four screens: image loading, login,
 * nickname selection and lobby. The constructor merges earlier error logs and redirects output. It
 * sets up the shared context manager with server, port, locale, credentials and unique key, then
 * adds the top panel and the image-loading panel. The field whereIam records the current screen,
 * and the show and join methods swap the content panel and update it. myDoLayout places only the
 * panel matching whereIam below a 70-pixel top panel. After authentication, values that changed
 * since start-up are written back to the registry.
 */
package clientx;

import client.ClientContextManager;
import client.gui.AdPanel;
import client.gui.ImageLoadingPanel;
import client.gui.LoadingPanel;
import client.gui.LobbyCenterPanel;
import client.gui.LoginPanel;
import client.gui.MessageDialog;
import client.gui.NickNamePanel;
import client.gui.NithTopPanel;
import client.gui.VersionExpiredDialog;
import client.gui.nith.NithFrame;
import client.gui.nith.NithIRCTabPanelItem;
import client.gui.nith.NithRootWindow;
import client.gui.nith.NithTextField;
import client.gui.nith.NithTheme;
import client.gui.nith.NithThemeLoader;

import clientx.util.Fetcher;
import clientx.util.LocalFilesChecker;
import clientx.util.registry.RegistryCtrl;
import clientx.util.security.RSACtrl;

import common.NithEvent;
import common.gle.Debug;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Subclasses must supply getMyGameName. The constructor here calls it before the subclass
 * constructor body has run, so its result must not depend on subclass fields.
 */
public abstract class ClientFrameBase  extends NithFrame implements NithRootWindow
{
    /**
     * Created in the constructor and used by almost every method afterwards, so nothing may call
     * into this frame before construction finishes.
     */
    private ClientContextManager contextManager;
    
    /**
     * myDoLayout returns at once while this is null, so layout requests that arrive before the
     * constructor adds the top panel are ignored.
     */
    private NithTopPanel        topPanel;
    private ImageLoadingPanel   imageLoadingPanel   = null;
    private LoadingPanel        loadingPanel        = null;
    private LoginPanel          loginPanel          = null;
    private NickNamePanel       nickNamePanel       = null;
    private LobbyCenterPanel    lobbyPanel          = null;
    
    /**
     * Chat field that gets focus on every screen except the lobby, where the selected IRC tab
     * takes focus instead.
     */
    private NithTextField       selectedTextField;
    
    /**
     * The which_* fields keep the values read at start-up. onAuthenticationAccepted compares the
     * current values with them, so the registry is rewritten only for values that changed.
     */
    String		which_login		        = "";
    String		which_password		    = "";
    String		which_language          = "";
    String		which_theme             = "";
    String		which_ip			    = "";
    int		        which_port;
    String      which_unique_key        = "";
    
    protected String gameName;
    
    /**
     * Screen values stored in whereIam; each show and join method, and each layout branch, checks
     * it against these.
     */
    private static int AT_LOADING_IMAGES    = 0;
    private static int AT_LOGIN_PANEL       = 1;
    private static int AT_NICK_NAME_PANEL   = 2;
    private static int AT_LOBBY             = 3;
    /**
     * True from onJoinLobbyStarts until onJoinLobbyEnds; only while it is set does myDoLayout
     * place the loading panel over the lobby.
     */
    private boolean isLoadingPanelVisible   = false;
    
    private int whereIam = AT_LOADING_IMAGES;
    
    private RegistryCtrl registryCtrl;
    private RSACtrl rsaCtrl;
    
    private Image iconImage = null;
    /**
     * Set to true at the end of the constructor, after any stored icon image has been applied.
     */
    private boolean iconImageCanBeSet = false;
		
    public ClientFrameBase(String[] args)
    {	
        // The original error stream is kept so it can be put back when the home parameter is "1",
        // after setSystemOut has redirected output.
        PrintStream originalErrStream = System.err;
        // first of all read the error logs of earlier runs
        String okeyErrStr        = readLogFile("log/okey_err.log",        false);              
        String updaterErrStr     = readLogFile("log/updater_err.log",     true);
        String selectionErrStr   = readLogFile("log/selection_err.log",   true);
        // The okey log always comes first, even when empty. Each other non-empty log is appended
        // after a "<br>\n" separator: an empty updater log and a non-empty selection log give okey
        // text + "<br>\n" + selection text.
        String errStr = okeyErrStr;
        if (updaterErrStr.length()>0) {
            errStr += "<br>\n" + updaterErrStr;
        }
        if (selectionErrStr.length()>0) {
            errStr += "<br>\n" + selectionErrStr;
        }
        // The earlier logs are read before this call points error output at the okey log file.
        setErrorFile("log/okey_err.log", true);
        // done with errors!
        setLayout(null);
        Debug.debugMode = false;
        
        Thread.currentThread().setName("Client Frame");
        
        createTheme();
        registryCtrl = new RegistryCtrl();
        
        // Every parameter read below goes through registryCtrl, so the root key is created first
        // if it is absent.
        if (!registryCtrl.isOyunpiyatRootKeyExist()) {
            registryCtrl.createOyunpiyatRootKey();
        }
        
        contextManager = new ClientContextManager(this, getMyGameName());
        contextManager.setBugString(errStr);
        // check local files if everything is ok with them
        LocalFilesChecker localFilesChecker = new LocalFilesChecker();
        // checkFiles must run before getTotalMD5 so the total reflects the files just checked.
        localFilesChecker.checkFiles(getMyGameName());
        
        // keep the total MD5 of the local files
        contextManager.setMD5OfUpdater(localFilesChecker.getTotalMD5());
        
        // The loader is started here because getThemeLoader is used further down to apply a stored
        // theme.
        contextManager.startNithThemeLoader();
        
        rsaCtrl = new RSACtrl();
        
        // language and auth information
        int lang;
        // The stored language defaults to "tr". Any value other than "en" or "de"
        // (case-insensitive) maps to Turkish; "FR", for example, gives Turkish.
        which_language = getStringParameter("lan", "tr");
        if (which_language.equalsIgnoreCase("en")) {
            lang = ClientContextManager.ENGLISH;
        }
        else if (which_language.equalsIgnoreCase("de")) {
            lang = ClientContextManager.GERMAN;
        }
        else {
            lang = ClientContextManager.TURKISH;
        }
        
        // get login
        String auth = getStringParameter("auth", "");
        // The decrypted value is split at the first "|": "user|a|b" gives login "user" and
        // password "a|b". With no "|", indexOf returns -1 and substring(0, -1) throws, so both
        // fields are cleared. An empty or undecryptable value is handled the same way.
        try {
            auth = rsaCtrl.decrypt(auth);
            int delimIndex = auth.indexOf("|");
            which_login = auth.substring(0, delimIndex);
            which_password = auth.substring(delimIndex+1, auth.length());
        } catch (Exception e) {
            which_login = "";
            which_password = "";
        }
        
        // unique key of this client
        which_unique_key = getStringParameter("authx", "");
        // Only a stored key of exactly 32 characters is reused; otherwise a fresh key is created.
        // onAuthenticationAccepted writes back only 32-character keys.
        if (which_unique_key.length() == 32) {
            contextManager.setUniqueKey(which_unique_key);
        }
        else {
            contextManager.setUniqueKey( contextManager.createUniqueKey() );
        }
        
        // The server comes from a "server=" argument. It falls back to the default host when the
        // argument is absent or has three or fewer characters after trimming; "server=abc", for
        // example, falls back.
        which_ip = getParemeterFromArguments(args, "server=");
        if (which_ip == null || which_ip.trim().length() <= 3) {
            which_ip = "www.game-host.example";
        }
        // When there is no "port=" argument, parseInt receives null and throws
        // NumberFormatException, so the port the context manager already holds is used.
        try {
            which_port = Integer.parseInt(getParemeterFromArguments(args, "port="));
        } catch (Exception exx) {
            which_port = ClientContextManager.getPortNo();
        }
        
        // concluding settings
        contextManager.setServerIP(which_ip);
        ClientContextManager.setPortNo(which_port);
        contextManager.setCurrentLocale(lang);
        contextManager.setMyRealLogin(which_login);
        contextManager.setMyPassword(which_password);
        NithThemeLoader themeLoader = contextManager.getThemeLoader();
        
        
        // The stored theme has the form "name|index": "blue|2" loads theme "blue" at index 2. A
        // missing "|" or a non-numeric index, including the empty default, throws and is skipped,
        // which leaves the current theme in place.
        which_theme = getStringParameter("theme", "");
        try {
            int delimIndex = which_theme.indexOf("|");
            String which_theme_name = which_theme.substring(0, delimIndex);
            int which_theme_index = Integer.parseInt(
                which_theme.substring(delimIndex+1, which_theme.length()));
            
            themeLoader.loadTheme(which_theme_name, true, which_theme_index);
        } catch (Exception e) {
            // ignore!
        }
        
        // start loading images here!
        NithTheme theme = NithTheme.getTheme();
        setBackground(theme.getBackgroundColor());
        
            
        // Once topPanel is set, myDoLayout stops returning early.
        topPanel = new NithTopPanel();
        add(topPanel);
        
        imageLoadingPanel = new ImageLoadingPanel(this);
        add(imageLoadingPanel);
        
        if (whereIam != AT_LOADING_IMAGES) {
            try {
                remove(imageLoadingPanel);
                imageLoadingPanel = null;
            }
            catch (Exception eee) {
                // ignore
            }
        }
        
        // In both cases standard output goes to the log file. With home equal to "1", error output
        // is then put back on the stream saved at the start.
        if (getStringParameter("home", "").equals("1")) {
            setSystemOut("log/out.sys", false);
            System.setErr(originalErrStream);
        }
        else {
            setSystemOut("log/out.sys", true);
        }
        
        if (iconImage != null) {
            setIconImage(iconImage);
        }
        iconImageCanBeSet = true;
        
        // radio starts stopped
        registryCtrl.addStringValue("rctrl", "stop");
    }
        
    /**
     * Focus is requested only when a different, non-null field is passed. Passing the current
     * field again does nothing, and passing null only clears the selection.
     */
    public void setChatTextField(NithTextField text_field) {
        if (selectedTextField != text_field) {
            selectedTextField = text_field;
            if (selectedTextField != null)
                selectedTextField.requestFocus();
        }
    }
    
    /**
     * In the lobby, focus goes to the selected IRC tab's container. Elsewhere the chat field gets
     * focus only if it is visible, showing and enabled. In every other case the frame itself takes
     * focus.
     */
    public void setRequestFocusOnTextField() {
        if (whereIam == AT_LOBBY) {
            NithIRCTabPanelItem selectedIrcPanel = lobbyPanel.ircTabPanel.getSelectedIrcTabPanel();
            if (selectedIrcPanel != null) {
                selectedIrcPanel.getContainer().onFocusGained();
            }
            else 
                requestFocus();
        }
        else {
            if (selectedTextField != null && selectedTextField.isVisible() && selectedTextField.isShowing() && selectedTextField.isEnabled())
                selectedTextField.requestFocus();
            else
                requestFocus();            
        }
    }
    
    /**
     * The search starts with this component itself and walks up through its parents. It returns
     * null when none of them is a Frame.
     */
    public Frame findParentFrame() {
		for (Container c = this; c != null; c = c.getParent()) {
			if (c instanceof Frame)
				return (Frame) c;
		}
		return null;
	}
    
    /**
     * Removes the panel of the screen being left; leaving the lobby also drops a loading panel
     * that is still shown and stops its animation.
     */
    public void showLoginPanel() {
        if (whereIam == AT_LOADING_IMAGES) {
            try {
                remove(imageLoadingPanel);
                imageLoadingPanel = null;
            }
            catch (Exception eeee) {
                // ignore 
            }
        }
        else if (whereIam == AT_NICK_NAME_PANEL) {
            remove(nickNamePanel);
            nickNamePanel = null;
        }
        else if (whereIam == AT_LOBBY) {
            remove(lobbyPanel);
            lobbyPanel = null;
            if (isLoadingPanelVisible && loadingPanel != null) {
                remove(loadingPanel);
                loadingPanel.stopLoadingAnimation();
                loadingPanel = null;
            }
        }
        
        // A new login panel is created only when coming from another screen. A repeated call keeps
        // the existing panel and only lays it out again.
        if (whereIam != AT_LOGIN_PANEL) {
            loginPanel = new LoginPanel(contextManager);         
            add(loginPanel);
            whereIam = AT_LOGIN_PANEL;    
            contextManager.setLoginPanel(loginPanel);
        }
        
        // Removes any ImageLoadingPanel still among the children, even if imageLoadingPanel was
        // already null.
        removeImageLoadingPanelByForce();
        
        myDoLayout(true);
        offScreen = null;
        // myDoLayout(true) skips the top panel but validates the content panel, while doLayout
        // runs myDoLayout(false), which also sets the top panel's bounds. Calling both gives both
        // effects.
        doLayout();
        setRequestFocusOnTextField();
    }
    
    /**
     * The search runs from the last child backwards, removes only the first ImageLoadingPanel it
     * meets and stops.
     */
    public void removeImageLoadingPanelByForce() {
        Component[] comps = getComponents();
        for (int i=comps.length-1; i>=0; i--) {
            if (comps[i] instanceof ImageLoadingPanel) {
                remove(comps[i]);
                return;
            }
        }
    }
    
    /**
     * A panel is removed only when coming from the login screen. Nicknames are copied by slot
     * index with null entries skipped, then the slot at lastNicknameIndex is selected. If the
     * nickname screen is already shown, the list is not refreshed and only the layout is redone.
     */
    public void showNickNamePanel(String[] nickNames, int lastNicknameIndex) {        
        if (whereIam == AT_LOGIN_PANEL) {
            remove(loginPanel);
            loginPanel = null;
        }
        
        if (whereIam != AT_NICK_NAME_PANEL) {           
            nickNamePanel = new NickNamePanel();         
            add(nickNamePanel);
            whereIam = AT_NICK_NAME_PANEL;
            for (int i=0; i<nickNames.length; i++) {
                if (nickNames[i] != null) {
                    nickNamePanel.setLoginAt(i, nickNames[i]);
                }
            }
            nickNamePanel.selectNickNameAt(lastNicknameIndex);
        }
        myDoLayout(true);
        // The frame is revalidated only when the direct parent is a Frame, so the resized content
        // is shown.
        Container parent = getParent();
        if (parent instanceof Frame) {
            Frame f = (Frame) parent;
            f.invalidate();
            f.validate();
        }
              
    }
    
    /**
     * Byte 0 equal to 1 marks success, byte 1 is the slot index and string 0 is the nickname. For
     * types 991 to 993 and unknown types the panel is re-enabled whatever the outcome. For 994 it
     * is re-enabled only on failure.
     */
    public void onNickNameResponse(NithEvent ne) {
        boolean isSuccesfull = ne.getByte(0) == 1;
        int index = ne.getByte(1);
        if (ne.getEventType() == 991) {
            if (isSuccesfull) {
                nickNamePanel.setLoginAt(index, ne.getString(0));
            }
            else {
                Object[] arguments = {ne.getString(0)};
                String errorStr = ClientContextManager.formatString(
                    "nickname.error.already_registered", 2, arguments);
                (new MessageDialog(findParentFrame(), errorStr)).show();
            }
            nickNamePanel.enableAll();
            
        }
        else if (ne.getEventType() == 992) {
            if (isSuccesfull) {
                nickNamePanel.setLoginAt(index, ne.getString(0));
            }
            else {
                Object[] arguments = {ne.getString(0)};
                String errorStr = "";
                
                // When the flag in byte 2 is set, a generic message is shown instead of one that
                // names the nickname.
                if (ne.getByte(2, true)) {
                    errorStr = 
                        ClientContextManager.getString(
                            "nickname.error.cant_change_or_delete_nickname", 2);            
                }
                else {
                    errorStr = ClientContextManager.formatString(
                        "nickname.error.already_registered", 2, arguments);
                }
                (new MessageDialog(findParentFrame(), errorStr)).show();
            }
            nickNamePanel.enableAll();
        }
        else if (ne.getEventType() == 993) {
            if (isSuccesfull) {
                // On success the slot is cleared instead of being filled.
                nickNamePanel.clearLoginAt(index);
            }
            else {
                Object[] arguments = {ne.getString(0)};
                String errorStr = "";
                
                if (ne.getByte(2, true)) {
                    errorStr = 
                        ClientContextManager.getString(
                            "nickname.error.cant_change_or_delete_nickname", 2);            
                }
                else {
                    errorStr = ClientContextManager.formatString(
                        "nickname.error.cant_delete_nickname", 2, arguments);
                }
                (new MessageDialog(findParentFrame(), errorStr)).show();
            }
            nickNamePanel.enableAll();
        }
        else if (ne.getEventType() == 994) {
            if (!isSuccesfull) {
                Object[] arguments = {ne.getString(0)};
                String errorStr = ClientContextManager.formatString(
                    "nickname.error.cant_join_game_with_this_nickname", 2, arguments);
                (new MessageDialog(findParentFrame(), errorStr)).show();
                
                nickNamePanel.enableAll();
            }
        }
        else {
            nickNamePanel.enableAll();
        }
    }
    
    /**
     * A new loading panel and a new lobby panel are always built, even when already in the lobby,
     * and any old lobby and loading panel are discarded.
     */
    public LobbyCenterPanel onJoinLobbyStarts() {
        if (whereIam == AT_LOGIN_PANEL) {
            remove(loginPanel);
            loginPanel = null;
        }
        else if (whereIam == AT_NICK_NAME_PANEL) {
            remove(nickNamePanel);
            nickNamePanel = null;
        }
        else if (whereIam == AT_LOBBY) {
            remove(lobbyPanel);
            lobbyPanel = null;
            if (loadingPanel != null) {
                remove(loadingPanel);
                loadingPanel.stopLoadingAnimation();
                loadingPanel = null;
            }
        }
        
        // Added before the lobby panel, the loading panel gets the lower child index, which AWT
        // paints above later children, so it covers the lobby until onJoinLobbyEnds.
        loadingPanel = new LoadingPanel();        
        add(loadingPanel);
        
        lobbyPanel = new LobbyCenterPanel();        
        add(lobbyPanel);
        whereIam = AT_LOBBY;
        isLoadingPanelVisible = true;
        myDoLayout(true);
        setRequestFocusOnTextField();
        return lobbyPanel;
    }
    
    /**
     * lobbyPanel is dereferenced here, so onJoinLobbyStarts must have been called first.
     */
    public void onJoinLobbyEnds() {
        isLoadingPanelVisible = false;
        if (loadingPanel != null) {
            remove(loadingPanel);
            loadingPanel.stopLoadingAnimation();   
            loadingPanel = null;
        }
        
        myDoLayout(true);
        lobbyPanel.repaint();
    }
	
    /**
     * Reads only from the registry store and returns the default when no value is stored. A stored
     * empty string counts as present.
     */
    public String getStringParameter(String parm, String def)
    {
        String ret;
        if ((ret = registryCtrl.getStringValue(parm)) == null) 
            ret=def;
        return ret;
    }
		
    /**
     * A stored value that does not parse, such as "12a", gives the default.
     */
    public int getIntParameter(String parm, int def)
    {
        int ret=def;
        String str;
        if ((str = registryCtrl.getStringValue(parm)) != null) {
            try { ret = Integer.parseInt(str); }
            catch (Exception e) { ret=def; }
        }
        return ret;
    }
		
    /**
     * Only "true", in any case, yields true. Any other stored string, such as "yes", yields false
     * rather than the default.
     */
    public boolean getBoolParameter(String parm, boolean def)
    {
        boolean ret=def;
        String str;
        if ((str = registryCtrl.getStringValue(parm)) != null) 
            ret = (new Boolean(str)).booleanValue();
        return ret;
    }
		
    /**
     * Returns the rest of the first argument that starts with key: key "port=" and argument
     * "port=8080" give "8080". A null array throws, which is caught, so the method returns null.
     */
    public String getParemeterFromArguments(String[] args, String key){
        try{
            for(int i=0; i < args.length; i++){
                if(args[i].startsWith(key))
                    return args[i].substring(key.length(), args[i].length());
            }
            return null;
        }catch(Exception e){}
        return null;
    }
		
    /**
     * The toolkit's layout path always includes the top panel.
     */
    public void doLayout()
    {
        myDoLayout(false);
    }
    
    /**
     * The content is kept at least 830 by 600 inside the insets. With zero insets, a 700x500
     * window still gives w 830 and h 600, so the content panel sits at y 70 with height 530 and
     * the overflow is clipped. With calledByMe true the top panel is left alone and the placed
     * panel is invalidated and validated at once.
     */
    public void myDoLayout(boolean calledByMe) {
        if (topPanel == null) return;
		    
        Insets		insets = getInsets();
        Dimension	size = getSize();
		    
        int		minWidth = 830 + insets.left + insets.right;
        int		minHeight = 600 + insets.top + insets.bottom;
        int		w = size.width > minWidth ? size.width : minWidth;
        int		h = size.height > minHeight ? size.height : minHeight;

        w = w - insets.left - insets.right;
        h = h - insets.top - insets.bottom;
		
        int topPanelHeight = 70;
        if (!calledByMe)
        topPanel.setBounds( 0 + insets.left, 0 + insets.top, w, topPanelHeight);  
		
        if (whereIam == AT_LOADING_IMAGES && imageLoadingPanel != null) {
            imageLoadingPanel.setBounds( 0 + insets.left, topPanelHeight + insets.top, w, h-topPanelHeight );          
            if (calledByMe) {
                imageLoadingPanel.invalidate();
                imageLoadingPanel.validate();
            }
	}
        else if (whereIam == AT_LOGIN_PANEL && loginPanel != null) {
            loginPanel.setBounds( 0 + insets.left, topPanelHeight + insets.top, w, h-topPanelHeight );  
            if (calledByMe) {
                loginPanel.invalidate();
                loginPanel.validate();
            }
	}
        else if (whereIam == AT_NICK_NAME_PANEL && nickNamePanel != null) {
            nickNamePanel.setBounds( 0 + insets.left, topPanelHeight + insets.top, w, h-topPanelHeight );  
            if (calledByMe) {
                nickNamePanel.invalidate();
                nickNamePanel.validate();
            }
	}
        else if (whereIam == AT_LOBBY && lobbyPanel != null) {
            lobbyPanel.setBounds( 0 + insets.left, topPanelHeight + insets.top, w, h-topPanelHeight );  
            if (calledByMe) {
                lobbyPanel.invalidate();
                lobbyPanel.validate();
            }
            // The loading panel gets the same bounds as the lobby, so it covers it completely.
            if (isLoadingPanelVisible && loadingPanel != null) {
                loadingPanel.setBounds( 0 + insets.left, topPanelHeight + insets.top, w, h-topPanelHeight );
                if (calledByMe) {
                    loadingPanel.invalidate();
                    loadingPanel.validate();
                    loadingPanel.repaint();                    
                }
            }
	}
    }
    
    /**
     * Forwarded to the bottom menu only while the lobby is shown; on other screens the change is
     * dropped.
     */
    public void onInviteStateChanged(boolean invite) {
        if (whereIam == AT_LOBBY && lobbyPanel != null) {
            lobbyPanel.bottomMenuPanel.onInviteStateChanged(invite);
        }
    }
    
    public void onSoundStateChanged(boolean sound) {
        if (whereIam == AT_LOBBY && lobbyPanel != null) {
            lobbyPanel.bottomMenuPanel.onSoundStateChanged(sound);
        }
    }
    
    public NithTopPanel getNithTopPanel() {
        return topPanel;
    }
    
    public Component createAdPanel() {
        return new AdPanel();
    }
    
    public abstract String getMyGameName();
    
    /**
     * The fetcher returns a local file name or null. The image is then loaded through the toolkit,
     * and null is returned when nothing was fetched.
     */
    public Image getImageFromWebOrCache(String imgUrl, String imgName) throws IOException {
        
        String s = Fetcher.getImageFromCacheOrFecthIt(imgUrl, imgName);
        if (s != null) return getToolkit().getImage(s);
        return null;
    }
    
    /**
     * The new theme's background colour is applied, offScreen is cleared and the whole frame is
     * repainted.
     */
    public void onThemeChanged() {
        setBackground(NithTheme.getTheme().getBackgroundColor());
        offScreen = null;
        repaint();
    }
    
    public void onClientVersionExpired() {
        (new VersionExpiredDialog(contextManager.findRootParentFrame())).show();
    }
    
    /**
     * The theme is stored as "url|index" when that string has at least three characters and
     * differs (case-insensitively) from the start-up value.
     */
    public void onAuthenticationAccepted() {
        NithTheme theme = NithTheme.getTheme();
        String current_theme = theme.getThemeUrl() + "|" + theme.getThemeIndex(); 
        if (current_theme.length()>=3 && !current_theme.equalsIgnoreCase(which_theme)) {
            registryCtrl.addStringValue("theme", current_theme);
        }
        
        // add language to registry
        if (!ClientContextManager.getLanguageStr().equalsIgnoreCase(which_language))
            registryCtrl.addStringValue("lan", ClientContextManager.getLanguageStr());
        
        // add auth info
        if (contextManager.isSaveAuthentication()) {
            // The login is compared case-insensitively and the password exactly. If encryption
            // fails, the previously stored value stays.
            if (!contextManager.getMyRealLogin().equalsIgnoreCase(which_login) ||
                !contextManager.getMyPassword().equals(which_password))
                {
                String auth = contextManager.getMyRealLogin() + "|" + contextManager.getMyPassword();
                try {
                    String authEncrypted = rsaCtrl.encrypt(auth);              
                    registryCtrl.addStringValue("auth", authEncrypted);
                } catch (Exception e) { }
            }
        }
        else if (which_login.length() > 0 || which_password.length() > 0) {
            // delete login
            registryCtrl.addStringValue("auth", "");
        }
        
        // unique key of this client
        if (!contextManager.getUniqueKey().equalsIgnoreCase(which_unique_key) && contextManager.getUniqueKey().length() == 32) 
        {
            registryCtrl.addStringValue("authx", contextManager.getUniqueKey());
        }
    }
    
    public String loadSwearwordList() {
        String swearwords = registryCtrl.getStringValue("swearwords");
        return (swearwords != null ? swearwords : "");
    }
    
    public void saveSwearwordList(String swearwords) {
        registryCtrl.addStringValue("swearwords", swearwords);
    }
    
    /**
     * "play" is stored before the launch, so a failed launch is ignored and the value stays
     * "play".
     */
    public void playRadio() {
        registryCtrl.addStringValue("rctrl", "play");
        try {
            Runtime.getRuntime().exec("radio.exe");
        } catch (Exception e) {
        }
    }
    
    public void stopRadio() {
        registryCtrl.addStringValue("rctrl", "stop");
    }
    
    /**
     * While connected, the frame is not closed here: a closing thread is started and an event with
     * its first byte set is sent. exitRootWindow is called only when not connected.
     */
    public void NithFrame_WindowClosing(WindowEvent event) {
        if (contextManager.isClientConnected()) {
            contextManager.startClosingThread();
            
            NithEvent ne = new NithEvent(4001);
            ne.setByte(0, true);
            ClientContextManager.writeEvent(ne);
        }
        else {
            exitRootWindow();
        }
    } 
    
    /**
     * The radio value is reset before System.exit, since nothing after the exit call runs.
     */
    public void exitRootWindow() {
        closeFrameDirectly();
        registryCtrl.addStringValue("rctrl", "stop");
        System.exit(0);
    }
}
