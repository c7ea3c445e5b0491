/*
 * Backs a list of ResponseMessage artist entries with single-TextView rows and moves adds and
 * change notifications onto the main thread. addArtist and notifyDataSetChanged compare the
 * calling thread's id with app.mainThreadId. Off that thread they post ArtistAddRunnable or
 * ArtistNotifyRunnable to app.mainHandler, and those call the same method again on the main
 * thread. Each row shows the artist name in the application's accent colour state list.
 */
package com.pelmezo.kkphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.model.ResponseMessage;

import java.util.ArrayList;

public class ArtistAdapter extends ArrayAdapter {
	/**
	 * Only stored and returned by getPosition and setPosition; nothing in this class reads it to
	 * pick or draw rows.
	 */
	private int position;

	private LayoutInflater inflater;
	private GalaxyApplication app;

	/**
	 * The resource ids go only to ArrayAdapter; getView below inflates artistlist_item itself.
	 */
	public ArtistAdapter(Context context, int layoutResourceId, int textViewResourceId, ArrayList songs) {
		super(context, layoutResourceId, textViewResourceId, songs);
		this.inflater = (LayoutInflater) getContext().
			getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.app = (GalaxyApplication) context.getApplicationContext();
	}

	public ArtistAdapter(Context context, ArrayList songs) {
		this(context, 0, 0, songs);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void addArtist(ResponseMessage message) {
		// The posted runnable calls addArtist again on the main thread, so this check then passes
		// and super.add runs there.
		if (Thread.currentThread().getId() == app.mainThreadId) {
			super.add(message);
		} else {
			app.mainHandler.post(new ArtistAddRunnable(this, message));
		}
	}

	@Override
	public void add(Object object) {
		// Sends the generic add through the thread check; an object that is not a ResponseMessage
		// fails the cast with ClassCastException.
		addArtist((ResponseMessage) object);
	}

	/**
	 * Returns the index of the last item, or -1 when the adapter is empty.
	 */
	public int getLastId() {
		return (this.isEmpty() ? -1 : ((ResponseMessage) getItem(getCount() - 1)).getIndex());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		TextView holder;

		// reuse views
		if (view == null) {
			holder = (TextView) inflater.inflate(R.layout.artistlist_item, parent, false);
		} else {
			// A recycled view is cast straight to TextView, so the root of artistlist_item must be
			// a TextView.
			holder = (TextView) view;
		}

		// get artist at position, update view
		ResponseMessage artist = (ResponseMessage) getItem(position);
		holder.setTextColor(app.getAccentColorStateList());
		holder.setText(artist.getName());

		// return the view
		return holder;
	}

	@Override
	public void notifyDataSetChanged() {
		// Same main-thread check as addArtist; off that thread the notify is deferred through the
		// handler.
		if (Thread.currentThread().getId() == this.app.mainThreadId) {
			super.notifyDataSetChanged();
		} else {
			this.app.mainHandler.post(new ArtistNotifyRunnable(this));
		}
	}
}
