/*
 * Gives a LinearLayout the same single-child pop-up behaviour, slid up from the bottom edge, with
 * fold, toggle and tap-outside handling. Children are moved with offsetTopAndBottom instead of
 * being laid out again. popUp records the child in poppedView and sets expandedFromBottom. fold
 * moves the child below the bottom edge, or above the top edge when expandedFromBottom is false,
 * and clears poppedView at once. onLayout puts every child that is not shown below the bottom edge
 * after the normal linear layout, so only the shown child stays visible.
 */
package com.pelmezo.kkphone.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.pelmezo.kkphone.Styleable;

public class LinearViewPoper extends LinearLayout {

	/**
	 * Asked through accepts(this) on ACTION_UP while no child is shown.
	 */
	private ViewPredicate clickFoldedListener;
	private boolean expandedFromBottom;

	/**
	 * Defaults to true and can be overridden by entry 0 of Styleable.ViewPoper in XML.
	 */
	private boolean foldOnClickInblank = true;
	private View poppedView;
	/**
	 * Package-visible; set through setOnFoldListener and returned by getOnFoldListener.
	 */
	ViewSelectListener foldListener;
	private boolean touchedOutside = false;

	public LinearViewPoper(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				Styleable.ViewPoper);
		foldOnClickInblank = a.getBoolean(0, foldOnClickInblank);
		a.recycle();
	}

	public LinearViewPoper(Context context) {
		super(context);
	}

	public void foldCurrent() {
		fold(poppedView);
	}

	public void toggleById(int resId) {
		View view = findViewById(resId);
		if (view == null) {
			new Exception(
					"failed to toggle view:cannot find view with the id given")
					.printStackTrace();
		} else if (isPopped(view)) {
			fold(view);
		} else {
			popUp(view);
		}
	}

	public void popUp(View v) {
		if (v != null && (v.getParent() == this) && !isPopped(v)) {
			fold(poppedView);
			int height = v.getHeight();
			int width = v.getWidth();
			int left = v.getLeft();
			int top = getHeight() - height;
			int right = left + width;
			int bottom = getHeight();
			// Shifts the child by the difference instead of laying it out again. Example: a frame
			// 800 high, a child 200 high and a current top of 800 give a target top of 600 and an
			// offset of -200. The slide then starts one child height lower.
			v.offsetTopAndBottom(top - v.getTop());
			
			TranslateAnimation a = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 1,
					Animation.RELATIVE_TO_SELF, 0);
			a.setInterpolator(new AccelerateInterpolator());
			a.setDuration(150L);
			v.startAnimation(a);
			poppedView = v;
			expandedFromBottom = true;
		}
	}

	public void fold(View v) {
		if (v != null && (v.getParent() == this) && isPopped(v)) {
			if (expandedFromBottom) {
				int left = v.getLeft();
				int top = getHeight();
				int right = v.getRight();
				int bottom = top + v.getHeight();
				int dy = top - v.getTop();
				// Moves the child so that its top sits at the bottom edge; for a child shown at
				// 600 in a frame 800 high, dy is 200. The animation starts from -1 so that it is
				// drawn sliding down from the old spot.
				v.offsetTopAndBottom(dy);
				
				TranslateAnimation a = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
						0, Animation.RELATIVE_TO_SELF, -1,
						Animation.RELATIVE_TO_SELF, 0);
				a.setInterpolator(new AccelerateInterpolator());
				a.setDuration(150L);
				a.setAnimationListener(new LinearPoperDismissListener(this, v));
				v.startAnimation(a);
				poppedView = null;
			} else {
				int left = v.getLeft();
				int top = -v.getHeight();
				int right = v.getRight();
				int dy = top - v.getTop();
				v.offsetTopAndBottom(dy);
				TranslateAnimation a = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 1f,
						Animation.RELATIVE_TO_SELF, 0f);
				a.setInterpolator(new AccelerateInterpolator());
				a.setDuration(150L);
				a.setAnimationListener(new LinearPoperDismissUpListener(this,
						v));
				v.startAnimation(a);
				poppedView = null;
			}
		}
	}

	public boolean isPopped(View v) {
		// Has no null check, so isPopped(null) is true when nothing is shown. Every caller here
		// checks for null first or passes a non-null child.
		return v == poppedView;
	}

	public ViewSelectListener getOnFoldListener() {
		return foldListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = false;
		if (poppedView != null && event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			Rect r = new Rect();
			poppedView.getHitRect(r);
			if (!r.contains(x, y)) {
				touchedOutside = true;
				result = true;
			} else {
				touchedOutside = false;
			}
		}
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The loop visits every child, with continue instead of break. The shown child is pinned
		// to the bottom edge and all others are placed just below it.
		super.onLayout(changed, l, t, r, b);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (isPopped(child)) {
				int h = child.getHeight();
				int w = child.getWidth();
				int le = child.getLeft();
				child.layout(le, getHeight() - h, le + w, getHeight());
				continue;
			} else {
				int left = child.getLeft();
				int top = getHeight();
				int right = child.getRight();
				int bottom = top + child.getHeight();
				child.layout(left, top, right, bottom);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		if (poppedView != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Consumes a down while a child is shown only when tapping outside folds;
				// ACTION_UP then folds the child if the gesture began and ended outside it.
				return foldOnClickInblank;
			case MotionEvent.ACTION_UP:
				int x = (int) event.getX();
				int y = (int) event.getY();
				Rect r = new Rect();
				poppedView.getHitRect(r);
				if (!r.contains(x, y)) {
					if (touchedOutside) {
						if (foldOnClickInblank) {
							fold(poppedView);
							return result;
						}
					}
				}
				break;
			}
		}
		// With no child shown and a listener set, only ACTION_UP asks accepts(this); other actions
		// return true without calling super.
		if (poppedView == null && clickFoldedListener != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				result = clickFoldedListener.accepts(this);
			}
		} else {
			result = super.onTouchEvent(event);
		}
		return result;
	}

	public void setFoldOnClickInblank(boolean foldOnClickInblank) {
		this.foldOnClickInblank = foldOnClickInblank;
	}

	public void setOnClickFoldedListener(ViewPredicate listener) {
		this.clickFoldedListener = listener;
	}

	public void setOnFoldListener(ViewSelectListener listener) {
		this.foldListener = listener;
	}
}
