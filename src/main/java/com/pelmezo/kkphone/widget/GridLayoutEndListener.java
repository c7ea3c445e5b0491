/*
 * On animation end, resets the layout's animating flag and then runs the given Runnable, leaving
 * child animations in place.
 */
package com.pelmezo.kkphone.widget;

import android.view.animation.Animation;

class GridLayoutEndListener implements Animation.AnimationListener {
	final WP7_GridLayout layout;
	private final Runnable runnable;

	GridLayoutEndListener(WP7_GridLayout layout, Runnable runnable) {
		this.layout = layout;
		this.runnable = runnable;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Reset first, so the runnable reads animating as false.
		layout.animating = false;
		this.runnable.run();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
