/*
 * Modeless dialog that collects a contest question and its answer, checks them, and sends them as
 * event 3033. It then closes and shows a thank-you message. dialogPanel, the two buttons and the
 * layout helpers come from the NithDialog base.
 */
package client.gui;

import client.ClientContextManager;
import client.gui.nith.NithDialog;
import client.gui.nith.NithLabel;
import client.gui.nith.NithTextField;

import common.NithEvent;

import java.awt.Color;
import java.awt.Frame;

public class AddContestQuestionDialog extends NithDialog {

    private NithLabel questionLabel;
    private NithTextField questionTextField;
    private NithLabel answerLabel;
    private NithTextField answerTextField;

    public AddContestQuestionDialog(Frame parent) {
        super(parent, "Yeni Soru Ekle", false);

        setSizeWithoutInsets(400, 200);

        questionLabel = new NithLabel("Soru: ");
        dialogPanel.add(questionLabel);
        questionLabel.setBounds(20, 20, 50, 20);

        questionTextField = new NithTextField();
        // Index 0 places the field at the front of the container's z-order, above components added
        // later.
        dialogPanel.add(questionTextField, 0);
        questionTextField.setBounds(70, 20, 300, 20);
        questionTextField.setBackground(Color.white);


        answerLabel = new NithLabel("Cevap: ");
        dialogPanel.add(answerLabel);
        answerLabel.setBounds(20, 50, 50, 20);

        answerTextField = new NithTextField();
        dialogPanel.add(answerTextField, 0);
        answerTextField.setBounds(70, 50, 150, 20);
        answerTextField.setBackground(Color.white);



        // button settings
        button1.setLabel(ClientContextManager.getString("general.add", 2));
        button1.setBounds(0, 90, 75, 24);


        button2.setLabel(ClientContextManager.getString("general.cancel", 2));
        button2.setBounds(0, 90, 75, 24);

        centerComponents(button1, button2);



    }


    /**
     * Trims each field, caps it at 256 characters and trims again; for example, a 300-character
     * input keeps its first 256 characters, less any trailing spaces.
     */
    public void button1_actionPerformed(java.awt.event.ActionEvent event) {

        String question = questionTextField.getText().trim();
        String answer = answerTextField.getText().trim();


        if (question.length() > 256) {
            question = question.substring(0, 256).trim();
        }


        if (answer.length() > 256) {
            answer = answer.substring(0, 256).trim();
        }



        // This check runs after trimming, so a whitespace-only field counts as empty. The message
        // shows while this dialog stays open for correction.
        if (question.length() == 0) {
            new MessageDialog((Frame) this.getParent(), "Sorunun doldurulması zorunludur! Lütfen soruyu yazınız.").show();
            return;
        }


        if (answer.length() == 0) {
            new MessageDialog((Frame) this.getParent(), "Cevabın doldurulması zorunludur! Lütfen cevabı yazınız.").show();
            return;
        }


        // The question goes in string slot 0 and the answer in slot 1. The dialog closes only
        // after the event is written, and the thank-you message is parented to the same frame.
        NithEvent ne = new NithEvent(3033);
        ne.setString(0, question);
        ne.setString(1, answer);

        ClientContextManager.writeEvent(ne);

        closeDialog();
        
        new MessageDialog((Frame) this.getParent(),
                          "Zaman ayırıp soru eklediğiniz için teşekkür ederiz. Site operatörleri sorunuzu inceledikten sonra sorunuz devreye girecektir.").show();

    }



}
