package com.pelmezo.kkphone.activity;

import android.view.View;

class EmojiTabDelayRunnable implements Runnable {
	final EmojiTabClickListener owner;

	EmojiTabDelayRunnable(EmojiTabClickListener paramEmojiTabClickListener) {
		owner = paramEmojiTabClickListener;
	}

	public void run() {
		// Hides the expression panel and shows the default word list.
		owner.activity.expressionPanel.setVisibility(View.GONE);
		owner.activity.defaultWordList.setVisibility(View.VISIBLE);
	}
}
