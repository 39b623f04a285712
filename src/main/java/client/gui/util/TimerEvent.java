package client.gui.util;

import java.util.EventObject;

/**
 * Its source is the Timer that fired.
 */
public class TimerEvent extends EventObject
{
	public TimerEvent(Timer source)
	{
		super(source);
	}
}
