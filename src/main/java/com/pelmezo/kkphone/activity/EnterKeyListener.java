/*
 * Consumes both the down and up events of the Enter key so the view never handles them; every
 * other key is passed on.
 */
package com.pelmezo.kkphone.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * 回车键监听
 */
class EnterKeyListener implements android.view.View.OnKeyListener {
    final InteractActivity_bottom activity;

    EnterKeyListener(InteractActivity_bottom activity) {
        this.activity = activity;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_ENTER;
    }
}
