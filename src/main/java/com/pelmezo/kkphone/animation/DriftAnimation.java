/*
 * Moves a view in random drifts over an endless duration, ignoring interpolatedTime. Each frame
 * adds a step along the current direction, scaled by the time since the drift began. A new
 * direction is drawn when an edge is reached, and the offset snaps back to the origin when it
 * leaves its bounds.
 */
package com.pelmezo.kkphone.animation;

import android.os.SystemClock;
import android.view.animation.Transformation;

public class DriftAnimation extends ChainableAnimation {

	private float speed;
	private long startTime;
	private float offsetX;
	private float offsetY;
	private DriftVector drift;
	private boolean ready;

	private static final float INITIAL_OFFSET_X = 0.0f;
	private static final float INITIAL_OFFSET_Y = 0.0f;

	public DriftAnimation(int speed) {
		super();
		this.speed = speed;
		this.startTime = -1;
		// Integer.MAX_VALUE milliseconds keeps the animation from ending on its own.
		this.setDuration(Integer.MAX_VALUE);

		drift = new DriftVector(this);
		ready = true;
	}

	private int computeEdgeFlags() {
		int flags = 0;
		// Each byte marks one edge: the low byte for offsetX at or below -speed, the next for
		// offsetY low, the next for offsetX high, and the top byte for offsetY high.
		if (this.offsetX <= -1.0f * speed) {
			flags = 0x000000ff;
		}
		if (this.offsetX >= speed) {
			flags |= 0x00ff0000;
		}
		if (this.offsetY <= -1.0f * speed) {
			flags |= 0x0000ff00;
		}
		if (this.offsetY >= speed) {
			flags |= 0xff000000;
		}
		return flags;
	}

	private boolean isOutOfBounds() {
		return this.offsetX < -2.0f - speed
				|| this.offsetX > 2.0f + speed
				|| this.offsetY < -2.0f - speed
				|| this.offsetY > 2.0f + speed;

	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		int edgeFlags = computeEdgeFlags();

		if ((startTime == -1) || edgeFlags != 0) {
			// ready alternates, so a new direction is drawn on only every other frame that asks
			// for one.
			if (ready) {
				startTime = SystemClock.uptimeMillis();
				drift.randomize(edgeFlags);
				ready = false;
			} else {
				ready = true;
			}
		}

		long currentTime = SystemClock.uptimeMillis();
		long normalizedTime = currentTime - startTime;

		// The step grows as the drift ages. After 400 ms with dirX 0.5, the step is 2 * 0.5 * 0.5
		// = 0.5.
		offsetX += (2.0 * this.drift.dirX * (normalizedTime / 800.0));
		offsetY += (2.0 * this.drift.dirY * (normalizedTime / 800.0));

		if (isOutOfBounds()) {
			offsetX = INITIAL_OFFSET_X;
			offsetY = INITIAL_OFFSET_Y;
			startTime = -1;
		}

		t.getMatrix().setTranslate(this.offsetX, this.offsetY);
		super.applyTransformation(interpolatedTime, t);

	}
}
