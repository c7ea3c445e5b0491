/*
 * Shows mixed search results, both artist results and songs, with tap and long-press actions. A
 * tap on an artist opens that artist's songs, and a tap on a song plays and caches it and starts a
 * fly animation, but only while a room serial number is set. A long press on a song opens an
 * ActionPopup with three actions, placed above or below the row depending on which side has more
 * room. blockClick shuts out further taps after one has been handled until setBlockClick clears
 * it, and touchX records where the press began for use as the popup's x position.
 */
package com.pelmezo.kkphone.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.activity.BaseActivity;
import com.pelmezo.kkphone.activity.SearchResultActivity;
import com.pelmezo.kkphone.adapter.MixedAdapter;
import com.pelmezo.kkphone.animation.Rotate3DAnimation;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.app.GalaxyAppManager;
import com.pelmezo.kkphone.app.PlaylistManager;
import com.pelmezo.kkphone.app.RoomJoiner;
import com.pelmezo.kkphone.model.BaseMessage;
import com.pelmezo.kkphone.model.ResponseMessage;
import com.pelmezo.kkphone.model.SongInfo;
import com.pelmezo.kkphone.util.ScreenInfo;
import com.pelmezo.kkphone.widget.ActionPopup;
import com.pelmezo.kkphone.widget.MenuItem;
import com.pelmezo.kkphone.widget.NewListView;
import com.pelmezo.kkphone.widget.PopupDirection;

public class SearchResultView extends LinearLayout implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private NewListView listView;
	private MixedAdapter adapter;
	
	private SearchResultActivity activity;	
	GalaxyApplication app;	
	AnimationLayer animationLayer;
	
	ActionPopup popupMenu;
	private MenuItem[] menuItems;
	/**
	 * Top of the list in window coordinates less the status bar height, worked out again on every
	 * long press.
	 */
	private int menuOffsetY;
	/**
	 * X position of the latest ACTION_DOWN, recorded before the list handles the touch.
	 */
	private int touchX;
	/**
	 * Set by a handled tap; only setBlockClick clears it.
	 */
	boolean blockClick;
		
	public SearchResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (SearchResultActivity) context;
		app = (GalaxyApplication) activity.getApplication();	
		animationLayer = ((BaseActivity) context).getAnimationLayer();
	}
	
	/**
	 * The item array is built once, but a new popup is made on every call; onItemLongClick calls
	 * this only while popupMenu is null.
	 */
	private void initMenu() {
		if (menuItems == null) {
			menuItems = new MenuItem[3];
            // The three items use ids 0, 1 and 2 for append, insert and add to favourites, in that
            // order.
            menuItems[0] = new MenuItem(0, 0, getResources().getString(R.string.append));
            menuItems[1] = new MenuItem(1, 1, getResources().getString(R.string.insert));
            menuItems[2] = new MenuItem(2, 2, getResources().getString(R.string.add_to_myfavorate));
		}
		popupMenu = new ActionPopup(getContext(), menuItems);
	}
	
	
	public void playEntranceAnimation() {
		AnimationSet set = new AnimationSet(true);
		
		TranslateAnimation translate = new TranslateAnimation(
				1000f, 0f, 0f, 0f);
		translate.setFillAfter(true);
		
		Rotate3DAnimation rotate = new Rotate3DAnimation(
				90f, 0f, 0f, getHeight()/2, 10f, false);
		rotate.setFillAfter(true);
		
		set.addAnimation(translate);
		set.addAnimation(rotate);
		set.setDuration(800);
		startAnimation(set);
	}
	
	public void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}		
	}
	
	@Override
	protected void onFinishInflate() {				
		super.onFinishInflate();
		listView = (NewListView) findViewById(R.id.listview_searchresults);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only records the x position and returns the superclass result, so the list still gets
		// every event.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchX = (int) ev.getX();
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {	
		if(!blockClick){
			
			BaseMessage baseMessage = (BaseMessage)adapter.getItem(position);
			
			if(baseMessage instanceof ResponseMessage) {
				blockClick = true;	
		        activity.startInstantArtistSongs(((ResponseMessage)baseMessage).getId(), ((ResponseMessage)baseMessage).getName());
			}else if (baseMessage instanceof SongInfo) {
				// The joiner instance is obtained before the static serial number is read; with no
				// serial number the song tap does nothing and leaves blockClick false.
				RoomJoiner.getInstance(app);
				if (RoomJoiner.getCurrentSerialNumber() != null) {
					blockClick = true;
					SongInfo song = (SongInfo) baseMessage;				
					GalaxyAppManager.getInstance(app).playSong(song);
					PlaylistManager.getInstance(app).cacheMedia(song);				
					animationLayer.execute(new SearchResultFlyAnimator(this, itemView));	
				}
			}			
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		BaseMessage baseMessage = (BaseMessage)adapter.getItem(position);
		// Non-song items get no menu, yet the press is still consumed by returning true.
		if (!(baseMessage instanceof SongInfo)) {
			return true;
		}

		int[] loc = new int[2];
		parent.getLocationInWindow(loc);
		// Example: list top at window y 300 with a 50 px status bar gives an offset of 250.
		menuOffsetY = loc[1] - ScreenInfo.getInstance(activity).getStatusBarHeight();
		
		if (popupMenu == null) {
			initMenu();
		}
		
		int top = view.getTop();
		int bottom = view.getBottom();		
		final PopupDirection direction;
		Point origin;
		// Picks the side with more space. In a list 800 px tall, a row from 500 to 600 has 500 px
		// above and 200 px below, so the popup opens upward from y = 500 + offset.
		if (top > parent.getHeight() - bottom) {
			direction = PopupDirection.UPWARD;
			origin = new Point(touchX, top + menuOffsetY);
		} else {
			direction = PopupDirection.DOWNWARD;
			origin = new Point(touchX, bottom + menuOffsetY);
		}
		
		popupMenu.reposition(origin, 0, direction);
        // A fresh listener each time binds the menu to the song that was pressed.
        popupMenu.setListener(new SearchResultMenuListener(this,
        		(SongInfo)baseMessage));
        popupMenu.show();
		return true;
	}
	
	public void setAdapter(MixedAdapter adapter) {
		// The adapter is stored before the list gets it, and onItemClick reads items from this
		// same stored reference.
		this.adapter = adapter;	
		listView.setAdapter(adapter);
	}

	public void setBlockClick(boolean blockClick) {
		this.blockClick = blockClick;
	}
}
