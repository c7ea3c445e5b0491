/*
 * Hosts a song list page whose data source is chosen by the view's layout id or by the hosting
 * activity's type, such as new songs, all songs, artist songs or theme songs. Rows load in pages
 * of 100 through ConnectionManager: refreshDataRequest builds the request, and requestMoreSongs
 * submits it when scrolling stops near the end. A tap plays the song, caches it and starts
 * SongListFlyAnimator, with itemBusy blocking taps until the animator clears it. A long press
 * opens an ActionPopup whose items depend on the page. onFinishInflate must run before an adapter
 * is set.
 */
package com.pelmezo.kkphone.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.activity.ArtistSongsActivity;
import com.pelmezo.kkphone.activity.BaseActivity;
import com.pelmezo.kkphone.activity.InstantArtistSongsActivity;
import com.pelmezo.kkphone.activity.NaviActivity;
import com.pelmezo.kkphone.activity.ThemeSongsActivity;
import com.pelmezo.kkphone.adapter.SongAdapter;
import com.pelmezo.kkphone.animation.Rotate3DAnimation;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.app.GalaxyAppManager;
import com.pelmezo.kkphone.app.PlaylistManager;
import com.pelmezo.kkphone.app.RoomJoiner;
import com.pelmezo.kkphone.app.ServerMode;
import com.pelmezo.kkphone.cache.ConnectionManager;
import com.pelmezo.kkphone.model.SongInfo;
import com.pelmezo.kkphone.request.SearchFilter;
import com.pelmezo.kkphone.request.MoviesRequest;
import com.pelmezo.kkphone.request.SongSearchRequest;
import com.pelmezo.kkphone.util.ScreenInfo;
import com.pelmezo.kkphone.widget.ActionPopup;
import com.pelmezo.kkphone.widget.MenuItem;
import com.pelmezo.kkphone.widget.NewListView;
import com.pelmezo.kkphone.widget.PopupDirection;

