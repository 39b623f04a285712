package client.games.board.okey;

import client.ClientContextManager;
import client.gui.nith.DefaultImageLoader;
import client.gui.nith.NithButton;
import client.gui.nith.NithContainer;
import client.gui.nith.NithTheme;

import common.NithEvent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

/**
 * The board of one Okey table: the player's two-row rack ("takoz"), the four discard spots and,
 * as a child, the OkeyTablePanel with the centre pile and the indicator. The player arranges his
 * tiles by dragging them between rack slots. On his turn a click on the centre pile draws a tile
 * and a click on the previous player's discard takes it; with 15 tiles a tile dropped on his own
 * discard spot (or double clicked) is discarded, and a tile dropped on the centre finishes the
 * hand when the other 14 form sets and runs.
 * Discard spots and tableTilesCurrent/tableTilesPrev are indexed by relative seat (0 = me).
 */
public class OkeyBoardPanel extends NithContainer
{
    static final int SLOTS = 13;                                     // per row
    static final int SLOT_WIDTH = OkeyTile.TILE_WIDTH - 1;           // tiles are 29 wide on the rack
    static final int ROW_HEIGHT = OkeyTile.TILE_HEIGHT - OkeyTile.INVISIBLE_HEIGHT;
    static final int TAKOZ_WIDTH = 2 * 10 + SLOTS * SLOT_WIDTH;
    static final int TAKOZ_HEIGHT = 108;

    /**
     * Offsets of the tile rows inside the rack. OkeyBoardDialog draws an opened hand with them,
     * and the x positions sent with a finish are relative to buttonBoardXoffet.
     */
    public int buttonBoardXoffet = 10;
    public int buttonBoardYoffet1 = 6;
    public int buttonBoardYoffet2 = 56;

    public OkeyTile[] tableTilesCurrent = new OkeyTile[4];
    public OkeyTile[] tableTilesPrev = new OkeyTile[4];
    public int okeyValue = -1;

    // board-local geometry
    static final int TAKOZ_X = 56, TAKOZ_Y = 345;
    static final Rectangle CENTER = new Rectangle(147, 60, 216, 204);
    /**
     * Corner k lies between seat positions k and k+1 (0 bottom, 1 left, 2 top, 3 right).
     */
    static final int[] DISCARD_X = {110, 110, 370, 370};
    static final int[] DISCARD_Y = {275, 8, 8, 275};

    private OkeyGameCenterPanel parent;
    private OkeyTablePanel tablePanel;
    private NithButton signalButton;

    private OkeyTile[][] takoz = new OkeyTile[2][SLOTS];
    private boolean myTurn = false;
    private boolean mustDraw = false;
    private boolean signalAllowed = false;
    private int lastDiscarded = -1;

    private OkeyTile dragTile;
    private int dragRow, dragSlot, dragX, dragY, pressX, pressY;
    private boolean dragMoved;

    private Color borderColor;

    public OkeyBoardPanel(OkeyGameCenterPanel gameCenterPanel, OkeyTablePanel okeyTablePanel)
    {
        super(false);
        parent = gameCenterPanel;
        tablePanel = okeyTablePanel;
        add(tablePanel);
        tablePanel.setBounds(CENTER);

        signalButton = new NithButton(ClientContextManager.getString("game.show_indicator", 3));
        signalButton.setVisible(false);
        signalButton.addActionListener(aSymAction);
        add(signalButton);
        signalButton.setBounds(10, 300, 80, 24);

        borderColor = NithTheme.getTheme().getBoardBorderColor();

        SymMouse aSymMouse = new SymMouse();
        addMouseListener(aSymMouse);
        addMouseMotionListener(aSymMouse);
    }

    // ------------------------------------------------------------------ state set by the table

    public void setSignalAllowed(boolean allowed)
    {
        signalAllowed = allowed;
        signalButton.setVisible(allowed);
    }

    /**
     * Whether it is my turn and whether I must draw before discarding.
     */
    public synchronized void setMyTurn(boolean mine, boolean draw)
    {
        myTurn = mine;
        mustDraw = mine && draw;
        repaint();
    }

    /**
     * Empties the rack, the discards and the centre; after game over or resigning.
     */
    public synchronized void clearAll()
    {
        takoz = new OkeyTile[2][SLOTS];
        for (int i = 0; i < 4; i++)
        {
            tableTilesCurrent[i] = null;
            tableTilesPrev[i] = null;
        }
        tablePanel.clear();
        tablePanel.setDeckAmount(0);
        clearAllButNotAll();
    }

    /**
     * Ends whatever the player was doing (drag, turn, signal) but keeps the tiles; used when the
     * autoplayer takes over the seat.
     */
    public synchronized void clearAllButNotAll()
    {
        dragTile = null;
        myTurn = false;
        mustDraw = false;
        lastDiscarded = -1;
        setSignalAllowed(false);
    }

