/*
 * Closes both the expression panel and the default word list at once and makes topBlank clickable;
 * unlike the show and hide listeners it leaves the keyboard alone and has no delay.
 */
package com.pelmezo.kkphone.activity;

import android.view.View;

class PanelCloseClickListener implements View.OnClickListener {
    final InteractActivity_bottom activity;

    PanelCloseClickListener(InteractActivity_bottom activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.topBlank.setClickable(true);
        activity.expressionPanel.setVisibility(View.GONE);
        activity.defaultWordListView.setVisibility(View.GONE);
    }
}
