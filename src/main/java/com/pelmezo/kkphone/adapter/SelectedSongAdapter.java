/*
 * Drives the editable list of selected songs, where each row has a move-to-top button and a delete
 * button that first run row animations and only then change the data. A click sets the animating
 * flag, which makes notifyDataSetChanged do nothing so the list is not rebuilt mid-animation.
 * TopAnimationListener and RemoveAnimationListener clear the flag when their animation ends and
 * apply the change through moveItem and GalaxyAppManager. Rows are found through their view id,
 * which getView sets to the row position. setSongs swaps the list on the main thread and posts
 * SelectedSetRunnable when called from another thread.
 */
package com.pelmezo.kkphone.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.model.SongInfo;

import java.util.ArrayList;

public class SelectedSongAdapter extends BaseAdapter implements
	OnClickListener,
	AnimationListener {

	int counter = 0;
	GalaxyApplication app;
	/**
	 * SelectedSetRunnable reads and replaces this field directly; getCount and getItem index into
	 * it.
	 */
	ArrayList<SongInfo> songs;
	/**
	 * While true, notifyDataSetChanged does nothing. onClick sets it; the animation listeners,
	 * onAnimationEnd and setAnimating clear it.
	 */
	boolean animating;

	private LayoutInflater inflater;
	/**
	 * getView draws the row at this position INVISIBLE; -1 hides none.
	 */
	private int hiddenPosition;
	private Animation shrinkAnimation;
	/**
	 * SystemClock.uptimeMillis of the last accepted click, used for the 500 ms debounce in
	 * onClick.
	 */
	private long lastClickTime;

	public SelectedSongAdapter(GalaxyApplication app, ArrayList<SongInfo> songs) {
		this.app = app;
		this.songs = songs;
		this.inflater = (LayoutInflater) this.app
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.hiddenPosition = -1;
		initAnimations();
	}

	/**
	 * view is a row whose id holds its position, as set in getView. Normally the rows below the
	 * removed row slide up by one row height. When the list is scrolled to its end and not at its
	 * top, the rows above slide down instead. Each slide starts after the 200 ms shrink.
	 */
	private void animateDeleteRow(View view) {
		// get selected view
		final ListView listview = (ListView) view.getParent();
		if (listview == null) {
			return;
		}

		// getId already returns an int, so this is just the row position.
		int position = Integer.valueOf(view.getId()); 
		boolean animateUp = false;

		// need to animate items above?
		if (listview.getLastVisiblePosition() == (getCount() - 1)
		  && listview.getFirstVisiblePosition() > 0) {
			animateUp = true;
		}

		// shrink current view
		Animation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(200);
		animation.setFillAfter(true);
		// The last visible row has no visible row below it to carry the removal listener, nor has
		// the first visible row one above it while the rows above move down, so the shrink
		// animation carries it. The listener gets position + 1, so row 0 is passed as 1.
		if (position == listview.getLastVisiblePosition()
				|| (animateUp && position == listview.getFirstVisiblePosition())) {
			animation.setAnimationListener(new RemoveAnimationListener(this, position + 1));
		}
		// If the whole list starts at row 0 and the last song is removed, the shrink animation
		// carries the removal listener.
		if (position == (getCount() - 1) && listview.getFirstVisiblePosition() == 0) {
			animation.setAnimationListener(new RemoveAnimationListener(this, position + 1));
		}

		// animate items above?
		if (animateUp) {
			// Moves each row above the removed one down by its height, starting once the 200 ms
			// shrink has finished.
			Animation animationUp = new TranslateAnimation(0, 0, 0, view.getHeight());
			animationUp.setDuration(200);
			animationUp.setStartOffset(200);
			animationUp.setFillAfter(true);
			// The same Animation object, with its listener, is started on every row that moves.
			animationUp.setAnimationListener(new RemoveAnimationListener(this, position + 1));
			for (int a = 0; a < listview.getChildCount(); a++) {
				View selectedChild = listview.getChildAt(a);
				// Row ids are positions, so ids below position belong to the rows above the
				// removed one.
				if (selectedChild.getId() < position) {
					selectedChild.startAnimation(animationUp);
				}
			}
			view.startAnimation(animation);
		} else {
			// Slides the rows below the removed one up by one row height, also after the shrink.
			Animation animationDown = new TranslateAnimation(0, 0, 0, -view.getHeight());
			animationDown.setDuration(200);
			animationDown.setStartOffset(200);
			animationDown.setFillAfter(true);
			animationDown.setAnimationListener(new RemoveAnimationListener(this, position + 1));
			for (int a = 0; a < listview.getChildCount(); a++) {
				View selectedChild = listview.getChildAt(a);
				if (selectedChild.getId() > position) {
					selectedChild.startAnimation(animationDown);
				}
			}
			view.startAnimation(animation);
		}
	}

	private void initAnimations() {
		this.shrinkAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		this.shrinkAnimation.setDuration(50);
		this.shrinkAnimation.setFillAfter(true);
		this.shrinkAnimation.setInterpolator(new AccelerateInterpolator());
	}


	/**
	 * Slides the row up by position row heights while the rows above it slide down one height,
	 * both over 300 ms. Only the rising row's animation carries TopAnimationListener, which moves
	 * the data. Example: at position 3 with 60 px rows, the row rises 180 px and rows 0 to 2 drop
	 * 60 px.
	 */
	private void animateMoveToTop(View view) {
		// get selected view
		ListView listview = (ListView) view.getParent();
		if (listview == null) {
			return;
		}
		int position = Integer.valueOf(view.getId());

		// move selected view to top
		view.findViewById(R.id.selected_bttn_top).setVisibility(View.INVISIBLE);
		Animation animationUp = new TranslateAnimation(0, 0, 0, -position * view.getHeight());
		animationUp.setDuration(300);
		animationUp.setFillAfter(true);

		// move items from 1 to position down
		Animation animationDown = new TranslateAnimation(0, 0, 0, view.getHeight());
		animationDown.setDuration(300);
		animationDown.setFillAfter(true);

		// listen to listener (only one of them)
		animationUp.setAnimationListener(new TopAnimationListener(this, position + 1));
		view.startAnimation(animationUp);

		// iterate rows
		for (int a = 0; a < listview.getChildCount(); a++) {
			View otherView = listview.getChildAt(a);
			int index = Integer.valueOf(otherView.getId());
			if (index < position) {
				otherView.startAnimation(animationDown);
			}
		}
	}

	/**
	 * Calls the base notify directly, so it refreshes even while the animating flag is set.
	 */
	public void forceRefresh() {
		super.notifyDataSetChanged();
	}

	public void setHiddenPosition(int position) {
		this.hiddenPosition = position;
	}

	/**
	 * Positions outside 0 to getCount() - 1 leave the list unchanged and send no notify. A valid
	 * move removes the item and then reinserts it. For example, moving 3 to 0 turns [a, b, c, d]
	 * into [d, a, b, c], and the notify is sent even while animating.
	 */
	public void moveItem(int oldPosition, int newPosition) {
		if (oldPosition < 0 || oldPosition > getCount() - 1) {
		} else if (newPosition < 0 || newPosition > getCount() - 1) {
		} else {
			SongInfo tmp = this.songs.remove(oldPosition);
			this.songs.add(newPosition, tmp);
			super.notifyDataSetChanged();
		}
	}

	/**
	 * On the main thread the list is swapped at once, but the notify is still skipped while
	 * animating.
	 */
	public synchronized void setSongs(ArrayList<SongInfo> songs) {
		if (Thread.currentThread().getId() == app.mainThreadId) {
			this.songs = songs;
			notifyDataSetChanged();
		} else {
			app.mainHandler.post(new SelectedSetRunnable(this, songs));
		}
	}

	public void setAnimating(boolean animating) {
		this.animating = animating;
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions out of range return null instead of throwing; getView handles that null.
		return (position >= 0 && position < this.getCount() ? songs.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// view holder
		View baseRow = inflater.inflate(R.layout.selectedlist_item, parent, false);
		final SelectedViewHolder holdingView = new SelectedViewHolder(this);
		holdingView.titleView = (TextView) baseRow.findViewById(R.id.selected_txt_songname);
		holdingView.detailView = (TextView) baseRow.findViewById(R.id.selected_txt_details);
		holdingView.topButton = (Button) baseRow.findViewById(R.id.selected_bttn_top);
		holdingView.deleteButton = (Button) baseRow.findViewById(R.id.selected_bttn_delete);

		// just inflate
		baseRow.clearAnimation();
		// The id stores the position; the animation methods and their comparisons of row ids read
		// it back.
		baseRow.setId(position);
		baseRow.setVisibility(position == this.hiddenPosition ? View.INVISIBLE : View.VISIBLE);
		holdingView.deleteButton.setOnClickListener(this);
		holdingView.topButton.setOnClickListener(this);
		SongInfo song = (SongInfo) getItem(position);
		if (song == null) {
			holdingView.titleView.setText("");
			holdingView.detailView.setText("");
			// The first row never shows a top button.
			holdingView.topButton.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
		} else {
			holdingView.titleView.setText(song.getTitle());
			holdingView.detailView.setText(song.getDisplayTitle(this.app));
			holdingView.topButton.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
		}

		// return the view
		return baseRow;
	}

	@Override
	public void notifyDataSetChanged() {
		// The notify is dropped, not queued: a change made mid-animation shows only when a later
		// notify runs after the flag is cleared.
		if (!this.animating) {
			super.notifyDataSetChanged();
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Clears the flag before notifying so that this notify is not dropped.
		this.animating = false;
		notifyDataSetChanged();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		//nothing
	}

	@Override
	public void onAnimationStart(Animation animation) {
		//nothing
	}

	@Override
	public void onClick(View v) {
		// don't click too often
		if (SystemClock.uptimeMillis() - lastClickTime < 500) {
			return;
		}
		lastClickTime = SystemClock.uptimeMillis();

		// set animating flag
		this.animating = true;

		switch (v.getId()) {
			case R.id.selected_bttn_top:
				// The button's parent is the row, whose id holds its position.
				animateMoveToTop((View) v.getParent());
				com.b.a.a.a(this.app, "TOP");
				return;
			case R.id.selected_bttn_delete:
				animateDeleteRow((View) v.getParent());
				com.b.a.a.a(this.app, "DELETE");
				return;
		}
	}
}
