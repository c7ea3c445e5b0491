/*
 * When an animation ends, moves the view so its top sits at the poper's height, then reports it to
 * the fold listener if one is set.
 */
package com.pelmezo.kkphone.widget;

import android.view.View;
import android.view.animation.Animation;

class FrameFoldAndLayoutListener implements Animation.AnimationListener {
	final FrameViewPoper poper;
	private final View view;

	FrameFoldAndLayoutListener(FrameViewPoper poper, View view) {
		this.poper = poper;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Width and height are kept; only the top moves.
		int left = view.getLeft();
		int top = poper.getHeight();
		int right = view.getRight();
		int bottom = view.getHeight()+top;
		view.layout(left, top, right, bottom);
		if( poper.foldListener != null ) { poper.foldListener.onFold(view); }
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
