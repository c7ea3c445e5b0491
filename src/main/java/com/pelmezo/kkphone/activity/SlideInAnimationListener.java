package com.pelmezo.kkphone.activity;

import android.view.animation.Animation;
import android.widget.LinearLayout;

class SlideInAnimationListener implements Animation.AnimationListener {
	final SlideMenuClickListener owner;

	SlideInAnimationListener(SlideMenuClickListener paramSlideMenuClickListener) {
		this.owner = paramSlideMenuClickListener;
	}

	/**
	 * Ends the slide-in by putting rootLayout back at leftMargin 0.
	 */
	public void onAnimationEnd(Animation paramAnimation) {
		this.owner.layoutParams = (LinearLayout.LayoutParams) this.owner.activity.rootLayout
				.getLayoutParams();
		this.owner.layoutParams.leftMargin = 0;
		this.owner.activity.rootLayout.setLayoutParams(this.owner.layoutParams);
	}

	public void onAnimationRepeat(Animation paramAnimation) {
	}

	public void onAnimationStart(Animation paramAnimation) {
	}
}
