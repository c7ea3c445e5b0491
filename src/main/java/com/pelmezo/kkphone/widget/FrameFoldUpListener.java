package com.pelmezo.kkphone.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Same behaviour as FrameFoldDownListener: reports the view after its animation ends, but only if a
 * fold listener is set.
 */
class FrameFoldUpListener implements Animation.AnimationListener {
	final FrameViewPoper poper;
	private final View view;

	FrameFoldUpListener(FrameViewPoper poper, View view) {
		this.poper = poper;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if( poper.foldListener != null ) {
			poper.foldListener.onFold(view);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
