package com.pelmezo.kkphone.widget;

import android.view.animation.Animation;

/**
 * Set on the tile whose flip-in starts first: the tiles show, and the layout counts as animating
 * until GridLayoutClearListener clears it at the end.
 */
class FlipInStartListener implements Animation.AnimationListener {
	final WP7_GridLayout layout;

	FlipInStartListener(WP7_GridLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		layout.setViewsVisibility(true);
		layout.setAnimating(true);
	}

	@Override
	public void onAnimationEnd(Animation animation) {}

	@Override
	public void onAnimationRepeat(Animation animation) {}
}
