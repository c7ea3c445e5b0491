/*
 * Caches a song row's title, detail and favorite-button views, stored as the row's tag so a reused
 * row skips the lookups.
 */
package com.pelmezo.kkphone.adapter;

import android.widget.Button;
import android.widget.TextView;

class MixedViewHolder {

	final MixedAdapter adapter;
	TextView titleView;
	TextView detailView;
	Button favButton;

	MixedViewHolder(final MixedAdapter adapter) {
		this.adapter = adapter;
	}
}
