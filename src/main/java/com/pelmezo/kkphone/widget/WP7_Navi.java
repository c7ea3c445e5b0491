/*
 * A SurfaceView navigation bar with two bands: an upper header showing the current node's name,
 * and a lower band where that node's children appear as labels on a horizontal ring that wraps
 * around. setHeaderNode fills navNodes, labels and the size arrays. On surface creation or resize,
 * computeLayout derives band positions from the view height, and layoutItems measures the labels
 * into itemWidths, itemOffsets and totalWidth. scrollOffset is the position along the ring, and
 * drawItems and indexAt both turn it into screen positions. Touches either drag the ring and
 * settle on an item, tap to select an item, or tap the header to go up a level. Selection changes
 * reach the NaviListener directly on the constructing thread, or through the handler otherwise,
 * and the loading flag swallows touches while a slide or rotate task is under way.
 */
package com.pelmezo.kkphone.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.model.TreeNode;

/**
 * Draws a slidable navigation bar with a header and a wrapping list of items.
 * 
 */
public class WP7_Navi extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Hit testing rectangle.
	 * */
	private Rect clipRect;

	/**
	 * dimColor paints unfocused labels and the idle header; highlightColor paints the focused
	 * label and the pressed header, and updateHighlightColor replaces it with the app accent
	 * color.
	 */
	int dimColor = 0xff444444;
	int highlightColor = 0xffffffff;

	SurfaceHolder holder;

	/**
	 * headerBottom is 2/5 of the view height and ends the header band; the list band runs from
	 * there to itemTop, at 13/20 of the height.
	 */
	float headerBottom;
	private float itemTop;

	float headerTextSize;

	/**
	 * Y of the list baseline.
	 */
	float baselineY;

	/**
	 * Top of the header text.
	 */
	float titleY;

	/**
	 * Baseline of the header text.
	 */
	float textY;

	float itemTextSize;

	/**
	 * Labels of the navigation items
	 */
	String[] labels;

	int width;

	private GalaxyApplication app;

	/**
	 * forward records the direction of the last drag step and is true when the finger moved right.
	 */
	private boolean forward;

	/**
	 * touchMode is set on ACTION_DOWN: 0 for the header band, 1 for the list band, 2 for anywhere
	 * else.
	 */
	private int touchMode;

	private float touchStartX;

	/**
	 * scrollOffset is kept in [0, totalWidth) by scrollBy; item i sits at the left edge when it
	 * equals itemOffsets[i].
	 */
	private float scrollOffset;

	private float totalWidth;
	/**
	 * itemWidths[i] is the measured label width plus 20 px of padding, and itemOffsets holds their
	 * running sums.
	 */
	float[] itemWidths;
	
	float[] itemOffsets;

	Handler handler;

	TreeNode[] navNodes;

	TreeNode focusedNode;
	
	int focusedIndex;
	
	TreeNode headerNode;

	NaviListener onNaviSwitchedListener;

	/**
	 * uiThreadId is the id of the thread that constructed the view; selection callbacks fired from
	 * any other thread go through the handler.
	 */
	long uiThreadId;

	private TreeNode rootNode;

	/**
	 * The parent node of the header node.
	 */
	TreeNode headerParentNode;

	/**
	 * While set, touch events are ignored.
	 */
	boolean loading;

	/**
	 * Animation in switching the navigation construct.
	 */
	private NaviSlideInTask switchTask;

	private NaviRotateTask setupTask;

	private NaviSlideOutTask ascendTask;

	private boolean dragging;

	/**
	 * willAnimateIn decides in surfaceCreated whether to start loadNavigation or draw straight
	 * away and clear loading.
	 */
	boolean willAnimateIn;

	/*************************************************
	 * Constructor method.
	 *************************************************/

	public WP7_Navi(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/***********************************************************
	 * Utility methods.
	 ***********************************************************/

	/**
	 * Scrolls by dragging motion.
	 * 
	 * @param dx
	 *            Difference in X coord.
	 */
	private void scrollBy(float dx) {
		scrollOffset += dx;
		// Wraps the offset back into the ring while the step is smaller than totalWidth. With
		// totalWidth 300, an offset of 280 plus 40 gives 20, and 10 minus 30 gives 280.
		scrollOffset = (scrollOffset + totalWidth) % totalWidth;
		redraw();
	}

	/**
	 * Scrolls from the start offset to the end offset in five steps.
	 * 
	 * @param start
	 *            Start offset.
	 * @param dest
	 *            End offset.
	 * @param forward
	 *            Forces scrolling in the forward direction.
	 */
	private void animateScrollTo(float start, float dest, boolean forward) {
		// The direction comes from the parameter, or from the last drag step while a drag is
		// active.
		float dx = dest - start;
		// Forward travel is made non-positive and any other travel non-negative, so the scroll
		// goes around the ring in the chosen direction. With totalWidth 300, start 50, dest 250 and
		// forward, dx 200 becomes -100.
		if (dragging && this.forward || forward) {
			if (dx > 0)
				dx -= totalWidth;
		} else {
			if (dx < 0)
				dx += totalWidth;
		}
		// Each of the five equal steps redraws at once; a dx of -100 gives five scrollBy(-20)
		// calls.
		for (int i = 0; i < 5; i++) {
			this.scrollBy(dx / 5f);
		}
	}

	/**
	 * Draws the item labels, wrapping around the scroll offset.
	 */
	void drawItems(Canvas c) {
		if (labels == null || labels.length == 0) {
			return;
		}
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(this.itemTextSize);
		// x is the screen position of item 0's left edge; with totalWidth 300 and scrollOffset 50
		// it is 250. The first loop draws items from 0 rightward, and the second draws
		// right-aligned from the last item leftward, so both sides of that edge are filled.
		float x = (totalWidth - scrollOffset) % totalWidth;
		float xRight = x;
		x += 20;
		p.setTextAlign(Paint.Align.LEFT);
		for (int i = 0; i < labels.length; i++) {
			if (i == focusedIndex) {
				p.setColor(highlightColor);
			} else {
				p.setColor(dimColor);
			}
			c.drawText(labels[i], x, baselineY, p);
			x += itemWidths[i];
			// Stops once the next label would start beyond the band's right edge.
			if (x > clipRect.right) {
				break;
			}
			
		}
		p.setTextAlign(Paint.Align.RIGHT);
		for (int i = labels.length-1; i >= 0; i--) {
			if (i == focusedIndex) {
				p.setColor(highlightColor);
			} else {
				p.setColor(dimColor);
			}
			c.drawText(labels[i], xRight, baselineY, p);
			xRight -= itemWidths[i];
			if (xRight < 0) {
				break;
			}
		}
	}

	void drawHeader(boolean pressed, Canvas c) {
		TextPaint p = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(this.headerTextSize);
		p.setTextAlign(Paint.Align.LEFT);
		if (pressed) {
			p.setColor(highlightColor);
			p.setMaskFilter(new BlurMaskFilter(6f, BlurMaskFilter.Blur.SOLID));
		} else {
			p.setColor(dimColor);
		}
		c.drawText(headerNode.getName(), -15, textY, p);
	}

	/**
	 * A header name with any non-ASCII character gets its baseline raised 20 px in layoutItems.
	 */
	boolean isAscii(String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c > 127) {
				return false;
			}
		}
		return true;
	}

	private int indexAt(float x) {
		// Maps a screen x to an item by walking right from item 0's edge when x lies to its right,
		// or left from the last item otherwise. With scrollOffset 0 and widths 100, 120, 80, x 150
		// passes 100 and stops at 220, giving index 1; x past every item clamps to the last one.
		float offset = (totalWidth - scrollOffset) % totalWidth;
		int len = navNodes.length;
		if (x > offset) {
			int index = 0;
			while (index < len) {
				offset += itemWidths[index];
				if (x < offset) {
					break;
				}
				index++;
			}
			if (index == len) {
				index--;
			}
			return index;
		} else {
			int index = len - 1;
			while (index >= 0) {
				offset -= itemWidths[index];
				if (x > offset) {
					return index;
				}
				index--;
			}
			// Falls back to the first node.
			if (index == -1) {
				index = 0;
			}
			return index;
		}
	}

	private void drawFocusedItem(int index) {
		// Locks only the touched item's rectangle in the list band, clamped to the band, and
		// redraws its label in the highlight color with a blur as press feedback.
		int offset = (int) ((totalWidth + itemOffsets[index] - scrollOffset)
				% totalWidth);
		int rightClip = (int) (offset + itemWidths[index]);
		if (offset < 0)
			offset = 0;
		if (rightClip > clipRect.right) {
			rightClip = clipRect.right;
		}
		Rect clip = new Rect(offset, (int) headerBottom, rightClip,
				(int) itemTop);
		Canvas c = holder.lockCanvas(clip);
		if (c == null)
			return;
		c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(highlightColor);
		p.setTextSize(this.itemTextSize);
		p.setMaskFilter(new BlurMaskFilter(4f, BlurMaskFilter.Blur.SOLID));
		c.drawText(labels[index], offset + 20, baselineY, p);
		holder.unlockCanvasAndPost(c);
	}

	void redrawHeader(boolean touched) {
		// The header clip spans the view's width.
		Rect clip = new Rect(0, 0, getWidth(), (int) this.headerBottom);
		Canvas c = holder.lockCanvas(clip);
		if (c != null) {
			c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			drawHeader(touched, c);
			holder.unlockCanvasAndPost(c);
		}
	}

	private void initView() {
		holder = getHolder();
		holder.addCallback(this);
		handler = new Handler();
		holder.setFormat(PixelFormat.TRANSLUCENT);
		this.setZOrderOnTop(true);
		this.uiThreadId = Thread.currentThread().getId();
		this.loading = true;
		this.app = (GalaxyApplication) getContext().getApplicationContext();
	}

	/**
	 * Calculates the navi layout.
	 */
	private void computeLayout() {
		// With a height of 100: headerBottom 40, itemTop 65, baselineY 59, headerTextSize 52,
		// itemTextSize about 18.2.
		this.width = getWidth();
		float height = getHeight();
		headerBottom = height * 2 / 5;
		itemTop = height * 13 / 20;
		baselineY = itemTop - 6;
		headerTextSize = headerBottom * 1.3f;
		itemTextSize = (itemTop - headerBottom) * 8 / 11;
	}

	final void layoutItems() {
		// Requires headerNode to be set, and focusedIndex to be below the label count because it
		// indexes itemOffsets.
		textY = isAscii(headerNode.getName()) ? headerBottom : headerBottom - 20;
		Paint paint = new Paint();
		paint.setTextSize(headerTextSize);
		titleY = textY + paint.getFontMetrics().top;
		paint.setTextSize(this.itemTextSize);
		if (labels != null && labels.length != 0) {
			int len = labels.length;
			// Widths 100, 120, 80 give offsets 0, 100, 220 and a totalWidth of 300; scrollOffset
			// then puts the focused item at the left edge.
			itemOffsets[0] = 0;
			for (int i = 0; i < len - 1; i++) {
				itemWidths[i] = paint.measureText(labels[i]) + 20;
				itemOffsets[i + 1] = itemOffsets[i] + itemWidths[i];
			}
			itemWidths[len - 1] = paint.measureText(labels[len - 1]) + 20;
			totalWidth = itemOffsets[len - 1] + itemWidths[len - 1];
			scrollOffset = itemOffsets[focusedIndex];
		}
		clipRect = new Rect(0, (int) headerBottom, width, (int) itemTop);
	}

	final void redraw() {
		if (labels == null || labels.length == 0)
			return;
		// Only the list band is locked and cleared, so the header is left as drawn.
		Canvas c = holder.lockCanvas(clipRect);
		if (c != null) {
			c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			drawItems(c);
			holder.unlockCanvasAndPost(c);
		}
	}

	private void finishDrag() {
		int index = pickSettleIndex();
		selectNode(navNodes[index], true);
		// snapToFocused runs while dragging is still true, so the last drag direction picks the
		// way the ring turns.
		snapToFocused();
		dragging = false;
	}

	private int pickSettleIndex() {
		// Starts from the item under the left edge. Going forward, if 15 px or less of it remains
		// visible the next item is chosen; going back, the next item is chosen once more than 15
		// px is hidden. With widths 100, 120, 80 and scrollOffset 210, item 1 has offset -110 and
		// right border 10, so forward picks item 2.
		int index = indexAt(0);
		int nextIndex = (index+1)%navNodes.length;
		float offset = (itemOffsets[index] - scrollOffset)
				% (totalWidth);
		float rightBorder = offset + itemWidths[index];
		
		if (forward) {
			if (!(rightBorder > 15)) {
				index = nextIndex;
			
			}
		} else {
			if (offset < -15) {
				index = nextIndex;
			}
		}
		return index;
	}

	/**
	 * Public methods.
	 */

	public void refresh() {
		redrawHeader(false);
		redraw();
	}

	/**
	 * Switches to the specified index.
	 * 
	 */
	public void switchTo(int index) {
		// Ignored while loading or when nothing focused has children; otherwise loading blocks
		// touches during the slide-in.
		if (loading || focusedNode == null || focusedNode.getChildren() == null)
			return;
		loading = true;
		switchTask = new NaviSlideInTask(this, index);
		switchTask.execute(new Void[0]);
	}

	public void selectIndex(int index, boolean postMessage) {
		if (navNodes != null) {
			// The index wraps over the node count, so 5 with 3 nodes selects 2. The listener is
			// told only when postMessage is set and the index changed, and the lead flag is false
			// here.
			index %= navNodes.length;
			boolean focusChanged = (index != focusedIndex);
			focusedIndex = index;
			focusedNode = navNodes[focusedIndex];
			if (postMessage && focusChanged && onNaviSwitchedListener != null) {
				long currentThreadId = Thread.currentThread().getId();
				if (currentThreadId == uiThreadId)
					onNaviSwitchedListener.onSelect(focusedIndex, false);
				else
					handler.post(new NaviDeselect(this));
			}

		}
	}

	public void selectNode(TreeNode node, boolean postMessage) {
		// Only descendants of the header node are accepted; any other node clears focusedNode and
		// leaves focusedIndex as it was. A match in navNodes moves focusedIndex, and the lead flag
		// is true only during a forward drag.
		if (node != null && node.hasAncestor(headerNode)) {
			boolean focusChanged = (focusedNode != node);
			focusedNode = node;
			for (int i = 0; i < navNodes.length; i++) {
				if (node.equals(navNodes[i])) {
					focusedIndex = i;
					break;
				}
			}
			if (postMessage && focusChanged && onNaviSwitchedListener != null) {
				boolean leadHeader = dragging && forward;
				long currentThreadId = Thread.currentThread().getId();
				if (currentThreadId == uiThreadId)
					this.onNaviSwitchedListener.onSelect(focusedIndex,
							leadHeader);
				else
					handler.post(new NaviDelayedSelect(this, leadHeader));
			}
		} else {
			focusedNode = null;
		}
	}

	public void scrollToFocused(boolean forward) {
		float end = itemOffsets[focusedIndex];
		animateScrollTo(scrollOffset, end, forward);
		com.b.a.a.a(getContext(), "SCROLL_NAVI");
	}

	public void loadNavigation() {
		setupTask = new NaviRotateTask(this);
		setupTask.execute(new Void[0]);
	}

	/**
	 * Animates the scroll to the focused item.
	 */
	public void snapToFocused() {
		// Without item arrays the target is offset 0.
		float end = itemOffsets == null ? 0 : itemOffsets[focusedIndex];
		animateScrollTo(scrollOffset, end, false);
		com.b.a.a.a(getContext(), "SCROLL_NAVI");
	}

	/**
	 * Goes to the previous layer of the item family.
	 */
	public void ascendToParent() {
		loading = true;
		ascendTask = new NaviSlideOutTask(this);
		ascendTask.execute(new Void[0]);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// While loading, every event is consumed here, so onTouchEvent never sees it.
		if (loading)
			return true;
		return super.dispatchTouchEvent(e);
	}

	/**
	 * Stops the currently running switch task.
	 */
	public void cancelSwitch() {
		if (switchTask != null) {
			switchTask.cancel(true);
		}
	}

	public boolean getWillAnimateIn() {
		return willAnimateIn;
	}

	public void updateHighlightColor(){
	    // The new color shows on the next draw.
	    if(this.highlightColor != this.app.getAccentColor())
	        this.highlightColor = this.app.getAccentColor();			
	}

	/*
	 * Getters and setters.
	 */

	public TreeNode getCurFocusNode() {
		return focusedNode;
	}

	public int getFocusedIndex() {
		return focusedIndex;
	}

	public TreeNode getHeaderNode() {
		return headerNode;
	}

	public NaviListener getOnNaviSwitchedListener() {
		return onNaviSwitchedListener;
	}

	public TreeNode getRootNode() {
		return rootNode;
	}

	/************************************
	 * Override methods
	 ******************************************/

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int action = e.getAction();
		float x = e.getX();
		float y = e.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (this.clipRect.contains((int) x, (int) y)) {
				// Touch the lower region.
				touchMode = 1;
				if (navNodes == null) {
					return false;
				}
				int index = indexAt(x);
				if (index != focusedIndex) {
					drawFocusedItem(index);
				}
			} else if (y < headerBottom) {
				// Touch the upper region.
				touchMode = 0;
				redrawHeader(true);
			} else {
				// Touched neither bar.
				touchMode = 2;
				return false;
			}
			touchStartX = x;
			break;
		case MotionEvent.ACTION_UP:
			// A drag always ends in finishDrag; otherwise the release counts as a tap in the band
			// where it began.
			if (dragging) {
				finishDrag();
			} else {
				if (touchMode == 1) {
					if (navNodes == null || navNodes.length == 0)
						return true;
					int index = indexAt(x);
					if (index != focusedIndex) {
						selectNode(navNodes[index], true);
						snapToFocused();
					}
				} else if (touchMode == 0 && y < headerBottom) {
					redrawHeader(false);
					com.b.a.a.a(getContext(), "CLICK_HEADER");
					// At the root, a header tap only sets loading and tells the listener, and
					// touches stay blocked until loading is cleared.
					if (headerNode == rootNode) {
						loading = true;
						if (onNaviSwitchedListener != null) {
							onNaviSwitchedListener.onScrollStart();
						}
					} else {
						ascendToParent();
					}
				} else if (touchMode == 2) {
					return false;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1) { // touched the list.
				float dx = x - touchStartX;
				if (!dragging) {
					// Start dragging once moved far enough.
					if (Math.abs(dx) >= 25
							&& navNodes != null
							&& navNodes.length != 1) {
						dragging = true;
					} else {
						break;
					}
				}
				if (dragging) {
					// The content follows the finger, and resetting touchStartX makes each later
					// move incremental.
					scrollBy(-dx);
					touchStartX = x;
					forward = (dx > 0);
				}
			} else if (touchMode == 0 && y > headerBottom) { // Touched and
																// dragged away
																// from header
																// area.
				redrawHeader(false);
			}
			if (touchMode == 2)
				return false;
		default:
			break;
		}
		return true;
	}

	/**
	 * Changes the header node and rebuilds the item labels.
	 * 
	 * @param node
	 *            New header node.
	 */
	public void setHeaderNode(TreeNode node) {
		// Accepts only the root or one of its descendants, and only when it differs from the
		// current header. focusedIndex is not reset, so it must stay below the new child count
		// before layoutItems runs.
		if (node != null && (node.hasAncestor(rootNode) || node == rootNode) && headerNode != node) {
			headerNode = node;
			headerParentNode = headerNode.getParent();
			navNodes = headerNode.getChildren();
			if (navNodes != null) {
				int itemNum = navNodes.length;
				labels = new String[itemNum];
				for (int i = 0; i < itemNum; i++) {
					labels[i] = navNodes[i].getName();
				}
				itemOffsets = new float[itemNum];
				itemWidths = new float[itemNum];
			} else {
				labels = null;
				itemOffsets = null;
				itemWidths = null;
			}
		}
	}

	public void setOnNaviSwitchedListener(NaviListener onNaviSwitchedListener) {
		this.onNaviSwitchedListener = onNaviSwitchedListener;
	}

	/**
	 * Sets the root node of the navigation.
	 * 
	 * @param root
	 *            Root of the Navi.
	 */
	public void setRootNode(TreeNode root) {
		// A null root is ignored and the previous root kept.
		if (root != null) {
			this.rootNode = root;
		}
	}

	public void setWillAnimateIn(boolean will) {
		willAnimateIn = will;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Sizes and labels are measured again for the new size.
		computeLayout();
		layoutItems();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		computeLayout();
		layoutItems();
		updateHighlightColor();
		if (willAnimateIn) {
			loadNavigation();
		} else {
			redrawHeader(false);
			redraw();
			loading = false;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
