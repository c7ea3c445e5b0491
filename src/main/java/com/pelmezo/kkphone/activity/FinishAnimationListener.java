/*
 * Ties the closing of the activity to an animation. When the animation starts, the soft keyboard
 * is hidden using the expression button's window token. When it ends, the activity finishes.
 */
package com.pelmezo.kkphone.activity;

import android.content.Context;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

class FinishAnimationListener implements Animation.AnimationListener {

	final InteractActivity_bottom activity;

	FinishAnimationListener(InteractActivity_bottom activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Waiting for the end lets the exit animation play out in full before the activity goes
		// away.
		activity.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {

		// Any view attached to the window can supply the token the input method needs.
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(activity.expressionButton.getWindowToken(),
				0); // 强制隐藏键盘
	}
}
