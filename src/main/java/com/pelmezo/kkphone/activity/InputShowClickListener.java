/*
 * Does the same keyboard hide and topBlank step as the hide listener, but 100 ms later
 * InputShowRunnable shows the expression panel instead of the word list.
 */
package com.pelmezo.kkphone.activity;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class InputShowClickListener implements View.OnClickListener {
    final InteractActivity_bottom activity;

    InputShowClickListener(InteractActivity_bottom activity) {
        this.activity = activity;
    }

    /**
     * Both listeners hide the keyboard first; only the posted runnable differs.
     */
    public void onClick(View view) {
        this.activity.topBlank.setClickable(true);
        ((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.expressionButton.getWindowToken(), 0);
        (new Handler()).postDelayed(new InputShowRunnable(this), 100L);
    }
}
