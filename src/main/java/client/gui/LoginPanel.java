package client.gui;

import client.ClientContextManager;
import client.gui.nith.NithButton;
import client.gui.nith.NithCheckbox;
import client.gui.nith.NithCheckboxGroup;
import client.gui.nith.NithContainer;
import client.gui.nith.NithLabel;
import client.gui.nith.NithTextField;
import client.gui.nith.NithTheme;
import client.gui.nith.TextBorderedPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Login screen: login and password, the language flags (tr, en, de), "remember me", a status
 * line and the login button. Enter in either field logs in too.
 */
public class LoginPanel extends NithContainer {

    private TextBorderedPanel loginPanel;

    /**
     * Panel size is 370 x 300, as the nickname panel. doLayoutInternal uses it for centring.
     */
    private int loginPanelWidth = 340 + 30;
    private int loginPanelHeight = 260 + 40;

    private NithLabel loginLabel;
    private NithLabel passwordLabel;
    private NithLabel languageLabel;
    private NithLabel messageLabel;

    private NithTextField loginField;
    private NithTextField passwordField;

    private NithCheckbox rememberMeCheckbox;
    private NithCheckbox[] flags = new NithCheckbox[3];
    private NithCheckboxGroup flagGroup;

    private NithButton loginButton;

    private ClientContextManager contextManager;

    /**
     * Only the first panel of a run may log in by itself, and only there does a prefilled
     * password mean a saved login.
     */
    private static boolean firstPanel = true;
    private boolean autoLoginPending;

    public LoginPanel(ClientContextManager cm) {
        super(false);

        contextManager = cm;
        NithTheme theme = NithTheme.getTheme();

        loginPanel = new TextBorderedPanel(ClientContextManager.getString("login.title", 2));
        add(loginPanel);

        loginLabel = new NithLabel(ClientContextManager.getString("login.login", 2));
        loginPanel.add(loginLabel);
        loginLabel.setBounds(20, 40, 105, 22);

        loginField = new NithTextField();
        loginPanel.add(loginField);
        loginField.setBounds(130, 40, 210, 22);
        loginField.setText(contextManager.getMyRealLogin());

        passwordLabel = new NithLabel(ClientContextManager.getString("login.password", 2));
        loginPanel.add(passwordLabel);
        passwordLabel.setBounds(20, 75, 105, 22);

        passwordField = new NithTextField();
        passwordField.setEchoChar('*');
        loginPanel.add(passwordField);
        passwordField.setBounds(130, 75, 210, 22);
        passwordField.setText(contextManager.getMyPassword());

        boolean remember = contextManager.isSaveAuthentication()
            || (firstPanel && contextManager.getMyPassword().length() > 0);
        rememberMeCheckbox = new NithCheckbox(ClientContextManager.getString("login.remember_me", 2),
                NithCheckbox.LEFT, remember);
        loginPanel.add(rememberMeCheckbox);
        rememberMeCheckbox.setBounds(126, 108, 214, 21);

        languageLabel = new NithLabel(ClientContextManager.getString("login.language", 2));
        loginPanel.add(languageLabel);
        languageLabel.setBounds(20, 145, 105, 22);

        // Flags 0, 1 and 2 are tr, en and de, in the order of the language codes.
        flagGroup = new NithCheckboxGroup();
        SymItem lSymItem = new SymItem();
        for (int i = 0; i < flags.length; i++) {
            flags[i] = new NithCheckbox(null, theme.getFlagImage(i), 24, 16);
            flags[i].setGroup(flagGroup);
            loginPanel.add(flags[i]);
            flags[i].setBounds(126 + i * 55, 145, 45, 21);
            flags[i].addItemListener(lSymItem);
        }
        try {
            flagGroup.setSelectedCheckbox(flags[ClientContextManager.getLanguage() - 1]);
        } catch (Exception e) {
        }

        messageLabel = new NithLabel("");
        messageLabel.setForeground(theme.getStatusColor());
        loginPanel.add(messageLabel);
        messageLabel.setBounds(20, 185, 320, 44);

        loginButton = new NithButton(ClientContextManager.getString("login.button", 2));
        loginPanel.add(loginButton);
        loginButton.setBounds(250, 250, 90, 24);

        loginField.addActionListener(aSymAction);
        passwordField.addActionListener(aSymAction);
        loginButton.addActionListener(aSymAction);

        // The root focuses this field once the panel is shown.
        ClientContextManager.setChatTextFieldDirectly(contextManager.getRootestWindow(),
                loginField.getText().length() > 0 ? passwordField : loginField);

        autoLoginPending = ClientContextManager.autoLogin && firstPanel;
        firstPanel = false;
    }

