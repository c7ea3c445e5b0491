/*
 * A 26-letter keypad with backspace that builds up to five capital letters in a preview box and,
 * on each change, pushes the text to the focused ArtistListView as its initials filter. Letter
 * taps go through appendChar and backspace through onBackspace; both rewrite the preview first and
 * then call applyFilter with the new text, or with null once it is empty. Views are looked up and
 * listeners attached in onFinishInflate, so the other methods need inflation to have finished.
 * With no list focused, taps still edit the preview but filter nothing.
 */
package com.pelmezo.kkphone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.view.ArtistListView;

/**
 * 艺术家拼音过滤器
 *
 */
public class ArtistFilterPinyin extends LinearLayout implements
		View.OnClickListener {
	/**
	 * A-Z字母按钮
	 */
	private Button[] letterButtons;
	/**
	 * 退格键
	 */
	private ImageButton backspaceButton;
	/**
	 * 预览文本框
	 */
	private TextView previewText;
	/**
	 * 艺术家列表视图
	 */
	private ArtistListView artistListView;
	/**
	 * 全局对象
	 */
	private GalaxyApplication application;

	public ArtistFilterPinyin(Context context, AttributeSet attrs) {
		super(context, attrs);
		application = (GalaxyApplication) context.getApplicationContext();
		// Fixed at 26 slots, index 0 for A through index 25 for Z, filled in by bindViews.
		letterButtons = new Button[26];
	}

	/**
	 * 追加到预览文本框
	 * @param initial
	 */
	private void appendChar(char initial) {
		// Caps the preview at five letters: with "ABCDE" shown, another tap is ignored and the
		// filter is not re-applied.
		if (previewText.getText().length() < 5) {
			previewText.setText((String) previewText.getText() + initial);
			// The filter text is read back from the preview after setText, so the list gets
			// exactly what is shown, e.g. "AB" after tapping B on "A".
			applyFilter((String) previewText.getText());
		}
	}

	private void bindViews() {
		letterButtons[0] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_a);
		letterButtons[1] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_b);
		letterButtons[2] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_c);
		letterButtons[3] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_d);
		letterButtons[4] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_e);
		letterButtons[5] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_f);
		letterButtons[6] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_g);
		letterButtons[7] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_h);
		letterButtons[8] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_i);
		letterButtons[9] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_j);
		letterButtons[10] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_k);
		letterButtons[11] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_l);
		letterButtons[12] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_m);
		letterButtons[13] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_n);
		letterButtons[14] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_o);
		letterButtons[15] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_p);
		letterButtons[16] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_q);
		letterButtons[17] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_r);
		letterButtons[18] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_s);
		letterButtons[19] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_t);
		letterButtons[20] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_u);
		letterButtons[21] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_v);
		letterButtons[22] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_w);
		letterButtons[23] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_x);
		letterButtons[24] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_y);
		letterButtons[25] = (Button) findViewById(R.id.artistfilter_pinyin_bttn_z);

		backspaceButton = (ImageButton) findViewById(R.id.artistfilter_pinyin_bttn_backspace);

		previewText = (TextView) findViewById(R.id.artistfilter_pinyin_txt_preview);
	}

	private void bindListeners() {
		// Every slot must have been found by bindViews; a missing button leaves null here and the
		// call throws.
		for (int i = 0; i < letterButtons.length; i++) {
			letterButtons[i].setOnClickListener(this);
		}
		backspaceButton.setOnClickListener(this);
	}

	/**
	 * Removes the last letter: "ABC" becomes "AB" and the list is filtered by "AB"; on an empty
	 * preview nothing happens.
	 */
	private void onBackspace() {
		String s = (String) previewText.getText();
		if (s.length() == 0) {
			return;
		} else if (s.length() == 1) {
			previewText.setText("");
			applyFilter(null);
		} else {
			previewText.setText(s.substring(0, s.length() - 1));
			applyFilter((String) previewText.getText());
		}
	}

	/**
	 * 更新按钮背景
	 */
	public void refreshBackgrounds() {
		// Each button gets its own drawable from createStateDrawable, one call per button, rather
		// than one shared instance.
		for (int i = 0; i < letterButtons.length; i++) {
			letterButtons[i].setBackgroundDrawable(application
					.createStateDrawable());
		}
		backspaceButton.setBackgroundDrawable(application.createStateDrawable());
	}

	/**
	 * 应用过滤器
	 * @param pattern
	 */
	public void applyFilter(String pattern) {
		// Without a focused list this is a no-op, so preview edits made before
		// setFocusedArtistListView reach no list.
		if (artistListView != null) {
			artistListView.setInitials(pattern);
		}
	}

	/**
	 * Only the preview is emptied; the list's filter is left alone, so callers that want it
	 * cleared must do that themselves, as ArtistFilter does with setInitials(null).
	 */
	public void clear() {
		previewText.setText("");
	}

	public ArtistListView getFocusedArtistListView() {
		return artistListView;
	}

	/**
	 * Letter ids map one to one onto the capitals 'A' through 'Z'.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.artistfilter_pinyin_bttn_a:
			appendChar('A');
			break;
		case R.id.artistfilter_pinyin_bttn_b:
			appendChar('B');
			break;
		case R.id.artistfilter_pinyin_bttn_c:
			appendChar('C');
			break;
		case R.id.artistfilter_pinyin_bttn_d:
			appendChar('D');
			break;
		case R.id.artistfilter_pinyin_bttn_e:
			appendChar('E');
			break;
		case R.id.artistfilter_pinyin_bttn_f:
			appendChar('F');
			break;
		case R.id.artistfilter_pinyin_bttn_g:
			appendChar('G');
			break;
		case R.id.artistfilter_pinyin_bttn_h:
			appendChar('H');
			break;
		case R.id.artistfilter_pinyin_bttn_i:
			appendChar('I');
			break;
		case R.id.artistfilter_pinyin_bttn_j:
			appendChar('J');
			break;
		case R.id.artistfilter_pinyin_bttn_k:
			appendChar('K');
			break;
		case R.id.artistfilter_pinyin_bttn_l:
			appendChar('L');
			break;
		case R.id.artistfilter_pinyin_bttn_m:
			appendChar('M');
			break;
		case R.id.artistfilter_pinyin_bttn_n:
			appendChar('N');
			break;
		case R.id.artistfilter_pinyin_bttn_o:
			appendChar('O');
			break;
		case R.id.artistfilter_pinyin_bttn_p:
			appendChar('P');
			break;
		case R.id.artistfilter_pinyin_bttn_q:
			appendChar('Q');
			break;
		case R.id.artistfilter_pinyin_bttn_r:
			appendChar('R');
			break;
		case R.id.artistfilter_pinyin_bttn_s:
			appendChar('S');
			break;
		case R.id.artistfilter_pinyin_bttn_t:
			appendChar('T');
			break;
		case R.id.artistfilter_pinyin_bttn_u:
			appendChar('U');
			break;
		case R.id.artistfilter_pinyin_bttn_v:
			appendChar('V');
			break;
		case R.id.artistfilter_pinyin_bttn_w:
			appendChar('W');
			break;
		case R.id.artistfilter_pinyin_bttn_x:
			appendChar('X');
			break;
		case R.id.artistfilter_pinyin_bttn_y:
			appendChar('Y');
			break;
		case R.id.artistfilter_pinyin_bttn_z:
			appendChar('Z');
			break;
		case R.id.artistfilter_pinyin_bttn_backspace:
			onBackspace();
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
		bindListeners();
	}

	/**
	 * Only stores the list; the current preview text is not applied to it until the next letter or
	 * backspace.
	 */
	public void setFocusedArtistListView(ArtistListView aArtistListView) {
		artistListView = aArtistListView;
	}
}
