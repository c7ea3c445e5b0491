/*
 * Runs the home screen: a grid of draggable tiles whose saved layout is restored, a search box
 * with a switcher arrow, and lyrics for the current song. onResume reattaches the home view,
 * resets touch and search state, and posts a HomeRefreshRunnable 20 ms later on app.mainHandler.
 * If window focus arrives, onWindowFocusChanged removes that post, clears navigationPending and
 * plays the grid's enter animation. A tile click blocks touches, slides the search box out, sets
 * navigationPending, stores its target in nextIntent and plays the exit animation with this
 * activity passed in. run() then either starts nextIntent or shows the search box and builds
 * app.navigationRoot for the current server mode.
 */
package com.pelmezo.kkphone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.ListenerRegistry;
import com.pelmezo.kkphone.app.ServerMode;
import com.pelmezo.kkphone.cache.ConnectionManager;
import com.pelmezo.kkphone.cache.ConnectionManager2;
import com.pelmezo.kkphone.model.SongInfo;
import com.pelmezo.kkphone.model.TreeNode;
import com.pelmezo.kkphone.request.LyricRequest;
import com.pelmezo.kkphone.shake.ShakeDetector;
import com.pelmezo.kkphone.util.AppPrefs;
import com.pelmezo.kkphone.util.DebugLog;
import com.pelmezo.kkphone.widget.RefreshCallback;
import com.pelmezo.kkphone.widget.ResetCallback;
import com.pelmezo.kkphone.widget.ResetListener;
import com.pelmezo.kkphone.widget.SearchBox;
import com.pelmezo.kkphone.widget.WP7_GridLayout;
import com.pelmezo.kkphone.widget.WP7_Tile;
import com.pelmezo.kkphone.widget.WP7_ViewSwitcher;

import java.util.concurrent.Future;

/**
 * Home screen of draggable tiles. A tile tap plays the grid's exit animation and records the
 * target in nextIntent. run() then starts it while navigationPending is set. Otherwise run()
 * slides the search box in and builds app.navigationRoot.
 */
public class HomeActivity extends BaseActivity implements ResetCallback, RefreshCallback, ResetListener, Runnable {
	private LinearLayout homeView;
	private WP7_ViewSwitcher viewSwitcher;
	private WP7_Tile favorateTile, songsTile, artistsTile, topListsTile, themesTile, newSongsTile, settingTile,
			bindTile, interactTile;
	private TextView lyricsText;
	private Button switcherArrow;
	private TextView favorateCountText;
	private SearchBox searchBox;
	/**
	 * Handle of the lyric request submitted by onMediaChanged, kept so that a later song change
	 * can cancel it with interruption.
	 */
	Future lyricFuture;
	/**
	 * The runnable posted by onResume, kept so onWindowFocusChanged can remove it from
	 * app.mainHandler by identity.
	 */
	private Runnable delayedRunnable;
	HomeBroadcastReceiver stateReceiver;
	/**
	 * Target of the last navigating tile click. Only onClick assigns it, and run() leaves it set
	 * after starting it.
	 */
	private Intent nextIntent;
	/**
	 * Set by every navigating tile click and cleared when the window regains focus. It picks the
	 * branch run() takes.
	 */
	boolean navigationPending;
	WP7_GridLayout tileGrid;
	private ShakeDetector shakeDetector;
	/**
	 * Makes the stand-alone film hint toast appear at most once per activity instance.
	 */
	private boolean filmHintShown;
	/**
	 * Static, so it is shared by every instance. When true, run() does not schedule the version
	 * chooser.
	 */
	public static boolean versionPromptShown = false;

