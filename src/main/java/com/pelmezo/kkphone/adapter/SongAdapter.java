/*
 * Shows SongInfo rows with a title, a detail line and a favorite button, with an optional rank
 * number before the title. Adds and change notifications move onto the main thread through
 * SongAddRunnable and SongNotifyRunnable. In favMode the button removes the song from favorites.
 * Otherwise the button adds the song, except in ServerMode.Demo, and it is disabled for songs that
 * are already favorites. Songs in the playlist are drawn in the fixed accent colour.
 */
package com.pelmezo.kkphone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.app.ListenerRegistry;
import com.pelmezo.kkphone.app.PlaylistManager;
import com.pelmezo.kkphone.app.ServerMode;
import com.pelmezo.kkphone.model.SongInfo;

import java.util.List;

public class SongAdapter extends ArrayAdapter implements
	OnClickListener {

	/**
	 * Only stored and returned by getPosition and setPosition.
	 */
	private int position;
	/**
	 * Layout that getView inflates; the two shorter constructors pass songlist_item.
	 */
	private int layoutRes;
	private boolean showRank;
	private boolean favMode;
	/**
	 * While true, notifyDataSetChanged drops notifications instead of deferring them.
	 */
	private boolean notifyBlocked;

	private LayoutInflater inflater;
	private GalaxyApplication app;
	/**
	 * The three-argument constructor sets it, and the four-argument one only when favMode is
	 * false; the favMode paths of getView and onClick do not read it.
	 */
	private ListenerRegistry favorites;

	public SongAdapter(Context context, int layoutResourceId, int textViewResourceId, List songs) {
		super(context, layoutResourceId, textViewResourceId, songs);
		this.layoutRes = layoutResourceId;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.app = (GalaxyApplication) this.getContext().getApplicationContext();
	}

	public SongAdapter(Context context, List songs, boolean showRank) {
		this(context, R.layout.songlist_item, 0, songs);
		this.showRank = showRank;
		this.favMode = false;
		this.favorites = ListenerRegistry.getInstance(this.app);
	}

	/**
	 * With favMode true the favorites registry is not fetched here.
	 */
	public SongAdapter(Context context, List songs, boolean showRank, boolean favMode) {
		this(context, R.layout.songlist_item, 0, songs);
		this.showRank = showRank;
		this.favMode = favMode;
		if (!this.favMode) {
			this.favorites = ListenerRegistry.getInstance(this.app);
		}
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void addSong(SongInfo info) {
		// Same main-thread check as the other adapters; a posted SongAddRunnable calls addSong
		// again on the main thread.
		if (Thread.currentThread().getId() == app.mainThreadId) {
			super.add(info);
		} else {
			app.mainHandler.post(new SongAddRunnable(this, info));
		}
	}

	public void setNotifyBlocked(boolean notifyBlocked) {
		this.notifyBlocked = notifyBlocked;
	}

	@Override
	public void add(Object object) {
		addSong((SongInfo) object);
	}

	/**
	 * Returns the index of the last song, or -1 when the adapter is empty.
	 */
	public int getLastId() {
		return (this.isEmpty() ? -1 : ((SongInfo) getItem(getCount() - 1)).getIndex());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		SongViewHolder holder;

		// reuse views
		if (view == null) {
			view = this.inflater.inflate(this.layoutRes, parent, false);
			holder = new SongViewHolder(this);

			holder.titleView = (TextView) view.findViewById(R.id.songlist_txt_songname);
			holder.detailView = (TextView) view.findViewById(R.id.songlist_txt_details);
			holder.favButton = (Button) view.findViewById(R.id.songlist_bttn_myfav);

			// Set only when the row is inflated; a recycled row from this adapter already has this
			// background.
			if (this.favMode) {
				holder.favButton.setBackgroundResource(R.drawable.songlist_bttn_delete_from_myfav);
			}

			view.setTag(holder);
		} else {
			holder = (SongViewHolder) view.getTag();
		}

		if (position > getCount() - 1) {
			// position out of range: hand back the given view
			return convertView;
		}

		// get song at position, update view
		SongInfo song = (SongInfo) getItem(position);

		holder.detailView.setText(song.getDisplayTitle(getContext()));
		holder.detailView.setTextColor(this.app.getAccentColorStateList());

		if (!this.favMode) {
			// The button is disabled for songs that are already favorites, looked up by getMediaId().
			holder.favButton.setEnabled(!this.favorites.isFavorite(song.getMediaId()));
			Drawable v = this.app.getResources().getDrawable(R.drawable.songlist_bttn_added_to_myfav);
			v.setColorFilter(this.app.getColorFilter());
		}
		// Set on every bind because rows are recycled; onClick reads the song back from this tag.
		holder.favButton.setTag(song);
		holder.favButton.setOnClickListener(this);

		if (this.showRank) {
			// Ranks start at 1: position 0 shows "1." before the title.
			StringBuilder info = new StringBuilder(((position + 1) + ".").toString());
			int beginning = info.length();
			SpannableString str = new SpannableString(info.append(((SongInfo) getItem(position)).getTitle()).toString());
			int color = this.app.getAccentColor();
			// Only positions 0 to 2 keep the accent colour for the number; position 3, shown as
			// "4.", and later ones use gray.
			if (position >= 3) {
				color = getContext().getResources().getColor(R.color.gray);
			}
			ForegroundColorSpan cs = new ForegroundColorSpan(color);
			// The span covers [0, beginning), so only the rank number and its dot are coloured and
			// the title keeps the view's text colour.
			str.setSpan(cs, 0, beginning, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.titleView.setText(str);
			holder.titleView.setTextColor(app.getAccentColorStateList());

			// showing highlighted
			if (PlaylistManager.getInstance(this.app).containsMediaId(song.getMediaId())) {
				holder.titleView.setTextColor(this.app.getAccentColor());
				holder.detailView.setTextColor(this.app.getAccentColor());
			}


		} else {

			holder.titleView.setText(song.getTitle());
			holder.titleView.setTextColor(app.getAccentColorStateList());

			// showing highlighted
			if (PlaylistManager.getInstance(this.app).containsMediaId(song.getMediaId())) {
				holder.titleView.setTextColor(this.app.getAccentColor());
				holder.detailView.setTextColor(this.app.getAccentColor());
			}

		}

		// return the view
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		// Blocked notifications are dropped, not queued; unblocking does not replay them.
		if (!notifyBlocked) {
			if (Thread.currentThread().getId() == this.app.mainThreadId) {
				super.notifyDataSetChanged();
			} else {
				this.app.mainHandler.post(new SongNotifyRunnable(this));
			}
		}
	}

	@Override
	public void onClick(View v) {
		SongInfo info = (SongInfo) v.getTag();
		// Looks the registry up again here, because the favorites field is not set in favMode.
		if (this.favMode) {
			ListenerRegistry.getInstance(this.app).removeFavorite(info);
			return;
		}
		// In Demo mode a tap on the favorite button does nothing.
		if (this.app.getMode() != ServerMode.Demo) {
			this.favorites.addFavorite(info);
		}
	}
}
