/*
 * Runnable that calls onScrollEnd on the listener of the navi held by the given slide-out task.
 */
package com.pelmezo.kkphone.widget;

class NaviFinishRunnable implements Runnable {
    final NaviSlideOutTask task;
    NaviFinishRunnable(final NaviSlideOutTask task) {
        this.task = task;
    }
    
    public void run() {
        this.task.navi.onNaviSwitchedListener.onScrollEnd();
    }
}
