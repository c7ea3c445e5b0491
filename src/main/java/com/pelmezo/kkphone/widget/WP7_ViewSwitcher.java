/*
 * Horizontal layout that scrolls between two resting positions: 0 and pageWidth, the left edge of
 * child 1 (the lyrics view). Touches outside every child, or horizontal moves past the touch slop,
 * are intercepted as drags. onTouchEvent then scrolls by the finger's movement, bounded at both
 * ends. On release it either flings to a page, when fast enough, or snaps to the nearer one.
 * computeScroll steps the Scroller and snaps once a fling ends. onScrollChanged turns the arrow
 * button from 0 to -180 degrees across the page. Child 2 is measured to child 0's size, so at
 * least three children are expected.
 */
package com.pelmezo.kkphone.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.util.DebugLog;
import com.pelmezo.kkphone.util.ScreenInfo;
import com.pelmezo.kkphone.view.ScrollableLinearLayout;

public class WP7_ViewSwitcher extends ScrollableLinearLayout {

	private int pageWidth;
	private int viewWidth;
	private Scroller scroller;
	private boolean dragging;
	private int touchSlop;
	private float downX;
	private float downY;
	private float lastX;
	private VelocityTracker velocityTracker;
	private int maxFlingVelocity;
	private int minFlingVelocity;
	private boolean flinging;
	private int snapThreshold;
	private View lyricsView;
	private WP7_RotatableButton arrowButton;
	private RefreshCallback sideBarListener;
	private ResetCallback scrollListener;
	private float scale;

	private boolean blockTouchEvent;