    /**
     * Puts t[0..n-1] on the rack, the first half on the upper row.
     */
    public synchronized void setTilesOnTakoz(OkeyTile[] t, int n)
    {
        takoz = new OkeyTile[2][SLOTS];
        dragTile = null;
        int upper = (n + 1) / 2;
        for (int i = 0; i < n; i++)
        {
            prepareTile(t[i]);
            if (i < upper)
                takoz[0][i] = t[i];
            else
                takoz[1][i - upper] = t[i];
        }
        repaint();
    }

    /**
     * The tile I drew goes to the first free slot and is shown selected.
     */
    public synchronized void addTile(int value)
    {
        for (int r = 0; r < 2; r++)
            for (int s = 0; s < SLOTS; s++)
                if (takoz[r][s] != null)
                    takoz[r][s].setSelected(false);
        OkeyTile tile = new OkeyTile(this, value, true);
        prepareTile(tile);
        tile.setSelected(true);
        for (int r = 0; r < 2; r++)
            for (int s = 0; s < SLOTS; s++)
                if (takoz[r][s] == null)
                {
                    takoz[r][s] = tile;
                    repaint();
                    return;
                }
    }

    /**
     * A discard of my seat arrived. Unless it is the tile I discarded myself (already off the
     * rack), the autoplayer played it for me and it is taken off the rack here.
     */
    public synchronized void onMyTileLaid(int value)
    {
        if (value == lastDiscarded)
        {
            lastDiscarded = -1;
            return;
        }
        for (int r = 0; r < 2; r++)
            for (int s = 0; s < SLOTS; s++)
                if (takoz[r][s] != null && takoz[r][s].getValue() == value)
                {
                    takoz[r][s] = null;
                    repaint();
                    return;
                }
    }

    public synchronized int getTileCount()
    {
        int n = 0;
        for (int r = 0; r < 2; r++)
            for (int s = 0; s < SLOTS; s++)
                if (takoz[r][s] != null)
                    n++;
        return n;
    }

    /**
     * The tile in a rack slot, or null.
     */
    public synchronized OkeyTile getTileAt(int row, int slot)
    {
        return takoz[row][slot];
    }

    private void prepareTile(OkeyTile tile)
    {
        tile.setInTakoz(true);
        tile.setOkey(tile.getValue() == okeyValue);
    }

    // ------------------------------------------------------------------ painting

    /**
     * Draws the empty rack, the theme's rack image, with its top left corner at x,y.
     */
    public void drawTakoz(Graphics g, int x, int y)
    {
        g.drawImage(NithTheme.getTheme().getImage(DefaultImageLoader.TAKOZ_IMG), x, y, TAKOZ_WIDTH, TAKOZ_HEIGHT, this);
    }

    /**
     * Not synchronized: the layer thread may change the rack meanwhile, so every slot is read
     * once.
     */
    public void paint(Graphics g)
    {
        OkeyTile[][] rack = takoz;
        OkeyTile dragged = dragTile;
        for (int r = 0; r < 4; r++)
        {
            int k = parent.getDiscardCorner(r);
            g.setColor(borderColor);
            g.drawRect(DISCARD_X[k] - 1, DISCARD_Y[k] - 1, OkeyTile.TILE_WIDTH + 1, OkeyTile.TILE_HEIGHT + 1);
            OkeyTile prev = tableTilesPrev[r], current = tableTilesCurrent[r];
            if (prev != null)
                prev.draw(g, DISCARD_X[k] - 4, DISCARD_Y[k] - 4);
            if (current != null)
                current.draw(g, DISCARD_X[k], DISCARD_Y[k]);
        }

        drawTakoz(g, TAKOZ_X, TAKOZ_Y);
        for (int r = 0; r < 2; r++)
            for (int s = 0; s < SLOTS; s++)
            {
                OkeyTile tile = rack[r][s];
                if (tile != null && tile != dragged)
                    tile.draw(g, slotX(s), rowY(r));
            }

        super.paint(g);

        if (dragged != null)
            dragged.draw(g, dragX, dragY);
    }

    private int slotX(int slot)
    {
        return TAKOZ_X + buttonBoardXoffet + slot * SLOT_WIDTH;
    }

    private int rowY(int row)
    {
        return TAKOZ_Y + ((row == 0) ? buttonBoardYoffet1 : buttonBoardYoffet2);
    }

    private Rectangle getDiscardRect(int relativeSeat)
    {
        int k = parent.getDiscardCorner(relativeSeat);
        return new Rectangle(DISCARD_X[k] - 8, DISCARD_Y[k] - 8, OkeyTile.TILE_WIDTH + 16, OkeyTile.TILE_HEIGHT + 16);
    }

    // ------------------------------------------------------------------ mouse

