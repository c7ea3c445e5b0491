/*
 * Single callback, onScroll, given two view ints and a headingRight flag.
 */
package com.pelmezo.kkphone.widget;

public interface ScrollListener {
    public void onScroll(int currentView, int nextView, boolean headingRight);
}
