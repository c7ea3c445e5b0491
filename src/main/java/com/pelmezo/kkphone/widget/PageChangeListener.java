/*
 * Two-method callback: onPageChanged gets old and new page ints, onDone takes none.
 */
package com.pelmezo.kkphone.widget;

public interface PageChangeListener {
	public void onPageChanged(int oldPage, int newPage);
	public void onDone();
}
