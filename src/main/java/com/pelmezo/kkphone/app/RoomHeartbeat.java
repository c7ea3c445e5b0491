package com.pelmezo.kkphone.app;

/**
 * Sends a heartbeat every 3 seconds until stopBeating is called.
 */
class RoomHeartbeat extends Thread {
	private boolean running;
	final RoomJoiner joiner;

	RoomHeartbeat(RoomJoiner joiner) {
		this.joiner = joiner;
	}

	final void stopBeating() {
		// it may be stuck in sleeping, we need to stop it immediately
		running = false;
		interrupt();
	}

	@Override
	public void run() {
		// The first heartbeat goes out as soon as the thread starts.
		for (running = true; running;) {
			joiner.sendHeartbeat();

			try {
				sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();

				// interrupted means the thread stops intentionally
				running = false;
			}
		}
	}

}
