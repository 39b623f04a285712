package client.gui.nith;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.WindowEvent;

/**
 * Window of a tab detached from a NithIRCTabPanel. The tab fills the window; closing the window
 * docks the tab back.
 */
public class NithIRCFrame extends NithFrame {

    private NithIRCTabPanel ircTabPanel;
    private NithIRCTabPanelItem item;

    public NithIRCFrame(NithIRCTabPanel tabPanel, NithIRCTabPanelItem item) {
        ircTabPanel = tabPanel;
        this.item = item;
        setLayout(null);
        // The peer gives getInsets its real values before the size is set.
        addNotify();
        NithTheme theme = NithTheme.getTheme();
        // Chat panels show the chat icon, the others the game icon.
        int icon = DefaultImageLoader.ICON_BASE;
        if (item.getContainer().isShowChatIcon())
            icon++;
        Image iconImg = theme.getImage(icon);
        if (iconImg != null)
            setIconImage(iconImg);
        setBackground(theme.getBackgroundColor());
        setTitle(item.getLabel());
        add(item);
        Dimension d = item.getContainer().getPreferredFrameSize();
        setSizeWithoutInsets(d.width, d.height);
    }

    @Override
    public void doLayout() {
        // doLayout can run from addNotify, before the constructor has set item.
        if (item == null)
            return;
        Dimension d = getSize();
        Insets insets = getInsets();
        item.setBounds(insets.left, insets.top, d.width - insets.left - insets.right,
                d.height - insets.top - insets.bottom);
    }

    @Override
    public void NithFrame_WindowClosing(WindowEvent event) {
        ircTabPanel.minimizeIrcTabPanel(item);
    }
}
