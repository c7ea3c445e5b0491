/*
 * Handles a tap on the face tab of InteractActivity. In read-only mode it opens the chat editor.
 * Otherwise it makes the top blank clickable, asks for the soft keyboard to hide, and
 * FaceTabDelayRunnable shows the expression panel 100 ms later.
 */
package com.pelmezo.kkphone.activity;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class FaceTabClickListener implements View.OnClickListener {
	final InteractActivity activity;

	FaceTabClickListener(InteractActivity activity) {
		this.activity = activity;
	}

	/**
	 * In read-only mode the click opens the chat editor as type 2.
	 */
	public void onClick(View view) {
		if (activity.readOnly) {
			activity.openChatEditor(2);
			return;
		}
		activity.topBlank.setClickable(true);

		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Same keyboard-then-delay order as DefaultWordsTabClickListener.
		imm.hideSoftInputFromWindow(activity.expressionButton.getWindowToken(),
				0);

		new Handler().postDelayed(new FaceTabDelayRunnable(this), 100L);
	}
}
