/*
 * Calls SongAdapter.notifyDataSetChanged again on the main thread; it still does nothing while
 * notifications are blocked.
 */
package com.pelmezo.kkphone.adapter;

class SongNotifyRunnable implements Runnable {

	final SongAdapter adapter;

	SongNotifyRunnable(final SongAdapter adapter) {
		this.adapter = adapter;
	}

	public void run() {
		this.adapter.notifyDataSetChanged();
	}
}
