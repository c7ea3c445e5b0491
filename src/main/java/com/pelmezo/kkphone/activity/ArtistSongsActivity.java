/*
 * Shows the songs of one artist, chosen by the ArtistId extra, in a single song list under the
 * artists navigation branch given by the TypeIndex extra. onCreate clears the app's shared
 * secondaryList, fills it from the demo database when in demo mode, and submits a
 * SongSearchRequest that also targets secondaryList. onResume binds that list to the view and
 * onPause unbinds it. Picks and queue changes only redraw the rows.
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
import com.pelmezo.kkphone.request.SongSearchRequest;
import com.pelmezo.kkphone.view.SongListView;

public class ArtistSongsActivity
  extends NaviActivity
{
  private int artistId;
  private SongListView songListView;
  private int typeIndex;
  
  @Override
  public void onThemeColorChanged()
  {
    super.onThemeColorChanged();
    if (this.songListView != null) {
      this.songListView.refreshAdapter();
    }
  }
  
  @Override
  public void onItemPicked(int position)
  {
    super.onItemPicked(position);
    SongAdapter adapter = this.songListView.getAdapter();
    // onPause passes null to setAdapter, so the list may have no adapter while the activity is
    // paused.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }
  
  @Override
  public void onQueueUpdated()
  {
    super.onQueueUpdated();
    SongAdapter adapter = this.songListView.getAdapter();
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // Both extras default to 0 when absent. ArtistsActivity passes its current panorama page as
    // TypeIndex, which here indexes the children of the artists node, so the two orderings must
    // match.
    this.artistId = intent.getIntExtra("ArtistId", 0);
    this.typeIndex = intent.getIntExtra("TypeIndex", 0);
    this.naviView.setWillAnimateIn(false);
    this.rootNode = this.app.navigationRoot;
    this.naviView.setRootNode(this.rootNode);
    this.naviView.setHeaderNode(this.rootNode.findByName(getResources().getString(R.string.artists)).getChildren()[this.typeIndex]);
    // The header node's first child is focused without animation, so the header must have at least
    // one child.
    this.naviView.selectNode(this.naviView.getHeaderNode().getChildren()[0], false);
    LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.songListView = ((SongListView)inflater.inflate(R.layout.songlistview, null));
    this.songListView.showPlaceholder();
    this.centerContainer.removeAllViews();
    this.centerContainer.addView(this.songListView);
    // secondaryList is emptied before the demo load and the request, so songs of a previously
    // opened artist are not left in it.
    this.app.secondaryList.clear();
    this.songFilter.setFocusedSongListView(this.songListView);
    // In demo mode the songs are first loaded from the bundled database
    if (this.app.getMode() == ServerMode.Demo) {
      DemoDatabase.getInstance(this.app, "data/data/com.pelmezo.kkphone/databases/demodata.sqlite").loadSongsByArtist(this.artistId, this.app.secondaryList);
    }
    SongSearchRequest request = new SongSearchRequest(this.artistId, 0, 100, this.app.secondaryList);
    ConnectionManager.getInstance(this.app).submit(request);
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    this.songListView.setAdapter(null);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    this.songListView.setAdapter(this.app.secondaryList);
    this.songListView.setArtistId(this.artistId);
    this.songListView.playShowAnimation();
  }
}
