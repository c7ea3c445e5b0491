/*
 * Shows a list that mixes artist entries (ResponseMessage) and songs (SongInfo), picks a row
 * layout for each item type, and adds a song to favorites when its favorite button is tapped. Adds
 * from other threads are posted through MixedAddRunnable to app.mainHandler and applied on the
 * main thread. The favorites registry decides whether a song's button is enabled. PlaylistManager
 * decides whether a song row is drawn in the fixed accent colour.
 */
package com.pelmezo.kkphone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.pelmezo.kkphone.model.BaseMessage;
import com.pelmezo.kkphone.model.ResponseMessage;
import com.pelmezo.kkphone.model.SongInfo;

import java.util.ArrayList;

public class MixedAdapter extends ArrayAdapter implements OnClickListener {

	private LayoutInflater inflater;
	GalaxyApplication app;
	/**
	 * Registry from ListenerRegistry.getInstance; it enables or disables the favorite buttons in
	 * getView and receives additions in onClick.
	 */
	ListenerRegistry favorites;

	public MixedAdapter(Context context, ArrayList list) {
		super(context, 0, list);
		this.app = (GalaxyApplication) context.getApplicationContext();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.favorites = ListenerRegistry.getInstance(this.app);
	}

	/**
	 * Off the main thread the item is posted, and this method runs again there, where the check
	 * passes.
	 */
	public void addItem(BaseMessage item) {
		if (Thread.currentThread().getId() == app.mainThreadId) {
			super.add(item);
		} else {
			app.mainHandler.post(new MixedAddRunnable(this, item));
		}
	}

	@Override
	public void add(Object object) {
		addItem((BaseMessage) object);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// get item at position
		BaseMessage item = (BaseMessage) getItem(position);
		if (item instanceof ResponseMessage) {
			ResponseMessage artist = (ResponseMessage) item;
			TextView holder;

			// reuse views
			if (view == null || !(view instanceof TextView)) {
				holder = (TextView) inflater.inflate(R.layout.artistlist_item, parent, false);
				view = holder;
			} else {
				holder = (TextView) view;
			}
			holder.setTextColor(this.app.getAccentColorStateList());
			holder.setText(artist.getName());

		} else if (item instanceof SongInfo) {
			SongInfo song = (SongInfo) item;
			MixedViewHolder holder;

			// reuse views
			if (view == null || view instanceof TextView) {
				view = inflater.inflate(R.layout.songlist_item, parent, false);
				holder = new MixedViewHolder(this);
				holder.titleView = (TextView) view.findViewById(R.id.songlist_txt_songname);
				holder.detailView = (TextView) view.findViewById(R.id.songlist_txt_details);
				holder.favButton = (Button) view.findViewById(R.id.songlist_bttn_myfav);
				view.setTag(holder);
			} else {
				holder = (MixedViewHolder) view.getTag();
			}

			// update view
			holder.detailView.setText(song.getDisplayTitle(getContext()));
			holder.detailView.setTextColor(this.app.getAccentColorStateList());
			holder.titleView.setText(song.getTitle());
			holder.titleView.setTextColor(app.getAccentColorStateList());
			// The favorite button is disabled once the song is a favorite, looked up by
			// song.getMediaId().
			holder.favButton.setEnabled(!this.favorites.isFavorite(song.getMediaId()));

			Drawable v = this.app.getResources().getDrawable(R.drawable.songlist_bttn_added_to_myfav);
			v.setColorFilter(this.app.getColorFilter());
			// The adapter itself is the click listener; the song stored as the button's tag tells
			// onClick which song was tapped.
			holder.favButton.setOnClickListener(this);
			holder.favButton.setTag(song);

			// Runs after the default colours are set, so a recycled row that is no longer in the
			// playlist loses its earlier highlight.
			if (PlaylistManager.getInstance(this.app).containsMediaId(song.getMediaId())) {
				holder.titleView.setTextColor(this.app.getAccentColor());
				holder.detailView.setTextColor(this.app.getAccentColor());
			}

		} else {
			view = null;
		}

		// return the view
		return view;
	}

	@Override
	public void onClick(View v) {
		// Only the favorite button is handled; the tag is null-checked before the song is added.
		switch (v.getId()) {
			case R.id.songlist_bttn_myfav: {
				SongInfo song = (SongInfo) v.getTag();
				if (song != null) {
					this.favorites.addFavorite(song);
				}
			}
		}
	}
}
