package com.pelmezo.kkphone.widget;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.pelmezo.kkphone.animation.Rotate3DAnimation;
import com.pelmezo.kkphone.util.DebugLog;
import com.pelmezo.kkphone.util.ScreenInfo;
import com.pelmezo.kkphone.view.ScrollableLinearLayout;

/**
 * Circular horizontal pager where each child is one screen wide. scrollOffset wraps within [0,
 * totalWidth), and the last-added child (currentView) moves between the two ends so the first page
 * can follow the last.
 */
public class PanoramaView extends ScrollableLinearLayout {

	private Scroller scroller;
	private int pageWidth;
	private int currentIndex;
	private int childCount;
	// 滚动条总长度
	private int totalWidth;
	private int scrollOffset;
	private View currentView;

	// 开始滑动的x坐标
	private float downX;
	private float downY;
	// 上一次滑动的x坐标
	private float lastX;

	private int touchSlop;
	private int maxFlingVelocity;
	private int minFlingVelocity;

	// FLING速度追踪
	private VelocityTracker velocityTracker;

	private boolean isDragging;
	private boolean isSnapPending;

	private ScrollListener listener;

	public PanoramaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		this.setOrientation(LinearLayout.HORIZONTAL);

		childCount = 0;
		scroller = new Scroller(getContext(), new AccelerateInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		velocityTracker = VelocityTracker.obtain();

		this.setMinimumHeight(100);

		// The context must be an Activity, and pages are sized to the full screen width.
		pageWidth = ScreenInfo.getInstance((Activity) getContext())
				.getScreenWidth();
	}

	public void animateIn() {
		Rotate3DAnimation rotation = new Rotate3DAnimation(90.0F, 0.0F, 0.0F,
				getHeight() / 2, 10.0F, false);
		rotation.setDuration(600L);
		DebugLog.logMessage("PanoramaView",
				"animateIn start at:" + SystemClock.uptimeMillis());
		startAnimation(rotation);
	}

	private void snapToNearestPage() {

		// For example, with pageWidth 480 and offset 1000, the index is 2 and the remainder is 40.
		// Only a remainder above 240 rounds up, and the modulo wraps the last page back to 0.
		// pageWidth and childCount must be above zero.
		int layoutIndex = scrollOffset / pageWidth;
		if (scrollOffset % pageWidth > pageWidth / 2) {
			layoutIndex++;
			setCurrentIndex(layoutIndex % childCount, true, 100);
		} else
			setCurrentIndex(layoutIndex, false, 100);
	}

	private void snapToPage(int deltaAdjustedVelocity) {
		isSnapPending = true;

		int leftPage = currentIndex - 1;
		// 滚动的坐标距离为左指标页宽度
		int leftBounds = leftPage * pageWidth;
		// 滚动的坐标距离为右指标页宽度
		int rightBounds = (currentIndex + 1) * pageWidth;

		// 回到第一页
		if (currentIndex == 0
				&& (rightBounds < scrollOffset || leftBounds > scrollOffset)) {
			// At page 0 an offset outside both neighbours means it has wrapped near the end, so
			// both bounds move one full turn. For example, with 3 pages of 480, offset 1300 moves
			// the bounds to 960 and 1920.
			leftBounds += totalWidth;
			rightBounds += totalWidth;
		}

		// Negative means the finger moved right, so the scroll goes back a page.
		if (deltaAdjustedVelocity < 0) {

			// The duration is proportional to the distance, with 250 ms for a full turn. For
			// example, 480 px of 1440 gives 83 ms.
			scroller.startScroll(scrollOffset, 0, leftBounds - scrollOffset, 0,
					(250 * (scrollOffset - leftBounds)) / totalWidth);
		} else {
			scroller.startScroll(scrollOffset, 0, rightBounds - scrollOffset,
					0, (250 * (rightBounds - scrollOffset)) / totalWidth);
		}
		invalidate();
	}

	/**
	 * Scroll view to given offset in the specified duration.
	 * 
	 * @param from
	 *            start scroll offset in pixels
	 * @param offset
	 *            final scroll offset in pixels
	 * @param duration
	 *            length of scroll in milliseconds
	 */
	private void smoothScrollTo(int from, int offset, int duration) {
		scroller.startScroll(from, 0, offset - from, 0, duration);
		invalidate();
	}

