/*
 * Animates the move into the focused node over 200 ms on a background thread. The old header grows
 * and moves from textY to titleY. The focused node's name grows from item size to header size and
 * moves into the header position. Its children rise from the bottom edge and fade in. On each
 * frame, updateProgress interpolates every value linearly, and drawFrame posts the previous canvas
 * and locks a new one. After the loop the task makes the focused node the header, selects the
 * child at `selected`, lays the items out again and draws a final frame. onPostExecute then
 * reports onItemChanged.
 */
package com.pelmezo.kkphone.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.pelmezo.kkphone.model.TreeNode;

class NaviSlideInTask extends AsyncTask {

	final WP7_Navi navi;

	private Canvas canvas;

	final float sizeCurStart;
	final float sizeCurChange;
	final float sizeNextStart;
	final float sizeNextChange;
	final float sizeAltStart;
	final float sizeAltChange;
	/**
	 * 20f
	 */
	final float headerXStart;
	final float headerYStart;
	final float headerXChange;
	final float headerYChange;
	final float itemXStart;
	final float itemYStart;
	final float itemXChange;
	final float itemYChange;
	final float prevXStart;
	final float prevYStart;
	final float prevXChange;
	final float prevYChange;

	/**
	 * Children of the focused node, taken once at construction; may be null, which leaves the item
	 * strip empty.
	 */
	final TreeNode[] items;
	private int selected;
	private float progress;
	private int alpha;

	private Paint textPaint;

	private float headerX;
	private float headerY;
	private float itemX;
	private float sizeCur;
	private float sizeNext;
	private float sizeAlt;

