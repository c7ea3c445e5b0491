/*
 * A LinearLayout that reports changes in its horizontal scroll offset to one IndexListener,
 * passing the new offset as the index.
 */
package com.pelmezo.kkphone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ScrollableLinearLayout extends LinearLayout {
	
	private IndexListener scrollListener;
	
	public ScrollableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public IndexListener getOnScrollChangedListener() {
		return scrollListener;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {	
		
		super.onScrollChanged(l, t, oldl, oldt);
		// Vertical-only scrolls, where l equals oldl, are not reported, and with no listener set
		// nothing is sent.
		if (this.scrollListener != null && l != oldl) {
			scrollListener.onIndexSelected(l);
		}
	}
	
	/**
	 * Replaces any earlier listener; passing null stops the reports.
	 */
	public void setOnScrollChangedListener(IndexListener listener) {
		scrollListener = listener;
	}
}
