/*
 * Handles taps on a song's popup menu by menu item id: play or queue the song, open the artist's
 * song list, add or remove a favorite, or play every song in the list. Each branch works through
 * the owning SongListView's app and list, and the popup is dismissed after the tap whatever the
 * id.
 */
package com.pelmezo.kkphone.view;

import com.pelmezo.kkphone.activity.NaviActivity;
import com.pelmezo.kkphone.app.GalaxyAppManager;
import com.pelmezo.kkphone.app.ListenerRegistry;
import com.pelmezo.kkphone.app.PlaylistManager;
import com.pelmezo.kkphone.app.ServerMode;
import com.pelmezo.kkphone.model.SongInfo;
import com.pelmezo.kkphone.widget.MenuItem;
import com.pelmezo.kkphone.widget.MenuItemListener;

class SongListMenuHandler implements MenuItemListener {
	private SongInfo song;
	final SongListView listView;

	public SongListMenuHandler(SongListView listView, SongInfo song) {
		this.listView = listView;
		this.song = song;
	}

	@Override
	public void onItemClick(MenuItem item) {
		switch (item.getId()) {
		case 0:
			GalaxyAppManager.getInstance(listView.app)
					.playSong(song);
			// Both play and queue are followed by cacheMedia on the same song.
			PlaylistManager.getInstance(listView.app).cacheMedia(song);
			break;
		case 1:
			GalaxyAppManager.getInstance(listView.app)
					.queueSong(song);
			PlaylistManager.getInstance(listView.app).cacheMedia(song);
			break;
		case 2:
			// Skipped when getArtistId() is 0. Otherwise getArtistNames() must hold at least one
			// name, and the view's context must be a NaviActivity.
			if (song.getArtistId() != 0) {

				((NaviActivity) (listView.getContext()))
						.startInstantArtistSongs(song.getArtistId(),
								song.getArtistNames()[0]);

			}
			break;
		case 3:
			// In Demo mode adding a favorite does nothing, while removal in case 4 has no such
			// check.
			if (listView.app.getMode() != ServerMode.Demo) {
				ListenerRegistry.getInstance(listView.app)
						.addFavorite(song);
			}
			break;
		case 4:
			ListenerRegistry.getInstance(listView.app)
					.removeFavorite(song);
			break;
		case 5:
			GalaxyAppManager appmanager = GalaxyAppManager
					.getInstance(listView.app);
			// Walks every row from 0 to getCount() - 1 and calls playSong and then cacheMedia on
			// each row's SongInfo in row order; each row must hold a SongInfo or the cast throws.
			for (int i = 0; i < listView.listView.getCount(); i++) {
				appmanager.playSong(
						(SongInfo) listView.listView
								.getItemAtPosition(i));
				PlaylistManager.getInstance(listView.app)
						.cacheMedia((SongInfo) listView.listView.getItemAtPosition(i));
			}
			break;
		default:
			break;
		}

		listView.popupMenu.dismiss();
	}

}
