/*
 * The show methods (popUp, popUpWithFade, dropDown) first fold whatever child is shown. They then
 * place the new child against the bottom or top edge, bring it to the front, animate it in, and
 * record it in poppedView and expandedFromBottom. fold places the child back outside the frame at
 * once, then plays the reverse slide with a listener object attached. The *ById methods look a
 * child up, print a stack trace if it is missing, and still pass the result on, where a null is
 * ignored. onLayout repeats this placement on every layout pass, and the two touch methods fold
 * the shown child when the user taps outside it.
 */
package com.pelmezo.kkphone.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.pelmezo.kkphone.Styleable;

/**
 * FrameLayout that shows at most one child at a time, slid up from the bottom edge or dropped from
 * the top edge. All other children are laid out just below the bottom edge, out of sight.
 * poppedView holds the child currently shown and is null when none is.
 */
public class FrameViewPoper extends FrameLayout {
	private View poppedView;
	/**
	 * Set on each ACTION_DOWN seen by onInterceptTouchEvent while a child is shown; onTouchEvent
	 * folds on ACTION_UP only if the gesture also began outside the child.
	 */
	private boolean touchedOutside = false;
	// true when the current view was popped up from the bottom, false when dropped down from the top
	private boolean expandedFromBottom;
	/**
	 * Defaults to true and can be overridden by entry 0 of Styleable.ViewPoper in XML. It decides
	 * both whether a down outside the child is consumed and whether the tap folds the child.
	 */
	private boolean foldOnClickInblank = true;

	/**
	 * Package-visible; set through setOnFoldListener and returned by getOnFoldListener.
	 */
	FoldListener foldListener;
	/**
	 * Consulted only on ACTION_UP while no child is shown.
	 */
	private ViewMatcher clickFoldedListener;

