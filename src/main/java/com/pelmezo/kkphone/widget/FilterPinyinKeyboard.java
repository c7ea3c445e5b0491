/*
 * A keyboard view with 26 letter keys and a backspace key builds an upper-case pinyin prefix of at
 * most five letters in a preview TextView. Each change sets that prefix as the pinyin part of the
 * focused SongListView's external SearchFilter. applyFilter then calls refreshLetterKeys, which
 * blocks on a CanSelectLetterRequest and enables or greys out each letter from a 4-byte mask.
 * onFinishInflate must run before any other method, because it fills letterButtons and attaches
 * the listeners. setFocusedSongListView must be called before key presses have any effect on a
 * list.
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
import com.pelmezo.kkphone.cache.ConnectionManager;
import com.pelmezo.kkphone.request.CanSelectLetterRequest;
import com.pelmezo.kkphone.request.SearchFilter;
import com.pelmezo.kkphone.util.DebugLog;
import com.pelmezo.kkphone.view.SongListView;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class FilterPinyinKeyboard extends LinearLayout implements
		View.OnClickListener, View.OnLongClickListener {

	/**
	 * Application object cast from the context; it supplies createStateDrawable for key
	 * backgrounds and is passed to ConnectionManager.getInstance.
	 */
	private GalaxyApplication app;
	private ImageButton backspaceButton;
	/**
	 * Allocated with 26 empty slots in the constructor and filled by bindViews; every entry is
	 * null until onFinishInflate has run.
	 */
	private Button[] letterButtons;
	/**
	 * Target list for the filter; null until setFocusedSongListView is called, and applyFilter
	 * does nothing while it is null.
	 */
	private SongListView songListView;
	/**
	 * Its text is the only record of the current prefix; deleteLetter and appendLetter read it
	 * back instead of keeping a separate string.
	 */
	private TextView previewText;

	@Override
	public void onClick(View v) {
		// Letter keys map to their upper-case letter and backspace maps to deleteLetter; a click
		// from any other view id falls through and does nothing.
		switch (v.getId()) {
		case R.id.filter_pinyin_bttn_q:
			appendLetter('Q');
			break;
		case R.id.filter_pinyin_bttn_w:
			appendLetter('W');
			break;
		case R.id.filter_pinyin_bttn_e:
			appendLetter('E');
			break;
		case R.id.filter_pinyin_bttn_r:
			appendLetter('R');
			break;
		case R.id.filter_pinyin_bttn_t:
			appendLetter('T');
			break;
		case R.id.filter_pinyin_bttn_y:
			appendLetter('Y');
			break;
		case R.id.filter_pinyin_bttn_u:
			appendLetter('U');
			break;
		case R.id.filter_pinyin_bttn_i:
			appendLetter('I');
			break;
		case R.id.filter_pinyin_bttn_o:
			appendLetter('O');
			break;
		case R.id.filter_pinyin_bttn_p:
			appendLetter('P');
			break;
		case R.id.filter_pinyin_bttn_a:
			appendLetter('A');
			break;
		case R.id.filter_pinyin_bttn_s:
			appendLetter('S');
			break;
		case R.id.filter_pinyin_bttn_d:
			appendLetter('D');
			break;
		case R.id.filter_pinyin_bttn_f:
			appendLetter('F');
			break;
		case R.id.filter_pinyin_bttn_g:
			appendLetter('G');
			break;
		case R.id.filter_pinyin_bttn_h:
			appendLetter('H');
			break;
		case R.id.filter_pinyin_bttn_j:
			appendLetter('J');
			break;
		case R.id.filter_pinyin_bttn_k:
			appendLetter('K');
			break;
		case R.id.filter_pinyin_bttn_l:
			appendLetter('L');
			break;
		case R.id.filter_pinyin_bttn_z:
			appendLetter('Z');
			break;
		case R.id.filter_pinyin_bttn_x:
			appendLetter('X');
			break;
		case R.id.filter_pinyin_bttn_c:
			appendLetter('C');
			break;
		case R.id.filter_pinyin_bttn_v:
			appendLetter('V');
			break;
		case R.id.filter_pinyin_bttn_b:
			appendLetter('B');
			break;
		case R.id.filter_pinyin_bttn_n:
			appendLetter('N');
			break;
		case R.id.filter_pinyin_bttn_m:
			appendLetter('M');
			break;
		case R.id.filter_pinyin_bttn_backspace:
			deleteLetter();
			break;
		}
	}

	/**
	 * Removes the last letter. When a single letter is removed, the filter gets null instead of an
	 * empty string, which clears the pinyin condition. Example: "ZH" becomes "Z" and filters by
	 * "Z"; "Z" becomes "" and filters by null; an empty preview returns without sending a request.
	 */
	private void deleteLetter() {
		final CharSequence previewTextStr = previewText.getText();
		final int length = previewTextStr.length();
		if (length == 0)
			return;
		else if (length == 1) {
			previewText.setText("");
			applyFilter(null);
		} else {
			previewText.setText(previewTextStr.subSequence(0, length - 1));
			applyFilter(previewText.getText().toString());
		}
	}

	private void appendLetter(char letter) {
		// Caps the prefix at five letters; a sixth press neither changes the text nor sends a
		// request.
		if (previewText.getText().length() < 5) {
			previewText.setText(previewText.getText() + String.valueOf(letter));
			applyFilter(previewText.getText().toString());
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// A long press on backspace clears the whole prefix and the pinyin filter at once.
		// Returning false leaves the long press unconsumed, so the click on release also runs
		// deleteLetter, which finds the preview empty and returns.
		switch (v.getId()) {
		case R.id.filter_pinyin_bttn_backspace:
			clearPreview();
			applyFilter(null);
			break;
		}
		return false;
	}

	@Override
	protected void onFinishInflate() {
		// bindViews must come before bindListeners, which dereferences every entry that bindViews
		// fills.
		super.onFinishInflate();
		bindViews();
		bindListeners();
	}

	public void refreshKeyBackgrounds() {
		// Calls createStateDrawable once for each key. Must not run before onFinishInflate, or the
		// array entries are still null.
		for (int i = 0; i < letterButtons.length; i++)
			letterButtons[i].setBackgroundDrawable(app.createStateDrawable());
		backspaceButton.setBackgroundDrawable(app.createStateDrawable());
	}

	/**
	 * Keys are stored alphabetically, A at 0 through Z at 25. refreshLetterKeys maps mask bit i*8+j
	 * to this index, so the order must not change.
	 */
	private void bindViews() {
		letterButtons[0] = (Button) findViewById(R.id.filter_pinyin_bttn_a);
		letterButtons[1] = (Button) findViewById(R.id.filter_pinyin_bttn_b);
		letterButtons[2] = (Button) findViewById(R.id.filter_pinyin_bttn_c);
		letterButtons[3] = (Button) findViewById(R.id.filter_pinyin_bttn_d);
		letterButtons[4] = (Button) findViewById(R.id.filter_pinyin_bttn_e);
		letterButtons[5] = (Button) findViewById(R.id.filter_pinyin_bttn_f);
		letterButtons[6] = (Button) findViewById(R.id.filter_pinyin_bttn_g);
		letterButtons[7] = (Button) findViewById(R.id.filter_pinyin_bttn_h);
		letterButtons[8] = (Button) findViewById(R.id.filter_pinyin_bttn_i);
		letterButtons[9] = (Button) findViewById(R.id.filter_pinyin_bttn_j);
		letterButtons[10] = (Button) findViewById(R.id.filter_pinyin_bttn_k);
		letterButtons[11] = (Button) findViewById(R.id.filter_pinyin_bttn_l);
		letterButtons[12] = (Button) findViewById(R.id.filter_pinyin_bttn_m);
		letterButtons[13] = (Button) findViewById(R.id.filter_pinyin_bttn_n);
		letterButtons[14] = (Button) findViewById(R.id.filter_pinyin_bttn_o);
		letterButtons[15] = (Button) findViewById(R.id.filter_pinyin_bttn_p);
		letterButtons[16] = (Button) findViewById(R.id.filter_pinyin_bttn_q);
		letterButtons[17] = (Button) findViewById(R.id.filter_pinyin_bttn_r);
		letterButtons[18] = (Button) findViewById(R.id.filter_pinyin_bttn_s);
		letterButtons[19] = (Button) findViewById(R.id.filter_pinyin_bttn_t);
		letterButtons[20] = (Button) findViewById(R.id.filter_pinyin_bttn_u);
		letterButtons[21] = (Button) findViewById(R.id.filter_pinyin_bttn_v);
		letterButtons[22] = (Button) findViewById(R.id.filter_pinyin_bttn_w);
		letterButtons[23] = (Button) findViewById(R.id.filter_pinyin_bttn_x);
		letterButtons[24] = (Button) findViewById(R.id.filter_pinyin_bttn_y);
		letterButtons[25] = (Button) findViewById(R.id.filter_pinyin_bttn_z);
		// The cast requires the backspace key to be an ImageButton in the layout; a plain Button
		// there throws ClassCastException.
		backspaceButton = (ImageButton) findViewById(R.id.filter_pinyin_bttn_backspace);
		previewText = (TextView) findViewById(R.id.filter_pinyin_txt_preview);
	}

	/**
	 * Every key shares this object as its click listener, and only backspace also gets the
	 * long-click listener.
	 */
	private void bindListeners() {
		for (int i = 0; i < letterButtons.length; i++)
			letterButtons[i].setOnClickListener(this);
		backspaceButton.setOnClickListener(this);
		backspaceButton.setOnLongClickListener(this);
	}

	public void clearPreview() {
		// Changes only the text; the filter and the key states stay as they were, so callers that
		// want them reset also call applyFilter(null), as onLongClick does.
		previewText.setText("");
	}

	/**
	 * Reuses the list's existing filter so that its other conditions are kept and only the pinyin
	 * value is replaced. A new SearchFilter is created when the list has none. After the filter is
	 * set, the keys are refreshed synchronously. null clears the pinyin condition.
	 */
	public void applyFilter(String text) {
		if (songListView != null) {
			SearchFilter filter = songListView.getExternalFilter();
			if (filter == null) {
				filter = new SearchFilter();
			}
			filter.setPinyin(text);
			songListView.setExternalFilter(filter);
			refreshLetterKeys();
		}
	}

	/**
	 * Requires a focused SongListView; unlike applyFilter it does not check for null. It waits on
	 * the future before reading the mask, so the buffer is filled when read; if the wait fails, the
	 * keys stay as they are.
	 */
	public void refreshLetterKeys() {
		// The data request is refreshed before it is read back through getSongDataRequest, so the
		// letter query is built from the list's state after the new filter was set.
		songListView.refreshDataRequest();
		CanSelectLetterRequest request = new CanSelectLetterRequest(
				songListView.getSongDataRequest(),
				songListView.getExternalFilter());
		Future<?> future = ConnectionManager.getInstance(app).submit(request);
		try {
			// Blocks the calling thread until the request completes. Key presses reach this point
			// on the UI thread.
			future.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
			return;
		} catch (ExecutionException e) {
			e.printStackTrace();
			return;
		}
		byte[] buffer = request.getBuffer();
		// Logs the four mask bytes as signed decimal values separated by colons.
		DebugLog.logMessage("View",
				buffer[0] + ":" + buffer[1] + ":" + buffer[2] + ":" + buffer[3]);
		// Each bit of the 4-byte mask tells whether the letter A..Z can still be selected
		for (int i = 0; i < 4; i++) {
			byte maskByte = buffer[i];
			byte bit = 1;
			for (int j = 0; j < 8; j++) {
				// Index i*8+j runs from 0 (A) to 25 (Z), and the break stops the loop at 26. Only
				// bits 0 and 1 of the fourth byte are read, for Y and Z. Example: buffer[0] = 0x05
				// enables A and C and disables B and D through H.
				if (((i * 8) + j) >= 26) {
					break;
				}
				// The text colour is set together with the enabled state, so a grey key is always
				// a disabled one.
				if ((maskByte & bit) == 0) {
					letterButtons[(i * 8) + j].setEnabled(false);
					letterButtons[(i * 8) + j].setTextColor(getResources()
							.getColor(R.color.dkgray));
				} else {
					letterButtons[(i * 8) + j].setEnabled(true);
					letterButtons[(i * 8) + j].setTextColor(getResources()
							.getColor(R.color.white));
				}
				// The byte compound assignment wraps: after j = 6 it yields (byte)128 = -128 =
				// 0x80. The & promotes both to int, and since maskByte's upper bits copy its bit 7, the
				// test still reads bit 7 alone.
				bit *= 2;
			}
		}
	}

	public void setFocusedSongListView(SongListView songListView) {
		// Changing the list does not refresh the keys; they are refreshed on the next applyFilter.
		this.songListView = songListView;
	}
	
	public SongListView getFocusedSongListView(){
		return songListView;
	}

	public FilterPinyinKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast requires the application context to be a GalaxyApplication.
		app = (GalaxyApplication) context.getApplicationContext();
		letterButtons = new Button[26];
	}
}
