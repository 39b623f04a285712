package client.gui.util;

/**
 * Starts itself: after each period it calls the listener's timerFired on its own daemon thread,
 * once, or again and again when repeat is set.
 */
public class Timer extends Thread
{
	private TimerListener listener;
	private long period;
	private boolean repeat;

	public Timer(TimerListener listener, long period, boolean repeat)
	{
		super(listener.getListenerName() + " Timer");
		this.listener = listener;
		this.period = period;
		this.repeat = repeat;
		setDaemon(true);
		start();
	}

	public void run()
	{
		do {
			try {
				sleep(period);
			} catch (InterruptedException e) {
				return;
			}
			listener.timerFired(new TimerEvent(this));
		} while (repeat);
	}
}
