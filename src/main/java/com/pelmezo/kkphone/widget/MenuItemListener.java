/*
 * Receives the MenuItem whose popup button was clicked.
 */
package com.pelmezo.kkphone.widget;

public interface MenuItemListener {
	public void onItemClick(MenuItem item);
}
