/*
 * When the leftward slide ends, posts SlideOutResetRunnable on the activity's mainHandler 100 ms
 * later, and that runnable pins rootLayout at the slid position. Repeat and start events are
 * ignored.
 */
package com.pelmezo.kkphone.activity;

import android.view.animation.Animation;

class SlideOutAnimationListener implements Animation.AnimationListener {
	final SlideMenuClickListener owner;

	SlideOutAnimationListener(SlideMenuClickListener owner) {
		this.owner = owner;
	}

	public void onAnimationEnd(Animation animation) {
		this.owner.activity.mainHandler.postDelayed(
				new SlideOutResetRunnable(this), 100L);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
