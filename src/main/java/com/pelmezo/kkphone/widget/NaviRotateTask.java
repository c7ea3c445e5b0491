/*
 * Plays a 600 ms entry animation for a navi surface on a background thread, then has the navi
 * redraw itself on the UI thread. The background loop runs stepFrame then drawFrame until 600 ms
 * have passed. stepFrame turns elapsed time into two log-shaped progress values, which slide the
 * header and the items in from three view widths to the right and turn a camera about the Y axis.
 * drawFrame paints that frame on the navi's SurfaceHolder canvas. onPostExecute calls redrawHeader
 * and redraw and clears willAnimateIn and loading.
 */
package com.pelmezo.kkphone.widget;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.pelmezo.kkphone.util.DebugLog;

class NaviRotateTask extends AsyncTask {

	final WP7_Navi navi;

	private Canvas canvas;

	final float itemXStart;
	final float itemXChange;
	final float headerXStart;
	final float headerXChange;

	private float itemX;
	private float headerX;
	private Camera camera;
	private Paint textPaint;
	private Matrix matrix;
	private float rotateProgress;
	private float easeProgress;

	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object[] params) {
		return animateInBackground((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishAnimation((Void) result);
	}

	public NaviRotateTask(final WP7_Navi navi) {
		super();
		this.navi = navi;
		this.itemXStart = navi.width * 3;
		// Items end at minus the focused item's offset, or at 0 when itemOffsets is null; with
		// width 480 and an offset of 100, they start at 1440, change by -1540 and end at -100.
		this.itemXChange = -this.itemXStart - (navi.itemOffsets == null ? 0 : navi.itemOffsets[navi.focusedIndex]);
		this.headerXStart = navi.width * 3;
		// The header ends at -15, because start plus change cancels the three-width start.
		this.headerXChange = -15f - this.headerXStart;
		this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.textPaint.setTextAlign(Paint.Align.LEFT);
		this.camera = new Camera();
		this.matrix = new Matrix();
	}

	private long startTime;

	/**
	 * Stays at 0 for the first 300 ms, then equals log2(1 + (t - 300) / 300), which reaches 1 at
	 * 600 ms; at 450 ms it gives log2(1.5), about 0.585.
	 */
	private float logProgress(long currentTime) {
		float x = (currentTime < 300 ? 0 : (currentTime - 300) / 300f);
		return (float) ((Math.log(x + 1)) / Math.log(2));
	}

	private void stepFrame() {
		long currentTime = SystemClock.uptimeMillis() - startTime;

		rotateProgress = easeIn(currentTime);
		easeProgress = logProgress(currentTime);
		headerX = this.headerXStart + this.headerXChange * rotateProgress;
		itemX = this.itemXStart + this.itemXChange * easeProgress;
		camera.save();
		// The angle is 90 degrees (edge on) at the start, 45 at 300 ms when rotateProgress reaches
		// 1 and easeProgress is still 0, and 0 (face on) at 600 ms when both reach 1.
		camera.rotateY(90f - 45f * (rotateProgress + easeProgress));
		camera.getMatrix(matrix);
		// Shifting by half the height before and after the camera matrix centres the perspective
		// on the view's vertical middle instead of its top edge.
		matrix.preTranslate(0.0f, -navi.getHeight() / 2);
		matrix.postTranslate(0.0f, navi.getHeight() / 2);
		camera.restore();
	}

	/**
	 * Equals log2(1 + t / 300), clamped to 1 after 300 ms; at 150 ms it gives about 0.585, so the
	 * motion is fast at first and slows toward the end.
	 */
	private float easeIn(long currentTime) {
		float x = (currentTime > 300 ? 1 : currentTime / 300f);
		return (float) ((Math.log(x + 1)) / Math.log(2));
	}

	private void drawFrame() {

		/**
		 * new Canvas / redraw
		 */
		canvas = navi.holder.lockCanvas();
		// lockCanvas returns null when the surface is not ready, and the frame is then skipped.
		if (canvas != null) {

			// Clearing with CLEAR mode wipes the previous frame to transparent before the new
			// matrix is applied.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.setMatrix(matrix);
			/**
			 * Draw header
			 */
			textPaint.setColor(navi.dimColor);
			textPaint.setTextSize(navi.headerTextSize);
			canvas.drawText(navi.headerNode.getName(), headerX, navi.textY,
					textPaint);

			/**
			 * Draw items
			 */
			if (navi.navNodes != null && navi.navNodes.length != 0) {
				textPaint.setTextSize(navi.itemTextSize);
				int count = navi.navNodes.length;
				float startX = this.itemX + 20.0f;
				/**
				 * loop twice
				 */
				for (int i = 0; i < count * 2; i++) {
					if (i == navi.focusedIndex) {
						textPaint.setColor(navi.highlightColor);
					} else {
						textPaint.setColor(navi.dimColor);
					}

					canvas.drawText(navi.labels[i % count], startX,
							navi.baselineY, textPaint);
					startX += navi.itemWidths[i % count];
				}
			}
			navi.holder.unlockCanvasAndPost(canvas);
		}

	}

	private void runAnimation() {
		this.startTime = SystemClock.uptimeMillis();
		DebugLog.logMessage("WP7_Navi", "Anim Slidein start at:" + startTime);
		// Frames are computed and drawn back to back with no pause until about 600 ms have
		// elapsed.
		while (SystemClock.uptimeMillis() - startTime <= 600) {
			stepFrame();
			drawFrame();
		}

	}

	protected Void animateInBackground(Void... params) {
		runAnimation();
		DebugLog.logMessage("WP7_Navi", "Anim Slidein start end:"
				+ SystemClock.uptimeMillis());
		return null;
	}

	/**
	 * Runs on the UI thread once the background loop ends, so both redraws use the navi's normal
	 * drawing path.
	 */
	protected void finishAnimation(Void result) {
		navi.redrawHeader(false);
		navi.redraw();
		navi.willAnimateIn = false;
		navi.loading = false;
		super.onPostExecute(result);

	}
}
