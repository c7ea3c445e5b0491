/*
 * A row of nine buttons that set a character-count limit of 1 to 9 on the focused SongListView's
 * external SearchFilter. Each tap edits the filter already on the list, or a new one if the list
 * has none, and hands it back, so other settings on that filter, such as the language set by
 * FilterLang, are kept. Taps do nothing until setFocusedSongListView has supplied a list.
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
 * 字符数量过滤器
 *
 */
public class FilterCharCnt extends LinearLayout implements View.OnClickListener {
	/**
	 * 字符数量按钮数组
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

	public FilterCharCnt(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Button i, counting from 0, is the one for count i + 1, as filled in by bindViews.
		buttons = new Button[9];
		application = (GalaxyApplication) context.getApplicationContext();
	}

	/**
	 * 设置过滤字符数量
	 * @param count
	 */
	private void applyCharCount(int count) {
		if (songListView != null) {
			SearchFilter filter = songListView.getExternalFilter();
			if (filter == null) {
				filter = new SearchFilter();
			}
			// The filter is handed back with setExternalFilter even when it is the same object the
			// list already held.
			filter.setCharCount(count);
			songListView.setExternalFilter(filter);

		}
	}

	private void bindViews() {
		buttons[0] = (Button) findViewById(R.id.filter_charcnt_1);
		buttons[1] = (Button) findViewById(R.id.filter_charcnt_2);
		buttons[2] = (Button) findViewById(R.id.filter_charcnt_3);
		buttons[3] = (Button) findViewById(R.id.filter_charcnt_4);
		buttons[4] = (Button) findViewById(R.id.filter_charcnt_5);
		buttons[5] = (Button) findViewById(R.id.filter_charcnt_6);
		buttons[6] = (Button) findViewById(R.id.filter_charcnt_7);
		buttons[7] = (Button) findViewById(R.id.filter_charcnt_8);
		buttons[8] = (Button) findViewById(R.id.filter_charcnt_9);
	}

	private void bindListeners() {
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setOnClickListener(this);
		}
	}

	/**
	 * Gives each button a fresh drawable from createStateDrawable, one call per button.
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
		// For example filter_charcnt_3 sets a count of 3; ids outside the nine are ignored.
		switch (v.getId()) {
		case R.id.filter_charcnt_1:
			applyCharCount(1);
			break;
		case R.id.filter_charcnt_2:
			applyCharCount(2);
			break;
		case R.id.filter_charcnt_3:
			applyCharCount(3);
			break;
		case R.id.filter_charcnt_4:
			applyCharCount(4);
			break;
		case R.id.filter_charcnt_5:
			applyCharCount(5);
			break;
		case R.id.filter_charcnt_6:
			applyCharCount(6);
			break;
		case R.id.filter_charcnt_7:
			applyCharCount(7);
			break;
		case R.id.filter_charcnt_8:
			applyCharCount(8);
			break;
		case R.id.filter_charcnt_9:
			applyCharCount(9);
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
