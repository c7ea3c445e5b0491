/*
 * Draws either a progress bar or an indeterminate row of moving dots, chosen once from the styled
 * attributes read in the constructor, each of which falls back to a default when unset. The bar
 * redraws only when the progress value or indeterminate colour setter invalidates it. The dot
 * style animates itself: each onDraw places every dot by the time elapsed since its first draw,
 * then schedules the next draw.
 */
package com.pelmezo.kkphone.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.pelmezo.kkphone.Styleable;

/**
 * A progress view in one of two styles: indeterminate, a row of dots that run across the view one
 * after another, or a bar filled to progress / max.
 */
public class WP7_ProgressBar extends View {
	ProgressUpdateRunnable pendingUpdate;
	private final ProgressStyle style;
	private final int duration;
	private final int passInterval;
	private int indeterminateColor;
	private final int dotWidth;
	private final int dotHeight;
	private final int dotCount;
	private final int progressColor;
	private final int max;
	private int progress;
	private final int progressHeight;
	private final Paint paint = new Paint();
	/**
	 * Stays -1 until the first indeterminate draw sets it to the uptime clock, so all dot timings
	 * count from that draw.
	 */
	private long startTime = -1;

	public WP7_ProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, Styleable.WP7_ProressBar);
		// The attribute's integer picks a ProgressStyle constant by its ordinal; unset gives the
		// first constant.
		style = ProgressStyle.values()[a.getInt(Styleable.WP7_ProressBar_style, 0)];
		duration = a.getInt(Styleable.WP7_ProressBar_indeterminateDuration, 2000);
		passInterval = a.getInt(Styleable.WP7_ProressBar_passInterval, 150);
		indeterminateColor = a.getColor(Styleable.WP7_ProressBar_indeterminateColor, Color.WHITE);
		int dotSize = a.getDimensionPixelSize(Styleable.WP7_ProressBar_dotSize, 4);
		dotWidth = a.getDimensionPixelSize(Styleable.WP7_ProressBar_dotWidth, dotSize);
		dotHeight = a.getDimensionPixelSize(Styleable.WP7_ProressBar_dotHeight, dotSize);
		dotCount = a.getInt(Styleable.WP7_ProressBar_dotCount, 5);
		progressColor = a.getColor(Styleable.WP7_ProressBar_progressColor, Color.WHITE);
		max = a.getInt(Styleable.WP7_ProressBar_max, 100);
		progress = a.getInt(Styleable.WP7_ProressBar_progress, 0);
		progressHeight = a.getDimensionPixelSize(Styleable.WP7_ProressBar_progressHeight, 4);
		a.recycle();
	}

	public void setIndeterminateColor(int color) {
		indeterminateColor = color;
		invalidate();
	}

	public void setProgressValue(int value) {
		progress = value;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		if (style == ProgressStyle.NONINDETERMINATE) {
			paint.setColor(progressColor);
			// Integer arithmetic: width 200, progress 30, max 100 gives a rectangle 60 px wide and
			// progressHeight tall.
			canvas.drawRect(0, 0, width * progress / max, progressHeight, paint);
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (startTime < 0) {
			startTime = now;
		}
		// Each dot crosses the view in duration ms, passInterval ms behind the one before it.
		paint.setColor(indeterminateColor);
		// One cycle covers every dot's pass plus its delay: with the defaults, 2000 + 5 * 150 =
		// 2750 ms.
		long cycle = duration + dotCount * passInterval;
		for (int i = 0; i < dotCount; i++) {
			// A negative remainder stays negative, so a dot whose delay has not passed is skipped:
			// with the defaults, dot 2 at 200 ms elapsed gives t = -100.
			long t = (now - startTime - i * passInterval) % cycle;
			if (t >= 0 && t < duration) {
				// x runs from -dotWidth at t = 0 to width at t = duration, so each dot enters
				// fully from the left and leaves fully on the right.
				float x = (width + dotWidth) * t / (float) duration - dotWidth;
				canvas.drawRect(x, 0, x + dotWidth, dotHeight, paint);
			}
		}
		postInvalidateDelayed(30);
	}
}
