/*
 * Shows the queue of selected songs and the now-playing bar. It reads the shared PlaylistManager
 * queue and the AppState playback flag, and sends changes back to the GalaxyAppManager. The list
 * is bound straight to the queue's mediaQueue adapter, and drag reorders arrive through
 * onPageChanged and onDone. refresh reloads the queue and then updates the playing labels, the
 * pause/play icon and the list.
 */
package com.pelmezo.kkphone.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.activity.BaseActivity;
import com.pelmezo.kkphone.app.AppState;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.app.GalaxyAppManager;
import com.pelmezo.kkphone.app.PlaylistManager;
import com.pelmezo.kkphone.model.SongInfo;
import com.pelmezo.kkphone.widget.PageChangeListener;
import com.pelmezo.kkphone.widget.SelectedListView;

public class SelectedView extends LinearLayout implements View.OnClickListener,
		PageChangeListener {

	private SelectedListView listView;
	private TextView playingNameView;
	private TextView playingDetailsView;
	private Button pausePlayButton;
	private LinearLayout playingLayout;
	private Button headerButton;
	
	/**
	 * Shared queue whose mediaQueue is also this list's adapter, so notifying it redraws the list.
	 */
	private PlaylistManager playQueue;
	private AppState playbackState;
	private GalaxyApplication app;
	
	public SelectedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		app = (GalaxyApplication) context.getApplicationContext();
		playQueue = PlaylistManager.getInstance(app);
		playbackState = AppState.getInstance(app);
	}
	
	public void clearAdapter() {
		listView.setAdapter(null);
	}
	
	@Override
	public void onPageChanged(int fromPosition, int toPosition) {
		// The queue's animating flag is cleared while the move is sent and set again in onDone.
		// Example: fromPosition 2 and toPosition 5 send moveSong(3, 6).
		playQueue.mediaQueue.setAnimating(false);
		GalaxyAppManager.getInstance(app).moveSong(fromPosition + 1, toPosition + 1);
	}
	
	public void refresh() {
		// The queue is refreshed first so that getCurrentMedia and the list see the new contents.
		playQueue.refresh();
		
		setPlaying(playQueue.getCurrentMedia());
		setPlayingStatus(playbackState.isPlaying());
		playQueue.mediaQueue.notifyDataSetChanged();
	}
	
	public void applyTheme() {
		playingLayout.setBackgroundColor(app.getAccentColor());
		// The state sets are checked in order and the empty set matches every state: pressed shows
		// the accent colour, anything else shows gray.
		headerButton.setTextColor(new ColorStateList(
        		new int[][] {
        	            new int[] {android.R.attr.state_pressed},
        	            new int[] {}
        	        },
        	        new int[] {
        	            app.getAccentColor(),
        	            Color.GRAY
        	        }
        ));
	}
	
	@Override
	public void onDone() {
		// Turns the queue's animating flag back on once the drag move that cleared it has
		// finished.
		playQueue.mediaQueue.setAnimating(true);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.selected_bttn_pauseplay) {
			// The same button is used whether playback is running or paused; the icon comes only
			// from setPlayingStatus.
			GalaxyAppManager.getInstance(app).pause();
		} else if (id == R.id.selected_bttn_header) {
			((BaseActivity)getContext()).getBottomMenuPoper().toggleById(R.id.bttm_selectedview);
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listView = (SelectedListView) findViewById(R.id.listview_selected);
		listView.setAdapter(playQueue.mediaQueue);
		// This view is handed to the list as its page-change listener, so drags report through
		// onPageChanged and onDone.
		listView.setOnDragListener(this);
		
		playingNameView = (TextView) findViewById(R.id.selected_txt_playing_name);
		playingDetailsView = (TextView) findViewById(R.id.selected_txt_playing_details);
		
		pausePlayButton = (Button) findViewById(R.id.selected_bttn_pauseplay);
		// The starting icon comes from the current playback state, before any refresh call.
		pausePlayButton.setBackgroundResource(playbackState.isPlaying() ? 
				R.drawable.selected_pause : R.drawable.selected_play);
		pausePlayButton.setOnClickListener(this);
		
		playingLayout = (LinearLayout) findViewById(R.id.layout_playing);
		playingLayout.setBackgroundColor(app.getAccentColor());
				
		headerButton = (Button) findViewById(R.id.selected_bttn_header);
		headerButton.setTextColor(new ColorStateList(
        		new int[][] {
        	            new int[] {android.R.attr.state_pressed},
        	            new int[] {}
        	        },
        	        new int[] {
        	            app.getAccentColor(),
        	            Color.GRAY
        	        }
        ));
		headerButton.setOnClickListener(this);
	}
	
	public void setPlaying(SongInfo song) {
		// With no song, the button is hidden with INVISIBLE, which keeps its space in the layout.
		if (song == null) {
			playingNameView.setText("");
			playingDetailsView.setText("");
			pausePlayButton.setVisibility(View.INVISIBLE);
		} else {
			playingNameView.setText(song.getTitle());
			playingDetailsView.setText(song.getDisplayTitle(getContext()));
			pausePlayButton.setVisibility(View.VISIBLE);
		}
	}
	
	public void setPlayingStatus(boolean isPlaying) {
		pausePlayButton.setBackgroundResource(
				isPlaying ? R.drawable.selected_pause : R.drawable.selected_play);
	}
}
