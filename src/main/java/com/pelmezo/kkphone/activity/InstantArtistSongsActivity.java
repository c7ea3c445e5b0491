/*
 * Shows one artist's songs under a navigation header. onCreate reads the artist and caller from
 * the intent, builds a root with the artist name as its only child and selects that child. It puts
 * a song list with a placeholder in the centre, empties the shared app.secondaryList and submits a
 * SongSearchRequest that targets that list. onResume binds the list to the view and onPause
 * unbinds it, which is why the pick and queue callbacks check the adapter for null.
 */
package com.pelmezo.kkphone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.adapter.SongAdapter;
import com.pelmezo.kkphone.app.DemoDatabase;
import com.pelmezo.kkphone.app.ServerMode;
import com.pelmezo.kkphone.cache.ConnectionManager;
import com.pelmezo.kkphone.model.TreeNode;
import com.pelmezo.kkphone.request.SongSearchRequest;
import com.pelmezo.kkphone.view.SongListView;

public class InstantArtistSongsActivity extends NaviActivity {
	private SongListView songList;
	private int artistId;

	@Override
	public void onThemeColorChanged() {
		super.onThemeColorChanged();
		songList.refreshAdapter();
	}

	@Override
	public void onItemPicked(int position) {
		super.onItemPicked(position);
		SongAdapter adapter = songList.getAdapter();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onQueueUpdated() {
		super.onQueueUpdated();
		SongAdapter adapter = songList.getAdapter();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing ArtistId extra yields 0, which is then used for the Demo lookup and the
		// request alike.
		artistId = intent.getIntExtra("ArtistId", 0);
		String artistName = intent.getStringExtra("ArtistName");
		String rootLabel = intent.getStringExtra("RootNodeLable");
		naviView.setWillAnimateIn(true);
		// LastActivity 0 labels the root with the RootNodeLable extra and 1 with the search-result
		// string. Either way the artist name is the single child selected below.
		switch (intent.getIntExtra("LastActivity", 0)) {
		case 0:
			rootNode = new TreeNode(rootLabel, new TreeNode[] { new TreeNode(artistName, null) });
			break;
		case 1:
			rootNode = new TreeNode(getResources().getString(R.string.searchresult), new TreeNode[] { new TreeNode(
					artistName, null) });
			break;

		}
		naviView.setRootNode(rootNode);
		naviView.setHeaderNode(rootNode);
		naviView.selectNode(rootNode.getChildren()[0], false);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		songList = (SongListView) inflater.inflate(R.layout.songlistview, null);
		songList.showPlaceholder();
		centerContainer.removeAllViews();
		centerContainer.addView(songList);
		// app.secondaryList is shared and is emptied first. In Demo mode it is filled from the local
		// database before the request is submitted.
		app.secondaryList.clear();
		songFilter.setFocusedSongListView(songList);
		if (app.getMode() == ServerMode.Demo)
			DemoDatabase.getInstance(app, "data/data/com.pelmezo.kkphone/databases/demodata.sqlite")
					.loadSongsByArtist(artistId, app.secondaryList);
		// The list passed here is the same app.secondaryList that onResume later binds to
		// songList.
		SongSearchRequest request = new SongSearchRequest(artistId, 0, 100, app.secondaryList);
		ConnectionManager.getInstance(app).submit(request);
		songList.playShowAnimation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The adapter is detached while paused. onResume reattaches app.secondaryList.
		songList.setAdapter(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		songList.setAdapter(app.secondaryList);
		// The artist id is set on each resume, after the list is reattached.
		songList.setArtistId(artistId);
	}
}
