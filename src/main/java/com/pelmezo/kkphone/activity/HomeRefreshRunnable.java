/*
 * Clears HomeActivity's navigationPending flag, then plays the tile grid's enter animation.
 */
package com.pelmezo.kkphone.activity;

class HomeRefreshRunnable implements Runnable {
	final HomeActivity activity;

	HomeRefreshRunnable(HomeActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.navigationPending = false;
		activity.tileGrid.playEnterAnimation(activity);
	}
}
