/*
 * A sliding-drawer filter bar for an artist list: an All button clears the list's initials filter,
 * and a pinyin button pops up the letter keypad on the activity's top layer. The drawer starts
 * open after inflation, swaps its handle icon on open and close, and closes again on any button
 * tap. The list it acts on must be set with setFocusedArtistListView before a button is pressed,
 * and that same list is then handed to the keypad.
 */
package com.pelmezo.kkphone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.activity.BaseActivity;
import com.pelmezo.kkphone.view.ArtistListView;

public class ArtistFilter extends LinearLayout implements
		View.OnClickListener, SlidingDrawer.OnDrawerCloseListener,
		SlidingDrawer.OnDrawerOpenListener {
	private SlidingDrawer slidingDrawer;
	private ImageButton handleButton;
	private Button allButton, pinyinButton;
	private ArtistListView artistListView;

	public ArtistFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void bindViews() {
		slidingDrawer = (SlidingDrawer) findViewById(R.id.artistfilter_slidingdrawer);
		handleButton = (ImageButton) findViewById(R.id.artistfilter_handle);
		allButton = (Button) findViewById(R.id.artistfilter_bttn_all);
		pinyinButton = (Button) findViewById(R.id.artistfilter_bttn_pinyin);
	}

	private void bindListeners() {
		slidingDrawer.setOnDrawerCloseListener(this);
		slidingDrawer.setOnDrawerOpenListener(this);
		allButton.setOnClickListener(this);
		pinyinButton.setOnClickListener(this);
	}

	/**
	 * Opens filter panel iff it is not opened.
	 */
	public void expand() {
		if (!slidingDrawer.isOpened()) {
			slidingDrawer.animateOpen();
		}
	}

	public ArtistListView getFocusedArtistListView() {
		return artistListView;
	}

	@Override
	public void onClick(View v) {
		// Closing runs first, so either button leaves the drawer shut; the context must be a
		// BaseActivity whose top-layer poper holds the keypad view.
		slidingDrawer.animateClose();

		ArtistFilterPinyin pinyin = (ArtistFilterPinyin) ((BaseActivity) getContext())
				.getTopLayerPoper().findViewById(R.id.artistfilter_pinyin);

		switch (v.getId()) {
		case R.id.artistfilter_bttn_all:
			// null clears the initials, and the keypad's preview is emptied as well so the two
			// stay in step.
			artistListView.setInitials(null);
			pinyin.clear();
			break;
		case R.id.artistfilter_bttn_pinyin:
			pinyin.setFocusedArtistListView(artistListView);
			((BaseActivity) getContext()).getTopLayerPoper().popUp(pinyin);
			break;
		}
	}

	@Override
	public void onDrawerClosed() {
		handleButton.setImageResource(R.drawable.filter_handle_open);
	}

	@Override
	public void onDrawerOpened() {
		handleButton.setImageResource(R.drawable.filter_handle_close);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
		bindListeners();
		slidingDrawer.open();
	}

	public void setFocusedArtistListView(ArtistListView aArtistListView) {
		artistListView = aArtistListView;
	}

}