	public WP7_ViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Adds the scroll offset to turn view coordinates into content coordinates, then returns the
	 * first child containing the point, or -1.
	 */
	private int childIndexAt(float x, float y) {
		int index = -1;

		x += getScrollX();
		y += getScrollY();
		int size = getChildCount();
		for (int i = 0; i < size; i++) {
			if (isPointInChild(x, y, i)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * The move is dropped only when the view already sits at the edge it is heading to, so a
	 * single step from inside can pass the bound; for example, scrollX 470 plus dx 30 with
	 * pageWidth 480 gives 500.
	 */
	private void scrollWithinBounds(int dx) {
		if (dx > 0 && isAtEnd() || dx < 0 && isAtStart()) {
		} else {
			scrollBy(dx, 0);
		}
	}

	/**
	 * Bounds are half-open: the top and left edges count as inside, the bottom and right edges do
	 * not.
	 */
	private boolean isPointInChild(float x, float y, int i) {
		if (i < 0 || i >= getChildCount())
			return false;
		View child = getChildAt(i);
		if (y < child.getTop() || y >= child.getBottom()) {
			return false;
		}
		if (x < child.getLeft() || x >= child.getRight()) {
			return false;
		}
		return true;
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		scroller = new Scroller(getContext());
		dragging = false;
		final ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		velocityTracker = VelocityTracker.obtain();
		// The context must be an Activity because of this cast; scale is the screen density.
		scale = ScreenInfo.getInstance((Activity) getContext()).getDensity();
	}

	/**
	 * For density 1 or more, only the sign of velocity matters: the view scrolls to 0 or to
	 * pageWidth, taking 500 ms per full page; with pageWidth 480, scrollX 120 and positive
	 * velocity, it moves 360 px in 375 ms. Otherwise Scroller.fling is used, bounded to
	 * 0..pageWidth, and computeScroll snaps once it stops. pageWidth must be set by onLayout
	 * first.
	 */
	private void startFling(int velocity) {
		flinging = true;

		int duration;
		if (scale >= 1) {
			int currentX = getScrollX();

			if (velocity < 0) {
				duration = currentX * 500 / pageWidth;
				scroller.startScroll(currentX, 0, -currentX, 0, duration);
			} else {
				duration = (pageWidth - currentX) * 500 / pageWidth;
				scroller.startScroll(currentX, 0, pageWidth - currentX, 0,
						duration);
			}
			invalidate();

		} else {
			scroller.fling(getScrollX(), getScrollY(), velocity, 0, 0,
					pageWidth, 0, 0);
			invalidate();
		}

	}

	// Returns true if the user has dragged to the start of the page flipper
	private boolean isAtStart() {
		return getScrollX() <= 0;
	}

	// Returns true if the user has dragged to the end of the page flipper
	private boolean isAtEnd() {
		return getScrollX() >= pageWidth;
	}

	/**
	 * Called on every drag start, including each intercepted move past the slop, so reset may fire
	 * several times in one gesture.
	 */
	private void notifyDragStart() {
		dragging = true;
		if (scrollListener != null) {
			scrollListener.reset();
		}
	}

	// snap to either the left most point
	// or the right most point
	private void snapToNearestPage() {
		int scrollX = getScrollX();
		// Uses Scroller's default duration; with snapThreshold 400, scrollX 350 returns to 0 and
		// scrollX 420 goes to pageWidth.
		if (scrollX < snapThreshold)
			scroller.startScroll(scrollX, 0, -scrollX, 0);
		else
			scroller.startScroll(scrollX, 0, pageWidth - scrollX, 0);
		invalidate();
	}

	/**
	 * Acts only when resting exactly at 0 or pageWidth; in between, no scroll is started.
	 */
	public void toggleSide() {
		int currentPageX = getScrollX();
		if (currentPageX == 0) {
			scroller.startScroll(0, 0, pageWidth, 0, 500);
		} else if (currentPageX == pageWidth) {
			scroller.startScroll(pageWidth, 0, -pageWidth, 0, 500);
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		// The explicit onScrollChanged call passes the scroller's current position so the arrow
		// follows it. scrollWithinBounds then moves by the difference, and postInvalidate brings
		// computeScroll back on the next draw until the scroller finishes.
		if (scroller.computeScrollOffset()) {
			int oldX = getScrollX();
			int oldY = getScrollY();
			int currentX = scroller.getCurrX();
			int currentY = scroller.getCurrY();

			onScrollChanged(currentX, currentY, oldX, oldY);
			scrollWithinBounds(currentX - oldX);
			postInvalidate();
		} else if (flinging) {
			// flinging is cleared before snapping, so the snap's own scroll ends without snapping
			// again.
			flinging = false;
			snapToNearestPage();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While blocked, every event is reported as handled and reaches neither this view's
		// handlers nor its children.
		if(blockTouchEvent) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Requires at least two children; child 1 is the lyrics page, and its left edge later
		// fixes pageWidth.
		lyricsView = getChildAt(1);
		lyricsView.setClickable(true);
		arrowButton = (WP7_RotatableButton) findViewById(R.id.view_switcher_arrow);
		if (arrowButton != null) {
			arrowButton.setOnClickListener(new ViewSwitcherClickListener(this));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			// With no scroll running, a down on a child is left to that child. During a scroll, a
			// fling is stopped where it is, any other scroll is restarted as a snap, and the touch
			// becomes a drag.
			if (scroller.isFinished()) {
				// a touch outside every child starts a drag of this view,
				// a touch on a child is left to that child
				int index = childIndexAt(x, y);

				if (-1 == index) {
					lastX = x;
					notifyDragStart();
				} else {
					return false;
				}

			} else {
				if (flinging) {
					scroller.forceFinished(true);
					flinging = false;
				} else
					snapToNearestPage();
				notifyDragStart();
				lastX = x;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Deltas are measured from the down point, so the gesture is taken from a child only
			// once the total horizontal travel passes the slop and exceeds the vertical travel.
			float deltaX = x - downX;
			float deltaY = y - downY;
			if (Math.abs(deltaX) > touchSlop
					&& Math.abs(deltaX) > Math.abs(deltaY)) {
				lastX = x;
				notifyDragStart();
			} else {
				return false;
			}

			break;

		case MotionEvent.ACTION_UP:
			// a touch ending on child 1 (the lyrics view) is reported to the
			// side bar listener
			int index = childIndexAt(x, y);
			if (1 == index && sideBarListener != null) {
				sideBarListener.refresh();
			}
			// Returning false leaves the up event with the child.
			return false;
		default:
			return false;
		}

		// Returning true intercepts the gesture, so following events go to onTouchEvent.
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Computed once, on the first layout. snapThreshold is pageWidth plus half the difference
		// between the lyrics width and the visible width; with pageWidth 400 and a lyrics width of
		// 560 against a visible 480, it is 440. viewWidth comes from onSizeChanged, which the
		// framework calls before onLayout.
		if (pageWidth == 0) {
			pageWidth = lyricsView.getLeft();
			snapThreshold = pageWidth
					+ (lyricsView.getWidth() / 2 - viewWidth / 2);
		}

		if (arrowButton != null) {
			/**
			 * expand arrow button's touch area
			 */
			Rect expandRect = new Rect();
			arrowButton.getHitRect(expandRect);

			int expandBias = 20;
			expandRect.bottom += expandBias;
			expandRect.left -= expandBias;
			expandRect.right += expandBias;
			expandRect.top -= expandBias;
			TouchDelegate expandDelegate = new TouchDelegate(expandRect,
					arrowButton);

			((View) arrowButton.getParent()).setTouchDelegate(expandDelegate);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// After super has measured all children, child 2 is measured again at exactly child 0's
		// size; this needs at least three children.
		int width = getChildAt(0).getMeasuredWidth();
		int height = getChildAt(0).getMeasuredHeight();
		getChildAt(2).measure(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (arrowButton != null) {
			// Linear in scroll position: 0 degrees at scrollX 0, -90 at half a page, -180 at
			// pageWidth.
			float rotation = (float) l / (float) pageWidth * -180;
			arrowButton.rotateTo(rotation);
		}
		// Logs only on arriving at pageWidth from another position.
		if (l == pageWidth) {
			if (oldl != l) {
				DebugLog.logMessage("WP7_ViewSwitcher",
						"switch to lyrics");
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Rect r = new Rect();
		// viewWidth is the visible width of this view, which feeds snapThreshold.
		getLocalVisibleRect(r);
		viewWidth = r.width();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The tracker is recycled when each drag ends, so it is obtained again on the next
		// gesture.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			lastX = x;
			notifyDragStart();
			break;

		case MotionEvent.ACTION_MOVE:
			// A finger moving left (x decreasing) gives a positive dx and scrolls toward
			// pageWidth.
			scrollWithinBounds((int) (lastX - x));
			lastX = x;
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only an active drag ends in a fling or a snap. Velocity is in px/s, capped at
			// maxFlingVelocity, and negated before startFling, so a leftward swipe of -1200
			// becomes startFling(1200) and heads to pageWidth.
			if (dragging) {
				dragging = false;
				final VelocityTracker velocityTracker = this.velocityTracker;
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int initialVelocity = (int) velocityTracker.getXVelocity();

				if ((Math.abs(initialVelocity) > minFlingVelocity)) {
					startFling(-initialVelocity);
				} else {
					snapToNearestPage();
				}

				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}
				break;
			}
			// An up or cancel with no drag in progress is not consumed.
			return false;
		default:
			return false;
		}
		return true;
	}

	/**
	 * While true, dispatchTouchEvent swallows every event for this view and its children.
	 */
	public void setBlockTouchEvent(boolean blockTouchEvent) {
		this.blockTouchEvent = blockTouchEvent;
	}

	public void setOnScrollListener(ResetCallback scrollListener) {
		this.scrollListener = scrollListener;
	}

	public void setOnSideBarClickListner(RefreshCallback listener) {
		this.sideBarListener = listener;
	}

}
