/*
 * Runs the home screen as a horizontal panorama of song, toplist, artist and theme pages inside
 * the navigation frame from NaviActivity. onCreate inflates the panorama and looks up each page
 * view. onResume loads the application's navigation tree, binds the shared adapters and returns to
 * the page saved in viewIndex. onPause clears the song filters, unbinds the adapters and saves the
 * current page. Page changes go both ways: onScroll, on the panorama listener set to this
 * activity, moves the navigation focus, and onSelect from the navigation moves the panorama.
 */
package com.pelmezo.kkphone.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.ServerMode;
import com.pelmezo.kkphone.app.ListenerRegistry;
import com.pelmezo.kkphone.model.StatusMessage;
import com.pelmezo.kkphone.model.TreeNode;
import com.pelmezo.kkphone.adapter.SongAdapter;
import com.pelmezo.kkphone.util.DebugLog;
import com.pelmezo.kkphone.view.ArtistsView;
import com.pelmezo.kkphone.view.SongListView;
import com.pelmezo.kkphone.view.ThemesGridView;
import com.pelmezo.kkphone.view.ToplistsView;
import com.pelmezo.kkphone.widget.PanoramaView;
import com.pelmezo.kkphone.widget.ScrollListener;

public class KKPhoneActivity extends NaviActivity implements ScrollListener {
	/**
	 * Set by onThemeSelected from the chosen status message. It stays 0 until then, and
	 * onItemChanged sends it as the "ThemeId" extra.
	 */
	private int themeId;
	/**
	 * Inflated in onCreate. Its getCurrentViewIndex() is read into viewIndex before leaving the
	 * screen and on pause.
	 */
	PanoramaView panoramaView;

	/**
	 * Every page view below is assigned only by findPageViews(). Only onThemeColorChanged checks
	 * them for null.
	 */
	SongListView newSongsView;
	SongListView songsView;
	SongListView favoriteSongsView;
	SongListView moviesView;
	ToplistsView toplistsView;
	ArtistsView artistsView;
	ThemesGridView themesView;

	/**
	 * Toplists and artists only recolor their text. The list and grid pages rebuild their rows
	 * through refreshAdapter so the new accent color reaches every item.
	 */
	@Override
	public void onThemeColorChanged() {
		super.onThemeColorChanged();
		if (toplistsView != null) {
			toplistsView.updateTextColors();
		}
		if (artistsView != null) {
			artistsView.updateTextColors();
		}
		if (songsView != null) {
			songsView.refreshAdapter();
		}
		if (moviesView != null) {
			moviesView.refreshAdapter();
		}
		if (newSongsView != null) {
			newSongsView.refreshAdapter();
		}
		if (favoriteSongsView != null) {
			favoriteSongsView.refreshAdapter();
		}
		if (themesView != null) {
			themesView.refreshAdapter();
		}

	}

