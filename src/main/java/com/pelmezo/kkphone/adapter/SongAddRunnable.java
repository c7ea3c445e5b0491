/*
 * Defers one SongAdapter.addSong call to the main thread, where the adapter's thread check passes
 * and the song is added.
 */
package com.pelmezo.kkphone.adapter;

import com.pelmezo.kkphone.model.SongInfo;

class SongAddRunnable implements Runnable {

	final SongAdapter adapter;
	private final SongInfo song;

	SongAddRunnable(final SongAdapter adapter, final SongInfo song) {
		this.adapter = adapter;
		this.song = song;
	}

	public void run() {
		this.adapter.addSong(this.song);
	}
}
