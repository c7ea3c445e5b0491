/*
 * The delayed half of InputShowClickListener: hides the default word list and shows the expression
 * panel, the reverse of InputHideRunnable.
 */
package com.pelmezo.kkphone.activity;

import android.view.View;

class InputShowRunnable implements Runnable {
    final InputShowClickListener listener;

    InputShowRunnable(InputShowClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.activity.defaultWordListView.setVisibility(View.GONE);
        this.listener.activity.expressionPanel.setVisibility(View.VISIBLE);
    }
}
