/*
 * Runs on the main thread after InputHideClickListener's delay, hiding the expression panel and
 * showing the default word list in its place.
 */
package com.pelmezo.kkphone.activity;

import android.view.View;

class InputHideRunnable implements Runnable {
    final InputHideClickListener listener;

    InputHideRunnable(InputHideClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.activity.expressionPanel.setVisibility(View.GONE);
        this.listener.activity.defaultWordListView.setVisibility(View.VISIBLE);
    }
}
