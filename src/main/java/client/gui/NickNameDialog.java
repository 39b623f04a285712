package client.gui;

import client.ClientContextManager;
import client.gui.nith.NithDialog;
import client.gui.nith.NithLabel;
import client.gui.nith.NithTextField;

import common.NithEvent;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

/**
 * Modal dialog that creates or renames the nickname in one slot of the panel.
 */
public class NickNameDialog extends NithDialog {
    private NithTextField nickNameTextField;

    private NithLabel nickNameLabel;
    private NithLabel nickNameWarning;
    private NickNamePanel nickNamePanel;
    private int nickNameIndex;
    private String oldNickName = "";

    public NickNameDialog(Frame parent, String oldLogin, NickNamePanel nickNamePanel, int index) {
        super(parent, ClientContextManager.getString("nickname.edit_dialog.title", 2), true);

        setSizeWithoutInsets(250, 104);
        this.nickNamePanel = nickNamePanel;
        // The panel stays disabled while this dialog is open. closeDialog re-enables it, so every
        // way out but a sent name must go through closeDialog; the server's answer to that does.
        nickNamePanel.disableAll();

        nickNameIndex = index;
        oldNickName = oldLogin;

        nickNameLabel = new NithLabel(ClientContextManager.getString("general.nickname", 2) + ":");
        dialogPanel.add(nickNameLabel);
        nickNameLabel.setBounds(20, 20, 75, 24);

        nickNameTextField = new NithTextField();
        dialogPanel.add(nickNameTextField, 0);
        nickNameTextField.setBounds(100, 20, 130, 24);
        nickNameTextField.setFont(theme.getDefaultFont());
        nickNameTextField.setText(oldLogin);
        // Pressing Enter in the field is handled the same as the change button; see
        // myActionPerformed.
        nickNameTextField.addActionListener(lSymAction);

        button1.setLabel(ClientContextManager.getString("general.change", 2));
        button1.setBounds(0, 60, 75, 24);

        button2.setLabel(ClientContextManager.getString("general.cancel", 2));
        button2.setBounds(0, 60, 75, 24);

        centerComponents(button1, button2);
    }

    public void myActionPerformed(ActionEvent event) {
        Object object = event.getSource();
        if (object == button1 || object == nickNameTextField) {
            button1_actionPerformed(event);
        } else {
            super.myActionPerformed(event);
        }
    }

    public void button1_actionPerformed(ActionEvent event) {
        String nickName = nickNameTextField.getText().trim();

        // On a failed check the method returns and the dialog stays open, so the name can be
        // corrected.
        if (!contextManager.checkNickNameSpelling(nickName, (Frame) getParent(), true)) {
            return;
        }

        // for filtering multiple spaces
        StringTokenizer st = new StringTokenizer(nickName);
        // Tokens are rejoined with single spaces, e.g. "ab   cd" becomes "ab cd". Tabs and
        // newlines also split tokens.
        String s = "";
        while (st.hasMoreTokens()) {
            if (s == "") {
                s = st.nextToken();
            } else {
                s += " " + st.nextToken();
            }
        }
        nickName = s;

        NithEvent ne;

        // Disabled before the send, so that the answer's enableAll always comes after it; the
        // panel stays disabled until then.
        nickNamePanel.disableAll();

        // An empty old name means the slot was free. Event 3004 carries the new name and slot
        // index; 3005 carries the old name, the new name and the slot index.
        if (oldNickName.equalsIgnoreCase("")) {
            // it is for create new

            ne = new NithEvent(3004);
            ne.setString(0, nickName);
            ne.setByte(0, nickNameIndex);

            ClientContextManager.writeEvent(ne);
        } else {

            // it is for edit

            ne = new NithEvent(3005);
            ne.setString(0, oldNickName);
            ne.setString(1, nickName);
            ne.setByte(0, nickNameIndex);

            ClientContextManager.writeEvent(ne);
        }

        super.closeDialog();
    }

    /**
     * Re-enables the panel before the base close, for every exit path but a sent name.
     */
    public void closeDialog() {
        nickNamePanel.enableAll();
        super.closeDialog();
    }

}
