/*
 * Chains the popup's entry animations: when the first scale ends, it starts the given scale
 * animation on the popup container, whose own listener then recolors the buttons.
 */
package com.pelmezo.kkphone.widget;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class PopupScaleEndListener implements Animation.AnimationListener {
	final ActionPopup popup;
	private final ScaleAnimation scaleAnimation;

	PopupScaleEndListener(ActionPopup actionPopup, ScaleAnimation sa) {
		this.popup = actionPopup;
		this.scaleAnimation = sa;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		popup.container.startAnimation(scaleAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}

}
