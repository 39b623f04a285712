/*
 * Rotates text pages on a themed, double-bordered panel, driven by a low-priority background
 * thread that the constructor starts. Message templates, their display times and a numbered set of
 * tip pages are read through ClientContextManager at construction. The synchronized game-state
 * methods format a template, parse it into a NithPage and append it, resetting the rotation. While
 * the board is visible and has pages, the run loop picks the next page under the same lock,
 * repaints and sleeps for that page's display time; otherwise it polls every half second. After
 * each full pass over the game pages, up to two tips not yet shown are picked at random.
 */
package client.gui.nith;

import client.ClientContextManager;
import client.gui.util.CompParser;
import client.gui.util.TextComp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.text.MessageFormat;
import java.util.BitSet;
import java.util.Vector;

public class NithMessageBoard extends Component implements Runnable {

    private Thread thread;
    private boolean keepRunning = true;

    private Vector<NithPage> pages = new Vector<NithPage>(); // paginated Game Messages goes into this container
    private NithPage currentPage;
    private int pageIndex = 0;

    /**
     * tipCounter counts tips shown in the current tip run, tipBitSet marks tips shown since its
     * last reset, and showTip tells findCurrentPage which list to draw from.
     */
    private int tipCounter = 0;
    private BitSet tipBitSet;
    private boolean showTip = false;

    ClientContextManager contextManager;

    private String start_game1;
    private String start_game2;
    private String game_over;
    private String game_calceled;
    private String game_paused1;
    private String game_paused2;

    private int start_game1_time;
    private int start_game2_time;
    private int game_over_time;
    private int game_calceled_time;
    private int game_paused1_time;
    private int game_paused2_time;

    /**
     * Stays null when the tip amount is zero or unreadable, which turns tips off in
     * findCurrentPage.
     */
    private NithPage[] tipPages = null;

    private Color bgColor, borderColor;


    public NithMessageBoard() {
        super();
        setName("MessageBoard");
        contextManager = ClientContextManager.getClientContextManager();

        bgColor = NithTheme.getTheme().getMessageBoardBgColor();
        borderColor = NithTheme.getTheme().getMessageBoardBorderColor();

        loadBoardMessages();
        loadTips();

        start();
    }

    private void loadBoardMessages() {
        start_game1 = ClientContextManager.getString("message_board.start_game1", 5);
        start_game1_time = loadPageTime("message_board.start_game1_time");

        start_game2 = ClientContextManager.getString("message_board.start_game2", 5);
        start_game2_time = loadPageTime("message_board.start_game2_time");

        game_over = ClientContextManager.getString("message_board.game_over", 5);
        game_over_time = loadPageTime("message_board.game_over_time");

        game_calceled = ClientContextManager.getString("message_board.game_calceled", 5);
        game_calceled_time = loadPageTime("message_board.game_calceled_time");

        game_paused1 = ClientContextManager.getString("message_board.game_paused1", 5);
        game_paused1_time = loadPageTime("message_board.game_paused1_time");

        game_paused2 = ClientContextManager.getString("message_board.game_paused2", 5);
        game_paused2_time = loadPageTime("message_board.game_paused2_time");

    }

    /**
     * Converts a configured number of seconds to milliseconds, so "30" gives 30000; any read or
     * parse failure falls back to 20000.
     */
    private int loadPageTime(String key) {
        try {
            int time = Integer.parseInt(ClientContextManager.getString(key, 5));
            time *= 1000;
            return time;
        } catch (Exception e) {
            return 20000; // 20 sec
        }
    }

    private void loadTips() {
        int tipAmount = 0;
        try {
            tipAmount = Integer.parseInt(ClientContextManager.getString("message_board.tip_amount", 5));
        } catch (Exception e) {
            tipAmount = 0;
        }

        if (tipAmount == 0)
            return;

        tipPages = new NithPage[tipAmount];
        tipBitSet = new BitSet(tipAmount);

        for (int i = 0; i < tipAmount; i++) {
            // Tip keys are numbered from 1, so array slot 0 holds message_board.tip1 and its time
            // comes from message_board.tip1_time.
            String tip = ClientContextManager.getString("message_board.tip" + Integer.toString(i + 1), 5);
            NithPage page = parsePage(tip);
            page.setDisplayTime(loadPageTime("message_board.tip" + Integer.toString(i + 1) + "_time"));
            tipPages[i] = page;
        }
    }

    private NithPage parsePage(String toBeParsedString) {
        String[] flags = {"b"};
        // All styled runs from the parser go into a single paragraph, so the whole message wraps
        // as one block.
        CompParser parser = new CompParser("arial", "14", flags, "black", "white");
        parser.parseString(toBeParsedString);
        Vector textComps = parser.makeComps();

        NithPage page = new NithPage();
        NithParagraph np = new NithParagraph();

        for (int i = 0; i < textComps.size(); i++) {
            TextComp textComp = (TextComp) textComps.elementAt(i);
            NithString ns = new NithString(textComp.text, textComp.font, textComp.fgColor);
            np.addNithString(ns);
        }

        page.addParagraph(np);
        // Before the board has a real size the page keeps NithPage's default width; tips are
        // resized again when chosen in findCurrentPage.
        Dimension d = getSize();
        if (d.width > 0 && d.height > 0)
            page.setSize(d.width, d.height);
        return page;
    }

