/*
 * Shows the top lists as pages of a horizontally scrolling panorama, kept in step with the
 * navigation view. onCreate inflates the panorama, looks up its list pages, removes the pages the
 * app mode does not offer, and puts the panorama in centerContainer. The adapters from app are
 * attached in onResume and detached in onPause, which also saves the shown page in viewIndex so it
 * can be restored. Scrolling the panorama selects the matching navigation item, and selecting an
 * item moves the panorama to that page.
 */
package com.pelmezo.kkphone.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.view.SongListView;
import com.pelmezo.kkphone.widget.PanoramaView;
import com.pelmezo.kkphone.widget.ScrollListener;

public class ToplistsActivity extends NaviActivity implements ScrollListener {
	/**
	 * Has no initializer, so it holds three zeros.
	 */
	public static final int[] totalListIds = new int[3];
	public static final int[] putonghuaListIds = { 1, 1, 1 };
	public static final int[] cantoneseListIds = { 2, 2, 2 };

	public static final int[] taiwaneseListIds = { 3, 3, 3 };
	public static final int[] englishListIds = { -1, 4, 4 };
	
	public static final int[] japaneseListIds = { -1, 5, 5 };

	public static final int[] weekListIds = { 4, -1, 6 };
	
	public static final int[] newSongsListIds = { 5, 6, 7 };

	PanoramaView panorama;
	private SongListView totalList;
	private SongListView putonghuaList;
	private SongListView cantoneseList;
	private SongListView taiwaneseList;
	private SongListView weekList;
	private SongListView newSongsList;
	private SongListView englishList;
	private SongListView japaneseList;

	private boolean listsFound = false;

	/**
	 * Searches the inflated panorama rather than the activity, because it runs in onCreate before
	 * the panorama is added to centerContainer.
	 */
	private void findLists() {

		totalList =  (SongListView) panorama.findViewById(R.id.toplist_total);
		putonghuaList = (SongListView) panorama.findViewById(R.id.toplist_putonghua);
		cantoneseList = (SongListView) panorama.findViewById(R.id.toplist_cantonese);
		taiwaneseList =  (SongListView) panorama.findViewById(R.id.toplist_taiwanese);
		englishList = (SongListView) panorama.findViewById(R.id.toplist_enlish);
		japaneseList = (SongListView) panorama.findViewById(R.id.toplist_japanese);
		weekList = (SongListView) panorama.findViewById(R.id.toplist_week);
		newSongsList = (SongListView) panorama.findViewById(R.id.toplist_newsongs);
		
	}

	/**
	 * Only the week, English and Japanese lists are null-checked; the other five must be found in
	 * the layout, or this throws a NullPointerException.
	 */
	private void attachAdapters() {
		totalList.setAdapter(app.homeTop1);
		putonghuaList.setAdapter(app.homeTop2);
		cantoneseList.setAdapter(app.homeTop3);
		taiwaneseList.setAdapter(app.homeTop4);
		newSongsList.setAdapter(app.homeAll);

		if (weekList != null) {
			weekList.setAdapter(app.serverExtra);
		}
		if(englishList != null) {
			englishList.setAdapter(app.standAloneSecond);
		}
		if(japaneseList != null ){
			japaneseList.setAdapter(app.standAloneFirst);
		}
		
	}

	/**
	 * Mirrors attachAdapters by setting the same lists' adapters to null, with the same three null
	 * checks.
	 */
	private void detachAdapters() {
		totalList.setAdapter(null);
		putonghuaList.setAdapter(null);
		cantoneseList.setAdapter(null);
		taiwaneseList.setAdapter(null);
		if (weekList != null) {
			weekList.setAdapter(null);
		}
		newSongsList.setAdapter(null);
		if(englishList != null) {
			englishList.setAdapter(null);
		}
		if(japaneseList != null ){
			japaneseList.setAdapter(null);
		}
	}

