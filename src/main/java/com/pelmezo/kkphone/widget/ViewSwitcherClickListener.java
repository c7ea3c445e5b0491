/*
 * Click listener that ignores the clicked view and calls toggleSide on its switcher, so any click
 * it is attached to triggers a toggle.
 */
package com.pelmezo.kkphone.widget;

import android.view.View;

class ViewSwitcherClickListener implements View.OnClickListener {
	final WP7_ViewSwitcher switcher;

	ViewSwitcherClickListener(WP7_ViewSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public void onClick(View v) {
		switcher.toggleSide();
	}
}
