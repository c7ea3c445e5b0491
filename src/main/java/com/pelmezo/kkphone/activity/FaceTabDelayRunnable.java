/*
 * Runs the delayed half of a face tab tap, mirroring DefaultWordsTabDelayRunnable: it hides the
 * default-word list and shows the expression panel.
 */
package com.pelmezo.kkphone.activity;

import android.view.View;

class FaceTabDelayRunnable implements Runnable {
	final FaceTabClickListener owner;

	FaceTabDelayRunnable(FaceTabClickListener owner) {
		this.owner = owner;
	}

	public void run() {
		owner.activity.defaultWordList.setVisibility(View.GONE);
		owner.activity.expressionPanel.setVisibility(View.VISIBLE);
	}
}
