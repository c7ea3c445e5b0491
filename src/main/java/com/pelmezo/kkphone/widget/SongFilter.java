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
import com.pelmezo.kkphone.view.SongListView;

/**
 * Drawer of filter buttons. Each click closes the drawer and shows a filter layer bound to
 * songListView.
 */
public class SongFilter extends LinearLayout implements View.OnClickListener, SlidingDrawer.OnDrawerCloseListener, SlidingDrawer.OnDrawerOpenListener {

	private SlidingDrawer drawer;
	private ImageButton handleButton;

	private Button allButton;
	private Button pinyinButton;
	private Button countButton;
	private Button langButton;

	private SongListView songListView;

	public SongFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void findViews() {
		drawer = (SlidingDrawer) findViewById(R.id.filter_slidingdrawer);
		handleButton = (ImageButton) findViewById(R.id.filter_handle);
		allButton = (Button) findViewById(R.id.filter_bttn_all);
		pinyinButton = (Button) findViewById(R.id.filter_bttn_pinyin);
		countButton = (Button) findViewById(R.id.filter_bttn_count);
		langButton = (Button) findViewById(R.id.filter_bttn_lang);

	}

	public void openDrawer() {
		if (!drawer.isOpened())
			drawer.animateOpen();
	}

	public SongListView getFocusedSongListView() {
		return songListView;
	}

	@Override
	public void onClick(View v) {
		drawer.animateClose();
		// Layers are looked up on every click, so the context must be a BaseActivity whose top
		// layer holds these ids. songListView must be set through setFocusedSongListView
		// beforehand.
		FilterPinyinKeyboard pinyinKeyboard = (FilterPinyinKeyboard) ((BaseActivity) getContext()).getTopLayerPoper()
				.findViewById(R.id.filter_pinyin);
		FilterCharCnt charCount = (FilterCharCnt) ((BaseActivity) getContext()).getTopLayerPoper().findViewById(
				R.id.filter_charcnt);
		FilterLang lang = (FilterLang) ((BaseActivity) getContext()).getTopLayerPoper().findViewById(
				R.id.filter_languge);
		switch (v.getId()) {
		case R.id.filter_bttn_all:
			songListView.clearExternalFilter();
			pinyinKeyboard.clearPreview();
            com.b.a.a.a(getContext(), "FILTER_ALL");
			break;
		case R.id.filter_bttn_pinyin:
			((BaseActivity) getContext()).getTopLayerPoper().popUp(pinyinKeyboard);
			pinyinKeyboard.setFocusedSongListView(songListView);
			pinyinKeyboard.refreshLetterKeys();
            com.b.a.a.a(getContext(), "FILTER_PINYIN");
			break;
		case R.id.filter_bttn_count:
			((BaseActivity) getContext()).getTopLayerPoper().popUp(charCount);
			charCount.setFocusedSongListView(songListView);
            com.b.a.a.a(getContext(), "FILTER_CHARCOUNT");
			break;
		case R.id.filter_bttn_lang:
			((BaseActivity) getContext()).getTopLayerPoper().popUp(lang);
			lang.setFocusedSongListView(songListView);
            com.b.a.a.a(getContext(), "FILTER_LANG");
			break;
		}
	}

	@Override
	public void onDrawerClosed() {
		// The handle image shows the action the next tap will take.
		handleButton.setImageResource(R.drawable.filter_handle_open);
	}

	@Override
	public void onDrawerOpened() {
		handleButton.setImageResource(R.drawable.filter_handle_close);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViews();
		setListeners();
		// Listeners are registered first, so opening here also switches the handle image.
		drawer.open(); // 控制是否打开
	}

	private void setListeners() {
		drawer.setOnDrawerCloseListener(this);
		drawer.setOnDrawerOpenListener(this);
		allButton.setOnClickListener(this);
		pinyinButton.setOnClickListener(this);
		countButton.setOnClickListener(this);
		langButton.setOnClickListener(this);
	}

	public void setFocusedSongListView(SongListView songListView) {
		this.songListView = songListView;
	}

}
