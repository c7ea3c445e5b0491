package com.pelmezo.kkphone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * <p>
 * RotatableButton is an extension of the {@link android.widget.Button} class
 * whose draw method rotates the button itself. The angle is set by calling
 * the method {@code #rotateTo}.
 * </p>
 */

public class WP7_RotatableButton extends Button {

	private float degrees;

	public WP7_RotatableButton(Context context) {
		super(context);
	}

	public WP7_RotatableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Rotate button on a specific canvas paint angle. Default value is 0.0f.
	 * 
	 * @param degrees
	 *            the angle of the button after rotation
	 */
	public void rotateTo(float degrees) {
		this.degrees = degrees;
		invalidate();
	}

	public WP7_RotatableButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Rotates about the view centre by moving the origin there, rotating and moving it back. The
	 * draw filter turns on anti-aliasing and bitmap filtering to smooth the rotated edges. Touch
	 * hit-testing still uses the unrotated bounds.
	 */
	@Override
	public void draw(Canvas canvas) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.translate(getWidth() / 2, getHeight() / 2);
		canvas.rotate(degrees);
		canvas.translate(-getWidth() / 2, -getHeight() / 2);
		super.draw(canvas);
	}

	public float getDegrees() {
		return degrees;
	}

	/**
	 * Unlike rotateTo, this does not invalidate, so the angle shows only on the next redraw.
	 */
	public void setDegrees(float degrees) {
		this.degrees = degrees;
	}
}
