/*
 * Asks whether to accept a private chat from sender, keeping the first message and its formatting
 * so they can be shown if the chat is accepted. Accept adds the sender to the authorized players
 * and opens the private chat with that message. Reject and mute each send an event naming the
 * sender. All three buttons close the dialog afterwards.
 */
package client.gui;

import client.ClientContextManager;
import client.gui.nith.NithButton;
import client.gui.nith.NithDialog;
import client.gui.nith.NithLabel;

import common.NithEvent;

import java.awt.Frame;
import java.awt.event.ActionEvent;

public class PrivateChatAuthorizationDialog extends NithDialog {
    private NithLabel body;
    private NithButton muteButton;
    private String sender;
    private String message;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    /**
     * The colour indexes are kept as int and cast to byte when the chat is shown, so values above
     * 127 wrap; for example, 200 becomes -56.
     */
    private int bgColorIndex;
    private int fgColorIndex;
    private boolean smileyEnabled;

    public PrivateChatAuthorizationDialog(Frame parent, String sender, String message, int bgColorIndex,
            int fgColorIndex, boolean bold, boolean italic, boolean underline, boolean smileyEnabled) {
        super(parent, ClientContextManager.getString("dialog.private_chat_auth.title", 2), false);

        setSizeWithoutInsets(300, 144);
        closeable = false;

        this.sender = sender;
        this.message = message;
        this.bgColorIndex = bgColorIndex;
        this.fgColorIndex = fgColorIndex;
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.smileyEnabled = smileyEnabled;

        Object[] arguments = new Object[] { sender };
        body = new NithLabel(ClientContextManager.formatString("dialog.private_chat_auth.do_you_accept", 2,
                arguments), NithLabel.CENTER);
        dialogPanel.add(body);
        body.setBounds(20, 20, 260, 60);

        button1.setLabel(ClientContextManager.getString("general.accept", 2));
        button1.setBounds(0, 100, 75, 24);

        button2.setLabel(ClientContextManager.getString("general.reject", 2));
        button2.setBounds(0, 100, 75, 24);

        muteButton = new NithButton(ClientContextManager.getString("nav.actions.mute", 2));
        dialogPanel.add(muteButton, 0);
        muteButton.setBounds(0, 100, 75, 24);

        centerComponents(button1, button2, muteButton);

        muteButton.addActionListener(lSymAction);
    }

    /**
     * Routes only the three buttons; any other source is ignored rather than passed to the base
     * handler.
     */
    public void myActionPerformed(ActionEvent event) {
        Object object = event.getSource();
        if (object == button1) {
            button1_actionPerformed(event);
        } else if (object == button2) {
            button2_actionPerformed(event);
        } else if (object == muteButton) {
            muteButton_actionPerformed(event);
        }

    }

    public void button1_actionPerformed(ActionEvent event) {
        contextManager.add2AuthorizationPlayers(sender);
        contextManager.showPrivateChatDirect(true, sender, message,
                (byte) bgColorIndex, (byte) fgColorIndex, bold, italic,
                underline, smileyEnabled);

        closeDialog();
    }

    public void button2_actionPerformed(ActionEvent event) {
        // Event 3024 carries only the sender's name, and the held message is not shown.
        NithEvent ne = new NithEvent(3024);
        ne.setString(0, sender);
        ClientContextManager.writeEvent(ne);

        closeDialog();
    }

    public void muteButton_actionPerformed(ActionEvent event) {
        // Event 3015 likewise carries only the sender's name, and the message is not shown.
        NithEvent ne = new NithEvent(3015);
        ne.setString(0, sender);
        ClientContextManager.writeEvent(ne);

        closeDialog();
    }

}
