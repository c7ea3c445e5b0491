/*
 * Holds an Intent and starts it from NaviActivity only when the animation ends, so the next screen
 * opens after the animation finishes; start and repeat events do nothing.
 */
package com.pelmezo.kkphone.activity;

import android.content.Intent;
import android.view.animation.Animation;

class NaviStartAnimationListener implements Animation.AnimationListener {
    final NaviActivity activity;
    private final Intent intent;

    NaviStartAnimationListener(NaviActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public void onAnimationEnd(Animation animation) {
        activity.startActivity(intent);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
