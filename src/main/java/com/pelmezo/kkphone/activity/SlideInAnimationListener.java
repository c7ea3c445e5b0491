/*
 * Finishes the slide back to the code view. When the animation ends it reads rootLayout's
 * LinearLayout params into the owner's shared layoutParams, sets the left margin to 0 and applies
 * them again. This puts rootLayout back where SlideOutResetRunnable had shifted it.
 */
package com.pelmezo.kkphone.activity;

import android.view.animation.Animation;
import android.widget.LinearLayout;

class SlideInAnimationListener implements Animation.AnimationListener {
	final SlideMenuClickListener owner;

	SlideInAnimationListener(SlideMenuClickListener owner) {
		this.owner = owner;
	}

	public void onAnimationEnd(Animation animation) {
		this.owner.layoutParams = (LinearLayout.LayoutParams) this.owner.activity.rootLayout
				.getLayoutParams();
		this.owner.layoutParams.leftMargin = 0;
		this.owner.activity.rootLayout.setLayoutParams(this.owner.layoutParams);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
