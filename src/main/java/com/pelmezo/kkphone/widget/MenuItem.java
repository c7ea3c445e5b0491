package com.pelmezo.kkphone.widget;

import android.widget.LinearLayout;

/**
 * One entry of an ActionPopup: the id its listener switches on and the title its button shows.
 * The order is the entry's slot in the menu, which its place in the array already gives.
 */
public class MenuItem {
	private final int id;
	final String title;
	final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

	public MenuItem(int id, int order, String title) {
		this.id = id;
		this.title = title;
	}

	public int getId() {
		return id;
	}
}
