/*
 * Runs a per-table game thread that takes events from a queue and hands each one to
 * processGameEvent, which subclasses override because the base version ignores them. Producers
 * call storeEvent, while the thread blocks in retrieveEvent until an event arrives. writeEvent
 * sends outgoing events through ClientContextManager, stamped with this layer's table ID. Stopping
 * works by clearing keepRunning and queuing a type-0 marker, so a waiting thread wakes up and
 * leaves run.
 */
package client.games;

import client.ClientContextManager;
import client.ClientStartUpLayer;
import client.gui.nith.NithGameFrame;

import common.gle.Game;
import common.gle.GameEvent;
import common.gle.Queue;

public abstract class NithGameLayer extends Thread
{
    private int tableID;
    boolean canBeResignable       = true;
    protected Queue eventQueue;
    protected boolean keepRunning;
    public ClientStartUpLayer clientStartUpLayer;
    protected ClientContextManager contextManager;
    public NithGameFrame gameFrame;

    public NithGameLayer(int tableID, ClientStartUpLayer clientStartUpLayer)
    {
        this.setName("Nith Game Layer");
        eventQueue = new Queue();
        keepRunning = true;
        this.tableID = tableID;
        this.clientStartUpLayer = clientStartUpLayer;
        contextManager = ClientContextManager.getClientContextManager();
    }

    /**
     * Tears down the frame's center panel and then the frame, and after that drops this table from
     * the start-up layer and from the context manager's frame list; gameFrame must already be set.
     */
    public void closeGameFameDirectly()
    {
        gameFrame.getGameCenterPanel().fuckingExit();
        gameFrame.closeFrameDirectly();
        clientStartUpLayer.removeUpperGameLayer( tableID );
        contextManager.removeFromNithGameFrames( tableID );
    }

    public int getTableID()
    {
        return tableID;
    }

    public Queue getEventQueue()
    {
        return eventQueue;
    }

    public void setEventQueue(Queue q)
    {
        this.eventQueue = q;
    }

    public boolean processGameEvent(GameEvent e)
    {
        return false;
    }

    public void fuckingExit()
    {
        keepRunning = false;
        // event type 0 wakes the layer so it can stop
        storeEvent( Game.createGameEvent( 0 ) );
    }

    public synchronized void storeEvent(GameEvent ge)
    {
        eventQueue.append(ge);
        notify();
    }

    public synchronized GameEvent retrieveEvent()
    {
        GameEvent ge = null;

        // Both loops also test keepRunning, so a stop request ends the wait, and storeEvent's
        // notify is what wakes the wait below.
        while ( ge == null & keepRunning )
        {
            while ( eventQueue.size() == 0 & keepRunning )
            {
                try
                {
                    wait();
                }
                catch (InterruptedException e)
                {
                }
            }

            ge = (GameEvent) eventQueue.remove();
        }

        // event type 0 is the exit marker, not a real event
        if (ge != null && ge.getEventType() == 0)
            ge = null;

        return ge;
    }

    /**
     * Any exception raised while sending is swallowed and reported only as a false return.
     */
    public final boolean writeEvent(GameEvent e)
    {
        try
        {
            e.setDestination( tableID );
            ClientContextManager.writeEvent(e);
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    public final boolean writeEvent(int eventType)
    {
        GameEvent e = Game.createGameEvent( eventType );
        return writeEvent( e );
    }

    /**
     * Null results from retrieveEvent, including the converted exit marker, are skipped, and the
     * loop ends once keepRunning is false.
     */
    public void run()
    {
        while (keepRunning)
        {
            GameEvent e = retrieveEvent();

            if ( e != null )
                processGameEvent( e );
        }
    }
}
