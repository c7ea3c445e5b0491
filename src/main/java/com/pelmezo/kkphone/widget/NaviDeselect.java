/*
 * Runnable that passes the navi's focusedIndex, read when it runs, to the listener's onSelect
 * without animation.
 */
package com.pelmezo.kkphone.widget;

class NaviDeselect implements Runnable {
    
    final WP7_Navi navi;
    
    NaviDeselect(final WP7_Navi navi) {
        this.navi = navi;
    }

    public void run() {
        this.navi.onNaviSwitchedListener.onSelect(this.navi.focusedIndex, false);
    }
}
