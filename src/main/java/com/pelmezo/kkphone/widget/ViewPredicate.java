/*
 * Single boolean test deciding whether a given View is accepted.
 */
package com.pelmezo.kkphone.widget;

import android.view.View;

public interface ViewPredicate {
    boolean accepts(View view);
}