	/**
	 * Real scrolling happens in this method, it makes repeated overflow to
	 * logically preceding page
	 * 
	 * @param offset
	 *            scroll offset
	 */
	private void scrollToOffset(int offset) {
		
		DebugLog.logMessage("PanoramaView", "scroll to " + offset);
		// Width is derived on demand. The modulo below needs totalWidth above zero, so at least
		// one child must exist.
		if (totalWidth == 0) {
			childCount = getChildCount();
			// 获取屏幕宽度，计算单个宽度页
			pageWidth = ScreenInfo.getInstance((Activity) getContext())
					.getScreenWidth();
			DebugLog.logMessage("PanoramaView", "screenwidth " + pageWidth);
			totalWidth = childCount * pageWidth;
		}

		DebugLog.logMessage("PanoramaView", "width " + totalWidth);

		// if we scrolling past zero (left), make a revolution around edge case
		// 过界
		scrollOffset = (offset % totalWidth + totalWidth) % totalWidth;

		DebugLog.logMessage("PanoramaView", "scrolloffset " + scrollOffset);
		
		// isCurrentViewNotFirst() is true when currentView is NOT child 0. With 3 pages of 480: up to
		// 480 scroll directly (one page further if currentView sits in front); 480 to 960 put it
		// at the end; exactly 960 show it wherever it is; past 960 put it in front and scroll by
		// offset minus 960.
		if (scrollOffset >= 0 && scrollOffset <= pageWidth * (childCount - 2)) {
			scrollTo(isCurrentViewNotFirst() ? scrollOffset : scrollOffset + pageWidth, 0);
		} else if (scrollOffset > pageWidth * (childCount - 2)
				&& scrollOffset < pageWidth * (childCount - 1)) {
			// move the current view to the end
			moveCurrentViewToEnd();
			scrollTo(scrollOffset, 0);
		} else if (scrollOffset == pageWidth * (childCount - 1)) {
			
			if(isCurrentViewNotFirst()){
			scrollTo(scrollOffset, 0);
			}else{
				scrollTo(0, 0);
			}
		} else if (scrollOffset > (childCount - 1) * pageWidth) {
			// move the current view to the start
			moveCurrentViewToStart();
			scrollTo(scrollOffset - pageWidth * (childCount - 1), 0);
		}

	}
	/**
	 * 
	 * @param offset
	 * @param forward  用于控制上下页
	 * @param duration
	 */
	private void scrollToPageOffset(int offset, boolean forward, int duration) {
		
		//上/下 滚动控制(总宽度增减)
		//true表示增大,false表示减小
		int curScrollOffset = scrollOffset;
		// forward forces the animation forwards, and otherwise backwards, across the wrap. For
		// example, from 1300 to 0 with true the target becomes 1440, a +140 scroll that
		// scrollToOffset wraps to 0.
		if(forward&&offset < curScrollOffset) offset += totalWidth;
		else if((!forward) && offset > curScrollOffset) offset -= totalWidth;
		
		smoothScrollTo(curScrollOffset, offset, duration);
	}

	/**
	 * Definitely has started user drag
	 */
	private void beginDrag() {
		isDragging = true;
		com.b.a.a.a(getContext(), "SCROLL_PANAROMAVIEW");
	}

	private void scrollByDelta(int deltaX) {
		scrollToOffset(scrollOffset + deltaX);
	}

	private boolean isCurrentViewNotFirst() {
		// True whenever child 0 is some other view than currentView.
		return (getChildAt(0) != currentView) ;
	}

	private void moveCurrentViewToStart() {
		if (isCurrentViewNotFirst()) {
			removeView(currentView);
			addView(currentView, 0);
		}
	}

	private void moveCurrentViewToEnd() {
		if (!isCurrentViewNotFirst()) {
			removeView(currentView);
			addView(currentView, getChildCount());
		}
	}

	/**
	 * The requested width is ignored; every page is pageWidth wide. The newest child becomes
	 * currentView.
	 */
	public void addView(View child, int width, int height) {
		super.addView(child, pageWidth, height);
		this.currentView = child;
		childCount = getChildCount();
		totalWidth = childCount * pageWidth;
	}

