/*
 * Slides TwoDimensionCodeActivity's layouts on clicks, choosing by view id. Id 0 moves rootLayout
 * and inputLayout left by previewLayout's width over 500 ms, puts the back button in
 * writeCodeLayout and hides targetCodeText. Id 1 moves them right and restores writeCodeText and
 * targetCodeText. Afterwards the animation listeners set rootLayout's left margin through the
 * shared layoutParams field: to minus the width after id 0, and to 0 after id 1. Other ids do
 * nothing.
 */
package com.pelmezo.kkphone.activity;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelmezo.kkphone.util.DebugLog;

class SlideMenuClickListener implements View.OnClickListener {
	final TwoDimensionCodeActivity activity;
	TranslateAnimation slideOutAnimation;
	TranslateAnimation slideInAnimation;
	LinearLayout.LayoutParams layoutParams;

	SlideMenuClickListener(TwoDimensionCodeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case 0:
			DebugLog.logMessage("GalaxyActivity", "mPreviewLayout.getWidth()="
					+ this.activity.previewLayout.getWidth());
			this.slideOutAnimation = new TranslateAnimation(0.0F,
					-this.activity.previewLayout.getWidth(), 0.0F, 0.0F);
			this.slideOutAnimation.setDuration(500L);
			// fillAfter keeps both views drawn at the shifted spot until SlideOutResetRunnable
			// clears the animations and applies the negative margin.
			this.slideOutAnimation.setFillAfter(true);
			this.slideOutAnimation
					.setAnimationListener(new SlideOutAnimationListener(this));

			this.slideInAnimation = new TranslateAnimation(0.0F,
					-this.activity.previewLayout.getWidth(), 0.0F, 0.0F);
			this.slideInAnimation.setDuration(500L);
			this.slideInAnimation.setFillAfter(true);

			this.activity.rootLayout.startAnimation(this.slideInAnimation);
			this.activity.inputLayout.startAnimation(this.slideOutAnimation);

			this.activity.writeCodeLayout.removeAllViews();
			this.activity.writeCodeLayout.addView(this.activity.backButton,
					new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			this.activity.targetCodeText.setVisibility(View.INVISIBLE);
			break;
		case 1:
			this.slideOutAnimation = new TranslateAnimation(0.0F,
					this.activity.previewLayout.getWidth(), 0.0F, 0.0F);
			// Without fillAfter, both views are drawn at their laid-out place again when this
			// animation ends. SlideInAnimationListener then sets rootLayout's margin to 0 at that
			// moment.
			this.slideOutAnimation.setDuration(500L);
			this.slideOutAnimation
					.setAnimationListener(new SlideInAnimationListener(this));
			this.activity.rootLayout.startAnimation(this.slideOutAnimation);

			this.slideInAnimation = new TranslateAnimation(0.0F,
					this.activity.previewLayout.getWidth(), 0.0F, 0.0F);
			this.slideInAnimation.setDuration(500L);
			this.activity.inputLayout.startAnimation(this.slideInAnimation);

			this.activity.writeCodeLayout.removeAllViews();
			this.activity.writeCodeLayout
					.addView(this.activity.writeCodeText);
			this.activity.targetCodeText.setVisibility(View.VISIBLE);
			break;
		}
	}
}