	public FrameViewPoper(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				Styleable.ViewPoper);
		foldOnClickInblank = a.getBoolean(0, foldOnClickInblank);
		a.recycle();
	}

	public FrameViewPoper(Context context) {
		super(context);
	}

	public void foldCurrent() {
		fold(poppedView);
	}

	/**
	 * A missing id is only logged; popUp then receives null and returns without effect.
	 */
	public void popUpById(int resId) {
		View view = findViewById(resId);
		if (view == null) {
			Exception e = new Exception(
					"failed to pop view up:cannot find view with the id given");
			e.printStackTrace();
		}
		popUp(view);
	}

	public void showDelayed(int resId, int delay) {
		// Posts a PopUpByIdRunnable built from this view and resId, to run after delay
		// milliseconds.
		postDelayed(new PopUpByIdRunnable(this, resId), delay);
	}

	public void popUpByIdWithDuration(int resId, int duration) {
		View view = findViewById(resId);
		if (view == null) {
			Exception e = new Exception(
					"failed to pop view up:cannot find view with the id given");
			e.printStackTrace();
		}
		popUpWithFade(view, duration);
	}

	public void popUp(View v) {
		// Does nothing for a view that is not a direct child or is already shown; otherwise the
		// previous child is folded first, so at most one stays shown.
		if (v != null && (v.getParent() == this) && !isPopped(v)) {
			fold(poppedView);
			int height = v.getHeight();
			int width = v.getWidth();
			int left = v.getLeft();
			// Places the child flush with the bottom edge and keeps its width and left edge.
			// Example: a frame 800 high and a child 200 high give top 600 and bottom 800. The
			// animation starts one child height lower, at 800 to 1000, and slides up to 0.
			v.layout(left, getHeight() - height, left + width, getHeight());
			// bringToFront requests a layout that runs later, after poppedView is set below, so
			// onLayout keeps this child at the bottom edge.
			v.bringToFront();
			TranslateAnimation a = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, 1f,
					Animation.RELATIVE_TO_SELF, 0f);
			a.setInterpolator(new AccelerateInterpolator());
			a.setDuration(150L);
			v.startAnimation(a);
			poppedView = v;
			expandedFromBottom = true;
		}
	}

	public void popUpWithFade(View v, int duration) {
		if (v != null && (v.getParent() == this) && !isPopped(v)) {
			fold(poppedView);
			int height = v.getHeight();
			int width = v.getWidth();
			int left = v.getLeft();
			v.layout(left, getHeight() - height, left + width, getHeight());
			v.bringToFront();
			// Same placement as popUp, but the child fades in linearly over duration milliseconds
			// instead of sliding.
			AlphaAnimation a = new AlphaAnimation(0, 1);
			a.setInterpolator(new LinearInterpolator());
			a.setDuration(duration);
			v.startAnimation(a);
			poppedView = v;
			expandedFromBottom = true;
		}
	}

	public void dropDownById(int resId) {
		View view = findViewById(resId);
		if (view == null) {
			Exception e = new Exception(
					"failed to drop view down:cannot find view with the id given");
			e.printStackTrace();
		}
		dropDown(view);
	}

	public void foldByIdWithDuration(int resId, int duration) {
		View view = findViewById(resId);
		if (view == null) {
			Exception e = new Exception(
					"failed to fold view:cannot find view with the id given");
			e.printStackTrace();
		}
		foldWithFade(view, duration);
	}

	public void dropDown(View v) {
		if (v != null && (v.getParent() == this) && !isPopped(v)) {
			fold(poppedView);
			int height = v.getHeight();
			int width = v.getWidth();
			int left = v.getLeft();
			// Places the child flush with the top edge; the animation starts one child height
			// above, at a Y delta of -1, and slides down into place.
			v.layout(left, 0, left + width, height);
			v.bringToFront();
			TranslateAnimation a = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, -1f,
					Animation.RELATIVE_TO_SELF, 0f);
			a.setInterpolator(new AccelerateInterpolator());
			a.setDuration(150L);
			v.startAnimation(a);
			poppedView = v;
			expandedFromBottom = false;
		}
	}

	/**
	 * poppedView is cleared at once, not at animation end, so isPopped is false and a new child
	 * can be shown during the fade.
	 */
	public void foldWithFade(View v, int duration) {
		if (v != null && (v.getParent() == this) && isPopped(v)) {
			// Unlike fold, this does not move the child outside the frame; it stays where it was
			// shown while it fades.
			AlphaAnimation a = new AlphaAnimation(1, 0);
			a.setInterpolator(new DecelerateInterpolator());
			a.setDuration(duration);
			a.setAnimationListener(new FrameFoldAndLayoutListener(this, v));
			v.startAnimation(a);
			poppedView = null;
		}
	}

	public boolean hasPoppedView() {
		return poppedView != null;
	}

	public void foldById(int resId) {
		View view = findViewById(resId);
		if (view == null) {
			Exception e = new Exception(
					"failed to fold view:cannot find view with the id given");
			e.printStackTrace();
		}
		fold(view);
	}

	public void fold(View v) {
		if (v != null && (v.getParent() == this) && isPopped(v)) {
			// The child is placed at its hidden position first, and the animation starts from its
			// old offset. Bottom case: with a frame 800 high and a child 200 high, it is laid out
			// at 800 to 1000 and drawn from 600 to 800 back down to 800 to 1000. Top case: it is
			// laid out at -200 to 0 and drawn from 0 to 200 back up.
			if (expandedFromBottom) {
				int left = v.getLeft();
				int top = getHeight();
				int right = v.getRight();
				int bottom = top + v.getHeight();
				v.layout(left, top, right, bottom);
				TranslateAnimation a = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, -1,
						Animation.RELATIVE_TO_SELF, 0f);
				a.setInterpolator(new AccelerateInterpolator());
				a.setDuration(150L);
				a.setAnimationListener(new FrameFoldDownListener(this, v));
				v.startAnimation(a);
				// Cleared before the animation ends, so isPopped is already false while the child
				// slides out.
				poppedView = null;
			} else {
				int left = v.getLeft();
				int top = -v.getHeight();
				int right = v.getRight();
				int bottom = 0;
				v.layout(left, top, right, bottom);
				TranslateAnimation a = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 1f,
						Animation.RELATIVE_TO_SELF, 0f);
				a.setInterpolator(new AccelerateInterpolator());
				a.setDuration(150L);
				a.setAnimationListener(new FrameFoldUpListener(this, v));
				v.startAnimation(a);
				poppedView = null;
			}
		}
	}

	/**
	 * A child that is not shown is always shown with popUp, from the bottom; fold uses
	 * expandedFromBottom, so a dropped-down child still folds upward.
	 */
	public void toggleById(int resId) {
		View view = findViewById(resId);
		if (view == null) {
			Exception e = new Exception(
					"failed to toggle view:cannot find view with the id given");
			e.printStackTrace();
		} else if (isPopped(view)) {
			fold(view);
		} else {
			popUp(view);
		}
	}

	public boolean isPopped(View v) {
		// The null check keeps isPopped(null) false even when no child is shown.
		return v != null && v == poppedView;
	}

	public boolean isPoppedById(int resId) {
		return isPopped(findViewById(resId));
	}

	public FoldListener getOnFoldListener() {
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
		// super.onLayout places the children first, then the loop moves the shown child back to
		// its edge and every other child it reaches to just below the bottom edge. The loop stops
		// at the shown child.
		super.onLayout(changed, l, t, r, b);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (isPopped(child)) {
				if (expandedFromBottom) {
					int h = child.getHeight();
					int w = child.getWidth();
					int le = child.getLeft();
					child.layout(le, getHeight() - h, le + w, getHeight());
				} else {
					int w = child.getWidth();
					int le = child.getLeft();
					child.layout(le, 0, le + w, child.getHeight());
				}
				break;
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
				// While a child is shown, a down is consumed only if tapping outside folds, so the
				// matching ACTION_UP reaches this method.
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
		// With no child shown and a click-folded listener set, only ACTION_UP asks matches(this)
		// and returns its result; other actions return true without calling super.
		if (poppedView == null && clickFoldedListener != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				result = clickFoldedListener.matches(this);
			}
		} else {
			result = super.onTouchEvent(event);
		}
		return result;
	}

	public void setFoldOnClickInblank(boolean foldOnClickInblank) {
		this.foldOnClickInblank = foldOnClickInblank;
	}

	public void setOnClickFoldedListener(ViewMatcher listener) {
		this.clickFoldedListener = listener;
	}

	public void setOnFoldListener(FoldListener listener) {
		this.foldListener = listener;
	}
}
