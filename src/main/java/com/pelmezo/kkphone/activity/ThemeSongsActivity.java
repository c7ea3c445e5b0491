/*
 * Shows the songs of one theme, whose id comes from the "ThemeId" extra. It reuses the
 * application's navigation tree with the themes node as header and selects that node's first
 * child, the one KKPhoneActivity.onThemeSelected renamed. The shared app.filterList is cleared,
 * filled from the local demo database in Demo mode, and given to a SongSearchRequest. The list
 * view shows filterList only between onResume and onPause.
 */
package com.pelmezo.kkphone.activity;

import android.app.Service;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.adapter.SongAdapter;
import com.pelmezo.kkphone.app.DemoDatabase;
import com.pelmezo.kkphone.app.ServerMode;
import com.pelmezo.kkphone.cache.ConnectionManager;
import com.pelmezo.kkphone.request.SongSearchRequest;
import com.pelmezo.kkphone.view.SongListView;

public class ThemeSongsActivity extends NaviActivity {
	private int themeId;
	private SongListView themeSongListView;

	@Override
	public void onThemeColorChanged() {
		super.onThemeColorChanged();
		if (themeSongListView != null) {
			themeSongListView.refreshAdapter();
		}
	}

	@Override
	public void onItemPicked(int keyCode) {
		super.onItemPicked(keyCode);
		SongAdapter adapter = themeSongListView.getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onQueueUpdated() {
		super.onQueueUpdated();
		SongAdapter adapter = themeSongListView.getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);

		themeId = getIntent().getIntExtra("ThemeId", 0);
		// With no animate-in, NaviActivity.onWindowFocusChanged refreshes the highlight as soon as
		// the window gains focus.
		naviView.setWillAnimateIn(false);
		rootNode = app.navigationRoot;
		naviView.setRootNode(rootNode);
		naviView.setHeaderNode(rootNode.findByName(getResources().getString(R.string.themes)));
		// Expects the themes node to have at least one child.
		naviView.selectNode(naviView.getHeaderNode().getChildren()[0], false);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		themeSongListView = (SongListView) inflater.inflate(R.layout.songlistview, null);
		themeSongListView.showPlaceholder();
		centerContainer.removeAllViews();
		centerContainer.addView(themeSongListView);
		// filterList is shared through the application, so it is emptied first and no results from
		// an earlier list are mixed in.
		app.filterList.clear();
		themeSongListView.setThemeId(themeId);
		// Points the song filter at this list instead of a page of the home screen.
		songFilter.setFocusedSongListView(themeSongListView);
		if (app.getMode() == ServerMode.Demo) {
			DemoDatabase.getInstance(app, "data/data/com.pelmezo.kkphone/databases/demodata.sqlite").loadRandomSongs(app.filterList);
		}
		SongSearchRequest request = new SongSearchRequest(0, 100, app.filterList, themeId);
		ConnectionManager.getInstance(app).submit(request);
	}

	@Override
	protected void onPause() {
		super.onPause();
		themeSongListView.setAdapter(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		themeSongListView.setAdapter(app.filterList);
		themeSongListView.playShowAnimation();
	}
}