	public void addView(View child, int index,
			android.view.ViewGroup.LayoutParams params) {
		// The width is overwritten so every page stays one screen wide.
		params.width = pageWidth;
		super.addView(child, index, params);
		this.currentView = child;
		childCount = getChildCount();
		totalWidth = childCount * pageWidth;
	}

	public boolean addViewInLayout(View child, int index,
			android.view.ViewGroup.LayoutParams params) {
		return super.addViewInLayout(child, index, params);
	}

	/**
	 * Each animation frame passes through scrollToOffset so the wrap rules apply. After a fling
	 * snap ends, snapToNearestPage settles the index and notifies the listener.
	 */
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollToOffset(scroller.getCurrX());
			postInvalidate();
		} else if (isSnapPending) {
			isSnapPending = false;
			snapToNearestPage();
		}
	}

	public View getCurView() {
		
		// With currentView in front, the pages shift one child to the right.
		return isCurrentViewNotFirst() ? getChildAt(currentIndex)
				: (currentIndex == getChildCount() - 1 ? getChildAt(0)
						: getChildAt(currentIndex + 1));
	}

	public int getCurrentViewIndex() {
		return currentIndex;
	}

	public ScrollListener getOnCurViewChangedListener() {
		return listener;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		switch (action) {

		case MotionEvent.ACTION_DOWN:
			
			// 判断动画是否执行完成
			if (scroller.computeScrollOffset()) {
				// A touch landing mid-animation is intercepted so children never receive it.
				return true;
			}
			// 放置按下x坐标
			downX = x;
			// 放置按下y坐标
			downY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			float xDiff = x - downX;
			float yDiff = y - downY;

			// A drag starts only past the slop and when mostly horizontal.
			if ((Math.abs(xDiff) > touchSlop)
					&& (Math.abs(xDiff) > Math.abs(yDiff))) {
				// The drag delta is measured from here, so the slop distance causes no jump.
				lastX = x;
				beginDrag();
				return true;
			}
			break;

		default:
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}

	public boolean onTouchEvent(MotionEvent event) {
		// The tracker is recycled on every release, so it is recreated for the next gesture.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();

		switch (action) {
		
		case MotionEvent.ACTION_DOWN:
			
			// 放置按下x坐标
			downX = x;
			// 放置按下y坐标
			downY = y;
			// 放置按下x坐标
			lastX = x;
			beginDrag();
			break;
		case MotionEvent.ACTION_MOVE:
			if (isDragging) {
				int deltaX = (int) (x - lastX);
				// Negated so moving the finger right lowers the offset.
				scrollByDelta(-deltaX);
				lastX = x;
				break;
			}
			// 未拖动时按抬起处理
		case MotionEvent.ACTION_UP:
			if (isDragging) {
				isDragging = false;

				final VelocityTracker v = velocityTracker;
				// Gives pixels per second, capped at the maximum fling speed.
				v.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocity = (int) v.getXVelocity();

				if (Math.abs(velocity) > minFlingVelocity) {
					snapToPage(-velocity);
				} else {
					snapToNearestPage();
				}

				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}
			// 未拖动时交给父类处理
		default:
			return super.onTouchEvent(event);
		}
		return true;
	}

	public void removeView(View view) {
		super.removeView(view);
		childCount = getChildCount();
		totalWidth = childCount * pageWidth;
	}

	public void setCurrentIndex(int index, boolean forward, int time) {
		if (index != currentIndex) {
			int preIndex = currentIndex;
			// True when stepping one page back cyclically. For example, with 3 pages, 0 to 2 gives
			// (2+1)%3 = 0.
			boolean headingRight = (index + 1) % childCount == currentIndex;
			currentIndex = index;
			if (listener != null)
				listener.onScroll(preIndex, currentIndex, headingRight);
		}
		// Runs even when the index is unchanged, so the view settles back onto the page.
		scrollToPageOffset(currentIndex * pageWidth, forward, time);
	}

	public void setOnCurViewChangedListener(ScrollListener scrolllistener) {
		listener = scrolllistener;
	}
	
	public void refresh() {
		setViewVisibility(true);
		animateIn();
	}

	public void setViewVisibility(boolean visible){
		int size = childCount;
		for (int i = 0;i < size;i++){
			View view = getChildAt(i);
			view.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
		}
	}

}
