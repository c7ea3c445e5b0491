/*
 * Finishes the NaviActivity when its animation ends, so the screen closes only after the animation
 * has fully played; start and repeat events are ignored.
 */
package com.pelmezo.kkphone.activity;

import android.view.animation.Animation;

class NaviFinishAnimationListener implements Animation.AnimationListener {
    final NaviActivity activity;

    NaviFinishAnimationListener(NaviActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        activity.finish();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
