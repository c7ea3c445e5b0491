package com.pelmezo.kkphone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelmezo.kkphone.adapter.SelectedSongAdapter;

/**
 * Pressing 800 ms in the left two-thirds lifts a row into a floating bitmap window. The adapter
 * reorders live as it moves, and the listener receives the start and end positions on release.
 */
public class SelectedListView extends NewListView {

	private int touchSlop;

	private boolean isDragging;
	private float downX;
	private float downY;

	private float currentX;
	private float currentY;

	private float grabOffsetY;

	private WindowManager windowManager;
	private WindowManager.LayoutParams dragParams;
	private ImageView dragView;
	private int windowX;
	private int windowY;
	private int itemHeight;

	private View draggedItem;

	private int fromPosition;
	private int lastPosition;
	private int originPosition;
	private int dstPosition;
	private int rightBound;
	private int leftBound = 0;

	private PageChangeListener dragListener;

	private SelectedListViewRunnable longPressTask;

	public SelectedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDragSupport();
	}

	/**
	 * Returns a visible child index, not an adapter position, or -1. Edges are exclusive, so a
	 * point exactly on a border matches no child.
	 */
	private int pointToChildIndex(int x, int y) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			if (isPointInChild(x, y, i)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Reads the touch slop and enables the drawing cache used to snapshot rows.
	 */
	private void initDragSupport() {
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		setDrawingCacheEnabled(true);
	}

	private final boolean isBelowAllChildren(int y) {
		boolean below = true;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (y < child.getBottom()) {
				below = false;
				break;
			}
		}
		return below;
	}

	private final boolean isPointInChild(int x, int y, int index) {
		View child = getChildAt(index);
		if (x > child.getLeft() && x < child.getRight() && y > child.getTop() && y < child.getBottom()) {
			return true;
		}
		return false;
	}

	final void startDrag() {
		if (dragListener != null)
			dragListener.onDone();
		isDragging = true;

		// fromPosition is a child index; originPosition and lastPosition are adapter positions.
		fromPosition = pointToChildIndex((int) downX, (int) downY);
		originPosition = lastPosition = pointToPosition((int) downX, (int) downY);

		if(fromPosition != -1 && lastPosition != -1) {
			draggedItem = getChildAt(fromPosition);
			itemHeight = draggedItem.getHeight();

			int itemLeft = draggedItem.getLeft();
			int itemTop = draggedItem.getTop();
			// Keeps the finger at the same point inside the floating row.
			grabOffsetY = downY - itemTop;

			// Rebuilt so the snapshot shows the current row; the copy is a separate mutable
			// bitmap.
			draggedItem.destroyDrawingCache();
			draggedItem.buildDrawingCache();
			Bitmap bitmap = draggedItem.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);

			dragView = new ImageView(getContext());
			dragView.setBackgroundColor(Color.TRANSPARENT);
			dragView.setImageBitmap(bitmap);

			if (windowManager == null)
				windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			if (dragParams == null) {
				dragParams = new WindowManager.LayoutParams();
				dragParams.gravity = Gravity.TOP | Gravity.LEFT;
			}

			int[] windowLocation = new int[2];
			getLocationInWindow(windowLocation);
			windowX = windowLocation[0];
			windowY = windowLocation[1];

			// Window coordinates are the row position plus the list's offset in the window.
			dragParams.x = itemLeft + windowX;
			dragParams.y = itemTop + windowY;
			dragParams.dimAmount = 0.0F;
			dragParams.height = bitmap.getHeight();
			dragParams.width = bitmap.getWidth();
			dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			dragParams.format = PixelFormat.TRANSLUCENT;
			dragParams.alpha = 150 / 255f;

			windowManager.addView(dragView, dragParams);
			// Hidden so only the floating copy appears while dragging.
			draggedItem.setVisibility(View.INVISIBLE);
            com.b.a.a.a(getContext(), "DRAG");
		} else {
			isDragging = false;
		}
	}

	private final boolean isAboveAllChildren(int y) {
		boolean above = true;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (y > child.getTop()) {
				above = false;
				break;
			}
		}
		return above;
	}

	private void updateDragPosition() {

		// The adapter hides the target slot and moves the item on each step; lastPosition tracks
		// where the item now sits.
		dstPosition = getCurDstPosition();
		((SelectedSongAdapter) getAdapter()).setHiddenPosition(dstPosition);
		((SelectedSongAdapter) getAdapter()).moveItem(lastPosition, dstPosition);
		lastPosition = dstPosition;

		// Auto-scrolls when the floating row's top enters the top fifth or its bottom passes four
		// fifths. For example, with height 800 the limits are 160 and 640. The step is 10 px, or
		// 20 px once the row top is above the list.
		if (currentY - grabOffsetY < getHeight() / 5) {
			int reSelectDelta = currentY - grabOffsetY > 0.0F ? 10 : 20;
			int topChildPosition = pointToChildIndex(0, 0);
			if (topChildPosition == -1) {
				topChildPosition = 0;
			}
			int oldTop = getChildAt(topChildPosition).getTop();
			setSelectionFromTop(getFirstVisiblePosition(), oldTop + reSelectDelta);
		} else if (currentY - grabOffsetY + itemHeight > getHeight() * 4 / 5) {
			int bottomChildPosition = pointToChildIndex(0, getHeight());
			if (bottomChildPosition == -1) {
				bottomChildPosition = getChildCount() - 1;
			}
			int oldTop = getChildAt(bottomChildPosition).getTop();
			setSelectionFromTop(getLastVisiblePosition(), oldTop - 10);
		}
	}

	private void stopDrag() {
		isDragging = false;
		windowManager.removeView(dragView);
		// The adapter stops hiding the row, and the listener gets the original and final
		// positions.
		dstPosition = getCurDstPosition();
		((SelectedSongAdapter) getAdapter()).setHiddenPosition(-1);
		((SelectedSongAdapter) getAdapter()).forceRefresh();
		if (dragListener != null)
			dragListener.onPageChanged(originPosition, dstPosition);
	}

	private int getCurDstPosition() {
		int dstPosition = pointToPosition((int) currentX, (int) currentY);
		// Outside any row: above all rows gives 0, below all gives the last item, and a gap keeps
		// the last position.
		if (dstPosition == -1) {
			if (isAboveAllChildren((int) currentY))
				dstPosition = 0;
			else if (isBelowAllChildren((int) currentY))
				dstPosition = getCount() - 1;
			else
				dstPosition = lastPosition;
		}
		return dstPosition;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();

		boolean consumedTouch = false;

		switch (action) {
		case MotionEvent.ACTION_DOWN:

			// 判断处于拖动中，直接消耗事件
			if (isDragging) {
				consumedTouch = true;
				break;
			} else {
				// Only presses strictly between 0 and two-thirds of the width can start a drag;
				// others fall through to move handling.
				if (x > leftBound && x < rightBound) {
					consumedTouch = false;
					downX = x;
					downY = y;
					currentX = x;
					currentY = y;

					longPressTask = new SelectedListViewRunnable(this);
					postDelayed(longPressTask, 800L);
					break;
				}
			}
			// 不在可拖动区域内时按移动处理

		case MotionEvent.ACTION_MOVE:
			float xDiff = x - downX;
			float yDiff = y - downY;

			// 判断新旧坐标的x轴偏移
			if (Math.abs(xDiff) >= touchSlop || Math.abs(yDiff) >= touchSlop) {
				// 是否是拖动中
				if (isDragging) {
					consumedTouch = true;
				} else {
					// Moving past the slop before the long press fires cancels it.
					removeCallbacks(longPressTask);
				}
			}

			break;

		case MotionEvent.ACTION_UP:
			// 移除长时间按播放列表的事件
			removeCallbacks(longPressTask);
			if (isDragging) {
				isDragging = false;
			}
			// 交给父类处理

		default:
			return super.onInterceptTouchEvent(ev);
		}
		return consumedTouch;
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// For example, width 720 gives 480. Until the first size change it is 0, so no drag can
		// start.
		rightBound = w * 2 / 3;
	}

	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_MOVE:

			float xDiff = x - downX;
			float yDiff = y - downY;

			// Moves within the slop are not handled.
			if (Math.abs(xDiff) < touchSlop && Math.abs(yDiff) < touchSlop) {
				return false;
			}

			// 拖动中的进行拖动
			if (isDragging) {
				dragParams.gravity = Gravity.LEFT | Gravity.TOP;
				// Only the vertical position follows the finger; x stays where the drag began.
				dragParams.y = (int) (y + windowY - grabOffsetY);
				windowManager.updateViewLayout(dragView, dragParams);
				currentX = x;
				currentY = y;
				updateDragPosition();
				return true;
			} else {
				// 移除长时间按播放列表的事件
				removeCallbacks(longPressTask);
			}
			// 未拖动时按抬起处理

		case MotionEvent.ACTION_UP:
			// 移除长时间按播放列表的事件
			removeCallbacks(longPressTask);
			if (isDragging)
				stopDrag();
			break;
		case MotionEvent.ACTION_DOWN:

			// 判断处于拖动中，直接消耗事件
			if (isDragging) {
				return true;
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	public void setOnDragListener(PageChangeListener onDragListener) {
		dragListener = onDragListener;
	}

}
