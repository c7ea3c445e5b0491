package com.pelmezo.kkphone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the text the chat editor broadcasts and shows its emoticon codes as pictures in the host
 * screen's input field.
 */
class ChangeTextReceiver extends BroadcastReceiver {
	final InteractActivity activity;

	ChangeTextReceiver(InteractActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.insertEmoticons(intent.getStringExtra("edit_content"));
	}
}
