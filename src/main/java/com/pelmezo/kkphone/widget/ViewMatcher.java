/*
 * Single test deciding whether a given View matches; returns a boolean.
 */
package com.pelmezo.kkphone.widget;

import android.view.View;

public interface ViewMatcher {
    boolean matches(View view);
}
