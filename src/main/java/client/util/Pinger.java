package client.util;

import client.ClientContextManager;

import common.NithEvent;

public class Pinger extends Thread {

	private volatile boolean keepRunning = true;
	private static Pinger instance = new Pinger();
	private volatile boolean pinging = false;

	private Pinger() {
		setName("Pinger Thread");
		start();
	}

	public static Pinger getInstance() {
		return instance;
	}

	public void run() {

		while (keepRunning) {

			// Idles in wait() until togglePingingStatus or stopThread notifies; the flags are
			// checked again under the lock so a notify just before the wait is not lost, and
			// continue then re-reads keepRunning so a stop ends the loop.
			if (!pinging) {

				synchronized (this) {

					try {
						if (!pinging && keepRunning)
							this.wait();
					} catch (Exception e) {

					}
				}

				continue;
			}

			NithEvent ne = new NithEvent(4004);
			ne.setInt(0, -1);
			ClientContextManager.getClientContextManager()
					.writeEvent(ne);

			ClientContextManager.getClientContextManager().writeEvent(new NithEvent(4010));

			int tableID = ClientContextManager.getClientContextManager()
					.getMyPlayer().getTableID4GamePinger();

			// The table event is sent only for a positive table ID; the other two go out every
			// 1500 ms.
			if (tableID > 0) {

				NithEvent ne2 = new NithEvent(4015);
				ne2.setDestination(tableID);
				ClientContextManager.getClientContextManager()
						.writeEvent(ne2);
			}

			try {
				sleep(1500);
			} catch (Exception e) {

			}
		}
	}

	public synchronized void togglePingingStatus() {
		pinging = !pinging;
		this.notify();
	}

	public synchronized void stopThread() {

		keepRunning = false;
		this.notify();
	}
}