    class SymMouse extends java.awt.event.MouseAdapter
    {
        public void mousePressed(MouseEvent event)
        {
            OkeyBoardPanel_MousePressed(event);
        }

        public void mouseDragged(MouseEvent event)
        {
            OkeyBoardPanel_MouseDragged(event);
        }

        public void mouseReleased(MouseEvent event)
        {
            OkeyBoardPanel_MouseReleased(event);
        }
    }

    synchronized void OkeyBoardPanel_MousePressed(MouseEvent event)
    {
        int x = event.getX(), y = event.getY();
        for (int r = 0; r < 2; r++)
        {
            if (y < rowY(r) || y >= rowY(r) + ROW_HEIGHT)
                continue;
            int s = (x - slotX(0)) / SLOT_WIDTH;
            if (x >= slotX(0) && s < SLOTS && takoz[r][s] != null)
            {
                dragTile = takoz[r][s];
                dragRow = r;
                dragSlot = s;
                dragX = slotX(s);
                dragY = rowY(r);
                pressX = x;
                pressY = y;
                dragMoved = false;
                ClientContextManager.getClientContextManager().playSound(2);
                return;
            }
        }
        if (!myTurn || !mustDraw || parent.isWatching())
            return;
        if (CENTER.contains(x, y))
        {
            mustDraw = false;
            parent.writeGameEvent(new NithEvent(3115));
        }
        else if (getDiscardRect(3).contains(x, y) && tableTilesCurrent[3] != null)
        {
            mustDraw = false;
            parent.writeGameEvent(new NithEvent(3116));
        }
    }

    synchronized void OkeyBoardPanel_MouseDragged(MouseEvent event)
    {
        if (dragTile == null)
            return;
        int dx = event.getX() - pressX, dy = event.getY() - pressY;
        if (Math.abs(dx) + Math.abs(dy) > 2)
            dragMoved = true;
        dragX = slotX(dragSlot) + dx;
        dragY = rowY(dragRow) + dy;
        repaint();
    }

    synchronized void OkeyBoardPanel_MouseReleased(MouseEvent event)
    {
        if (dragTile == null)
            return;
        OkeyTile tile = dragTile;
        dragTile = null;
        // the autoplayer may have played the tile meanwhile
        if (takoz[dragRow][dragSlot] != tile)
        {
            repaint();
            return;
        }
        if (!dragMoved)
        {
            if (event.getClickCount() >= 2 && canDiscard())
                discard(tile);
            repaint();
            return;
        }
        int cx = dragX + OkeyTile.TILE_WIDTH / 2, cy = dragY + OkeyTile.TILE_HEIGHT / 2;
        if (new Rectangle(TAKOZ_X, TAKOZ_Y, TAKOZ_WIDTH, TAKOZ_HEIGHT).contains(cx, cy))
        {
            int row = (cy < TAKOZ_Y + buttonBoardYoffet2) ? 0 : 1;
            int slot = Math.max(0, Math.min(SLOTS - 1, (dragX - slotX(0) + SLOT_WIDTH / 2) / SLOT_WIDTH));
            // a tile dropped on another tile swaps places with it
            takoz[dragRow][dragSlot] = takoz[row][slot];
            takoz[row][slot] = tile;
        }
        else if (canDiscard() && getDiscardRect(0).contains(cx, cy))
            discard(tile);
        else if (canDiscard() && CENTER.contains(cx, cy))
            finish(tile);
        repaint();
    }

    private boolean canDiscard()
    {
        return myTurn && !mustDraw && !parent.isWatching() && getTileCount() == 15;
    }

    private void removeFromTakoz(OkeyTile tile)
    {
        for (int r = 0; r < 2; r++)
            for (int s = 0; s < SLOTS; s++)
                if (takoz[r][s] == tile)
                    takoz[r][s] = null;
        myTurn = false;
        setSignalAllowed(false);
    }

    private void discard(OkeyTile tile)
    {
        removeFromTakoz(tile);
        lastDiscarded = tile.getValue();
        NithEvent ne = new NithEvent(3117);
        ne.setByte(0, tile.getValue());
        parent.writeGameEvent(ne);
    }

    /**
     * Sends the finish with the other 14 tiles, upper row first, and their x on the rack, when
     * they form a finished hand; otherwise the tile stays where it was.
     */
    private void finish(OkeyTile tile)
    {
        int[] values = new int[14];
        int[] xs = new int[14];
        int n = 0, secondRowIndex = 0;
        for (int r = 0; r < 2; r++)
        {
            if (r == 1)
                secondRowIndex = n;
            for (int s = 0; s < SLOTS; s++)
                if (takoz[r][s] != null && takoz[r][s] != tile)
                {
                    values[n] = takoz[r][s].getValue();
                    xs[n++] = s * SLOT_WIDTH;
                }
        }
        if (!isFinished(values, okeyValue))
        {
            parent.getChatPanel().addSystemMessage(ClientContextManager.getString("game.hand_not_finished", 3));
            return;
        }
        removeFromTakoz(tile);
        NithEvent ne = new NithEvent(3118);
        ne.setByte(0, tile.getValue());
        ne.setByte(1, secondRowIndex);
        for (int i = 0; i < 14; i++)
        {
            ne.setByte(i + 2, values[i]);
            ne.setInt(i, xs[i]);
        }
        parent.writeGameEvent(ne);
    }