	private float prevX;
	private float prevY;
	private float itemY;

	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object[] params) {
		return animateInBackground((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishAnimation((Void) result);
	}

	/**
	 * Each value below is combined as start + change * progress on every frame. For example, the
	 * item size goes from 0.8 to 0.96 of itemTextSize (sizeNextStart plus 0.2 * sizeNextStart), and
	 * the previous header from headerTextSize to twice that.
	 */
	public NaviSlideInTask(final WP7_Navi navi, int selected) {
		super();
		this.navi = navi;
		this.sizeCurStart = navi.itemTextSize;
		this.sizeCurChange = (navi.headerTextSize - navi.itemTextSize);
		this.sizeNextStart = navi.itemTextSize * 0.8f;
		this.sizeNextChange = 0.2f * sizeNextStart;
		this.sizeAltStart = navi.headerTextSize;
		this.sizeAltChange = navi.headerTextSize;
		this.headerXStart = 20.0f;
		this.headerYStart = navi.baselineY;
		this.headerXChange = -35.0f;
		// ASCII names end at baselineY + headerBottom, other names at headerBottom - 20; with
		// baselineY 100 and headerBottom 60, that is 160 for ASCII and 40 otherwise.
		this.headerYChange = navi.isAscii(navi.focusedNode.getName()) ? navi.headerBottom
				: navi.headerBottom - 20.0f - navi.baselineY;
		this.itemXStart = 100.0f;
		// Items start at the view's bottom edge and rise to baselineY.
		this.itemYStart = navi.getHeight();
		this.itemXChange = -80.0f;
		this.itemYChange = navi.baselineY - navi.getHeight();
		this.prevXStart = -15.0f;
		this.prevYStart = navi.textY;
		this.prevXChange = 0.0f;
		// The old header keeps x at -15 and only moves vertically, from textY to titleY.
		this.prevYChange = navi.titleY - navi.textY;

		this.items = navi.focusedNode.getChildren();
		this.selected = selected;
		this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.textPaint.setTextAlign(Paint.Align.LEFT);
	}

	private long startTime;

	private void runSlideIn() {
		this.startTime = SystemClock.uptimeMillis();
		// Clearing canvas means the first drawFrame posts nothing. After that, one canvas stays
		// locked between frames and is posted only when the next frame starts.
		canvas = null;
		while (SystemClock.uptimeMillis() - startTime <= 200) {
			updateProgress(SystemClock.uptimeMillis() - startTime);
			drawFrame();
		}

		/**
		 * 1. set new headerNode
		 */
		navi.setHeaderNode(navi.focusedNode);

		/**
		 * 2. select the item at the selected position
		 */
		if (items != null) {
			// selected must be a valid index into items; an empty array throws here.
			navi.selectNode(items[selected], false);
		} else {
			navi.selectNode(null, false);
		}
		/**
		 * 3. Re-layout items
		 */
		navi.layoutItems();

		// Last Frame here
		if (canvas != null) {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			navi.drawHeader(false, canvas);
			navi.drawItems(canvas);
			navi.holder.unlockCanvasAndPost(canvas);
		}

	}

	private void updateProgress(final long currentTime) {
		this.progress = toProgress(currentTime);
		this.headerX = this.headerXStart + headerXChange * this.progress;
		this.headerY = headerYStart + headerYChange * this.progress;
		this.itemX = this.itemXStart + itemXChange * this.progress;
		this.itemY = this.itemYStart + itemYChange * this.progress;
		this.prevX = prevXStart + prevXChange * this.progress;
		this.prevY = prevYStart + prevYChange * this.progress;
		this.sizeCur = sizeCurStart + sizeCurChange * this.progress;
		this.sizeNext = sizeNextStart + sizeNextChange * this.progress;
		this.sizeAlt = sizeAltStart + sizeAltChange * this.progress;
		// Items fade in from alpha 0 to 255; at 100 ms progress is 0.5 and alpha is 127.
		this.alpha = (int) (255.0f * this.progress);

	}

	private float toProgress(final long currentTime) {
		// Linear in elapsed time: 50 ms gives 0.25, 200 ms gives 1.
		return ((float) currentTime) / 200f;
	}

	private void drawFrame() {

		// The canvas from the previous frame is posted before a new one is locked, so only one
		// canvas is held at a time.
		if (canvas != null) {
			navi.holder.unlockCanvasAndPost(canvas);
		}

		/**
		 * new Canvas / redraw
		 */
		canvas = navi.holder.lockCanvas();
		if (canvas != null) {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			/**
			 * Draw previous header
			 */
			textPaint.setColor(navi.dimColor);
			textPaint.setTextSize(sizeAlt);

			if (navi.headerNode != null) {
				if (navi.headerNode.getName() != null) {
					canvas.drawText(navi.headerNode.getName(), prevX, prevY,
							textPaint);
				}
			}

			/**
			 * Draw current header
			 */
			textPaint.setColor(navi.dimColor);
			textPaint.setTextSize(sizeCur);

			if (navi.focusedNode != null) {
				if (navi.focusedNode.getName() != null) {
					canvas.drawText(navi.focusedNode.getName(), headerX,
							headerY, textPaint);
				}
			}

			/**
			 * Draw items of new list
			 */
			textPaint.setTextSize(sizeNext);
			float startX = this.itemX;

			if (items != null) {
				int count = items.length;

				// Starts at selected and wraps modulo count, so the selected child is drawn first
				// at itemX; with 4 children and selected 2, the order is 2, 3, 0, 1.
				for (int i = this.selected; i < this.selected + count; i++) {
					if (i == this.selected) {
						textPaint.setColor(navi.highlightColor);
					} else {
						textPaint.setColor(navi.dimColor);
					}
					// Alpha is set after setColor because setColor also overwrites the paint's
					// alpha.
					textPaint.setAlpha(alpha);
					canvas.drawText(items[i % count].getName(), startX, itemY,
							textPaint);
					// The gap between items grows from 0 to 20 px with progress; text is measured
					// at the current sizeNext.
					startX += textPaint.measureText(items[i % count].getName())
							+ (20.0f * progress);
				}
			}
		}

	}

	protected Void animateInBackground(Void... params) {
		runSlideIn();
		return null;
	}

	/**
	 * Runs on the UI thread; headerNode has already been set to the focused node by runSlideIn.
	 */
	protected void finishAnimation(Void result) {

		if (navi.onNaviSwitchedListener != null) {
			navi.onNaviSwitchedListener.onItemChanged(navi.headerNode,
					this.selected);
		}

		super.onPostExecute(result);
	}

}
