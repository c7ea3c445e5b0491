/*
 * Hides the soft keyboard and makes topBlank clickable, then 100 ms later swaps the expression
 * panel for the default word list through InputHideRunnable.
 */
package com.pelmezo.kkphone.activity;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class InputHideClickListener implements View.OnClickListener {
    final InteractActivity_bottom activity;

    InputHideClickListener(InteractActivity_bottom activity) {
        this.activity = activity;
    }

    /**
     * The panel swap is posted rather than done at once, so it happens after the keyboard hide
     * request has been issued.
     */
    public void onClick(View view) {
        this.activity.topBlank.setClickable(true);
        ((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.expressionButton.getWindowToken(), 0);
        (new Handler()).postDelayed(new InputHideRunnable(this), 100L);
    }
}
