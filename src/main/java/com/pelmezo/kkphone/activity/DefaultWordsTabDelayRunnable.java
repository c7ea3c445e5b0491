/*
 * Runs the delayed half of a default-words tab tap: it hides the owning activity's expression
 * panel and shows its default-word list.
 */
package com.pelmezo.kkphone.activity;

import android.view.View;

class DefaultWordsTabDelayRunnable implements Runnable {
	final DefaultWordsTabClickListener owner;

	DefaultWordsTabDelayRunnable(DefaultWordsTabClickListener owner) {
		this.owner = owner;
	}

	public void run() {
		owner.activity.expressionPanel.setVisibility(View.GONE);
		owner.activity.defaultWordList.setVisibility(View.VISIBLE);
	}
}
