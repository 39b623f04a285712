/*
 * Timer reads getListenerName once to name its thread, then calls timerFired on that thread, not
 * the AWT event thread.
 */
package client.gui.util;

public interface TimerListener
{
	String getListenerName();

	void timerFired(TimerEvent e);
}
