/*
 * Delegates every click to the activity's finishWithResult; the clicked view is not read.
 */
package com.pelmezo.kkphone.activity;

import android.view.View;

class InteractBottomClickListener implements View.OnClickListener {
    final InteractActivity_bottom activity;

    InteractBottomClickListener(InteractActivity_bottom activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finishWithResult();
    }
}
