package client.gui.nith;

import client.ClientContextManager;
import client.games.GameStats;
import client.games.Player;

import common.NithEvent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * One seat at a game table: the character image, the login and rating, the table-operator and
 * computer marks, the join/return animation and the turn timer. An empty seat holds a placeholder
 * player with an empty login, so getPlayer never returns null. A click on the local player's own
 * seat opens the character picker.
 */
public class VisualPlayer extends Component implements Runnable
{
    /**
     * The turn bar empties over this many seconds.
     */
    private static final int TURN_SECONDS = 30;

    private Player player;
    private Player emptyPlayer = new Player("", new GameStats());

    private boolean autoPlayer = false;
    private boolean tableAdmin = false;
    private boolean turn = false;
    private boolean returning = false;

    private int turnTicks = 0;   // half seconds since the turn started
    private int returnTicks = 0;
    private Thread thread;

    private ChatColorPicker characterPicker;
    private NithTheme theme;

    public VisualPlayer()
    {
        theme = NithTheme.getTheme();
        setFont(theme.getDefaultFont());
        player = emptyPlayer;

        addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent event)
            {
                VisualPlayer_MouseReleased(event);
            }
        });
    }

    void VisualPlayer_MouseReleased(MouseEvent event)
    {
        // Only the own seat opens the picker; the picker pops up above the seat.
        if (!ClientContextManager.getClientContextManager().isMyPlayer(player.getUserID()))
            return;
        if (characterPicker == null)
            characterPicker = new ChatColorPicker(this);
        characterPicker.show(this, 0, -characterPicker.getPreferredSize().height);
    }

    public Player getPlayer()
    {
        return player;
    }

    /**
     * null empties the seat.
     */
    public void setPlayer(Player p)
    {
        player = (p == null) ? emptyPlayer : p;
        repaint();
    }

    public void setPlayerAutoPlayer(boolean auto)
    {
        autoPlayer = auto;
        repaint();
    }

    public void setPlayerTableAdmin(boolean admin)
    {
        tableAdmin = admin;
        repaint();
    }

    /**
     * Starts or stops the turn timer of this seat.
     */
    public synchronized void setTurn(boolean t)
    {
        turn = t;
        turnTicks = 0;
        startThread();
        repaint();
    }

    public synchronized void startReturnAnimation()
    {
        returning = true;
        returnTicks = 0;
        startThread();
    }

    public synchronized void stopReturnAnimation()
    {
        returning = false;
        repaint();
    }

    public synchronized void stopTimerThread()
    {
        turn = false;
        returning = false;
        thread = null;
    }

    private void startThread()
    {
        if (thread == null && (turn || returning))
        {
            thread = new Thread(this);
            thread.setName("Visual Player");
            thread.setDaemon(true);
            thread.start();
        }
    }

    public void run()
    {
        Thread me = Thread.currentThread();
        while (true)
        {
            synchronized (this)
            {
                if (thread != me || !(turn || returning))
                {
                    if (thread == me)
                        thread = null;
                    return;
                }
                turnTicks++;
                returnTicks++;
            }
            repaint();
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    /**
     * Called by the character picker: the new image is shown at once and sent with 3003.
     */
    public void setCharacterImageByCharacterPicker(int imageIndex)
    {
        player.setImageIndex(imageIndex);
        if (characterPicker != null)
            characterPicker.setVisible(false);
        repaint();

        NithEvent ne = new NithEvent(3003);
        ne.setByte(0, imageIndex);
        ClientContextManager.writeEvent(ne);
    }

    public void update(Graphics g)
    {
        paint(g);
    }

    public void paint(Graphics g)
    {
        Dimension d = getSize();
        boolean empty = player.getLogin().length() == 0;

        g.setColor(theme.getBoardBgColor());
        g.fillRect(0, 0, d.width, d.height);
        // The border blinks while the player joins or returns and is thick on his turn.
        Color border = theme.getBoardBorderColor();
        if (turn)
            border = theme.getPlayerColor(0);
        else if (returning && returnTicks % 2 == 1)
            border = theme.getBackgroundColor();
        g.setColor(border);
        g.drawRect(0, 0, d.width - 1, d.height - 1);
        if (turn)
            g.drawRect(1, 1, d.width - 3, d.height - 3);

        if (empty && !autoPlayer)
            return;

        Image img = theme.getCharacterImage(empty ? 0 : player.getImageIndex());
        if (img != null)
            g.drawImage(img, 4, 4, 32, 32, this);
        else
        {
            g.setColor(player.getColor());
            g.fillRect(4, 4, 32, 32);
        }

        String login = empty ? ClientContextManager.getString("general.computer", 2) : player.getLogin();
        g.setFont(getFont());
        g.setColor(Color.black);
        g.drawString(NithContainer.fitLabel(login, d.width - 44, this, getFont()), 40, 16);
        if (empty)
        {
            // an empty seat played by the computer has no rating line
        }
        else if (autoPlayer)
        {
            // A computer-controlled seat shows the computer label instead of the rating.
            g.setColor(theme.getAutoPlayerColor());
            g.drawString(NithContainer.fitLabel(ClientContextManager.getString("general.computer", 2), d.width - 44, this, getFont()), 40, 32);
        }
        else
        {
            g.setColor(player.getColor());
            g.drawString(Integer.toString(player.getGameStats().getCurrentGameRate()), 40, 32);
        }

        if (tableAdmin)
        {
            // the operator's mark: a small gold square in the top right corner
            g.setColor(new Color(217, 196, 59));
            g.fillRect(d.width - 10, 3, 7, 7);
        }

        if (turn)
        {
            int left = TURN_SECONDS * 2 - turnTicks;
            if (left < 0)
                left = 0;
            g.setColor(theme.getPlayerColor(0));
            g.fillRect(4, d.height - 7, (d.width - 8) * left / (TURN_SECONDS * 2), 3);
        }
    }
}
