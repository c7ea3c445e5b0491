/*
 * Handles a tap on the default-words tab of InteractActivity. In read-only mode it opens the chat
 * editor. Otherwise it makes the top blank clickable, asks for the soft keyboard to hide, and 100
 * ms later DefaultWordsTabDelayRunnable swaps the expression panel for the default-word list.
 */
package com.pelmezo.kkphone.activity;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class DefaultWordsTabClickListener implements View.OnClickListener {
	final InteractActivity activity;

	DefaultWordsTabClickListener(InteractActivity activity) {
		this.activity = activity;
	}

	/**
	 * In read-only mode the click opens the chat editor as type 1.
	 */
	public void onClick(View view) {
		if (activity.readOnly) {
			activity.openChatEditor(1);
			return;
		}
		activity.topBlank.setClickable(true);

		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.expressionButton.getWindowToken(),
				0);

		// The new Handler uses the current looper, so the panel swap runs in a later message and
		// never inside this click.
		new Handler().postDelayed(new DefaultWordsTabDelayRunnable(this), 100L);
	}
}