	/**
	 * Only the songs, new songs and movies lists are redrawn here. An adapter is null between
	 * onPause and onResume because detachAdapters() sets each one to null.
	 */
	@Override
	public void onItemPicked(int position) {
		super.onItemPicked(position);
		// Dereferences the page views without a null check, so this relies on findPageViews() having run
		// in onCreate.
		SongAdapter adapter = songsView.getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		adapter = newSongsView.getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		adapter = moviesView.getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	// The song filter is shown only on the new songs and songs pages
	@Override
	public void onScroll(int oldViewID, int newViewID, boolean onRefresh) {
		// Index 3 points the filter at songsView and index 0 at newSongsView. Any other index
		// clears both lists' external filters and hides the filter, so a filter from one page does
		// not carry over to another.
		if (newViewID == 3) {
			songFilter.setVisibility(View.VISIBLE);
			songFilter.openDrawer();
			songFilter.setFocusedSongListView(songsView);
			pinyinFilter.clearPreview();
		} else if (newViewID == 0) {
			songFilter.setVisibility(View.VISIBLE);
			songFilter.openDrawer();
			songFilter.setFocusedSongListView(newSongsView);
			pinyinFilter.clearPreview();
		} else {
			newSongsView.clearExternalFilter();
			songsView.clearExternalFilter();
			songFilter.setVisibility(View.INVISIBLE);
		}

		// keep the navigation focus in step with the current page
		if (naviView != null && newViewID != naviView.getFocusedIndex()) {
			naviView.selectIndex(newViewID, true);
			naviView.scrollToFocused(onRefresh);
		}
	}

	@Override
	public void startInstantArtistSongs(int artistId, String name) {
		// The current page must be saved before the super call, because the superclass starts
		// another activity from there.
		viewIndex = panoramaView.getCurrentViewIndex();
		super.startInstantArtistSongs(artistId, name);
	}

	@Override
	public void onSelect(int index, boolean fromTouch) {
		super.onSelect(index, fromTouch);
		// The panorama is moved only when it is on a different page. It animates only when the
		// selection did not come from touch, since !fromTouch is passed on.
		if (panoramaView != null && index != panoramaView.getCurrentViewIndex()) {
			panoramaView.setCurrentIndex(index, !fromTouch, 200);
		}
	}

	public void onThemeSelected(StatusMessage msg) {
		// Acts only when the focused navigation node carries the themes label. It renames that
		// node's first child to the chosen theme's name, saves the id and switches the navigation
		// to index 0. A null focus node is ignored.
		TreeNode node = naviView.getCurFocusNode();
		if (node == null) {
			return;
		}
		String label = node.getName();
		if (label.equals(getString(R.string.themes))) {
			node.getChildren()[0].setName(msg.getName());
			themeId = msg.getId();
			DebugLog.logMessage("GalaxyActivity", "theme id " + themeId);
			switchNaviTo(0);
		}
	}

	@Override
	public void onItemChanged(TreeNode node, int index) {
		super.onItemChanged(node, index);
		// The target activity depends on the current panorama page, not on the node. On page 1 it
		// opens ArtistsActivity with index as "ArtistType". On page 2, choosing item 3 opens
		// ToplistsActivity with ToplistType=3. Page 5 opens ThemeSongsActivity with the stored
		// themeId and ignores index. Other pages do nothing.
		viewIndex = panoramaView.getCurrentViewIndex();
		switch (viewIndex) {
		case 1:
			Intent intent = new Intent(this, ArtistsActivity.class);
			intent.putExtra("ArtistType", index);
			startActivityWithAnimation(intent);
			break;
		case 2:
			intent = new Intent(this, ToplistsActivity.class);
			intent.putExtra("ToplistType", index);
			startActivityWithAnimation(intent);
			break;

		case 5:
			intent = new Intent(this, ThemeSongsActivity.class);
			intent.putExtra("ThemeId", themeId);
			startActivityWithAnimation(intent);
			break;
		}
	}

	@Override
	public void onQueueUpdated() {
		super.onQueueUpdated();
		// Unlike onItemPicked, this also redraws the favorites list. Adapters that are detached
		// (null) are skipped.
		SongAdapter adapter = songsView.getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		adapter = newSongsView.getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		adapter = favoriteSongsView.getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		adapter = moviesView.getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Binds the shared, app-level adapters to this screen's views. detachAdapters() detaches them again in
	 * onPause.
	 */
	public void attachAdapters() {
		newSongsView.setAdapter(app.homeFeatured);
		songsView.setAdapter(app.songsList);
		favoriteSongsView.setAdapter(ListenerRegistry.getInstance(app).favorites);
		moviesView.setAdapter(app.moviesList);
		themesView.setAdapter(app.themesList);
	}

	/**
	 * Called from onPause. The adapters are fields of the application, so the views must drop them
	 * while the screen is not shown.
	 */
	public void detachAdapters() {
		newSongsView.setAdapter(null);
		songsView.setAdapter(null);
		favoriteSongsView.setAdapter(null);
		moviesView.setAdapter(null);
		themesView.setAdapter(null);
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		naviView.setWillAnimateIn(true);
		// The page to open first comes from the "ViewIndex" extra and defaults to 0. onResume
		// applies it.
		viewIndex = getIntent().getIntExtra("ViewIndex", 0);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent. It enters the view tree only when it is added to
		// centerContainer below.
		panoramaView = (PanoramaView) inflater.inflate(R.layout.kkphone_panorama, null);
		panoramaView.setOnCurViewChangedListener(this);

		// Must follow the inflate, since findPageViews() looks up every page inside panoramaView.
		findPageViews();

		// In STBStandAlone mode the movies page is taken out of the panorama, but moviesView stays
		// assigned and still receives adapters and notifications.
		if (app.getMode() == ServerMode.STBStandAlone) {
			panoramaView.removeView(moviesView);
		}

		// Replaces whatever the navigation layout had placed in the center.
		centerContainer.removeAllViews();
		centerContainer.addView(panoramaView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		newSongsView.clearExternalFilter();
		songsView.clearExternalFilter();
		detachAdapters();
		// Saved so that onResume scrolls back to the same page.
		viewIndex = panoramaView.getCurrentViewIndex();
	}

	@Override
	protected void onResume() {
		DebugLog.logMessage("KKPhoneActivity", "onResume start at:" + SystemClock.uptimeMillis());
		super.onResume();
		// The tree must be set before selectIndex, because the index refers to the root's
		// children.
		rootNode = app.navigationRoot;
		naviView.setRootNode(rootNode);
		naviView.setHeaderNode(rootNode);
		naviView.selectIndex(viewIndex, true);

		// load data
		attachAdapters();

		// Touch is turned back on for the toplists and artists pages each time the screen returns.
		toplistsView.setIgnoreAllTouch(false);
		artistsView.setIgnoreAllTouch(false);
		panoramaView.setCurrentIndex(viewIndex, true, 500);
		panoramaView.animateIn();
		// Called directly so the song filter and the navigation focus match the restored page.
		// onScroll never reads oldViewID, so 0 has no effect.
		onScroll(0, viewIndex, false);
		DebugLog.logMessage("KKPhoneActivity", "onResume end at:" + SystemClock.uptimeMillis());
	}

	private void findPageViews() {

		// Every lookup searches inside panoramaView. The two song lists start by showing a
		// placeholder, while favorites and movies hide theirs.
		newSongsView = (SongListView) panoramaView.findViewById(R.id.kkphone_newsongsview);
        newSongsView.showPlaceholder();

        songsView = (SongListView) panoramaView.findViewById(R.id.kkphone_songsview);
        songsView.showPlaceholder();

        favoriteSongsView = (SongListView) panoramaView.findViewById(R.id.kkphone_myfavorateview);
        favoriteSongsView.hidePlaceholder();

        moviesView = (SongListView) panoramaView.findViewById(R.id.kkphone_moviesview);
        moviesView.hidePlaceholder();

        toplistsView = (ToplistsView) panoramaView.findViewById(R.id.kkphone_toplistsview);

        artistsView = (ArtistsView) panoramaView.findViewById(R.id.kkphone_artistsview);

        themesView = (ThemesGridView) panoramaView.findViewById(R.id.kkphone_themesgridview);

	}
}
