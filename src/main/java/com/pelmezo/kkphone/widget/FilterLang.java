/*
 * Seven language buttons that set a language code on the focused SongListView's external
 * SearchFilter. Like FilterCharCnt, it edits the filter the list already has, or a new one, and
 * hands it back, so a character count chosen there is kept when a language is picked here. With no
 * list focused, taps do nothing.
 */
package com.pelmezo.kkphone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.request.SearchFilter;
import com.pelmezo.kkphone.view.SongListView;

/**
 * 语言过滤器
 *
 */
public class FilterLang extends LinearLayout implements View.OnClickListener {
	/**
	 * 语言按钮
	 */
	private Button[] buttons;
	/**
	 * 歌曲列表
	 */
	private SongListView songListView;
	/**
	 * 全局对象
	 */
	private GalaxyApplication application;

	public FilterLang(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Slots follow bindViews: Putonghua, Cantonese, Taiwanese, English, Japanese, Korean, then
		// other.
		buttons = new Button[7];
		application = (GalaxyApplication) context.getApplicationContext();
	}

	/**
	 * 设置过滤语言
	 * @param language
	 */
	private void applyLanguage(int language) {
		if (songListView != null) {
			// Only the language field is changed; a null filter from the list is replaced by a new
			// SearchFilter before the language is set.
			SearchFilter filter = songListView.getExternalFilter();
			if (filter == null) {
				filter = new SearchFilter();
			}
			filter.setLanguage(language);
			songListView.setExternalFilter(filter);
		}
	}

	private void bindViews() {
		buttons[0] = (Button) findViewById(R.id.filter_lang_putonghua);
		buttons[1] = (Button) findViewById(R.id.filter_lang_cantonese);
		buttons[2] = (Button) findViewById(R.id.filter_lang_taiwanese);
		buttons[3] = (Button) findViewById(R.id.filter_lang_english);
		buttons[4] = (Button) findViewById(R.id.filter_lang_japanese);
		buttons[5] = (Button) findViewById(R.id.filter_lang_korean);
		buttons[6] = (Button) findViewById(R.id.filter_lang_otherlang);
	}

	private void bindListeners() {
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setOnClickListener(this);
		}
	}

	/**
	 * Each of the seven buttons gets its own drawable from createStateDrawable.
	 */
	public void refreshBackgrounds() {
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setBackgroundDrawable(application.createStateDrawable());
		}
	}

	public SongListView getFocusedSongListView() {
		return songListView;
	}

	@Override
	public void onClick(View v) {
		// Codes run from 2 to 8 in button order, so Cantonese, buttons[1], sends 3 and the
		// other-language button sends 8; no button sends 0 or 1.
		switch (v.getId()) {
		case R.id.filter_lang_putonghua:
			applyLanguage(2);
			break;
		case R.id.filter_lang_cantonese:
			applyLanguage(3);
			break;
		case R.id.filter_lang_taiwanese:
			applyLanguage(4);
			break;
		case R.id.filter_lang_english:
			applyLanguage(5);
			break;
		case R.id.filter_lang_japanese:
			applyLanguage(6);
			break;
		case R.id.filter_lang_korean:
			applyLanguage(7);
			break;
		case R.id.filter_lang_otherlang:
			applyLanguage(8);
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
		bindListeners();
	}

	public void setFocusedSongListView(SongListView aSongListView) {
		songListView = aSongListView;
	}

}
