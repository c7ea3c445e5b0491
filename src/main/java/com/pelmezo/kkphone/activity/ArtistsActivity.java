/*
 * Presents artists on an eight-page panorama, with one ArtistListView per category, each bound to
 * a matching list held by the application. Navigation selections scroll the panorama in onSelect.
 * Panorama scrolls select the navigation entry and move the artist filter to the shown list in
 * onScroll. A picked artist renames the group node, and a later navigation item change opens
 * ArtistSongsActivity with the artist id and the current page. The current page lives in
 * viewIndex: it is read from the ArtistType extra in onCreate, saved in onPause and restored in
 * onResume.
 */
package com.pelmezo.kkphone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.model.ResponseMessage;
import com.pelmezo.kkphone.model.TreeNode;
import com.pelmezo.kkphone.view.ArtistListView;
import com.pelmezo.kkphone.widget.PanoramaView;
import com.pelmezo.kkphone.widget.ScrollListener;

public class ArtistsActivity
  extends NaviActivity
  implements ScrollListener
{
  private ArtistListView allArtistsView;
  /**
   * First child of the currently focused artists category; its name is replaced by the picked
   * artist's name.
   */
  private TreeNode artistGroupNode;
  private ArtistListView daluFemaleView;
  private ArtistListView daluMaleView;
  /**
   * Artist last passed to onArtistSelected; while it is null, onItemChanged opens nothing.
   */
  private ResponseMessage mArtist;
  private ArtistListView foreignView;
  private ArtistListView gangtaiFemaleView;
  private ArtistListView gangtaiMaleView;
  private ArtistListView groupChinaView;
  private ArtistListView groupForeignView;
  /**
   * Set true once findViews has filled the list fields, so onThemeColorChanged skips its calls
   * while those fields are still null.
   */
  private boolean init = false;
  PanoramaView panorama;
  
  /**
   * Binds each page's list view to the application list of the same category. Called from onResume
   * and undone by detachAdapters.
   */
  private void attachAdapters()
  {
    this.allArtistsView.setAdapter(this.app.allArtists);
    this.gangtaiFemaleView.setAdapter(this.app.gangtaiFemaleArtists);
    this.gangtaiMaleView.setAdapter(this.app.gangtaiMaleArtists);
    this.daluFemaleView.setAdapter(this.app.daluFemaleArtists);
    this.daluMaleView.setAdapter(this.app.daluMaleArtists);
    this.foreignView.setAdapter(this.app.foreignArtists);
    this.groupForeignView.setAdapter(this.app.groupForeignArtists);
    this.groupChinaView.setAdapter(this.app.groupChinaArtists);
  }
  
  /**
   * Detaches every list's adapter. Called from onPause and paired with attachAdapters().
   */
  private void detachAdapters()
  {
    this.allArtistsView.setAdapter(null);
    this.gangtaiFemaleView.setAdapter(null);
    this.gangtaiMaleView.setAdapter(null);
    this.daluFemaleView.setAdapter(null);
    this.daluMaleView.setAdapter(null);
    this.foreignView.setAdapter(null);
    this.groupForeignView.setAdapter(null);
    this.groupChinaView.setAdapter(null);
  }
  
  private void findViews()
  {
    // Views are looked up inside the inflated panorama, not the activity layout, so the panorama
    // must be inflated first.
    this.allArtistsView = ((ArtistListView)this.panorama.findViewById(R.id.artists_all_view));
    this.gangtaiFemaleView = ((ArtistListView)this.panorama.findViewById(R.id.artists_gangtai_f_view));
    this.gangtaiMaleView = ((ArtistListView)this.panorama.findViewById(R.id.artists_gangtai_m_view));
    this.daluFemaleView = ((ArtistListView)this.panorama.findViewById(R.id.artists_dalu_f_view));
    this.daluMaleView = ((ArtistListView)this.panorama.findViewById(R.id.artists_dalu_m_view));
    this.foreignView = ((ArtistListView)this.panorama.findViewById(R.id.artists_foreign_view));
    this.groupForeignView = ((ArtistListView)this.panorama.findViewById(R.id.artists_group_foreign_view));
    this.groupChinaView = ((ArtistListView)this.panorama.findViewById(R.id.artists_group_china_view));
  }
  
  /**
   * Clears the initials of all eight lists, whereas onScroll clears only the page being left. Used
   * from onPause.
   */
  private void clearAllInitials()
  {
    this.allArtistsView.clearInitials();
    this.daluFemaleView.clearInitials();
    this.daluMaleView.clearInitials();
    this.foreignView.clearInitials();
    this.gangtaiFemaleView.clearInitials();
    this.gangtaiMaleView.clearInitials();
    this.groupChinaView.clearInitials();
    this.groupForeignView.clearInitials();
  }
  
  @Override
  public void onSelect(int index, boolean leadHeader)
  {
    super.onSelect(index, leadHeader);
    // index must be a valid child index of the artists node, and that child must have at least
    // one child.
    this.artistGroupNode = this.rootNode.findByName(getString(R.string.artists)).getChildren()[index].getChildren()[0];
    // The panorama is null until onCreate inflates it, so a selection that arrives earlier only
    // updates artistGroupNode.
    if ((this.panorama != null) && (index != this.panorama.getCurrentViewIndex())) {
      // Scrolls only when the page differs. The animate argument is the inverse of leadHeader.
      this.panorama.setCurrentIndex(index, leadHeader ^ true, 200);
    }
  }
  
  public void onArtistSelected(ResponseMessage artist)
  {
    // Stores the artist for onItemChanged and, when a group node is known, shows the artist's name
    // on it before switching the navigation to entry 0.
    this.mArtist = artist;
    if (this.artistGroupNode != null) {
      this.artistGroupNode.setName(artist.getName());
    }
    switchNaviTo(0);
  }
  
  @Override
  public void onItemChanged(TreeNode node, int index)
  {
    super.onItemChanged(node, index);
    if (this.mArtist != null)
    {
      // The page is read at launch time and sent as TypeIndex, so ArtistSongsActivity opens under
      // the matching artists branch; for example, page 5 sends TypeIndex 5.
      this.viewIndex = this.panorama.getCurrentViewIndex();
      Intent intent = new Intent(this, ArtistSongsActivity.class);
      intent.putExtra("ArtistId", this.mArtist.getId());
      intent.putExtra("TypeIndex", this.viewIndex);
      startActivityWithAnimation(intent);
    }
  }
  
  @Override
  public void onThemeColorChanged()
  {
    super.onThemeColorChanged();
    if (this.init)
    {
      this.allArtistsView.notifyAdapterChanged();
      this.daluFemaleView.notifyAdapterChanged();
      this.daluMaleView.notifyAdapterChanged();
      this.foreignView.notifyAdapterChanged();
      this.gangtaiFemaleView.notifyAdapterChanged();
      this.gangtaiMaleView.notifyAdapterChanged();
      this.groupChinaView.notifyAdapterChanged();
      this.groupForeignView.notifyAdapterChanged();
    }
  }
  
  // Clears the initials of the list left behind and points the filter at the newly shown list
  @Override
  public void onScroll(int previousIndex, int currentIndex, boolean headingRight)
  {
    // The pinyin filter is reset on every page change, whatever the indices.
    this.artistPinyinFilter.clear();
    // previousIndex is the page being left and currentIndex the page now shown. Values outside 0
    // to 7 do nothing.
    switch (previousIndex)
    {
    case 0: 
      this.allArtistsView.clearInitials();
      break;
    case 1: 
      this.gangtaiFemaleView.clearInitials();
      break;
    case 2: 
      this.daluFemaleView.clearInitials();
      break;
    case 3: 
      this.gangtaiMaleView.clearInitials();
      break;
    case 4: 
      this.daluMaleView.clearInitials();
      break;
    case 5: 
      this.foreignView.clearInitials();
      break;
    case 6: 
      this.groupChinaView.clearInitials();
      break;
    case 7: 
      this.groupForeignView.clearInitials();
      break;
    default: 
      break;
    }
    // The filter then focuses the list of the page now shown: 0 all, 1 and 3 gangtai female and
    // male, 2 and 4 dalu female and male, 5 foreign, 6 group China, 7 group foreign.
    switch (currentIndex)
    {
    case 0: 
      this.artistFilter.setFocusedArtistListView(this.allArtistsView);
      break;
    case 1: 
      this.artistFilter.setFocusedArtistListView(this.gangtaiFemaleView);
      break;
    case 2: 
      this.artistFilter.setFocusedArtistListView(this.daluFemaleView);
      break;
    case 3: 
      this.artistFilter.setFocusedArtistListView(this.gangtaiMaleView);
      break;
    case 4: 
      this.artistFilter.setFocusedArtistListView(this.daluMaleView);
      break;
    case 5: 
      this.artistFilter.setFocusedArtistListView(this.foreignView);
      break;
    case 6: 
      this.artistFilter.setFocusedArtistListView(this.groupChinaView);
      break;
    case 7: 
      this.artistFilter.setFocusedArtistListView(this.groupForeignView);
      break;
    default: 
      break;
    }
    // Navigation follows only when its focus differs. Paging from 2 to 3 selects index 3 and
    // scrolls the navigation in the direction of headingRight; if it already shows 3, nothing
    // moves.
    if ((this.naviView != null) && (currentIndex != this.naviView.getFocusedIndex()))
    {
      this.naviView.selectIndex(currentIndex, true);
      this.naviView.scrollToFocused(headingRight);
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.naviView.setWillAnimateIn(false);
    // ArtistType picks the starting page and defaults to 0; onResume scrolls there.
    this.viewIndex = getIntent().getIntExtra("ArtistType", 0);
    LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.panorama = ((PanoramaView)inflater.inflate(R.layout.artists_panorama, null));
    // Registers this activity, a ScrollListener, for the panorama's page changes.
    this.panorama.setOnCurViewChangedListener(this);
    findViews();
    this.init = true;
    this.songFilter.setVisibility(View.INVISIBLE);
    this.artistFilter.setVisibility(View.VISIBLE);
    this.artistFilter.expand();
    this.centerContainer.removeAllViews();
    this.centerContainer.addView(this.panorama);
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    clearAllInitials();
    detachAdapters();
    // Saving the shown page lets onResume return to it.
    this.viewIndex = this.panorama.getCurrentViewIndex();
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    this.rootNode = this.app.navigationRoot;
    this.naviView.setRootNode(this.rootNode);
    this.naviView.setHeaderNode(this.rootNode.findByName(getString(R.string.artists)));
    // The navigation header is the artists node itself, so its children line up with the panorama
    // pages and viewIndex indexes both.
    this.naviView.selectIndex(this.viewIndex, true);
    attachAdapters();
    this.panorama.setViewVisibility(true);
    this.panorama.setCurrentIndex(this.viewIndex, true, 800);
    this.panorama.animateIn();
    // The focused navigation node must have at least one child; the first becomes the group node
    // that onArtistSelected renames.
    this.artistGroupNode = this.naviView.getCurFocusNode().getChildren()[0];
    // Called directly with previous page 0. This clears page 0's initials, focuses the filter on
    // the restored page's list and syncs the navigation; for example, viewIndex 4 focuses
    // daluMaleView.
    onScroll(0, this.viewIndex, false);
  }
}
