/*
 * Carries one artist to the main thread: run calls ArtistAdapter.addArtist again, and there the
 * thread check passes and the artist is added.
 */
package com.pelmezo.kkphone.adapter;

import com.pelmezo.kkphone.model.ResponseMessage;

class ArtistAddRunnable implements Runnable {

	final ArtistAdapter adapter;
	private final ResponseMessage artist;

	ArtistAddRunnable(final ArtistAdapter adapter, final ResponseMessage artist) {
		this.adapter = adapter;
		this.artist = artist;
	}

	public void run() {
		this.adapter.addArtist(this.artist);
	}
}
