/*
 * Caches a song row's title, detail and favorite-button views, kept as the row's tag so that
 * recycled rows skip the lookups.
 */
package com.pelmezo.kkphone.adapter;

import android.widget.Button;
import android.widget.TextView;

class SongViewHolder {
	final SongAdapter adapter;
	TextView titleView;	TextView detailView;	Button favButton;

	SongViewHolder(final SongAdapter adapter) {
		this.adapter = adapter;
	}
}
