/*
 * Wraps a call to startDrag on the given list view as a Runnable.
 */
package com.pelmezo.kkphone.widget;

class SelectedListViewRunnable implements Runnable {
	final SelectedListView listView;

	SelectedListViewRunnable(SelectedListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.startDrag();
	}
}
