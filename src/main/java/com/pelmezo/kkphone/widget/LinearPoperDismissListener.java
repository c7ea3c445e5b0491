/*
 * When its animation ends, passes its view to the poper's foldListener through onSelected,
 * skipping the call if no listener is set; start and repeat events are ignored.
 */
package com.pelmezo.kkphone.widget;

import android.view.View;
import android.view.animation.Animation;

class LinearPoperDismissListener implements Animation.AnimationListener {
	final LinearViewPoper poper;
	private final View view;

	LinearPoperDismissListener(LinearViewPoper linearViewPoper, View view) {
		this.poper = linearViewPoper;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if( poper.foldListener != null ) {
			poper.foldListener.onSelected(view);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
