/*
 * Applies a new song list to SelectedSongAdapter on the main thread. It swaps the adapter's list
 * field and then notifies, and that notify is skipped while the adapter is animating.
 */
package com.pelmezo.kkphone.adapter;

import java.util.ArrayList;

class SelectedSetRunnable implements Runnable {

	final SelectedSongAdapter adapter;
	private final ArrayList songs;

	SelectedSetRunnable(final SelectedSongAdapter adapter, final ArrayList songs) {
		this.adapter = adapter;
		this.songs = songs;
	}

	public void run() {
		this.adapter.songs = this.songs;
		this.adapter.notifyDataSetChanged();
	}
}
