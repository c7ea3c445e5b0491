/*
 * Ends a grid layout animation: clears the animation from every child of the layout, resets its
 * animating flag, then runs the given Runnable.
 */
package com.pelmezo.kkphone.widget;

import android.view.animation.Animation;

class GridLayoutClearListener implements Animation.AnimationListener {
	final WP7_GridLayout layout;
	private final Runnable runnable;

	GridLayoutClearListener(WP7_GridLayout layout, Runnable runnable) {
		this.layout = layout;
		this.runnable = runnable;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		for (int i = 0; i < this.layout.getChildCount(); i++) {
			this.layout.getChildAt(i).clearAnimation();
		}
		
		// Cleared before run() so code in the runnable reads animating as false.
		layout.animating = false;
		this.runnable.run();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
