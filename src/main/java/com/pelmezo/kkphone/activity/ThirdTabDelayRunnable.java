/*
 * Posted 100 ms after a third-tab tap; its run method does nothing.
 */
package com.pelmezo.kkphone.activity;

class ThirdTabDelayRunnable implements Runnable {
	final ThirdTabClickListener owner;

	ThirdTabDelayRunnable(ThirdTabClickListener owner) {
		this.owner = owner;
	}

	public void run() {
	}
}
