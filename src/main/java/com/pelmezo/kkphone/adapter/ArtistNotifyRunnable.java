/*
 * Calls ArtistAdapter.notifyDataSetChanged again once the main thread's handler runs it.
 */
package com.pelmezo.kkphone.adapter;

class ArtistNotifyRunnable implements Runnable {

	final ArtistAdapter adapter;

	ArtistNotifyRunnable(final ArtistAdapter adapter) {
		this.adapter = adapter;
	}

	public void run() {
		this.adapter.notifyDataSetChanged();
	}
}
