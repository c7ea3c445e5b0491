/*
 * Background loop that, while running stays true, picks an idle slot and an unused picture and
 * posts the swap to the show's handler. It sleeps a random 500 to 6000 ms between swaps.
 */
package com.pelmezo.kkphone.widget;

import android.os.Process;

class PicsRotateThread extends Thread {

	/**
	 * volatile so that clearing it from another thread stops the loop at its next check.
	 */
	volatile boolean running = true;
	final WP7_PicsShow show;

	PicsRotateThread(final WP7_PicsShow show) {
		this.show = show;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		super.run();
		while (this.running) {
			int slot = this.show.chooseIdleSlot();
			int image = this.show.pickUnusedPicture();
			this.show.handler.post(new PicsUpdateRunnable(this, slot, image));
			long interval = (int) (Math.random() * 5500d + 500);
			try {
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
