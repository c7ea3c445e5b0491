package com.pelmezo.kkphone.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Scroller;

import com.pelmezo.kkphone.Styleable;
import com.pelmezo.kkphone.animation.ChainableTransAnimation;
import com.pelmezo.kkphone.animation.DriftAnimation;
import com.pelmezo.kkphone.animation.RiseAnimation;
import com.pelmezo.kkphone.animation.Rotate3DAnimation;
import com.pelmezo.kkphone.animation.SinkAnimation;
import com.pelmezo.kkphone.util.ScreenInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Class implementing a GridView with Windows Phone's customizations.
 */
public class WP7_GridLayout extends ViewGroup {

	/**
	 * Fields for padding.
	 */
	private int tilePadding;
	private int gridPaddingLeft;
	private int gridPaddingTop;
	private int gridPaddingRight;
	private int gridPaddingBottom;

	/**
	 * Record the height and width of a tile. All tiles must have the same
	 * height and width.
	 */
	private int tileHeight;
	private int tileWidth;

	/**
	 * Height and width of one cell on the grid, a tile plus its padding.
	 */
	private int cellHeight;
	private int cellWidth;

	/**
	 * Number of rows/columns on the grid.
	 */
	private int rowCount;
	private int columnCount;

	/**
	 * Grid which record the index of tile, for example, grid[i][j] records the
	 * index of tile in row i, column j, -1 indicate empty cell. This grid is
	 * indexed using grid[row][column].
	 */
	private int[][] grid;

	/**
	 * Position where we recently handled a touch-down. Used by both for
	 * determining scroll and drag actions.
	 */
	private int downX, downY;

	/**
	 * Height and width of the visible area of this ViewGroup.
	 */
	private int visibleHeight;
	private int visibleWidth;

	/**
	 * Last Y value seen during a vertical drag.
	 */
	private int lastTouchY;

	/**
	 * Boolean records whether we are using a drag for vertical scrolling.
	 */
	private boolean verticalDragging = false;

	/**
	 * The Scroller instance using for scrolling.
	 */
	private Scroller scroller;

	/**
	 * Boolean records whether we are in an auto-scroll operation that started
	 * after a fling but is still settling.
	 */
	private boolean autoScrolling = false;

	/**
	 * Boolean reflecting whether tile drag logic is in progress. No dragging
	 * should occur if false.
	 */
	private boolean dragging = false;

	/**
	 * Boolean used in Tile tilt logic. It records whether a Tile's drag process
	 * is finished.
	 */
	private boolean dropping = false;

	/**
	 * Boolean records whether a touch went down outside any tile in drag mode,
	 * which cancels the drag mode on touch up.
	 */
	private boolean draggedOutside = false;

	/**
	 * Index of pressed tile view. No tile pressed if -1.
	 */
	int pressedIndex;

	/**
	 * Index of dragged tile view.
	 */
	int draggedIndex;

	/**
	 * Tile being dragged.
	 */
	private WP7_Tile dragTile;

	/**
	 * Index of tile view that's under the pointer
	 */
	private int hoverIndex;

	/**
	 * Boolean used to determine whether animation should play in next time
	 * entering.
	 */
	private boolean animInNextTime = true;

	/**
	 * Boolean used to control the IN animation played. If true, reverse order.
	 * Only used when animInNextTime is true.
	 */
	private boolean reverseOrder;

	/**
	 * Boolean typed indicates whether the control is in animating.
	 */
	boolean animating;

	/**
	 * Boolean records whether to ignore all the touch events intercepted by
	 * grid. This is used in flipping out.
	 */
	private boolean ignoreAllTouch;

	/**
	 * Runnable used in long press logic.
	 */
	private GridLayoutUpdater longPressTask;

	/**
	 * View to be shown as drag preview.
	 */
	private ImageView dragImage;

	/**
	 * WindowManager controlling the view motion.
	 */
	private WindowManager windowManager;

	/**
	 * LayoutParams recording the absolute position of dragImage.
	 */
	private WindowManager.LayoutParams dragParams;

	/**
	 * Absolute position of this ViewGroup on screen.
	 */
	private int gridScreenX;
	private int gridScreenY;

	/**
	 * Distance a touch may move before it is seen as a scroll.
	 */
	private int touchSlop;

	/**
	 * Maximum velocity to initiate a fling, as measured by Android.
	 */
	private int maxFlingVelocity;
	private int minFlingVelocity;

	/**
	 * VelocityTracker used in fling gesture.
	 */
	private VelocityTracker velocityTracker;

	/**
	 * The distance of last touch point to the left boundary of the tile when
	 * dragging.
	 */
	private int touchOffsetX;

	/**
	 * The distance of last touch point to the top boundary of the tile when
	 * dragging.
	 */
	private int touchOffsetY;

	public WP7_GridLayout(Context context) {
		this(context, null);
	}

	public WP7_GridLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WP7_GridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The context must be an Activity, otherwise this cast throws.
		ScreenInfo screenInfo = ScreenInfo.getInstance((Activity) context);

		// 设置Tile边界
		TypedArray a = context.obtainStyledAttributes(attrs,
				Styleable.WP7_GridLayout, defStyle, 0);

		// Attribute indices: 0 tile width, 1 tile height, 2 tile padding, 3 to 6 grid padding
		// left, top, right and bottom. Tile size defaults to 173 scaled by ScreenInfo.
		tilePadding = a.getDimensionPixelSize(Styleable.WP7_GridLayout_itemMargin, 0);
		tileHeight = a.getDimensionPixelSize(Styleable.WP7_GridLayout_childHeight, screenInfo.toPixels(173));
		tileWidth = a.getDimensionPixelSize(Styleable.WP7_GridLayout_childWidth, screenInfo.toPixels(173));

		gridPaddingLeft = a.getDimensionPixelSize(Styleable.WP7_GridLayout_unclipPaddingLeft, 0);
		gridPaddingTop = a.getDimensionPixelSize(Styleable.WP7_GridLayout_unclipPaddingTop, 0);
		gridPaddingRight = a.getDimensionPixelSize(Styleable.WP7_GridLayout_unclipPaddingRight, 0);
		gridPaddingBottom = a.getDimensionPixelSize(Styleable.WP7_GridLayout_unclipPaddingBottom, 0);

