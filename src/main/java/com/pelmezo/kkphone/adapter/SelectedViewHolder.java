/*
 * Holds one selected-song row's title, detail, top and delete views; getView fills a new one for
 * every row.
 */
package com.pelmezo.kkphone.adapter;

import android.widget.Button;
import android.widget.TextView;

class SelectedViewHolder {
	final SelectedSongAdapter adapter;
	TextView titleView;	TextView detailView;	Button topButton;	Button deleteButton;

	SelectedViewHolder(final SelectedSongAdapter adapter) {
		this.adapter = adapter;
	}
}
