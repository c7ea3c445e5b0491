/*
 * Runnable that passes the navi's focusedIndex, read when it runs rather than when built, to the
 * listener's onSelect with the stored animated flag.
 */
package com.pelmezo.kkphone.widget;

class NaviDelayedSelect implements Runnable {
    
    final WP7_Navi navi;
    
    NaviDelayedSelect(final WP7_Navi navi, final boolean animated) {
        this.navi = navi;
        this.animated = animated;
    }
    
    private final boolean animated;

    public void run() {
        this.navi.onNaviSwitchedListener.onSelect(this.navi.focusedIndex, this.animated);
    }
}
