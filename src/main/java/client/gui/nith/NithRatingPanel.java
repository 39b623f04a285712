package client.gui.nith;

import client.ClientContextManager;
import client.games.Player;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * The legend of the rating colours: one box per rating level with its lower bound under it. An
 * animation thread lights the boxes one after the other up to the local player's level, holds,
 * and starts again.
 */
public class NithRatingPanel extends Component implements Runnable
{
    private Thread thread;
    private boolean keepRunning = true;
    private int litBoxes = 0;

    private NithTheme theme;
    private FontMetrics fm;

    public NithRatingPanel()
    {
        theme = NithTheme.getTheme();
        setFont(theme.getSmallFont());
        fm = getFontMetrics(getFont());

        thread = new Thread(this);
        thread.setName("Rating Panel");
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.setDaemon(true);
        thread.start();
    }

    public void stopAnimation()
    {
        keepRunning = false;
    }

    /**
     * 1 to 5 for a rated player (the colour bands above zero), 0 when no player is known yet.
     */
    private int getMyLevel()
    {
        Player me = ClientContextManager.getClientContextManager().getMyPlayer();
        if (me == null)
            return 0;
        int rating = me.getGameStats().getCurrentGameRate();
        int[] bounds = theme.getBoundaryRatings();
        int level = 1;
        for (int i = 0; i < bounds.length; i++)
        {
            if (rating >= bounds[i])
                level = i + 2;
        }
        return level;
    }

    public void run()
    {
        while (keepRunning)
        {
            int level = getMyLevel();
            litBoxes = (litBoxes >= level) ? 0 : litBoxes + 1;
            repaint();
            try
            {
                // the full bar is held longer before the next round
                Thread.sleep(litBoxes == level ? 2000 : 400);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    public void update(Graphics g)
    {
        paint(g);
    }

    public void paint(Graphics g)
    {
        Dimension d = getSize();
        Color[] colors = theme.getPlayerRatingColors();
        int[] bounds = theme.getBoundaryRatings();
        int boxes = bounds.length + 1;
        int boxWidth = d.width / boxes;
        int boxHeight = d.height - fm.getHeight() - 1;

        g.setColor(theme.getBackgroundColor());
        g.fillRect(0, 0, d.width, d.height);
        g.setFont(getFont());
        for (int i = 0; i < boxes; i++)
        {
            Color c = colors[i + 1];
            // unlit boxes are drawn pale
            if (i >= litBoxes)
                c = new Color((c.getRed() + 510) / 3, (c.getGreen() + 510) / 3, (c.getBlue() + 510) / 3);
            g.setColor(c);
            g.fillRect(i * boxWidth + 1, 1, boxWidth - 2, boxHeight);

            String s = (i == 0) ? "0" : Integer.toString(bounds[i - 1]);
            g.setColor(theme.getForegroundColor());
            g.drawString(s, i * boxWidth + (boxWidth - fm.stringWidth(s)) / 2, d.height - fm.getDescent());
        }
    }
}
