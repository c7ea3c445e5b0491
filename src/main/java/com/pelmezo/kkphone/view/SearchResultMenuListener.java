/*
 * Handles a popup menu choice for one song in the search results. Item 0 plays the song and caches
 * its media, 1 queues it and caches it, 2 adds it to favorites, and any other id does nothing. The
 * search view's popup is dismissed after every click.
 */
package com.pelmezo.kkphone.view;

import com.pelmezo.kkphone.app.GalaxyAppManager;
import com.pelmezo.kkphone.app.ListenerRegistry;
import com.pelmezo.kkphone.app.PlaylistManager;
import com.pelmezo.kkphone.model.SongInfo;
import com.pelmezo.kkphone.widget.MenuItem;
import com.pelmezo.kkphone.widget.MenuItemListener;

class SearchResultMenuListener implements MenuItemListener {
	final SearchResultView searchView;
	private SongInfo song;
	
	public SearchResultMenuListener(SearchResultView view, SongInfo song) {
		searchView = view;
		this.song = song;
	}
	
	@Override
	public void onItemClick(MenuItem menuItem) {
		switch (menuItem.getId()) {
			case 0:
				GalaxyAppManager.getInstance(searchView.app).playSong(song);
				PlaylistManager.getInstance(searchView.app).cacheMedia(song);
				break;
			case 1:
				GalaxyAppManager.getInstance(searchView.app).queueSong(song);
				PlaylistManager.getInstance(searchView.app).cacheMedia(song);
				break;
			case 2:
				ListenerRegistry.getInstance(searchView.app).addFavorite(song);
				break;
		}
		searchView.popupMenu.dismiss();
	}
}