	/**
	 * Called from onResume. It undoes what a tile click left behind: switcher and grid touch are
	 * enabled again, and search box and arrow are hidden until slideInSearch shows them. It also
	 * arms the grid's entry animation, reapplies the accent colour, reloads the favourite count
	 * and requests lyrics when a song is current.
	 */
	private void refreshState() {
		viewSwitcher.setBlockTouchEvent(false);
		tileGrid.setIgnoreAllTouch(false);
		tileGrid.setAnimInNextTime(true);
		applyThemeColor();
		searchBox.clearInput();
		searchBox.setVisibility(View.INVISIBLE);
		switcherArrow.setVisibility(View.INVISIBLE);
		favorateCountText.setText("" + ListenerRegistry.getInstance(app).favoriteCount());
		songFilter.setVisibility(View.INVISIBLE);
		SongInfo song = selectionManager.getCurrentMedia();
		if (song != null)
			ConnectionManager.getInstance(app).submit(new LyricRequest(song, lyricsText));
	}

	/**
	 * This activity is the single listener for the switcher, the grid's drag end and the tiles.
	 * onClick tells the tiles apart by view id.
	 */
	private void bindListeners() {
		viewSwitcher.setOnSideBarClickListner(this);
		viewSwitcher.setOnScrollListener(this);
		tileGrid.setOnDraggingFinishedListner(this);
		newSongsTile.setOnClickListener(this);
		artistsTile.setOnClickListener(this);
		topListsTile.setOnClickListener(this);
		songsTile.setOnClickListener(this);
		favorateTile.setOnClickListener(this);
		themesTile.setOnClickListener(this);
		bindTile.setOnClickListener(this);
		settingTile.setOnClickListener(this);
		interactTile.setOnClickListener(this);
	}

	/**
	 * Must run before bindListeners and refreshState, which dereference these fields. The home
	 * layout is inflated without a parent; onResume adds it to containerLayout.
	 */
	private void findViews() {
		homeView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.home, null);
		viewSwitcher = (WP7_ViewSwitcher) homeView.findViewById(R.id.home_viewswitcher);
		switcherArrow = (Button) viewSwitcher.findViewById(R.id.view_switcher_arrow);
		tileGrid = (WP7_GridLayout) homeView.findViewById(R.id.home_gridlayout);
		tileGrid.setViewsVisibility(false);
		searchBox = (SearchBox) homeView.findViewById(R.id.home_searchbox);
		lyricsText = (TextView) homeView.findViewById(R.id.home_txt_lyrics);
		AppPrefs.loadTileLayout(this, tileGrid);
		// Tiles are looked up after AppPrefs.loadTileLayout has been applied to the grid, using
		// layout resource ids as view ids. onClick switches on the same values.
		newSongsTile = (WP7_Tile) tileGrid.findViewById(R.layout.home_tile_newsongs);
		artistsTile = (WP7_Tile) tileGrid.findViewById(R.layout.home_tile_artists);
		topListsTile = (WP7_Tile) tileGrid.findViewById(R.layout.home_tile_toplists);
		songsTile = (WP7_Tile) tileGrid.findViewById(R.layout.home_tile_songs);
		favorateTile = (WP7_Tile) tileGrid.findViewById(R.layout.home_tile_myfavorate);
		themesTile = (WP7_Tile) tileGrid.findViewById(R.layout.home_tile_themes);
		settingTile = (WP7_Tile) tileGrid.findViewById(R.layout.home_tile_setting);
		bindTile = (WP7_Tile) tileGrid.findViewById(R.layout.home_tile_bind);
		interactTile = (WP7_Tile) tileGrid.findViewById(R.layout.home_tile_interact);

