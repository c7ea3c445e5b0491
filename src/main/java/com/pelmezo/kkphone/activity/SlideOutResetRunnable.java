/*
 * Turns the finished leftward slide into real layout. It sets rootLayout's left margin to minus
 * previewLayout's width, clears the fill-after animations on both layouts, then applies the
 * params. For example, a 480-pixel preview gives leftMargin -480.
 */
package com.pelmezo.kkphone.activity;

import android.widget.LinearLayout;

class SlideOutResetRunnable implements Runnable {
	final SlideOutAnimationListener owner;

	SlideOutResetRunnable(
			SlideOutAnimationListener owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.owner.layoutParams = ((LinearLayout.LayoutParams) this.owner.owner.activity.rootLayout
				.getLayoutParams());
		owner.owner.layoutParams.leftMargin = (-this.owner.owner.activity.previewLayout
				.getWidth());
		this.owner.owner.activity.rootLayout.clearAnimation();
		this.owner.owner.activity.inputLayout.clearAnimation();
		this.owner.owner.activity.rootLayout
				.setLayoutParams(this.owner.owner.layoutParams);
	}
}
