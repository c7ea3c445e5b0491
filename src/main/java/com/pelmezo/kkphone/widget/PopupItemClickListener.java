/*
 * Forwards a button click to the popup's listener with the MenuItem bound at creation; the
 * listener must already be set.
 */
package com.pelmezo.kkphone.widget;

import android.view.View;

class PopupItemClickListener implements View.OnClickListener {
	final ActionPopup popup;
	private final MenuItem item;

	PopupItemClickListener(ActionPopup actionPopup, MenuItem item) {
		this.popup = actionPopup;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		popup.listener.onItemClick(item);
	}
}
