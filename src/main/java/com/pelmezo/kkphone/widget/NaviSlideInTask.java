package com.pelmezo.kkphone.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.pelmezo.kkphone.model.TreeNode;

/**
 * Slides into the focused node's children over 200 ms on a background thread. The focused name
 * grows into the header while its children fade in; it then becomes the header, with item selected
 * chosen.
 */
class NaviSlideInTask extends AsyncTask {

	final WP7_Navi navi;

	private Canvas canvas;

	final float a;
	final float b;
	final float c;
	final float d;
	final float e;
	final float f;
	/**
	 * 20f
	 */
	final float g;
	final float h;
	final float i;
	final float j;
	final float k;
	final float l;
	final float m;
	final float n;
	final float o;
	final float p;
	final float q;
	final float r;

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
	private float labelX;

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
	 * item size goes from 0.8 to 0.96 of itemTextSize (c plus 0.2 * c), and the previous header
	 * from headerTextSize to twice that.
	 */
	public NaviSlideInTask(final WP7_Navi navi, int selected) {
		super();
		this.navi = navi;
		this.a = navi.itemTextSize;
		this.b = (navi.headerTextSize - navi.itemTextSize);
		this.c = navi.itemTextSize * 0.8f;
		this.d = 0.2f * c;
		this.e = navi.headerTextSize;
		this.f = navi.headerTextSize;
		this.g = 20.0f;
		this.h = navi.baselineY;
		this.i = -35.0f;
		this.j = navi.isAscii(navi.focusedNode.getName()) ? navi.headerBottom
				: navi.headerBottom - 20.0f - navi.baselineY;
		this.k = 100.0f;
		this.l = navi.getHeight();
		this.m = -80.0f;
		this.n = navi.baselineY - navi.getHeight();
		this.o = -15.0f;
		this.p = navi.textY;
		this.q = 0.0f;
		this.r = navi.titleY - navi.textY;

		// May be null when the focused node has no children; in that case no node is selected
		// afterwards.
		this.items = navi.focusedNode.getChildren();
		// Must be a valid index into items whenever items is non-null.
		this.selected = selected;
		this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.textPaint.setTextAlign(Paint.Align.LEFT);
	}

	private long startTime;

	private void runSlideIn() {
		this.startTime = SystemClock.uptimeMillis();
		canvas = null;
		// Busy loop with no sleep, drawing frames for 200 ms.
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
		this.headerY = this.g + i * this.progress;
		this.headerX = h + j * this.progress;
		this.itemX = this.k + m * this.progress;
		this.labelX = this.l + n * this.progress;
		this.prevX = o + q * this.progress;
		this.prevY = p + r * this.progress;
		this.sizeCur = a + b * this.progress;
		this.sizeNext = c + d * this.progress;
		this.sizeAlt = e + f * this.progress;
		// Items fade in: alpha is 0 at the start and 255 at progress 1.
		this.alpha = (int) (255.0f * this.progress);

	}

	private float toProgress(final long currentTime) {
		return ((float) currentTime) / 200f;
	}

	private void drawFrame() {

		// Each frame is posted one call late. The last canvas stays locked for the final frame
		// drawn in runSlideIn.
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
					canvas.drawText(navi.focusedNode.getName(), headerY,
							headerX, textPaint);
				}
			}

			/**
			 * Draw items of new list
			 */
			textPaint.setTextSize(sizeNext);
			float startX = this.itemX;

			if (items != null) {
				int count = items.length;

				// Draws from the selected item and wraps around, so the selected item comes first.
				// Gaps grow from 0 to 20 px.
				for (int i = this.selected; i < this.selected + count; i++) {
					if (i == this.selected) {
						textPaint.setColor(navi.highlightColor);
					} else {
						textPaint.setColor(navi.dimColor);
					}
					textPaint.setAlpha(alpha);
					canvas.drawText(items[i % count].getName(), startX, labelX,
							textPaint);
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
	 * Reports the new header and the selected index. Unlike the slide-out task, this does not
	 * clear loading.
	 */
	protected void finishAnimation(Void result) {

		if (navi.onNaviSwitchedListener != null) {
			navi.onNaviSwitchedListener.onItemChanged(navi.headerNode,
					this.selected);
		}

		super.onPostExecute(result);
	}

}