    public void myActionPerformed(ActionEvent event)
    {
        if (event.getSource() == signalButton && signalAllowed)
        {
            setSignalAllowed(false);
            parent.writeGameEvent(new NithEvent(3119));
        }
    }

    // ------------------------------------------------------------------ hand analyser

    /**
     * Whether the tiles form a finished hand: every tile in a run (3 or more consecutive numbers
     * of one colour, 12-13-1 allowed) or a set (3 or 4 tiles of one number in different colours).
     * Okeys are wild; a false joker stands for the okey's own value.
     */
    static boolean isFinished(int[] tiles, int okey)
    {
        int[] counts = new int[53];
        int okeys = 0;
        for (int i = 0; i < tiles.length; i++)
        {
            if (tiles[i] == okey)
                okeys++;
            else if (tiles[i] == 53 && okey > 0)
                counts[okey]++;
            else if (tiles[i] > 0 && tiles[i] < 53)
                counts[tiles[i]]++;
            else
                return false;
        }
        return findTerses(counts, okeys);
    }

    /**
     * The smallest tile left must belong to one of the terses that contain it; each is tried in
     * turn and the rest is searched again. Spare okeys join any terse.
     */
    private static boolean findTerses(int[] counts, int okeys)
    {
        int t = 1;
        while (t < 53 && counts[t] == 0)
            t++;
        if (t == 53)
            return true;

        OkeyNode node = new OkeyNode(t);
        addSets(node, counts, okeys, t);
        addRuns(node, counts, okeys, t);
        node.establishArray();
        while (node.isTerseRemains())
        {
            Terse terse = node.getNextTerse();
            int[] e = terse.getElements();
            for (int i = 0; i < e.length; i++)
                counts[e[i]]--;
            boolean found = findTerses(counts, okeys - terse.getAmountOfOkeyUsed());
            for (int i = 0; i < e.length; i++)
                counts[e[i]]++;
            if (found)
                return true;
        }
        return false;
    }

    /**
     * Sets with t and any of the same number in the later colours (earlier ones are used up),
     * okeys filling up to three.
     */
    private static void addSets(OkeyNode node, int[] counts, int okeys, int t)
    {
        int suit = (t - 1) / 13;
        for (int mask = 0; mask < 8; mask++)
        {
            int[] e = new int[4];
            int n = 0;
            e[n++] = t;
            boolean possible = true;
            for (int k = 0; k < 3; k++)
            {
                if ((mask & (1 << k)) == 0)
                    continue;
                int v = t + 13 * (k + 1);
                if (suit + k + 1 > 3 || counts[v] == 0)
                    possible = false;
                else
                    e[n++] = v;
            }
            int needed = Math.max(0, 3 - n);
            if (possible && needed <= okeys)
                node.addTerse(newTerse(e, n, needed));
        }
    }

    /**
     * Runs of t's colour over the positions 1..14 (14 is the 1 after 13) that contain t, with
     * okeys in the gaps. Longer runs must end on real tiles.
     */
    private static void addRuns(OkeyNode node, int[] counts, int okeys, int t)
    {
        int base = ((t - 1) / 13) * 13;
        int face = (t - 1) % 13 + 1;
        for (int p = face; p <= 14; p += 13)
        {
            for (int a = Math.max(1, p - 12); a <= p; a++)
            {
                for (int b = Math.max(p, a + 2); b <= Math.min(14, a + 12); b++)
                {
                    int[] e = new int[13];
                    int n = 0, gaps = 0;
                    boolean endsReal = true;
                    for (int q = a; q <= b; q++)
                    {
                        int v = base + ((q == 14) ? 1 : q);
                        if (q == p)
                            e[n++] = t;
                        else if (counts[v] > 0)
                            e[n++] = v;
                        else
                        {
                            gaps++;
                            if (q == a || q == b)
                                endsReal = false;
                        }
                    }
                    if (gaps <= okeys && (b - a == 2 || endsReal))
                        node.addTerse(newTerse(e, n, gaps));
                }
            }
            if (face != 1)
                break;
        }
    }

    private static Terse newTerse(int[] e, int n, int okeysUsed)
    {
        int[] elements = new int[n];
        System.arraycopy(e, 0, elements, 0, n);
        Terse terse = new Terse(elements);
        terse.setAmountOfOkeyUsed(okeysUsed);
        return terse;
    }
}
