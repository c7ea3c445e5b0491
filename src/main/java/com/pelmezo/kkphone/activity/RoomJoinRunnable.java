/*
 * Runs a TwoCodeCheckTask on the scan activity. WifiStateReceiver posts it whenever Wi-Fi counts
 * as connected while a code is pending and no room is joined.
 */
package com.pelmezo.kkphone.activity;

class RoomJoinRunnable implements Runnable {
	final WifiStateReceiver receiver;

	RoomJoinRunnable(WifiStateReceiver receiver) {
		this.receiver = receiver;
	}

	public void run() {
		new TwoCodeCheckTask(this.receiver.activity)
				.execute(new Integer[0]);
	}
}
