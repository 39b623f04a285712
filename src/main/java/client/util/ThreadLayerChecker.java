/*
 * Watches a client start-up layer thread from its own thread, waking every seven seconds. Each
 * pass may first warn once that event handling looks stalled, then stops unless the client is
 * connected and the connection layer still points at this start-up layer. Otherwise it checks that
 * the start-up thread and each game-layer thread are alive, showing an error dialog and stopping
 * when one has died.
 */
package client.util;

import client.ClientContextManager;
import client.ClientStartUpLayer;
import client.games.NithGameLayer;
import client.gui.MessageDialog;

public class ThreadLayerChecker extends Thread {

	private ClientContextManager contextManager;
	private ClientStartUpLayer clientStartUpLayer;
	private volatile boolean keepRuning = true;
	/**
	 * stopChecking only clears the flag, so the loop ends once the current sleep and checks
	 * finish, up to seven seconds later.
	 */
	private int sleepTime = 7000;
	private boolean lockShown = false;

	public ThreadLayerChecker(
		ClientContextManager contextManager,
		ClientStartUpLayer clientStartUpLayer) {

		this.contextManager = contextManager;
		this.clientStartUpLayer = clientStartUpLayer;
	}

	public void run() {

		while (keepRuning) {

			try {
				sleep(sleepTime);
			} catch (Exception e) {
			}

			if (!lockShown && isThreadRunning(clientStartUpLayer)) {
				checkLock();
			}

			if (isStartUpLayerCorrect())

				if (contextManager.isClientConnected())
					checkLayers();
				else
					this.stopChecking();

			else
				this.stopChecking();

		}
	}

	public boolean isStartUpLayerCorrect() {

		// A failed lookup counts as a mismatch and returns false.
		if (contextManager.isClientConnected())
			try {

				if (clientStartUpLayer
					== contextManager
						.getConnectionLayer()
						.getNextGameLayer())
					return true;

				else
					return false;

			} catch (Exception e) {
				return false;
			}
		else
			return false;
	}

	private void checkLock() {
		if (clientStartUpLayer.lastEventReadTime > 0
			&& clientStartUpLayer.lastEventID != 1001) {

			long now = System.currentTimeMillis();

			// Counts as stalled when the last event read is more than five seconds old and is not
			// event 1001; a read at 10000 ms is stalled from 15001 ms. A non-positive read time
			// skips the check.
			if (now > clientStartUpLayer.lastEventReadTime + 5000) {

				try {

					String exMessage =
						"Dondunuz. Yoneticiye haber veriniz. Programi kapatip aciniz .\n"
							+ "Hata Kodu: csul-0015 \n"
							+ "Hata Mesaji: "
							+ clientStartUpLayer.lastEventDestination
							+ "-"
							+ clientStartUpLayer.lastEventID
							+ " programi bloke etti. ";

					new MessageDialog(
						contextManager.findRootParentFrame(),
						exMessage)
							.show();
					// Set only after the dialog shows, so a failure there lets the next pass try
					// again; once set, this warning never repeats.
					lockShown = true;
				} catch (Exception e) {
				}

			}

		}
	}

	private void checkLayers() {
		try {

			if (isThreadRunning(clientStartUpLayer)) {

				//check games
				NithGameLayer[] upperGameLayers =
					clientStartUpLayer.getUpperGameLayers();

				synchronized (upperGameLayers) {
					for (int i = 0; i < upperGameLayers.length; i++) {

						if (!isThreadRunning(upperGameLayers[i])
							&& upperGameLayers[i] != null) {

							try {

								String exMessage =
									"Masada sorun cikti. Yoneticiye haber veriniz. Programi kapatip aciniz .\n"
										+ "Hata Kodu: ctgl-0012 \n"
										+ "Hata Mesaji: Masa "
										+ upperGameLayers[i].getTableID()
										+ " de sorun cikti.";

								new MessageDialog(
									contextManager.findRootParentFrame(),
									exMessage)
										.show();
								// Clearing the flag does not leave the for loop, so other dead
								// layers in this pass still get their own dialog.
								this.stopChecking();
							} catch (Exception e) {
							}
						}
					}
				}
			} else {

				//start-up layer thread is gone: report and stop checking
				try {

					String exMessage =
						"Dondunuz. Yoneticiye haber veriniz. Programi kapatip aciniz .\n"
							+ "Hata Kodu: csul-0011 \n"
							+ "Hata Mesaji: Server dan bilgi almada sorun cikti.";

					new MessageDialog(
						contextManager.findRootParentFrame(),
						exMessage)
							.show();
					this.stopChecking();
				} catch (Exception e) {
				}
			}

		} catch (Exception e) {

		}

	}

	private boolean isThreadRunning(Thread thread) {

		if (thread != null && thread.isAlive())
			return true;

		return false;
	}

	public void stopChecking() {
		keepRuning = false;
	}

	public void startChecking() {
		keepRuning = true;
		// Thread.start can run only once per object, so a second call throws instead of restarting
		// the checks.
		this.start();
	}
}
