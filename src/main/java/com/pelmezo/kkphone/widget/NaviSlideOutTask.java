/*
 * Animates the move back up to the parent node over 200 ms on a background thread, mirroring the
 * slide-in. The current header shrinks to item size and drops to baselineY. The parent's name
 * shrinks from twice header size into the header position. The current items sink to the bottom
 * edge and fade out. Each frame interpolates linearly, then posts the previous canvas and locks a
 * new one. After the loop the parent becomes the header, the node just left is selected, and a
 * final frame is drawn. onPostExecute clears loading and reports onScrollEnd on the UI thread.
 */
package com.pelmezo.kkphone.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.pelmezo.kkphone.model.TreeNode;

class NaviSlideOutTask extends AsyncTask {

	final WP7_Navi navi;
	private Canvas canvas;

	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object[] params) {
		return animateInBackground((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishAnimation((Void) result);
	}

	public NaviSlideOutTask(final WP7_Navi navi) {
		super();
		this.navi = navi;
		this.sizeCurStart = navi.headerTextSize;
		this.sizeCurChange = (navi.itemTextSize - navi.headerTextSize);
		this.sizeNextStart = navi.itemTextSize;
		// Item text shrinks from itemTextSize to 0.8 of it; for example, 30 becomes 24.
		this.sizeNextChange = -0.2f * sizeNextStart;
		// The parent's name starts at twice the header size and ends at the header size.
		this.sizeAltStart = 2.0f * navi.headerTextSize;
		this.sizeAltChange = -navi.headerTextSize;
		this.headerXStart = -15f;
		this.headerYStart = navi.textY;
		this.headerXChange = 35.0f;
		this.headerYChange = navi.baselineY - navi.textY;
		this.itemXStart = 20.0f;
		this.lineYStart = navi.baselineY;
		this.itemXChange = 80.0f;
		// Item lines drop from baselineY to the view's bottom edge.
		this.lineYChange = navi.getHeight() - navi.baselineY;
		this.prevXStart = -15.0f;
		this.prevYStart = navi.titleY;
		this.prevXChange = 0.0f;
		// The constructor reads headerParentNode's name here, so headerParentNode must be non-null
		// when the task is built. ASCII names end at titleY + headerBottom, others at headerBottom
		// - 20.
		this.prevYChange = navi.isAscii(navi.headerParentNode.getName()) ? navi.headerBottom
				: navi.headerBottom - 20.0f - navi.titleY;
		// The name is read once, so frames keep drawing it without going back to headerNode.
		this.headerName = navi.headerNode.getName();
		this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.textPaint.setTextAlign(Paint.Align.LEFT);
	}

	final float sizeCurStart;
	final float sizeCurChange;
	final float sizeNextStart;
	final float sizeNextChange;
	final float sizeAltStart;
	final float sizeAltChange;
	final float headerXStart;
	final float headerYStart;
	final float headerXChange;
	final float headerYChange;
	final float itemXStart;
	final float lineYStart;
	final float itemXChange;
	final float lineYChange;
	final float prevXStart;
	final float prevYStart;
	final float prevXChange;
	final float prevYChange;
	final String headerName;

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
	private float lineY;

	private void updateProgress(final long currentTime) {
		this.progress = toProgress(currentTime);
		this.headerX = this.headerXStart + headerXChange * this.progress;
		this.headerY = headerYStart + headerYChange * this.progress;
		this.itemX = this.itemXStart + itemXChange * this.progress;
		this.lineY = lineYStart + lineYChange * this.progress;
		this.prevX = prevXStart + prevXChange * this.progress;
		this.prevY = prevYStart + prevYChange * this.progress;
		this.sizeCur = sizeCurStart + sizeCurChange * this.progress;
		this.sizeNext = sizeNextStart + sizeNextChange * this.progress;
		this.sizeAlt = sizeAltStart + sizeAltChange * this.progress;
		// Items fade out; at 50 ms progress is 0.25 and alpha is 191.
		this.alpha = (int) (255.0f * (1 - progress));

	}

	private float toProgress(final long currentTime) {
		return ((float) currentTime) / 200f;
	}

	private void drawFrame() {
		// Posts the canvas held from the previous frame before locking the next.
		if (canvas != null) {
			navi.holder.unlockCanvasAndPost(canvas);
		}
		canvas = navi.holder.lockCanvas();
		if (canvas != null) {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			/**
			 * Draw previous header
			 */
			textPaint.setColor(navi.dimColor);
			textPaint.setTextSize(sizeAlt);

			if (navi.headerParentNode != null) {
				if (navi.headerParentNode.getName() != null) {
					canvas.drawText(navi.headerParentNode.getName(), prevX,
							prevY, textPaint);
				}
			}

			/**
			 * Draw current header
			 */
			textPaint.setColor(navi.dimColor);
			textPaint.setTextSize(sizeCur);

			if (headerName != null) {
				canvas.drawText(headerName, headerX, headerY, textPaint);
			}

			/**
			 * Draw items
			 */
			if (navi.navNodes != null) {
				textPaint.setTextSize(sizeNext);
				float x = this.itemX;
				int count = navi.navNodes.length;

				// Starts at focusedIndex and wraps modulo count, so the focused label is drawn
				// first at itemX.
				for (int i = navi.focusedIndex; i < navi.focusedIndex
						+ count; i++) {
					if (i == navi.focusedIndex) {
						textPaint.setColor(navi.highlightColor);
					} else {
						textPaint.setColor(navi.dimColor);
					}
					textPaint.setAlpha(alpha);
					canvas.drawText(navi.labels[i % count], x, lineY, textPaint);
					// The gap between labels shrinks from itemXStart (20) to 0 as progress goes
					// from 0 to 1.
					x += textPaint.measureText(navi.labels[i % count])
							+ (itemXStart * (1 - progress));
				}
			}
		}
	}

	private long startTime;

	private void runSlideOut() {
		this.startTime = SystemClock.uptimeMillis();
		canvas = null;

		while (SystemClock.uptimeMillis() - startTime <= 200) {
			updateProgress(SystemClock.uptimeMillis() - startTime);
			drawFrame();
		}

		// The current header is kept so that, after moving up, the node just left is the one
		// selected in the parent's list.
		TreeNode oldHeaderNode = navi.headerNode;
		navi.setHeaderNode(navi.headerParentNode);
		navi.selectNode(oldHeaderNode, false);
		navi.layoutItems();

		// Last Frame here
		if (canvas != null) {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			navi.drawHeader(false, canvas);
			navi.drawItems(canvas);
			navi.holder.unlockCanvasAndPost(canvas);
		}

	}

	protected Void animateInBackground(Void... params) {
		runSlideOut();
		return null;
	}

	protected void finishAnimation(Void result) {
		// loading is cleared before the listener hears onScrollEnd.
		navi.loading = false;
		if (navi.onNaviSwitchedListener != null) {
			// Calls the listener directly when on the thread recorded as navi.uiThreadId;
			// otherwise posts NaviFinishRunnable to navi.handler.
			if (Thread.currentThread().getId() == navi.uiThreadId) {
				navi.onNaviSwitchedListener.onScrollEnd();
			} else {
				navi.handler.post(new NaviFinishRunnable(this));
			}
		}
		super.onPostExecute(result);
	}
}