    /**
     * Shows msg on the status line. enableInputs true gives the inputs back to the user (after
     * a refused or failed login), false keeps them disabled while a login is on its way.
     */
    public void setMessage(String msg, boolean enableInputs) {
        messageLabel.setText(msg);
        loginField.setEnabled(enableInputs);
        passwordField.setEnabled(enableInputs);
        rememberMeCheckbox.setEnabled(enableInputs);
        for (int i = 0; i < flags.length; i++) {
            flags[i].setEnabled(enableInputs);
        }
        loginButton.setEnabled(enableInputs);
        repaint();
    }

    /**
     * Centres the panel once there is more than a 50 px margin on a side, as NickNamePanel does.
     * The first layout runs after the root has registered this panel, so an auto login starts
     * here.
     */
    public void doLayoutInternal() {
        Dimension d = getSize();
        int yOffset = 50;
        int xOffset = 50;

        if (d.height > loginPanelHeight + 2 * yOffset) {
            yOffset = (d.height - loginPanelHeight) / 2;
        }

        if (d.width > loginPanelWidth + 2 * xOffset) {
            xOffset = (d.width - loginPanelWidth) / 2;
        }

        loginPanel.setBounds(xOffset, yOffset, loginPanelWidth, loginPanelHeight);

        if (autoLoginPending) {
            autoLoginPending = false;
            loginButton_actionPerformed(null);
        }
    }

    class SymItem implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            for (int i = 0; i < flags.length; i++) {
                if (event.getSource() == flags[i] && flags[i].getValue()
                        && ClientContextManager.getLanguage() != i + 1) {
                    onLanguageSelected(i + 1);
                }
            }
        }
    }

    /**
     * Switches the language and relabels the panel. The bordered panel takes its title only when
     * it is built, so a new one is made and the children move into it.
     */
    private void onLanguageSelected(int language) {
        contextManager.setCurrentLocale(language);

        TextBorderedPanel newPanel = new TextBorderedPanel(ClientContextManager.getString("login.title", 2));
        Component[] comps = loginPanel.getComponents();
        for (int i = 0; i < comps.length; i++) {
            newPanel.add(comps[i]);
        }
        remove(loginPanel);
        loginPanel = newPanel;
        add(loginPanel);

        loginLabel.setText(ClientContextManager.getString("login.login", 2));
        passwordLabel.setText(ClientContextManager.getString("login.password", 2));
        languageLabel.setText(ClientContextManager.getString("login.language", 2));
        rememberMeCheckbox.setLabel(ClientContextManager.getString("login.remember_me", 2));
        loginButton.setLabel(ClientContextManager.getString("login.button", 2));
        messageLabel.setText("");

        doLayoutInternal();
        loginPanel.repaint();
    }

    public void myActionPerformed(ActionEvent event) {
        Object object = event.getSource();
        if (object == loginField || object == passwordField || object == loginButton) {
            loginButton_actionPerformed(event);
        }
    }

    void loginButton_actionPerformed(ActionEvent event) {
        if (!loginButton.isEnabled()) {
            return;
        }
        setMessage(ClientContextManager.getString("authentication.status.connecting", 2), false);
        contextManager.login(loginField.getText().trim(), passwordField.getText(),
                rememberMeCheckbox.getValue());
    }
}
