package com.pelmezo.kkphone.activity;

import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Timer task that shows the soft keyboard for the activity's edit text, sets openPanelOnStart, and
 * posts HideCursorRunnable to the given Handler.
 */
class ShowKeyboardTask extends TimerTask {

	final InteractActivity_bottom activity;
	private final Handler handler;

	ShowKeyboardTask(InteractActivity_bottom activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) activity.editText
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.editText, 0);

		activity.openPanelOnStart = true;
		// A TimerTask runs on the timer's own thread, so the view change is posted to the thread
		// that owns the Handler.
		handler.post(new HideCursorRunnable(this));
	}
}