public class SongListView extends LinearLayout implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private SongAdapter adapter;
	/**
	 * Taken from the hosting BaseActivity at construction; SongListFlyAnimator draws on it.
	 */
	AnimationLayer animationLayer;
	GalaxyApplication app;
	private Context context;
	private TextView filterLabel;
	/**
	 * Starts as an empty SearchFilter and is passed to every song request built here; it becomes
	 * null once cleared.
	 */
	private SearchFilter externalFilter;
	/**
	 * The last request built by refreshDataRequest, kept as is when no branch there matches.
	 */
	private SongSearchRequest songDataRequest;
	
	NewListView listView;
	
	private LinearLayout placeholderLayout;
	ActionPopup popupMenu;
	/**
	 * Built once, on the first long press, and reused if the popup is built again.
	 */
	private MenuItem[] menuItems;
	private int popupOffsetY;
	/**
	 * X of the last ACTION_DOWN seen by onInterceptTouchEvent; the long-press popup is placed at
	 * this x.
	 */
	private int touchX;
	/**
	 * Set by a tap that starts playback; SongListFlyAnimator clears it after its last frame.
	 */
	boolean itemBusy;
	
	private int artistId;
	private int themeId;
	
	/**
	 * The context must be a BaseActivity and its application a GalaxyApplication, or the casts
	 * throw.
	 */
	public SongListView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		app = (GalaxyApplication) context.getApplicationContext();
		animationLayer = ((BaseActivity) context).getAnimationLayer();
		externalFilter = new SearchFilter();
	}
	
	/**
	 * True only when all of these hold: there is an adapter, the mode is not Demo, the adapter's
	 * last id is below its position minus one, and fewer than 100 rows remain past the last
	 * visible one. For example, 150 rows with row 80 last visible leaves 70, so a load is due.
	 */
	private boolean isLoadMoreNeeded() {
		return adapter != null && app.getMode() != ServerMode.Demo && adapter.getLastId() < adapter.getPosition() - 1 &&
					listView.getCount() - listView.getLastVisiblePosition() < 100;
	}

	private void requestMoreSongs() {
		// The movies page pages through its own request, which is no song search.
		if (getId() == R.id.kkphone_moviesview) {
			// The next page of movies starts after the adapter's last id and asks for 100 at a
			// time.
			ConnectionManager.getInstance(app).submit(new MoviesRequest(adapter.getLastId() + 1, 100, app.moviesList));
			return;
		}
		// Other pages rebuild the song request from the current last id and filter before
		// submitting it.
		refreshDataRequest();
		ConnectionManager.getInstance(app).submit(songDataRequest);
	}
	
	/**
	 * The first MenuItem argument stays tied to one action in every variant (0 append, 1 insert, 2
	 * search artist, 3 add favorite, 4 delete favorite), while the second numbers the slots from
	 * 0. A new popup is made on each call, which onItemLongClick only triggers when none exists.
	 */
	private void initPopupMenu() {
		if (menuItems == null) {
			switch (getId()) {
				case R.id.kkphone_newsongsview:
				case R.id.kkphone_songsview:
				case R.id.toplist_total:
				case R.id.toplist_putonghua:
				case R.id.toplist_cantonese:
				case R.id.toplist_taiwanese:
				case R.id.toplist_enlish:
				case R.id.toplist_japanese:
				case R.id.toplist_week:
				case R.id.toplist_newsongs:
					menuItems = new MenuItem[4];
					menuItems[0] = new MenuItem(0, 0, getResources().getString(R.string.append));
					menuItems[1] = new MenuItem(1, 1, getResources().getString(R.string.insert));
					menuItems[2] = new MenuItem(2, 2, getResources().getString(R.string.search_artist));
					menuItems[3] = new MenuItem(3, 3, getResources().getString(R.string.add_to_myfavorate));
					break;
				case R.id.kkphone_myfavorateview:
					menuItems = new MenuItem[4];
					menuItems[0] = new MenuItem(0, 0, getResources().getString(R.string.append));
					menuItems[1] = new MenuItem(1, 1, getResources().getString(R.string.insert));
					menuItems[2] = new MenuItem(2, 2, getResources().getString(R.string.search_artist));
					menuItems[3] = new MenuItem(4, 3, getResources().getString(R.string.delete_from_myfavorate));
					break;
				default:
					if (context instanceof ThemeSongsActivity) {
						menuItems = new MenuItem[4];
						menuItems[0] = new MenuItem(0, 0, getResources().getString(R.string.append));
						menuItems[1] = new MenuItem(1, 1, getResources().getString(R.string.insert));
						menuItems[2] = new MenuItem(2, 2, getResources().getString(R.string.search_artist));
						menuItems[3] = new MenuItem(3, 3, getResources().getString(R.string.add_to_myfavorate));
					} else {
						// Pages outside the ids above and outside a theme activity get no
						// search-artist entry. Add favorite therefore moves to slot 2 but keeps
						// action 3.
						menuItems = new MenuItem[3];
						menuItems[0] = new MenuItem(0, 0, getResources().getString(R.string.append));
						menuItems[1] = new MenuItem(1, 1, getResources().getString(R.string.insert));
						menuItems[2] = new MenuItem(3, 2, getResources().getString(R.string.add_to_myfavorate));
					}
					break;
			}
		}
		popupMenu = new ActionPopup(getContext(), menuItems);
	}
	
	/**
	 * Builds the next-page request starting after the adapter's last id, for 100 songs, with the
	 * external filter. New songs and all songs differ by the boolean flag and the target list.
	 * Does nothing without an adapter.
	 */
	public void refreshDataRequest() {
		if (adapter != null) {
			int position = adapter.getLastId() + 1;
			int requestNum = 100;
			switch (getId()) {
				case R.id.kkphone_newsongsview:
					songDataRequest = new SongSearchRequest(true, position, requestNum, app.homeFeatured, externalFilter);
					break;
				case R.id.kkphone_songsview:
					songDataRequest = new SongSearchRequest(false, position, requestNum, app.songsList, externalFilter);
					break;
				default:
					// Other pages depend on the activity: artist pages query by artistId into
					// secondaryList, and theme pages query by themeId into filterList. Any other
					// activity keeps the previous request.
					if (context instanceof ArtistSongsActivity || context instanceof InstantArtistSongsActivity) {
						songDataRequest = new SongSearchRequest(artistId, position, requestNum, app.secondaryList, externalFilter);
					} else if (context instanceof ThemeSongsActivity) {
						songDataRequest = new SongSearchRequest(position, requestNum, app.filterList, themeId, externalFilter);
					}
					break;
			}
		}
	}
	
	/**
	 * Goes through setExternalFilter(null), which, when an adapter exists, empties the list,
	 * reloads it without a filter and blanks the filter label. In Demo mode that call changes
	 * nothing.
	 */
	public void clearExternalFilter() {
		if (externalFilter != null) {
			setExternalFilter(null);
		}
	}
	
	public void refreshAdapter() {
		SongAdapter songAdapter = (SongAdapter) listView.getAdapter();
		if (songAdapter != null) {
			songAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Slides in from 1000 px to the right while a Rotate3DAnimation turns from 90 to 0, with half
	 * the current height as one of its arguments. Both last 800 ms and keep their end state.
	 */
	public void playShowAnimation() {
		AnimationSet set = new AnimationSet(true);

		TranslateAnimation ta = new TranslateAnimation(1000, 0, 0, 0);
		ta.setFillAfter(true);

		Rotate3DAnimation rotate = new Rotate3DAnimation(90, 0, 0f, getHeight() / 2, 10.0f, false);
		rotate.setFillAfter(true);
		
		set.addAnimation(ta);
		set.addAnimation(rotate);
		set.setDuration(800);

		startAnimation(set);
	}
	
	public void showPlaceholder() {
		placeholderLayout.setVisibility(View.VISIBLE);
	}
	
	public void hidePlaceholder() {
		placeholderLayout.setVisibility(View.GONE);
	}

	public void notifyAdapterChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	public SongAdapter getAdapter() {
		return adapter;
	}
	
	public int getArtistId() {
		return artistId;
	}
	
	public SearchFilter getExternalFilter() {
		return externalFilter;
	}
	
	public SongSearchRequest getSongDataRequest() {
		return songDataRequest;
	}
	
	public int getThemeId() {
		return themeId;
	}
	
	/**
	 * The layout must hold a NewListView listview_songs and the placeholder layout. This view
	 * registers itself for the list's scroll, click and long-click events.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listView = (NewListView) findViewById(R.id.listview_songs);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		placeholderLayout = (LinearLayout) findViewById(R.id.linearlayout_spceholder);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Only the press position is recorded; the event still goes through the normal intercept
		// logic.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchX = (int) event.getX();
		}
		return super.onInterceptTouchEvent(event);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View itemView, int position, long id) {
		// Taps are ignored while a previous fly animation runs. They are also ignored when
		// RoomJoiner has no current serial number, in which case itemBusy stays false.
		if (!itemBusy) {
			RoomJoiner.getInstance(app);
			if (RoomJoiner.getCurrentSerialNumber() != null) {
				itemBusy = true;
				SongInfo song = (SongInfo) listView.getAdapter().getItem(position);
				GalaxyAppManager.getInstance(app).playSong(song);
				PlaylistManager.getInstance(app).cacheMedia(song);
				animationLayer.execute(new SongListFlyAnimator(this, itemView));
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View itemView, int position, long id) {
		int[] location = new int[2];
		parent.getLocationInWindow(location);
		// Item tops and bottoms are relative to the list, so the list's window y minus the status
		// bar height shifts them into popup coordinates.
		popupOffsetY = location[1] - ScreenInfo.getInstance((Activity) context).getStatusBarHeight();
		if (popupMenu == null) {
			initPopupMenu();
		}
		int top = itemView.getTop();
		int bottom = itemView.getBottom();
		PopupDirection direction;
		Point point;
		// The popup opens toward the larger gap. With a list height of 800 and a row from 600 to
		// 680, 600 above beats 120 below, so it opens upward from the row's top.
		if (top > parent.getHeight() - bottom) {
			direction = PopupDirection.UPWARD;
			point = new Point(touchX, top + popupOffsetY);
		} else {
			direction = PopupDirection.DOWNWARD;
			point = new Point(touchX, bottom + popupOffsetY);
		}
		popupMenu.reposition(point, 0, direction);
		// A fresh handler for each long press binds the menu to the song under the finger.
		popupMenu.setListener(new SongListMenuHandler(this, (SongInfo) listView.getItemAtPosition(position)));
		popupMenu.show();
		// The long press is consumed, so lifting the finger does not also order the song.
		return true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A fling blocks adapter notifications. On idle they are unblocked, the list is refreshed,
		// and a further page is requested if isLoadMoreNeeded allows it. Touch scrolling changes
		// nothing.
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if (adapter != null) {
					adapter.setNotifyBlocked(false);
					adapter.notifyDataSetChanged();
				}
				if (isLoadMoreNeeded()) {
					requestMoreSongs();
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				adapter.setNotifyBlocked(true);
				break;
		}
	}
	
	public void setAdapter(SongAdapter adapter) {
		// listView comes from onFinishInflate, so this must be called after inflation.
		listView.setAdapter(adapter);
		this.adapter = adapter;
	}
	
	public void setArtistId(int artistId) {
		this.artistId = artistId;
	}
	
	public void setExternalFilter(SearchFilter filter) {
		// In Demo mode the filter is ignored. Otherwise the filter is stored, and with an adapter
		// the list is emptied and refilled through requestMoreSongs. The label, fetched once from
		// the hosting NaviActivity, then shows the filter's description, or nothing for a null
		// filter.
		if (app.getMode() != ServerMode.Demo) {
			externalFilter = filter;
			if (adapter != null) {
				adapter.clear();
				requestMoreSongs();
				if (filterLabel == null) {
					filterLabel = ((NaviActivity) context).getAppendInfoView();
				}
				if (externalFilter == null) {
					filterLabel.setText("");
				} else {
					filterLabel.setText(externalFilter.describe(context));
				}
			}
		}
	}
	
	public void setThemeId(int themeId) {
		this.themeId = themeId;
	}
}
