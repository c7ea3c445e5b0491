package com.pelmezo.kkphone.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.SlidingDrawer;

import com.pelmezo.kkphone.Styleable;
import com.pelmezo.kkphone.util.ScreenInfo;

/**
 * You can specify a valid range of the handle of the {@link android.widget.SlidingDrawer} in
 * which the drawer could be dragged to open and close. 
 * 
 */

public class WP7_SlidingDrawer extends SlidingDrawer {

	/**
	 * Horizontal touch limits in this view's pixel coordinates. By default the left one is 5/6 of
	 * the screen width, and the right one is unbounded.
	 */
	private int leftBound;
	private int rightBound;

	private int touchSlop;

	private int lastTouchY;

	public WP7_SlidingDrawer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WP7_SlidingDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, Styleable.WP7_SlidingDrawer, defStyleAttr, 0);
		// The context must be an Activity for ScreenInfo. On a 480 px wide screen the default left
		// bound is 400.
		this.leftBound = a.getDimensionPixelSize(Styleable.WP7_SlidingDrawer_leftBoundofHandle, ScreenInfo.getInstance((Activity) getContext()).getScreenWidth()
				* 5 / 6);
		this.rightBound = a.getDimensionPixelSize(Styleable.WP7_SlidingDrawer_rightBoundofHandle, Integer.MAX_VALUE);
		a.recycle();
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public int getLeftBoundofHandle() {
		return leftBound;
	}

	public int getRightBoundofHandle() {
		return rightBound;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		int x = (int) ev.getX();
		// Recorded on every intercept, so onTouchEvent can measure vertical travel from it.
		lastTouchY = (int) ev.getY();
		// Here is where it is determined whether the handle can be dragged.
		if (x >= leftBound && x <= rightBound) {
			result = super.onInterceptTouchEvent(ev);
			// Don't show the handle's pressed state.
			getHandle().setPressed(false);
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float xx = event.getX();
		float yy = event.getY();
		Rect rect = new Rect();
		getHandle().getHitRect(rect);
		// Consumes touches on the handle inside the bounds until they travel touchSlop, moving
		// down when open or up when closed. The drawer does not move meanwhile; anything else goes
		// to SlidingDrawer.
		if (rect.contains((int) xx, (int) yy) && event.getX() > leftBound && event.getX() < rightBound
				&& (event.getY() - lastTouchY < touchSlop && this.isOpened() || lastTouchY - event.getY() < touchSlop
						&& !this.isOpened())) {
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}

	/**
	 * Modifies the drawer's left bound beyond which it can be dragged to open
	 * and close.
	 * 
	 * @param leftBound
	 *            The new left bound
	 */
	public void setLeftBoundofHandle(int leftBound) {
		this.leftBound = leftBound;
	}

	/**
	 * Modifies the drawer's right bound beyond which it can be dragged to open
	 * and close.
	 * 
	 * @param rightBound
	 *            The new right bound
	 */
	public void setRightBoundofHandle(int rightBound) {
		this.rightBound = rightBound;
	}
}