		a.recycle();
		initTouchHelpers();
	}

	/**
	 * Returns the index of the child that contains the coordinates given.
	 * 
	 * @param x
	 *            X coordinate of the point to see if a child contains.
	 * @param y
	 *            Y coordinate of the point to see if a child contains.
	 * @return The index of the child that contains <code>x, y</code>.
	 *         <code>-1</code> if no found child.
	 */
	private int childIndexAt(final int x, final int y) {
		// offset points to be local to this View
		final int rx = x + getScrollX();
		// Child bounds are in content coordinates, so the scroll offset is added; if bounds
		// overlap, the lowest index wins.
		final int ry = y + getScrollY();
		final int count = getChildCount();

		for (int i = 0; i < count; i++) {
			if (isPointInChild(rx, ry, i))
				return i;
		}

		return -1;
	}

	private WP7_Tile getTileAt(int index) {
		return (WP7_Tile) getChildAt(index);
	}

	/**
	 * Play flip-out animation.
	 * 
	 * @param index
	 *            The child's index that will flip out last.
	 */
	private void playFlipOutAt(int index, Runnable listener, boolean isLogout) {
		// remove on longClick listener
		ignoreAllTouch = true;
		removeCallbacks(longPressTask);

		WP7_Tile tile = getTileAt(index);
		// play animation only if for has a view
		if (tile != null) {
			animating = true;
			int r = tile.getRow();
			int c = tile.getColumn();

			bringCellToFront(r, c);

			int startVisibleRow = getFirstVisibleRow();
			int endVisibleRow = getLastVisibleRow();
			for (int i = startVisibleRow; i <= endVisibleRow; i++) {
				for (int j = 0; j < columnCount; j++) {
					tile = getTileAtCell(i, j);
					if (tile != null) {
						tile.clearAnimation();

						// Rotate ...
						int x = 0 - tile.getLeft();
						int y = visibleHeight / 2 + getScrollY() - tile.getTop();
						final Rotate3DAnimation rotation = new Rotate3DAnimation(
								0, -70, x, y, 300f, true);
						rotation.setDuration(300);
						rotation.setInterpolator(new AccelerateInterpolator(3));
						rotation.setFillAfter(true);
						// Stagger: the bottom visible row starts first, and right columns before
						// left ones. With rows 0..3 and two columns, cell (3,1) starts at 0 ms and
						// cell (0,0) at 3*60 + 50 = 230 ms.
						rotation.setStartOffset((endVisibleRow - i) * 60
								+ (columnCount - j - 1) * 50);

						if (i == r && j == c && !isLogout) {
							// The pressed tile waits past every other offset (here 630 ms), so it
							// flips out last.
							rotation.setStartOffset((endVisibleRow - startVisibleRow)
									* 60 + (columnCount - 1) * 50 + 400);
						}

						// set flipoutEndListener
						if ((i == r && j == c && !isLogout)
								|| (isLogout && i == startVisibleRow && j == 0)) {
							rotation.setAnimationListener(new GridLayoutEndListener(
									this, listener));
						}

						tile.startAnimation(rotation);
					}
				}
			}
		} else {
			// With no pressed tile nothing flips out, and the listener runs after this click.
			post(listener);
		}
	}

	/**
	 * Remove a tile view in the stack.
	 * 
	 * @param tile
	 *            The tile view to be remove from this ViewGroup.
	 */
	private synchronized void removeTile(WP7_Tile tile) {
		// clear this tile's position
		tile.setColumn(-1);
		// Row and column -1 keep the tile out of layout and of the grid even if it is added back
		// before being placed.
		tile.setRow(-1);

		removeView(tile);
		updateGrid();
		invalidate();
	}

	/**
	 * Put a tile view back to automatic layout.
	 * 
	 * @param view
	 *            The tile view.
	 * @param x
	 *            X-coordinate of the dragging view.
	 * @param y
	 *            Y-coordinate of the dragging view.
	 */
	private synchronized void dropTile(WP7_Tile view, int x, int y) {
		int childIndex = childIndexAt(x, y);
		if (childIndex != -1) {
			WP7_Tile target = getTileAt(childIndex);

			// recover the height of tile view so touch error can be minimized
			target.tiltUp();
		}

		GridCellInfo target = computeDropTarget(x, y);
		// Spanned targets get a fresh row, so after shiftRowsDown the target cell is empty and the
		// first branch below places the tile.
		if (target.spanned) {
			// show space for the dragging tile
			shiftRowsDown(target.row);
		}

		if (isEmptyCell(target.row, target.column)) {
			// we can put the view there
			view.setColumn(target.column);
			view.setRow(target.row);
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null)
				p.removeView(view);
			addView(view);
			windowManager.removeView(dragImage);
		} else {
			// special care when dropping the tile into tile
			// spaces occupied by dragged tile/dragging image
			if (target.column == 0) {
				WP7_Tile tile = getTileAtCell(target.row, 0);
				int pivotY = visibleHeight / 2 + getScrollY() - tile.getTop();
				int pivotX = visibleWidth / 2 + getScrollX() - tile.getLeft()
						- cellWidth;
				SinkAnimation sinkAnim = new SinkAnimation(50, 0.7f, pivotX, pivotY);
				sinkAnim.setFillAfter(true);
				tile.setSinkAnimation(sinkAnim);
				tile.setEvadeStatus(EvadeDirection.EVADE_TO_LEFT);
				tile.resetEvade();
				tile.setColumn(1);

				view.setColumn(0);
				view.setRow(target.row);
				addView(view);
				windowManager.removeView(dragImage);
			}
			if (target.column == 1) {
				WP7_Tile tile = getTileAtCell(target.row, 1);
				int pivotY = visibleHeight / 2 + getScrollY() - tile.getTop();
				int pivotX = visibleWidth / 2 + getScrollX() - tile.getLeft()
						+ cellWidth;
				SinkAnimation sinkAnim = new SinkAnimation(50, 0.7f, pivotX, pivotY);
				sinkAnim.setFillAfter(true);
				tile.setSinkAnimation(sinkAnim);
				tile.setEvadeStatus(EvadeDirection.EVADE_TO_RIGHT);
				tile.resetEvade();
				tile.setColumn(0);

				view.setColumn(1);
				view.setRow(target.row);
				addView(view);
				windowManager.removeView(dragImage);
			}
		}
		updateGrid();
		invalidate();

		// addView appends, so the dropped tile is now the last child.
		draggedIndex = getChildCount() - 1;

		// close the empty row
		collapseEmptyRow();

		// bring the GridLayout to the original position after dropping the view
		snapToBounds();
	}

	/**
	 * This bring tiles to front ensure that tiles can be shown in a reverse
	 * order.
	 * 
	 * @param ifReverse
	 *            If true tiles will be originally piled up in reverse order,
	 *            that is row after row, column after column. Otherwise piled up
	 *            in normal order.
	 */
	private synchronized void bringTilesToFront(boolean ifReverse) {
		// The list runs row by row and, within a row, from the last column to column 0. Bringing
		// tiles forward in list order leaves the list's last tile drawn on top; reverse order puts
		// its first tile on top.
		List<WP7_Tile> list = new ArrayList<WP7_Tile>();
		for (int i = 0; i < rowCount; i++) {
			for (int j = columnCount - 1; j >= 0; j--) {
				WP7_Tile tile = getTileAtCell(i, j);
				// cell can be empty
				if (tile != null) {
					list.add(tile);
				}
			}
		}
		if (ifReverse) {
			for (int i = list.size() - 1; i >= 0; i--) {
				list.get(i).bringToFront();
			}
		} else {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).bringToFront();
			}
		}
		// Child indices changed, so the grid must be rebuilt.
		updateGrid();
	}

	/**
	 * Returns true if (x,y) are currently within the bounds of the given child
	 * ViewGroup index.
	 */
	private boolean isPointInChild(int x, int y, int childIndex) {
		if (childIndex >= 0 && childIndex < getChildCount()) {
			View child = getChildAt(childIndex);

			// Right and bottom edges are exclusive, so a point on a shared edge belongs to only
			// one tile.
			return (y >= child.getTop() && y < child.getBottom()
					&& x >= child.getLeft() && x < child.getRight());
		}
		return false;
	}

	/**
	 * Scrolls by the specified distance, and with a damping effect if the
	 * system is over-scrolling past the top or bottom.
	 */
	private void scrollByDamped(int dy) {
		int topY = -getScrollY();
		int bottomY = getScrollY() + visibleHeight - getHeight();

		// set damp rate
		float damp;
		if ((dy < 0 && topY > 250) || (dy > 0 && bottomY > 250)) {
			damp = 0.0f;
		} else if ((dy < 0 && topY > 0) || (dy > 0 && bottomY > 0)) {
			damp = 0.2f;
		} else {
			damp = 1.0f;
		}
		scrollBy(0, (int) (dy * damp));
	}

	/**
	 * Check to see whether a cell can be seen empty.
	 * 
	 * @param r
	 *            Row of the cell.
	 * @param c
	 *            Column of the cell.
	 * @return True only if a cell is empty.
	 */
	private boolean isEmptyCell(int r, int c) {
		return getCellValue(r, c) == -1;
	}

	/**
	 * Check the index of view in a cell.
	 * 
	 * @param r
	 *            Row of the cell.
	 * @param c
	 *            Column of the cell.
	 * @return Index of the view in <code>r, c</code> cell.<code>-1</code> if
	 *         the cell is empty.
	 */
	private int getCellValue(int r, int c) {
		if (r >= 0 && r < grid.length && c >= 0 && c < grid[0].length)
			return grid[r][c];
		else
			return -1;
	}

	/**
	 * Start an auto-scroll to consume inertia after the user does a fling
	 * gesture.
	 * 
	 * @param velocity
	 *            The detected velocity of the user's fling gesture.
	 */
	private void startAutoScroll(int velocity) {
		autoScrolling = true;

		int startScrollY = getScrollY();
		if (velocity < 0) {
			// The target lies 83 px beyond the top or bottom edge; once the scroller finishes,
			// computeScroll calls snapToBounds to pull the content back inside.
			scroller.startScroll(0, startScrollY, 0, -83 - startScrollY);
		} else {
			scroller.startScroll(0, startScrollY, 0, getHeight()
					- visibleHeight + 83 - startScrollY);
		}
		invalidate();
	}

	/**
	 * Return the view in a cell.
	 * 
	 * @param r
	 *            Index of row.
	 * @param c
	 *            Index of column.
	 * @return The tile view whose index is <code>r, c</code>. If the cell is
	 *         empty, return <code>null</code>.
	 */
	private WP7_Tile getTileAtCell(int r, int c) {
		int value = getCellValue(r, c);
		if (value == -1)
			return null;
		else
			return ((WP7_Tile) getChildAt(value));
	}

	/**
	 * Shift the rows from row <code>r</code> down by one to make a space for
	 * the dragging tiles.
	 * 
	 * @param r
	 *            The row that insert tiles.
	 */
	private synchronized void shiftRowsDown(int r) {
		// rowCount grows first so updateGrid has room for the shifted last row. The loop reads the
		// old grid throughout, because the grid is only rebuilt after it, so setting rows top-down
		// does not overwrite cells still to be visited.
		rowCount++;

		// animate the tiles to their new locations
		for (int i = r; i < rowCount - 1; i++) {
			for (int j = 0; j < columnCount; j++) {
				WP7_Tile tile = getTileAtCell(i, j);
				// points to (i+1, j)
				if (tile != null) {
					// here we deem that the pivot point should be original
					// position + cell height
					int y = visibleHeight / 2 + getScrollY() - tile.getTop()
							- cellHeight;
					int x = visibleWidth / 2 + getScrollX() - tile.getLeft();

					// SinkRotateAnimation reused here
					SinkAnimation sinkAnim = tile.getSinkAnimation();
					if (sinkAnim == null) {
						sinkAnim = new SinkAnimation(50, 0.7f, x, y);
						sinkAnim.setFillAfter(true);
					} else {
						sinkAnim.setPivotX(x);
						sinkAnim.setPivotY(y);
					}

					tile.setSinkAnimation(sinkAnim);
					// Starts one own height (which equals one cell) above and slides to 0, so the
					// tile appears to move down from where it was, not jump.
					ChainableTransAnimation shift = new ChainableTransAnimation(
							Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, -1,
							Animation.RELATIVE_TO_SELF, 0);
					shift.setDuration(200L);
					shift.setFillAfter(true);
					shift.setLinkedAnimation(tile.getSinkAnimation());
					tile.startAnimation(shift);
					tile.setRow(i + 1);
				}
			}
		}
		updateGrid();
		invalidate();
	}

	/**
	 * Process a tile-drag-hover type motion.
	 * 
	 * @param x
	 *            X-coordinate of the dragging tile.
	 * @param y
	 *            Y-coordinate of the dragging tile.
	 */
	private void updateDragHover(int x, int y) {

		// hover update code
		if (y < cellHeight / 3) {
			// over the top
			scrollByDamped(-20);
			sinkAllTiles();
		} else if (y > visibleHeight - cellHeight / 3) {
			// over the bottom
			scrollByDamped(20);
			sinkAllTiles();
		}

		// get child at onscreen coordinates
		int childIndex = childIndexAt(x, y);

		// tilt up the last Tile on hover
		if (childIndex != hoverIndex && hoverIndex != -1) {
			getTileAt(hoverIndex).tiltUp();
			// this invoke is worked on both evadable and unevadable tiles
			getTileAt(hoverIndex).resetEvade();
		}

		// if we're over a real child, invoke onHover for the pressed state

		WP7_Tile hoverTile = null;
		if (childIndex != -1) {
			hoverTile = (WP7_Tile) getChildAt(childIndex);
			hoverTile.tiltForY(getScrollY() + y - hoverTile.getTop());
			int r = hoverTile.getRow();
			int c = hoverTile.getColumn();

			// repositioning tile, move tile only if the other cell in a row is
			// empty and you are in it
			if (isEmptyCell(r, 1 - c)) {
				if (c == 0) {
					hoverTile.handleDrag(getScrollX() + x - hoverTile.getLeft(),
							getScrollY() + y - hoverTile.getTop(), false);
				} else if (c == 1) {
					hoverTile.handleDrag(getScrollX() + x - hoverTile.getLeft(),
							getScrollY() + y - hoverTile.getTop(), true);
				}
			}
		}
		hoverIndex = childIndex;
	}

	/**
	 * Compute which cell pointed to by <code>x, y</code>.
	 * 
	 * @param x
	 *            X-coordinate of the pointed point.
	 * @param y
	 *            Y-coordinate of the pointed point.
	 * @return A GridCellInfo object showing the pointed location.
	 */
	private GridCellInfo computeDropTarget(int x, int y) {
		GridCellInfo target = new GridCellInfo(this);
		y = (getScrollY() + y - gridPaddingTop);
		x = (getScrollX() + x - gridPaddingLeft);
		// ask to insert a row?
		int row = y / cellHeight;
		int column = x / cellWidth;
		// Integer division truncates toward zero, so a point less than one cell above the grid
		// still gives row 0. Only a full cell above gives a negative row, which inserts a new
		// first row.
		if (row < 0) {
			target.row = 0;
			target.column = column;
			target.spanned = true;
		} else if (row >= rowCount) {
			// Below the last row: append a new row at index rowCount.
			target.row = rowCount;
			target.column = column;
			target.spanned = true;
		} else {
			int sideColumn = 1 - column;
			// subColumn splits the cell into thirds (0..2) and subRow into sixths (0..5). With
			// cellHeight 181 and y 100 px into the cell, subRow is 100 * 6 / 181 = 3.
			int subColumn = (x - column * cellWidth) * 3 / cellWidth;
			int subRow = (y - row * cellHeight) * 6 / cellHeight;
			if (isEmptyCell(row, column)) {
				// dragging into an empty cell
				target.row = row;
				target.column = column;
				target.spanned = false;
			} else if (subColumn != 1 && subRow >= 2 && subRow <= 3
					&& isEmptyCell(row, sideColumn)) {
				// dragging into the other side of a row
				target.row = row;
				// Only the outer thirds reach here (subColumn 0 or 2), so subColumn / 2 maps the
				// left third to column 0 and the right third to column 1.
				target.column = subColumn / 2;
				target.spanned = false;
			} else {
				// dragging onto/into an existing cell
				target.column = column;
				// Upper half of an occupied cell: move into an empty cell above only from the top
				// sixth, otherwise insert a new row here. Lower half: insert below, unless the
				// cell below is empty and the point is in the bottom sixth.
				if (subRow < 3) {
					// prefer spanning over above cell
					if (row != 0 && isEmptyCell(row - 1, column)
							&& subRow <= 0) {
						target.row = row - 1;
						target.spanned = false;
					} else {
						target.row = row;
						target.spanned = true;
					}
				} else {
					// prefer spanning over below cell
					if (row == rowCount - 1 || !isEmptyCell(row + 1, column)
							|| subRow < 5) {
						target.row = row + 1;
						target.spanned = true;
					} else {
						target.row = row + 1;
						target.spanned = false;
					}
				}
			}
		}
		return target;
	}

	/**
	 * Initialize touch helpers.
	 */
	private void initTouchHelpers() {

		// A cell is a tile plus padding on both sides; for example, a 173 px tile with 4 px
		// padding gives 181 px.
		cellHeight = tileHeight + tilePadding * 2;
		cellWidth = tileWidth + tilePadding * 2;

		// init scroller
		scroller = new Scroller(getContext());

		// WindowManager init.
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);

		// touch slop
		final ViewConfiguration conf = ViewConfiguration.get(getContext());
		touchSlop = conf.getScaledTouchSlop();

		// velocity
		maxFlingVelocity = conf.getScaledMaximumFlingVelocity();
		minFlingVelocity = conf.getScaledMinimumFlingVelocity();
		velocityTracker = VelocityTracker.obtain();

		// Animation in.
		animInNextTime = true;
		reverseOrder = true;

		// Caching.
		setDrawingCacheEnabled(true);
		setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
	}

	/**
	 * Records the index of the view at its coordinate. <code>-1</code> if there
	 * is no view at a cell.
	 */
	private void updateGrid() {
		// Here we use a new array to replace the old one
		int[][] grid = new int[rowCount][columnCount];

		// init grid
		for (int i = 0; i < grid.length; i++)
			for (int j = 0; j < grid[0].length; j++)
				grid[i][j] = -1;

		int index;
		for (index = 0; index < getChildCount(); index++) {
			final WP7_Tile tile = getTileAt(index);

			int r = tile.getRow();
			int c = tile.getColumn();

			// skip tiles outside the grid
			if (!(r < 0 || r >= rowCount || c < 0 || c >= columnCount))
				grid[tile.getRow()][tile.getColumn()] = index;
		}

		this.grid = grid;
	}

	/**
	 * Draw one tile on top of all other tiles and parted tiles surrounding it.
	 * 
	 * @param r
	 *            Row of the view.
	 * @param c
	 *            Column of the view.
	 */
	private synchronized void bringCellToFront(int r, int c) {
		// bring the tiles to appropriate position
		List<WP7_Tile> list = new ArrayList<WP7_Tile>();
		// Every other tile is brought forward row by row and the chosen tile last, so it ends up
		// as the last child, drawn on top.
		WP7_Tile chosenTile = getTileAtCell(r, c);
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				if (!(i == r && j == c)) {
					WP7_Tile tile = getTileAtCell(i, j);
					// cell can be empty
					if (tile != null) {
						list.add(tile);
					}
				}
			}
		}
		list.add(chosenTile);
		for (int i = 0; i < list.size(); i++) {
			list.get(i).bringToFront();
		}
		updateGrid();
	}

	/**
	 * Get the first visible row. Used to control the priority of the view and
	 * thus control the FlipOut animation.
	 * 
	 * @return The absolute count of first visible row. Note that 0 is returned
	 *         if the row is basically visible.
	 */
	private int getFirstVisibleRow() {
		int _top = (getScrollY() - gridPaddingTop - getPaddingTop())
				/ cellHeight;
		if (_top < 0)
			return 0;
		else
			return _top;
	}

	/**
	 * Get the last visible row. Used to control the priority of the view and
	 * thus control the FlipOut animation.
	 * 
	 * @return The absolute count of last visible row. Note that last row is
	 *         returned if the row is basically visible.
	 */
	private int getLastVisibleRow() {
		// Before the first layout, visibleHeight is still 0, so it is read here directly.
		if (visibleHeight == 0) {
			Rect rect = new Rect();
			getLocalVisibleRect(rect);
			visibleHeight = rect.height();
		}
		// this top can be less than 0
		int _top = getScrollY() - gridPaddingTop - getPaddingTop();
		// consider when the last row is half-visible under
		int _bottom = visibleHeight + _top;
		// With visibleHeight 800 at the top, 800 / 181 gives 4, and the partly visible row 4
		// counts. If the bottom falls exactly on a cell edge, such as 724 = 4 * 181, that row
		// starts off screen and is dropped.
		int _end = _bottom / cellHeight;
		// consider when _end is in a cell
		if (_bottom % cellHeight == 0)
			_end--;
		// show at most the last row if the _end is greater than row count
		if (_end >= rowCount)
			_end = rowCount - 1;
		if (_end < 0)
			_end = rowCount - 1;
		return _end;
	}

	/**
	 * Start a vertical drag operation.
	 */
	private void startVerticalDrag() {
		verticalDragging = true;
		// Now intercept all touch events even if the child ViewGroup
		// will.
		getParent().requestDisallowInterceptTouchEvent(true);
	}

	/**
	 * End a vertical drag operation.
	 */
	private void endVerticalDrag() {
		verticalDragging = false;
		lastTouchY = 0;
		// no more child capturing
		getParent().requestDisallowInterceptTouchEvent(false);
	}

	/**
	 * Snap down to a boundary if we're over-dragged at the top or bottom.
	 */
	private void snapToBounds() {
		int scrollY = getScrollY();
		int bottomY = scrollY + visibleHeight;
		// Bring up to bounds
		if (scrollY < 0) {
			scroller.startScroll(getScrollX(), getScrollY(), 0, -scrollY, 300);
			invalidate();
		}
		// Bring down to bounds
		if (bottomY > getHeight()) {
			scroller.startScroll(getScrollX(), getScrollY(), 0, getHeight()
					- bottomY, 300);
			invalidate();
		}
	}

	/**
	 * Prepare some fields, start tile drag logic.
	 */
	final void startTileDrag() {
		dragging = true;
		dropping = false;
		draggedOutside = false;

		dragTile = getTileAt(draggedIndex);

		dragTile.buildDrawingCache();
		// The cache includes the padding, so the crop starts at (tilePadding, tilePadding) and is
		// exactly tileWidth by tileHeight.
		Bitmap dragBitmap = Bitmap.createBitmap(dragTile.getDrawingCache(),
				tilePadding, tilePadding, tileWidth, tileHeight);

		dragImage = new ImageView(getContext());
		dragImage.setImageBitmap(dragBitmap);

		int location[] = new int[2];
		dragTile.getLocationOnScreen(location);

		if (windowManager == null)
			windowManager = (WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE);

		if (dragParams == null) {
			dragParams = new WindowManager.LayoutParams();

			dragParams.gravity = Gravity.LEFT | Gravity.TOP;
		}
		// The drag image covers only the tile, not its padding, so it is offset by tilePadding.
		// Window y is kept as screen y minus the status bar height; every conversion back adds
		// that height again.
		dragParams.x = location[0] + tilePadding;
		dragParams.y = location[1]
				- ScreenInfo.getInstance((Activity) getContext())
						.getStatusBarHeight() + tilePadding;
		dragParams.height = tileHeight;
		dragParams.width = tileWidth;

		dragParams.dimAmount = 0;
		windowManager.addView(dragImage, dragParams);
		// The snapshot and screen position are taken before removal, while the tile is still laid
		// out.
		removeTile(dragTile);
		// The tile is no longer a child, so sinkAllTiles skips it; clearing its sink animation
		// makes it get a fresh one later.
		dragTile.setSinkAnimation(null);

		sinkAllTiles();

		// Now intercept all touch events even if the child ViewGroup will.
		getParent().requestDisallowInterceptTouchEvent(true);

		// get information where the grid locates
		int[] gridLocation = new int[2];
		// Refreshed because the hover and drop maths convert window coordinates back to grid
		// coordinates with these values.
		getLocationOnScreen(gridLocation);
		gridScreenX = gridLocation[0];
		gridScreenY = gridLocation[1];

		com.b.a.a.a(getContext(), "DRAG_TILE");
	}

	/**
	 * Sink all tiles to show their last touched location. (Windows Phone feel).
	 */
	private void sinkAllTiles() {
		for (int i = 0; i < getChildCount(); i++) {
			WP7_Tile tile = getTileAt(i);
			int y = visibleHeight / 2 + getScrollY() - tile.getTop();
			int x = visibleWidth / 2 + getScrollX() - tile.getLeft();
			SinkAnimation sinkAnim = tile.getSinkAnimation();
			if (sinkAnim == null) {
				sinkAnim = new SinkAnimation(50, 0.7f, x, y);
				sinkAnim.setFillAfter(true);
				sinkAnim.setDuration(800L);
				sinkAnim.setFillAfter(true);
			} else {
				sinkAnim.setPivotX(x);
				sinkAnim.setPivotY(y);
			}
			tile.setSinkAnimation(sinkAnim);
			if (!tile.isSunk()) {
				tile.sink();
				tile.getChildAt(0).startAnimation(new DriftAnimation(3));
			}
		}
	}

	/**
	 * Collapse the first empty row upwards. A row counts as empty only when
	 * its left and right side are empty.
	 */
	private synchronized void collapseEmptyRow() {
		// find the first empty row
		int row = -1;
		for (int i = 0; i < rowCount; i++) {
			// A row counts as empty only when cells 0 and 1 are both empty, so this assumes two
			// columns. Only the first empty row is collapsed per call.
			if (isEmptyCell(i, 0) && isEmptyCell(i, 1)) {
				row = i;
				break;
			}
		}
		// if find
		if (row != -1) {
			// shift all following rows up
			for (int i = row + 1; i < rowCount; i++) {
				for (int j = 0; j < columnCount; j++) {
					WP7_Tile tile = getTileAtCell(i, j);

					// collapse it in a translating way
					// cell can be empty
					if (tile != null) {
						// The dragged tile keeps its current sink animation; every other moved
						// tile gets a pivot shifted one cell down to match its new, higher
						// position.
						if (getCellValue(i, j) != draggedIndex) {
							int y = visibleHeight / 2 + getScrollY()
									- tile.getTop() + cellHeight;
							int x = visibleWidth / 2 + getScrollX()
									- tile.getLeft();
							SinkAnimation sinkAnim = tile.getSinkAnimation();
							if (sinkAnim == null) {
								sinkAnim = new SinkAnimation(50, 0.7f, x, y);
								sinkAnim.setFillAfter(true);
							} else {
								sinkAnim.setPivotX(x);
								sinkAnim.setPivotY(y);
							}

							tile.setSinkAnimation(sinkAnim);
						}

						// Starts one own height below and slides up to 0, mirroring shiftRowsDown.
						ChainableTransAnimation shift = new ChainableTransAnimation(
								Animation.RELATIVE_TO_SELF, 0,
								Animation.RELATIVE_TO_SELF, 0,
								Animation.RELATIVE_TO_SELF, 1,
								Animation.RELATIVE_TO_SELF, 0);
						shift.setDuration(200L);
						shift.setFillAfter(true);
						shift.setLinkedAnimation(tile.getSinkAnimation());

						tile.setRow(tile.getRow() - 1);
						tile.startAnimation(shift);
					}
				}
			}
			rowCount--;
			updateGrid();
			// update the visual effect
			invalidate();
		}
	}

	/**
	 * Drop the pressed tile onto the top of THE dragged tile.
	 */
	private synchronized void dropDraggedTile() {
		// drop THE dragged tile first
		WP7_Tile lastTouchedTile = dragTile;
		// Bringing the pressed tile forward moves it to the last index, so draggedIndex is reset
		// after updateGrid to keep pointing at it.
		draggedIndex = pressedIndex;

		dragTile = getTileAt(draggedIndex);

		dragTile.bringToFront();
		updateGrid();
		draggedIndex = getChildCount() - 1;

		// sink lastTouchedTile
		int y = visibleHeight / 2 + getScrollY() - lastTouchedTile.getTop();
		int x = visibleWidth / 2 + getScrollX() - lastTouchedTile.getLeft();
		SinkAnimation sink = new SinkAnimation(50, 0.7f, x, y);
		sink.setDuration(200L);
		sink.setFillAfter(true);

		// rise the pressed tile
		y = visibleHeight / 2 + getScrollY() - dragTile.getTop();
		x = visibleWidth / 2 + getScrollX() - dragTile.getLeft();
		RiseAnimation rise = new RiseAnimation(50, 0.7f, x, y);
		rise.setDuration(200L);

		lastTouchedTile.setSinkAnimation(sink);
		lastTouchedTile.sink();
		lastTouchedTile.getChildAt(0).startAnimation(new DriftAnimation(3));

		dragTile.setRiseAnimation(rise);
		dragTile.rise();
		dragTile.getChildAt(0).clearAnimation();
	}

	/**
	 * Pick up the dragged tile again when it is pressed in drag mode.
	 */
	private void beginDrag() {
		dragging = true;
		dropping = false;
		draggedOutside = false;

		dragTile.buildDrawingCache();
		Bitmap dragBitmap = dragTile.getDrawingCache();
		if (dragBitmap == null) {
			return;
		}
		dragBitmap = Bitmap.createBitmap(dragBitmap, tilePadding, tilePadding,
				tileWidth, tileHeight);

		dragImage = null;
		dragImage = new ImageView(getContext());
		dragImage.setImageBitmap(dragBitmap);
		// continue init
		int location[] = new int[2];
		dragTile.getLocationOnScreen(location);

		if (windowManager == null)
			windowManager = (WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE);

		if (dragParams == null) {
			dragParams = new WindowManager.LayoutParams();

			dragParams.gravity = Gravity.LEFT | Gravity.TOP;
		}
		dragParams.x = location[0] + tilePadding;
		dragParams.y = location[1]
				- ScreenInfo.getInstance((Activity) getContext())
						.getStatusBarHeight() + tilePadding;
		dragParams.height = tileHeight;
		dragParams.width = tileWidth;
		dragParams.dimAmount = 0;
		windowManager.addView(dragImage, dragParams);
		removeTile(dragTile);

		dragTile.setSinkAnimation(null);
		getParent().requestDisallowInterceptTouchEvent(true);
	}

	/**
	 * Add multi views to this ViewGroup.
	 * 
	 * @param viewsRes
	 *            View resources array.
	 * @return Number of child views. The views are left untouched if the array
	 *         is <code>null</code> or empty.
	 */
	public synchronized int setViewsRes(int[][] viewsRes) {
		ViewGroup.LayoutParams viewLp = new ViewGroup.LayoutParams(tileWidth,
				tileHeight);

		if (viewsRes == null || viewsRes.length == 0) {
			return getChildCount();
		}

		removeAllViews();
		rowCount = viewsRes.length;
		columnCount = viewsRes[0].length;

		// Every row must hold at least as many entries as the first row. A value of 0 or less
		// leaves the cell empty, and a failed inflation also leaves it empty.
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				try {
					if (viewsRes[i][j] <= 0)
						continue;
					View child = ((LayoutInflater) (getContext()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
							.inflate(viewsRes[i][j], null);
					WP7_Tile shell = new WP7_Tile(getContext());
					// The shell is the tile plus padding on each side, so a shell is exactly one
					// cell; onMeasure relies on this to read the cell size from child 0.
					shell.setLayoutParams(new ViewGroup.LayoutParams(viewLp.width
							+ tilePadding * 2, viewLp.height + tilePadding * 2));
					shell.setGravity(Gravity.CENTER);
					shell.addView(child, viewLp);
					// The resource id doubles as the view id; getViewsRes reads it back.
					shell.setId(viewsRes[i][j]);
					shell.setColumn(j);
					shell.setRow(i);
					addView(shell);
				} catch (InflateException e) {
					e.printStackTrace();
				}
			}
		}

		updateGrid();
		return getChildCount();
	}

	// Behaviors

	/**
	 * Play the flip-in animation on the visible tiles.
	 */
	public void playEnterAnimation(Runnable listener) {
		if (animInNextTime) {

			setVisibility(View.VISIBLE);

			// This runs only once per setAnimInNextTime(true); the reverse order is consumed on
			// first use.
			animInNextTime = false;
			// the reverse order is used only once, later entries use the
			// normal order
			boolean thisReverseOrder = reverseOrder;
			reverseOrder = false;

			bringTilesToFront(thisReverseOrder);

			int startVisibleRow = getFirstVisibleRow();
			int endVisibleRow = getLastVisibleRow();

			for (int i = startVisibleRow; i <= endVisibleRow; i++) {
				for (int j = 0; j < columnCount; j++) {
					WP7_Tile tile = getTileAtCell(i, j);
					if (tile == null)
						continue;
					tile.clearAnimation();
					// The top and bottom of tiled board to rotate
					int x = 0 - tile.getLeft();
					int y = visibleHeight / 2 + getScrollY() - tile.getTop();
					y = y / 2;
					// Rotate ...
					final Rotate3DAnimation rotateTop;
					if (thisReverseOrder) {
						rotateTop = new Rotate3DAnimation(-70, 0, x, y, 300f,
								true);
						// Same stagger as the flip-out: the bottom row starts first, and left
						// columns before right ones.
						rotateTop
								.setStartOffset((endVisibleRow - i) * 60 + (j) * 50);
					} else {
						rotateTop = new Rotate3DAnimation(70, 0, x, y, 300f,
								false);
						rotateTop
								.setStartOffset((endVisibleRow - i) * 60 + (j) * 50);
					}
					rotateTop.setDuration(300);
					rotateTop
							.setInterpolator(new AccelerateDecelerateInterpolator());
					rotateTop.setFillAfter(true);

					// Cell (endVisibleRow, 0) has offset 0, so it starts first; cell
					// (startVisibleRow, last column) has the largest offset, so its listener fires
					// when the whole flip-in has finished.
					if (i == endVisibleRow && j == 0) {
						rotateTop
								.setAnimationListener(new FlipInStartListener(
										this));
					}

					// set listener, only the last one is available
					if (i == startVisibleRow && j == columnCount - 1) {
						rotateTop
								.setAnimationListener(new GridLayoutClearListener(
										this, listener));
					}
					tile.setAnimation(rotateTop);
					rotateTop.start();
				}
			}
		}
	}

	/**
	 * Play the exit animation.
	 */
	public void playExitAnimation(Runnable listener, boolean isLogout) {
		playFlipOutAt(pressedIndex, listener, isLogout);
	}

	/**
	 * Check whether this view should ignore the touch events. Usually true
	 * during flipping out.
	 * 
	 * @return True iff to ignore the events.
	 */
	public boolean isIgnoreAllTouch() {
		return ignoreAllTouch;
	}

	/**
	 * Check whether the grid is in drag mode.
	 * 
	 * @return True only when tile drag logic is in progress.
	 */
	public boolean isDragging() {
		return dragging;
	}

	/**
	 * Trigger touch up event.
	 */
	public void finishDrag() {
		if (dragging) {
			// touch up without dropping
			if (!dropping) {
				dropping = true;
				// Centre of the drag image in grid coordinates: window x minus grid screen x, and
				// window y plus status bar height minus grid screen y.
				int x = dragParams.x + dragImage.getWidth() / 2 - gridScreenX;
				int y = dragParams.y
						+ ScreenInfo.getInstance((Activity) getContext())
								.getStatusBarHeight()
						+ dragImage.getHeight()
						/ 2 - gridScreenY;
				dropTile(dragTile, x, y);

				// END drag tile logic
				getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
	}

	/**
	 * Compute scroll positions.
	 */
	@Override
	public void computeScroll() {
		// We invalidate enough to make sure the new pieces are drawn
		if (scroller.computeScrollOffset()) {
			int oldX = getScrollX();
			int oldY = getScrollY();
			int x = scroller.getCurrX();
			int y = scroller.getCurrY();
			onScrollChanged(x, y, oldX, oldY);
			// The scroller's step goes through the damping, so past the edges the real scroll lags
			// the scroller's position. When the scroller finishes, the else branch snaps back.
			scrollByDamped(y - oldY);
			postInvalidate();
		} else if (autoScrolling) {
			autoScrolling = false;
			snapToBounds();
		}
	}

	/**
	 * Leave drag mode: raise the sunk tiles again and notify the listener.
	 */
	public void cancelDrag() {
		// raise sunk tiles
		for (int i = 0; i < getChildCount(); i++) {
			WP7_Tile tile = getTileAt(i);
			if (tile.isSunk()) {
				int y = visibleHeight / 2 + getScrollY() - tile.getTop();
				int x = visibleWidth / 2 + getScrollX() - tile.getLeft();
				RiseAnimation rise = new RiseAnimation(50, 0.7f, x, y);
				rise.setDuration(400);
				tile.setRiseAnimation(rise);
				tile.rise();
				tile.getChildAt(0).clearAnimation();
			}
		}

		downX = 0;
		downY = 0;
		dragging = false;
		dropping = false;
		draggedOutside = false;

		snapToBounds();
		getParent().requestDisallowInterceptTouchEvent(false);

		// The registered listener, if any, is notified after the drag-mode state is reset.
		if (dragListener != null) {
			dragListener.clear();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// turn on anti-aliasing, bitmap filtering and dithering
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (ignoreAllTouch) {
			return true;
		} else {
			return super.dispatchTouchEvent(event);
		}
	}

	public boolean isAnimating() {
		return animating;
	}

	/**
	 * Get all the resource views contained in this GridLayout.
	 * 
	 * @return The 2-D int array whose cell value is the resources of the views.
	 */
	public synchronized int[][] getViewsRes() {
		// Cells without a tile keep Java's default 0, which setViewsRes treats as empty, so the
		// two calls round-trip.
		int[][] viewsRes = new int[rowCount][columnCount];
		for (int index = 0; index < getChildCount(); index++) {
			WP7_Tile tile = getTileAt(index);
			if (tile != null) {
				viewsRes[tile.getRow()][tile.getColumn()] = tile.getId();
			}
		}
		// add view if the tile is dragged or dragging
		if (dragging && !dropping && dragTile != null) {
			viewsRes[dragTile.getRow()][dragTile.getColumn()] = dragTile.getId();
		}
		return viewsRes;
	}

	/**
	 * Intercept vertical scrolls, touches on empty space and all touches in
	 * drag mode.
	 * 
	 * @see android.view.ViewGroup#onInterceptTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		int x = (int) ev.getX();
		int y = (int) ev.getY();

		boolean intercepted = false;
		switch (action) {
		case MotionEvent.ACTION_DOWN:

			// record where we touch down
			pressedIndex = childIndexAt(x, y);
			downX = x;
			downY = y;

			// record finger point offset
			if (pressedIndex >= 0 && pressedIndex < getChildCount()) {
				// Offset of the finger from the pressed tile's top-left corner in content
				// coordinates, kept so the drag image stays at the same place under the finger.
				touchOffsetX = downX + getScrollX()
						- getChildAt(pressedIndex).getLeft();
				touchOffsetY = downY + getScrollY()
						- getChildAt(pressedIndex).getTop();
			}

			if (!dragging) {
				// start verticalDragging on touch down, as we may be catching a
				// fling
				if (!scroller.isFinished()) {
					if (autoScrolling) {
						// going to an auto-scroll, so stop it
						scroller.forceFinished(true);
						autoScrolling = false;
					} else {
						// now bring the GridLayout to the normal place if it is
						// not
						snapToBounds();
					}
					startVerticalDrag();
					lastTouchY = y;
					intercepted = true;
				} else {
					// touch down on empty space
					if (-1 == pressedIndex) {
						startVerticalDrag();
						lastTouchY = y;
						intercepted = true;
					} else {
						// long click logic
						longPressTask = new GridLayoutUpdater(this);
						// The long press fires after 800 ms unless a move beyond the slop, touch
						// up or cancel removes it first.
						postDelayed(longPressTask, 800L);

						intercepted = false;
					}
				}
			} else {
				// on dragging logic
				if (-1 == pressedIndex) {
					draggedOutside = true;
				} else {
					if (draggedIndex == pressedIndex) {
						beginDrag();
					}
				}

				intercepted = true;
			}
			break;

		case MotionEvent.ACTION_MOVE:

			if (dragging) {
				// already dragging
				intercepted = true;
			} else {
				// a drag
				int xDiff = x - downX;
				int yDiff = y - downY;

				// release long click when moving
				if (Math.abs(xDiff) > touchSlop || Math.abs(yDiff) > touchSlop) {
					removeCallbacks(longPressTask);

					if (Math.abs(yDiff) > touchSlop) {
						startVerticalDrag();
						lastTouchY = y;
						intercepted = true;
					} else {
						// intercept once the pointer has left the pressed tile
						intercepted = !isPointInChild(x + getScrollX(), y + getScrollY(), pressedIndex);
					}
				} else {
					intercepted = false;
				}
			}
			break;
		case MotionEvent.ACTION_UP:

			if (dragging) {
				if (!dropping) {
					dropping = true;
					int pX = dragParams.x + dragImage.getWidth() / 2
							- gridScreenX;
					int pY = dragParams.y
							+ ScreenInfo.getInstance((Activity) getContext())
									.getStatusBarHeight()
							+ dragImage.getHeight()
							/ 2 - gridScreenY;

					dropTile(dragTile, pX, pY);

					// END drag tile logic
					getParent().requestDisallowInterceptTouchEvent(false);
				} else if (draggedOutside) {
					cancelDrag();
				} else {
					// Pressing another tile in drag mode makes it the dragged tile.
					if (draggedIndex != pressedIndex) {
						dropDraggedTile();
					}
				}
				intercepted = true;
			} else {
				removeCallbacks(longPressTask);
				intercepted = false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPressTask);
			intercepted = true;
			break;
		default:
			intercepted = false;
			break;
		}
		return intercepted;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// tiles share same size
		int width = cellWidth;
		int height = cellHeight;

		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();

		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			WP7_Tile child = getTileAt(i);
			if (child.getVisibility() != GONE) {
				int column = child.getColumn();
				int row = child.getRow();
				// skip tiles without a position
				if (row != -1 && column != -1) {
					int childLeft = paddingLeft + column * width
							+ gridPaddingLeft;
					int childTop = paddingTop + row * height + gridPaddingTop;
					// layout and set dimension
					child.layout(childLeft, childTop, childLeft
							+ child.getMeasuredWidth(), childTop
							+ child.getMeasuredHeight());
				}
			}

		}

		// keep track of the visible area
		Rect rect = new Rect();
		getLocalVisibleRect(rect);

		// Recomputed on every layout; the hover, pivot and visible-row maths use the on-screen
		// part, not the full measured size.
		visibleHeight = rect.height();
		visibleWidth = rect.width();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int count = getChildCount();

		if (count == 0) {
			setMeasuredDimension(0, 0);
		} else {
			// set child size
			for (int i = 0; i < count; i++) {
				final View child = getChildAt(i);
				final LayoutParams lp = child.getLayoutParams();

				child.measure(
						MeasureSpec.makeMeasureSpec(lp.width,
								MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(lp.height,
								MeasureSpec.EXACTLY));
			}

			// All tiles are assumed to be the same size, so the cell size comes from the first
			// child and replaces the value set at construction.
			cellWidth = getChildAt(0).getMeasuredWidth();
			cellHeight = getChildAt(0).getMeasuredHeight();

			// count total height and width needed
			int heightNeed = cellHeight * rowCount + getPaddingBottom()
					+ getPaddingTop() + gridPaddingTop + gridPaddingBottom;
			int widthNeed = cellWidth * columnCount + getPaddingLeft()
					+ getPaddingRight() + gridPaddingLeft + gridPaddingRight;
			setMeasuredDimension(widthNeed, heightNeed);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// update the location of this grid when its size changed
		int[] location = new int[2];
		getLocationOnScreen(location);

		gridScreenX = location[0];
		gridScreenY = location[1];
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);

		int x, y;

		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:

			x = (int) ev.getX();
			y = (int) ev.getY();

			// Dragging logics for tile views
			if (dragging) {
				if (!dropping) {
					int finalTouchOffsetX = x - touchOffsetX;
					int finalTouchOffsetY = y - touchOffsetY;

					// boundary check
					if (finalTouchOffsetX >= -cellWidth / 3
							&& finalTouchOffsetX + cellWidth <= visibleWidth
									+ cellWidth / 3)
						dragParams.x = finalTouchOffsetX + gridScreenX;

					if (finalTouchOffsetY >= -cellHeight / 3
							&& finalTouchOffsetY + cellHeight <= visibleHeight
									+ cellHeight / 3)
						dragParams.y = finalTouchOffsetY + gridScreenY
								- ScreenInfo.getInstance((Activity) getContext())
										.getStatusBarHeight();

					windowManager.updateViewLayout(dragImage, dragParams);

					int rawX = dragParams.x + dragImage.getWidth() / 2 - gridScreenX;
					int rawY = dragParams.y
							+ ScreenInfo.getInstance((Activity) getContext())
									.getStatusBarHeight()
							+ dragImage.getHeight()
							/ 2 - gridScreenY;
					updateDragHover(rawX, rawY);
				}
				break;
			}

			if (verticalDragging) {
				// Finger moving up gives a positive delta, which scrolls the content down.
				int deltaY = (int) (lastTouchY - ev.getY());
				scrollByDamped(deltaY);

				lastTouchY = y;
			}
			break;

		case MotionEvent.ACTION_UP:

			// user drag and drop logic
			if (dragging) {
				if (!dropping) {
					dropping = true;
					int pX = dragParams.x + dragImage.getWidth() / 2
							- gridScreenX;
					int pY = dragParams.y
							+ ScreenInfo.getInstance((Activity) getContext())
									.getStatusBarHeight()
							+ dragImage.getHeight()
							/ 2 - gridScreenY;

					dropTile(dragTile, pX, pY);

					// END drag tile logic
					getParent().requestDisallowInterceptTouchEvent(false);
				} else if (draggedOutside) {
					cancelDrag();
				} else {
					if (draggedIndex != pressedIndex) {
						dropDraggedTile();
					}
				}
			}

			// vertical scrolling logic
			if (verticalDragging) {
				endVerticalDrag();

				// Calculate Scroller Fling
				VelocityTracker tracker = this.velocityTracker;
				// Velocity is in pixels per second (1000 ms unit), capped at the system maximum
				// fling speed.
				tracker.computeCurrentVelocity(1000, maxFlingVelocity);

				int initialVelocity = (int) tracker.getYVelocity();

				if ((getChildCount() > 0)
						&& (Math.abs(initialVelocity) > minFlingVelocity)) {
					// Velocity is negated: a finger moving up has negative Y velocity, and the
					// content must then scroll toward the bottom.
					startAutoScroll(-initialVelocity);
				} else {
					// bring the GridLayout in when velocity tracker is not
					// available
					snapToBounds();
				}

				// Recycled after each vertical drag; the start of onTouchEvent obtains a new
				// tracker.
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
			}

			downX = 0;
			downY = 0;
			lastTouchY = 0;

			break;
		}
		// Always consumed, so the rest of the gesture keeps arriving here.
		return true;
	}

	public void setAnimInNextTime(boolean animInNextTime) {
		this.animInNextTime = animInNextTime;
	}

	public void setAnimating(boolean animating) {
		this.animating = animating;
	}

	public void setIgnoreAllTouch(boolean ignoreAllTouch) {
		this.ignoreAllTouch = ignoreAllTouch;
	}

	private ResetListener dragListener;

	public void setOnDraggingFinishedListner(ResetListener listener) {
		dragListener = listener;
	}

	public void setThmColor(int color) {
		int size = getChildCount();
		for (int i = 0; i < size; i++) {
			WP7_Tile t = getTileAt(i);
			View v = t.getChildAt(0);
			// The inner view is coloured, not the shell, so the padding around each tile keeps its
			// own background.
			v.setBackgroundColor(color);
		}
	}

	public void setViewsVisibility(boolean visible) {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			// INVISIBLE rather than GONE, because onLayout skips GONE children and they would lose
			// their positions.
			v.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

}
