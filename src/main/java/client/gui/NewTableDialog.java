/*
 * Builds a dialog for creating a table, or for changing its options when operatorOpened is set,
 * prefilled from a TableOptions object. The constructor first works out whether the table is the
 * player's own private table and whether it may be edited, and those two flags decide which
 * checkboxes are enabled and which stored values they show. The rating-range checkbox turns the
 * slider on and off through onItemStateChanged. Each time the dialog is shown, setVisible
 * recentres the slider on the player's current rating.
 */
package client.gui;

import client.ClientContextManager;
import client.games.TableOptions;
import client.gui.nith.NithCheckbox;
import client.gui.nith.NithDialog;
import client.gui.nith.NithLabel;
import client.gui.nith.NithRatingSlider;
import client.gui.nith.TextBorderedPanel;

import java.awt.Frame;
import java.awt.event.ItemEvent;

public class NewTableDialog extends NithDialog {
    protected TextBorderedPanel tableOptions;
    protected TextBorderedPanel gameOptions;

    protected NithLabel label1;
    protected NithCheckbox rated;
    protected NithCheckbox ratingRange;
    protected NithCheckbox confirmEntrance;
    protected NithCheckbox watchable;
    protected NithRatingSlider ratingSlider;
    /**
     * True when the dialog changes an existing table's options; it switches the title and the
     * first button's label from create to change.
     */
    protected boolean operatorOpened;
    protected int tableID;
    protected boolean isMyPrivateTable = false;
    protected boolean editable = true;

    public NewTableDialog(Frame parentFrame, TableOptions realTableOptions, int tableID, boolean operatorOpened) {
        super(parentFrame, ClientContextManager.getString("table.new_table", 2),
                false);

        setSizeWithoutInsets(400, 350);
        this.tableID = tableID;
        this.operatorOpened = operatorOpened;

        if (operatorOpened) {
            setTitle(ClientContextManager.getString("table.change_table_options", 2));
        }

        // The table counts as the player's own only if a private table exists and its ID matches;
        // editable is copied from it only then. For any other table editable stays true, so only
        // the rated box depends on it.
        if (contextManager.hasPrivateTable() && contextManager.getPrivateTableProperties().getTableID() == tableID) {
            isMyPrivateTable = true;
            editable = contextManager.getPrivateTableProperties().isEditable();
        }

        tableOptions = new TextBorderedPanel(ClientContextManager.getString("table.table_options", 2) + ":");
        gameOptions = new TextBorderedPanel(ClientContextManager.getString("table.game_options", 2) + ":");
        dialogPanel.add(gameOptions);
        gameOptions.setBounds(20, 20, 360, 105);
        dialogPanel.add(tableOptions);
        tableOptions.setBounds(20, 135, 360, 150);

        // Rating control;
        rated = new NithCheckbox(ClientContextManager.getString("table.rated", 2));
        gameOptions.add(rated);
        rated.setBounds(20, 25, rated.getPreferredSize().width, rated.getPreferredSize().height);
        rated.setValue(realTableOptions.isRated());
        rated.setEnabled(editable);

        ratingRange = new NithCheckbox(ClientContextManager.getString("table.rating_range", 2));
        tableOptions.add(ratingRange);
        ratingRange.setBounds(20, 30, ratingRange.getPreferredSize().width, ratingRange.getPreferredSize().height);
        ratingRange.setEnabled(isMyPrivateTable && editable);

        ratingSlider = new NithRatingSlider(0);
        tableOptions.add(ratingSlider);
        ratingSlider.setBounds(140, 30, 200, 50);
        ratingSlider.setMiddle(contextManager.getMyPlayer().getGameStats().getCurrentGameRate());

        // Stored bounds are restored only for the player's own editable private table with a
        // rating limit; in every other case the slider is disabled and the stored bounds are
        // ignored.
        if (realTableOptions.isRatingLimited() && isMyPrivateTable && editable) {
            ratingRange.setValue(true);
            ratingSlider.setEnabled(true);
            ratingSlider.setValues(realTableOptions.getLowerRatingBound(), realTableOptions.getUpperRatingBound());
        } else {
            ratingSlider.setEnabled(false);
        }

        confirmEntrance = new NithCheckbox(ClientContextManager.getString("table.invite_only", 2));
        tableOptions.add(confirmEntrance);
        confirmEntrance.setBounds(20, 90, confirmEntrance.getPreferredSize().width,
                confirmEntrance.getPreferredSize().height);
        confirmEntrance.setEnabled(isMyPrivateTable && editable);

        // Invite-only is shown checked only for the player's own editable private table that needs
        // invites; in every other case it is shown cleared.
        if (realTableOptions.isInviteNeeded() && isMyPrivateTable && editable) {
            confirmEntrance.setValue(true);
        } else {
            confirmEntrance.setValue(false);
        }

        watchable = new NithCheckbox(ClientContextManager.getString("table.watchable", 2));
        tableOptions.add(watchable);
        watchable.setBounds(20, 115, watchable.getPreferredSize().width, watchable.getPreferredSize().height);
        watchable.setEnabled(isMyPrivateTable && editable);

        // For any table that is not the player's editable private table, watchable is shown
        // checked; for such a table it is checked when the stored options allow watchers.
        if (isMyPrivateTable && editable) {
            if (realTableOptions.isWatchersAllowed()) {
                watchable.setValue(true);
            } else {
                watchable.setValue((realTableOptions == null));
            }
        } else {
            watchable.setValue(true);
        }

        if (!operatorOpened) {
            button1.setLabel(ClientContextManager.getString("general.create", 2));
        } else {
            button1.setLabel(ClientContextManager.getString("general.change", 2));
        }
        button1.setBounds(0, 305, 100, 24);

        button2.setLabel(ClientContextManager.getString("general.cancel", 2));
        button2.setBounds(0, 305, 100, 24);

        // Only the range checkbox is given lSymItem here, so toggling it is what enables or
        // disables the slider.
        ratingRange.addItemListener(lSymItem);
    }

    /**
     * Hides the dialog without calling the base close, so the same instance and its control states
     * can be shown again.
     */
    public void closeDialog() {
        setVisible(false);
    }

    /**
     * Before showing, the slider's middle is reset to the player's rating at that moment, which
     * may differ from the rating read in the constructor.
     */
    public void setVisible(boolean b) {
        if (b) {
            ratingSlider.setMiddle(contextManager.getMyPlayer().getGameStats().getCurrentGameRate());
        }

        super.setVisible(b);
    }

    public void onItemStateChanged(ItemEvent event) {
        Object object = event.getSource();
        if (object == ratingRange) {
            ratingRange_ItemStateChanged(event);
        }
    }

    /**
     * Enables the slider exactly when the range box is checked and repaints it at once.
     */
    void ratingRange_ItemStateChanged(ItemEvent event) {
        ratingSlider.setEnabled(ratingRange.getState());
        ratingSlider.repaint();
    }

}
