/*
 * Callback that receives an index through onPositionChanged.
 */
package com.pelmezo.kkphone.widget;

public interface OnPositionChangedListener {

	public void onPositionChanged(int index);
}
