/*
 * Same behaviour as the plain dismiss listener: on animation end it calls onSelected on the
 * poper's foldListener with its view, but only if that listener is set.
 */
package com.pelmezo.kkphone.widget;

import android.view.View;
import android.view.animation.Animation;

class LinearPoperDismissUpListener implements Animation.AnimationListener {
	final LinearViewPoper poper;
	private final View view;

	LinearPoperDismissUpListener(LinearViewPoper linearViewPoper, View view) {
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
