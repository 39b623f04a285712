package client.gui.nith;

import client.ClientContextManager;
import client.gui.NithTopPanel;

/**
 * Switches the current theme by the name and index the root windows save as "name|index". No
 * theme data is read: the colours and fonts stay those of the theme the root window created.
 */
public class NithThemeLoader
{
	public NithThemeLoader()
	{
	}

	/**
	 * @param notify true to let the root window and its top panel take the theme at once
	 */
	public void loadTheme(String themeName, boolean notify, int themeIndex)
	{
		NithTheme theme = NithTheme.getTheme();
		theme.setThemeUrl(themeName);
		theme.setThemeIndex(themeIndex);

		if (notify) {
			NithRootWindow root = ClientContextManager.getClientContextManager().getRootestWindow();
			root.onThemeChanged();

			// The top panel does not exist yet while the root window is being built.
			NithTopPanel topPanel = root.getNithTopPanel();
			if (topPanel != null) {
				topPanel.onThemeChanged();
				topPanel.repaint();
			}
		}
	}
}
