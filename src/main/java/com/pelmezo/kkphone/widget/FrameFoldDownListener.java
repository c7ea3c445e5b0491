/*
 * Animation listener that, once its animation ends, hands its view to the poper's fold listener;
 * nothing happens if none is set, and start and repeat events are ignored.
 */
package com.pelmezo.kkphone.widget;

import android.view.View;
import android.view.animation.Animation;

class FrameFoldDownListener implements Animation.AnimationListener {
	final FrameViewPoper poper;
	private final View view;

	FrameFoldDownListener(FrameViewPoper poper, View view) {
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