		// The count text lives inside the favourites tile, so favorateTile must already be found.
		favorateCountText = (TextView) favorateTile.findViewById(R.id.home_txt_myfavoratecount);
	}

	/**
	 * Moves search box and arrow up by their own height over 300 ms with one shared animation so
	 * they move in step. fillAfter keeps them off-screen afterwards, while their visibility is
	 * left unchanged.
	 */
	private void slideOutSearch() {
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
		translateAnimation.setDuration(300);
		translateAnimation.setFillAfter(true);
		translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		searchBox.startAnimation(translateAnimation);
		switcherArrow.startAnimation(translateAnimation);
	}

	/**
	 * Reverse of slideOutSearch, from minus one own height back to the laid-out position, so no
	 * fillAfter is needed. Visibility is set right after starting because refreshState hid both
	 * views.
	 */
	private void slideInSearch() {
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		translateAnimation.setDuration(300);
		translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		searchBox.startAnimation(translateAnimation);
		switcherArrow.startAnimation(translateAnimation);
		searchBox.setVisibility(View.VISIBLE);
		switcherArrow.setVisibility(View.VISIBLE);
	}

	/**
	 * tileGrid is null until findViews runs in onCreate, so a colour change arriving earlier is
	 * skipped.
	 */
	private void applyThemeColor() {
		if (tileGrid != null) {
			tileGrid.setThmColor(app.getAccentColor());
		}
	}

	@Override
	public void onThemeColorChanged() {
		super.onThemeColorChanged();
		applyThemeColor();
	}

	@Override
	public void onItemPicked(int pickedCount) {
		// Shows the count passed in directly instead of asking ListenerRegistry again as
		// refreshState does.
		favorateCountText.setText(pickedCount + "");
	}

	/**
	 * Cancels any in-flight lyric request first. Then either shows the no-song text or shows the
	 * loading text and submits a LyricRequest that receives lyricsText to fill in.
	 */
	@Override
	public void onMediaChanged(SongInfo song) {
		super.onMediaChanged(song);
		if (lyricFuture != null)
			lyricFuture.cancel(true);
		if (song == null) {
			lyricsText.setText(getString(R.string.nosongplaying));
		} else {
			lyricsText.setText(getString(R.string.loadinglyric));
			lyricFuture = ConnectionManager.getInstance(app).submit(new LyricRequest(song, lyricsText));
		}
	}

	/**
	 * The keyword travels to SearchResultActivity as the "KeyWord" extra.
	 */
	public void openSearchResult(String keyword) {
		Intent intent = new Intent(this, SearchResultActivity.class);
		intent.putExtra("KeyWord", keyword);
		startActivity(intent);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// On every ACTION_UP, while no hardware keyboard is exposed, the soft keyboard is hidden,
		// so lifting a finger anywhere dismisses it. The event is always passed on to super.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		Configuration cf = getResources().getConfiguration();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (cf.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
				imm.hideSoftInputFromWindow(getWindow().peekDecorView().getApplicationWindowToken(), 0);
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void refresh() {
		// Cancels a drag only when one is in progress, unlike reset, which cancels
		// unconditionally.
		if (tileGrid != null && tileGrid.isDragging())
			tileGrid.cancelDrag();
	}

	@Override
	public void clear() {
		// Persists the current tile arrangement that findViews restores with
		// AppPrefs.loadTileLayout.
		if (tileGrid != null)
			AppPrefs.saveTileLayout(this, tileGrid);
	}

	@Override
	public void reset() {
		tileGrid.cancelDrag();
	}

	@Override
	public void onBackPressed() {
		// Back is swallowed while the grid ignores all touch. refreshState clears that flag on
		// resume.
		if (!tileGrid.isIgnoreAllTouch())
			super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped while the grid animates, so a second tap during an exit animation
		// cannot replace nextIntent.
		if (tileGrid.isAnimating()) {
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
		case R.layout.home_tile_newsongs:
			viewSwitcher.setBlockTouchEvent(true);
			slideOutSearch();
			navigationPending = true;
			tileGrid.playExitAnimation(this, false);
			nextIntent = new Intent(this, KKPhoneActivity.class);
			// ViewIndex matches the child order of app.navigationRoot built below: new songs 0, artists
			// 1, top lists 2, songs 3, favourites 4, themes 5, movies 6.
			nextIntent.putExtra("ViewIndex", 0);
			// 统计自定义事件
			com.b.a.a.a(this, "NEWSONGS");
			break;
		default:
			break;

		case R.layout.home_tile_artists:
			viewSwitcher.setBlockTouchEvent(true);
			slideOutSearch();
			navigationPending = true;
			tileGrid.playExitAnimation(this, false);
			nextIntent = new Intent(this, KKPhoneActivity.class);
			nextIntent.putExtra("ViewIndex", 1);
			// 统计自定义事件
			com.b.a.a.a(this, "ARTISTS");
			break;
		case R.layout.home_tile_toplists:
			viewSwitcher.setBlockTouchEvent(true);
			slideOutSearch();
			navigationPending = true;
			tileGrid.playExitAnimation(this, false);
			nextIntent = new Intent(this, KKPhoneActivity.class);
			nextIntent.putExtra("ViewIndex", 2);
			// 统计自定义事件
			com.b.a.a.a(this, "TOPLISTS");
			break;
		case R.layout.home_tile_songs:
			viewSwitcher.setBlockTouchEvent(true);
			slideOutSearch();
			navigationPending = true;
			tileGrid.playExitAnimation(this, false);
			nextIntent = new Intent(this, KKPhoneActivity.class);
			nextIntent.putExtra("ViewIndex", 3);
			// 统计自定义事件
			com.b.a.a.a(this, "SONGS");
			break;
		case R.layout.home_tile_myfavorate:
			viewSwitcher.setBlockTouchEvent(true);
			slideOutSearch();
			navigationPending = true;
			tileGrid.playExitAnimation(this, false);
			nextIntent = new Intent(this, KKPhoneActivity.class);
			nextIntent.putExtra("ViewIndex", 4);
			// 统计自定义事件
			com.b.a.a.a(this, "MY_FAVORATE");
			break;
		case R.layout.home_tile_themes:
			viewSwitcher.setBlockTouchEvent(true);
			slideOutSearch();
			navigationPending = true;
			tileGrid.playExitAnimation(this, false);
			nextIntent = new Intent(this, KKPhoneActivity.class);
			nextIntent.putExtra("ViewIndex", 5);
			// 统计自定义事件
			com.b.a.a.a(this, "THEMES");
			break;
		case R.layout.home_tile_bind:
			DebugLog.logMessage("GalaxyActivity", "bind");
			viewSwitcher.setBlockTouchEvent(true);
			slideOutSearch();
			navigationPending = true;
			tileGrid.playExitAnimation(this, false);
			nextIntent = new Intent(this, TwoDimensionCodeActivity.class);
			nextIntent.putExtra("ViewIndex", 0);
			break;
		case R.layout.home_tile_setting:
			viewSwitcher.setBlockTouchEvent(true);
			slideOutSearch();
			navigationPending = true;
			tileGrid.playExitAnimation(this, false);
			nextIntent = new Intent(this, SettingActivity.class);
			break;
		// This tile navigates only when external storage is mounted. Otherwise it shows a toast
		// and nothing else changes.
		case R.layout.home_tile_record_claim:
			DebugLog.logMessage("GalaxyActivity", "record...download");
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				viewSwitcher.setBlockTouchEvent(true);
				slideOutSearch();
				navigationPending = true;
				tileGrid.playExitAnimation(this, false);
				nextIntent = new Intent(this, TwoDimensionCodeActivity.class);
				nextIntent.putExtra("ViewIndex", 1);
			} else {
				Toast.makeText(this, "没有SD卡,请插入SD卡！", 50).show();
			}
			break;
		case R.layout.home_tile_films:
			// In STBStandAlone the film tile only shows its hint, once. buildNavigationTree gives
			// that mode's root six children, indices 0 to 5, so there is no movies entry at index
			// 6.
			if (app.getMode() == ServerMode.STBStandAlone) {
				if (!filmHintShown) {
					Toast.makeText(this, getString(R.string.standalone_film_hint), Toast.LENGTH_SHORT).show();
					filmHintShown = true;
				}
			} else {
				viewSwitcher.setBlockTouchEvent(true);
				slideOutSearch();
				navigationPending = true;
				tileGrid.playExitAnimation(this, false);
				nextIntent = new Intent(this, KKPhoneActivity.class);
				nextIntent.putExtra("ViewIndex", 6);
			}
			break;
		case R.layout.home_tile_interact:
			DebugLog.logMessage("ly_interact", "点击了互动模块");
			viewSwitcher.setBlockTouchEvent(true);
			slideOutSearch();
			navigationPending = true;
			tileGrid.playExitAnimation(this, false);
			nextIntent = new Intent(this, InteractActivity.class);
			break;
		}
	}

	/**
	 * Creates the shake detector with a HomeListener for this activity and starts it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver registered here is unregistered in onDestroy. findViews must run before
		// bindListeners, which uses the views it finds.
		shakeDetector = new ShakeDetector(app);
		shakeDetector.addListener(new HomeListener(this));
		shakeDetector.start();
		DebugLog.logMessage("Galaxy", "Oncreat");
		findViews();
		bindListeners();
		// 添加广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.pelmezo.action.broadcast");
		stateReceiver = new HomeBroadcastReceiver(this);
		registerReceiver(stateReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// Reverses onCreate: unregisters the broadcast receiver and removes shakeDetector from the
		// sensor service before the base teardown.
		unregisterReceiver(stateReceiver);
		((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(shakeDetector);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Ends and then cancels any drag, arms the entry animation for the next showing and hides
		// the grid before the activity leaves the foreground.
		DebugLog.logMessage("GalaxyActivity", "onPause" + SystemClock.uptimeMillis());
		tileGrid.finishDrag();
		tileGrid.cancelDrag();
		tileGrid.setAnimInNextTime(true);
		tileGrid.setVisibility(View.INVISIBLE);
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		DebugLog.logMessage("GalaxyActivity", "onRestart" + SystemClock.uptimeMillis());
	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.logMessage("GalaxyActivity", "onResume" + SystemClock.uptimeMillis());
		// Whatever containerLayout holds is replaced by homeView each time, so the same inflated
		// view is reattached on every resume.
		containerLayout.removeAllViews();
		containerLayout.addView(homeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		refreshState();
		delayedRunnable = new HomeRefreshRunnable(this);
		// The 20 ms post is cancelled in onWindowFocusChanged if focus returns first.
		app.mainHandler.postDelayed(delayedRunnable, 20);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only gaining focus matters. Clearing navigationPending here makes any later run() take
		// the search-box branch instead of restarting the previous target.
		if (hasFocus) {
			app.mainHandler.removeCallbacks(delayedRunnable);
			navigationPending = false;
			tileGrid.playEnterAnimation(this);
		}
	}

	// 有待跳转的页面时启动它，否则显示搜索框并构建导航树
	@Override
	public void run() {
		if (navigationPending) {
			if (nextIntent != null) {
				startActivity(nextIntent);
			}
		} else {
			slideInSearch();
			// buildNavigationTree switches on the server mode and would fail on null. It is
			// therefore called only when a mode is set and the last connect has not failed.
			// Otherwise the version chooser is shown after 500 ms unless versionPromptShown is
			// set.
			if (app.getMode() != null && !ConnectionManager2.getInstance(app).isConnectFailed()) {
				buildNavigationTree();
				DebugLog.logMessage("HomeActivity", "默认版本成功");
			} else if (!versionPromptShown) {
				topLayerPoper.showDelayed(R.id.home_choose_version_view, 500);
			}
		}
	}

	/**
	 * Builds the tree whose root children line up with the ViewIndex extras: new songs 0, artists
	 * 1, top lists 2, songs 3, favourites 4, themes 5, movies 6 outside STBStandAlone. Artists has
	 * eight categories, and each category, like themes, gets one TreeNode(null, null) child. Other
	 * nodes are built with null children.
	 */
	private void buildNavigationTree() {
		TreeNode artistsNode = new TreeNode(app.getString(R.string.artists), new TreeNode[] {
				new TreeNode(app.getString(R.string.artist_all), new TreeNode[] { new TreeNode(null, null) }),
				new TreeNode(app.getString(R.string.artist_gangtai_f), new TreeNode[] { new TreeNode(null, null) }),
				new TreeNode(app.getString(R.string.artist_dalu_f), new TreeNode[] { new TreeNode(null, null) }),
				new TreeNode(app.getString(R.string.artist_gangtai_m), new TreeNode[] { new TreeNode(null, null) }),
				new TreeNode(app.getString(R.string.artist_dalu_m), new TreeNode[] { new TreeNode(null, null) }),
				new TreeNode(app.getString(R.string.artist_foreign), new TreeNode[] { new TreeNode(null, null) }),
				new TreeNode(app.getString(R.string.artist_group_china), new TreeNode[] { new TreeNode(null, null) }),
				new TreeNode(app.getString(R.string.artist_group_foreign), new TreeNode[] { new TreeNode(null, null) }) });
		TreeNode topListsNode = null;
		// Top list entries depend on the mode: STBnServer has 6, STBStandAlone 7 and Demo 8. Any
		// other mode leaves topListsNode null, and that null becomes root child 2.
		switch (app.getMode()) {
		case STBnServer:
			topListsNode = new TreeNode(app.getString(R.string.toplists), new TreeNode[] {
					new TreeNode(app.getString(R.string.toplist_total), null),
					new TreeNode(app.getString(R.string.toplist_putonghua), null),
					new TreeNode(app.getString(R.string.toplist_cantonese), null),
					new TreeNode(app.getString(R.string.toplist_taiwanese), null),
					new TreeNode(app.getString(R.string.toplist_week), null),
					new TreeNode(app.getString(R.string.toplist_newsongs), null) });
			break;
		case STBStandAlone:
			topListsNode = new TreeNode(app.getString(R.string.toplists), new TreeNode[] {
					new TreeNode(app.getString(R.string.toplist_total), null),
					new TreeNode(app.getString(R.string.toplist_putonghua), null),
					new TreeNode(app.getString(R.string.toplist_cantonese), null),
					new TreeNode(app.getString(R.string.toplist_taiwanese), null),
					new TreeNode(app.getString(R.string.toplist_english), null),
					new TreeNode(app.getString(R.string.toplist_japanes), null),
					new TreeNode(app.getString(R.string.toplist_newsongs), null) });
			break;
		case Demo:
			topListsNode = new TreeNode(app.getString(R.string.toplists), new TreeNode[] {
					new TreeNode(app.getString(R.string.toplist_total), null),
					new TreeNode(app.getString(R.string.toplist_putonghua), null),
					new TreeNode(app.getString(R.string.toplist_cantonese), null),
					new TreeNode(app.getString(R.string.toplist_taiwanese), null),
					new TreeNode(app.getString(R.string.toplist_english), null),
					new TreeNode(app.getString(R.string.toplist_japanes), null),
					new TreeNode(app.getString(R.string.toplist_week), null),
					new TreeNode(app.getString(R.string.toplist_newsongs), null) });
			break;
		default:
			break;
		}
		// STBStandAlone omits the movies node, so its root has 6 children against 7 otherwise.
		if (app.getMode() == ServerMode.STBStandAlone) {
			app.navigationRoot = new TreeNode(app.getString(R.string.naviroot), new TreeNode[] {
					new TreeNode(app.getString(R.string.newsongs), null), artistsNode, topListsNode,
					new TreeNode(app.getString(R.string.songs), null),
					new TreeNode(app.getString(R.string.myfavorate), null),
					new TreeNode(app.getString(R.string.themes), new TreeNode[] { new TreeNode(null, null) }) });
		} else {
			app.navigationRoot = new TreeNode(app.getString(R.string.naviroot), new TreeNode[] {
					new TreeNode(app.getString(R.string.newsongs), null), artistsNode, topListsNode,
					new TreeNode(app.getString(R.string.songs), null),
					new TreeNode(app.getString(R.string.myfavorate), null),
					new TreeNode(app.getString(R.string.themes), new TreeNode[] { new TreeNode(null, null) }),
					new TreeNode(app.getString(R.string.movies), null) });
		}
	}
}
