/*
 * Makes InteractActivity's static editParentBackground view invisible. ShowKeyboardTask posts it
 * to its Handler after showing the keyboard.
 */
package com.pelmezo.kkphone.activity;

import android.view.View;

class HideCursorRunnable implements Runnable {
	final ShowKeyboardTask task;

	HideCursorRunnable(ShowKeyboardTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		InteractActivity.editParentBackground
				.setVisibility(View.INVISIBLE);
	}
}