    // gameNotStarted
    public synchronized void gameNotStarted(boolean isTableOp, String opLogin) {
        // Restarts the rotation at the first page with no tip pending; earlier pages are not
        // removed, so the new page is appended after them until removeAllPages is called.
        pageIndex = 0;
        tipCounter = 0;
        showTip = false;

        if (isTableOp) {
            // when logged player IS a TABLE OPERATOR
            NithPage page = parsePage(start_game1);
            page.setDisplayTime(start_game1_time);
            addNithPage(page);
        } else {
            // when logged player IS NOT a TABLE OPERATOR
            Object[] arguments = {opLogin};
            // opLogin is passed to MessageFormat as argument 0 of the template.
            String result = MessageFormat.format(start_game2, arguments);
            NithPage page = parsePage(result);
            page.setDisplayTime(start_game2_time);
            addNithPage(page);
        }
    }

    // gamePaused
    public synchronized void gamePaused(boolean continueWithOtherPlayer, String playersbeenWaiting) {
        pageIndex = 0;
        tipCounter = 0;
        showTip = false;

        if (continueWithOtherPlayer) {
            Object[] arguments = {playersbeenWaiting};
            String result = MessageFormat.format(game_paused1, arguments);
            NithPage page = parsePage(result);
            page.setDisplayTime(game_paused1_time);
            addNithPage(page);
        } else {
            Object[] arguments = {playersbeenWaiting};
            String result = MessageFormat.format(game_paused2, arguments);
            NithPage page = parsePage(result);
            page.setDisplayTime(game_paused2_time);
            addNithPage(page);
        }
    }

    // gameOver
    public synchronized void gameOver(String[] names) {
        pageIndex = 0;
        tipCounter = 0;
        showTip = false;

        String s = "";

        // Each name is followed by a newline, so {"a", "b"} becomes "a\nb\n" before it is
        // formatted into the template.
        for (int i = 0; i < names.length; i++) {
            s += names[i] + "\n";
        }

        Object[] arguments = {s};
        String result = MessageFormat.format(game_over, arguments);
        NithPage page = parsePage(result);
        page.setDisplayTime(game_over_time);
        addNithPage(page);
    }

    // gameCanceled
    public synchronized void gameCanceled() {
        pageIndex = 0;
        tipCounter = 0;
        showTip = false;

        NithPage page = parsePage(game_calceled);
        page.setDisplayTime(game_calceled_time);
        addNithPage(page);
    }

    public void addNithPage(NithPage p) {
        pages.addElement(p);
    }

    public void removeAllPages() {
        pages.removeAllElements();
    }

    @Override
    public void update(Graphics g) {
        paint(g);
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        Dimension d = getSize();
        g.setColor(bgColor);
        g.fillRect(0, 0, d.width, d.height);
        g.setColor(borderColor);
        g.drawRect(0, 0, d.width - 1, d.height - 1);
        // Second border inset by 4 px inside the outer one.
        g.drawRect(4, 4, d.width - 9, d.height - 9);
        // currentPage is set by the background thread in findCurrentPage.
        if (currentPage != null)
            currentPage.drawPage(g);
    }


    // --------------------------------------------------------------------
    // threading...
    private void start() {
        thread = new Thread(this);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.setName("Message Board");
        keepRunning = true;
        thread.start();
    }

    public void stop() {
        // The loop sees the flag only after its current sleep ends, which can take up to one
        // page's display time.
        keepRunning = false;
    }

    @Override
    public void run() {
        Thread me = Thread.currentThread();
        // Comparing with the thread field also ends the loop if that field is replaced; the field
        // is cleared on exit.
        while (thread == me && keepRunning) {

            if (isVisible() && pages.size() > 0) {
                try {
                    findCurrentPage();
                    repaint();
                    // Any exception in a round is ignored and the loop continues.
                    pause(currentPage.getDisplayTime());
                } catch (Exception e) {
                    // ignore
                }
            } else
                pause(500); // pause
        }
        thread = null;
    }

    /**
     * Shows game pages in order. When the index wraps to 0 and tips exist, tips run next. Runs
     * under the same lock as the game-state calls, so their reset of the rotation is not lost.
     */
    private synchronized void findCurrentPage() {

        if (!showTip) {
            currentPage = pages.elementAt(pageIndex);

            //increment pageIndex
            pageIndex = (pageIndex + 1) % pages.size();
            if ((tipPages != null) && (pageIndex == 0))
                showTip = true;

        } else {
            // must be showing tip, if showTip flag is "true"
            int tipPageAmount = 2;

            if (tipPages != null) {
                int randIndex;

                boolean emptySlotFound = false;
                for (int k = 0; k < tipPages.length; k++) {
                    if (!tipBitSet.get(k)) {
                        emptySlotFound = true;
                        break;
                    }
                }

                // when all tip pages has been displayed - start from index zero again
                if (!emptySlotFound)
                    tipBitSet = new BitSet(tipPages.length);

                // find not been displayed tip page..
                for (randIndex = (int) (Math.random() * tipPages.length); tipBitSet.get(randIndex);
                     randIndex = (int) (Math.random() * tipPages.length)) {
                    //select tipPage
                }

                // mark selected tip page
                tipBitSet.set(randIndex);

                Dimension d = getSize();
                if (d.width > 0 && d.height > 0)
                    tipPages[randIndex].setSize(d.width, d.height);
                currentPage = tipPages[randIndex];

                // increment tipCounter
                tipCounter = (tipCounter + 1) % Math.min(tipPages.length, tipPageAmount);
                // after displaying tipPageCounter tips, set "show tip flag" to false
                if (tipCounter == 0)
                    showTip = false;
            }
        }
    }


    private void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            //ignore..
        }
    }
}