	// Updates the list on the page currently shown in the panorama.
	private void refreshCurrentList() {
		// Casts the panorama's current page to SongListView; when no page is current it is null
		// and nothing is refreshed.
		SongListView curView = (SongListView) panorama.getCurView();
		if (curView != null) {
			curView.notifyAdapterChanged();
		}
	}

	@Override
	public void onThemeColorChanged() {
		super.onThemeColorChanged();
		// False until onCreate has looked up the list fields.
		if (listsFound) {

			cantoneseList.refreshAdapter();
			newSongsList.refreshAdapter();
			putonghuaList.refreshAdapter();
			taiwaneseList.refreshAdapter();
			totalList.refreshAdapter();
			if (weekList != null) {
				weekList.refreshAdapter();
			}
			if(englishList != null) {
				englishList.refreshAdapter();
			}
			if(japaneseList != null ){
				japaneseList.refreshAdapter();
			}
			
		}
	}

	@Override
	public void onItemPicked(int pos) {
		super.onItemPicked(pos);
		refreshCurrentList();
	}

	@Override
	public void onScroll(int currentView, int nextView, boolean isRight) {
		// Skips the call when the navigation view already focuses the incoming page. For example,
		// scrolling from page 1 to page 2 with item 1 focused selects item 2 and scrolls it into
		// view.
		if (naviView != null && nextView != naviView.getFocusedIndex()) {
			naviView.selectIndex(nextView, true);
			naviView.scrollToFocused(isRight);
		}
	}

	@Override
	public void onSelect(int pos, boolean isRight) {
		super.onSelect(pos, isRight);
		// Moves the panorama only when the picked item differs from the shown page, passing the
		// inverse of isRight as the direction flag.
		if (panorama != null && pos != panorama.getCurrentViewIndex()) {
			panorama.setCurrentIndex(pos, !isRight, 200);
		}
	}

	@Override
	public void onQueueUpdated() {
		super.onQueueUpdated();
		refreshCurrentList();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootNode = app.navigationRoot;
		// The caller picks the opening page with the "ToplistType" extra; without it, the first
		// page opens.
		viewIndex = getIntent().getIntExtra("ToplistType", 0);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		panorama = (PanoramaView) inflater.inflate(R.layout.toplist_panorama, null);

		// The song filter is hidden while the top lists are shown.
		songFilter.setVisibility(View.INVISIBLE);

		findLists();
		// Pages that the current mode does not offer are removed
		switch(app.getMode()){
			// In STBnServer mode the English and Japanese pages are removed, and in STBStandAlone
			// the week page; other modes keep all eight pages.
			case STBnServer: {
				panorama.removeView(englishList);
				panorama.removeView(japaneseList);
				break;
			}
			case STBStandAlone:{
				panorama.removeView(weekList);
				break;
			}
			default:
				break;
		}
		// Registers this activity so the panorama reports page changes to onScroll.
		panorama.setOnCurViewChangedListener(this);
		// Set only once every list field has been looked up, so onThemeColorChanged never refreshes
		// lists before they exist.
		listsFound = true;
		
		centerContainer.removeAllViews();
		centerContainer.addView(panorama);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Detaches every adapter while paused; onResume calls attachAdapters to attach them again before
		// the panorama is refreshed.
		detachAdapters();
		// Saved so that onResume reopens the page that was shown.
		viewIndex = panorama.getCurrentViewIndex();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		naviView.setRootNode(rootNode);
		// Sets the header to the node under rootNode whose name matches the toplists string.
		naviView.setHeaderNode(rootNode.findByName(getString(R.string.toplists)));
		naviView.selectIndex(viewIndex, true);
		naviView.setWillAnimateIn(false);

		attachAdapters();
		
		// Runs after attachAdapters, so the page it shows and refreshes already has its adapter.
		panorama.setCurrentIndex(viewIndex, true, 1000);
		panorama.refresh();
	}
}
