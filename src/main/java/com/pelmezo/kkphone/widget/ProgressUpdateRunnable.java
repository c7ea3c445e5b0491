/*
 * Applies the stored value to the bar, then stores itself in the bar's pendingUpdate field;
 * setValue changes the value used by the next run.
 */
package com.pelmezo.kkphone.widget;

class ProgressUpdateRunnable implements Runnable {

	final WP7_ProgressBar bar;

	private int value;

	public void setValue(int value) {
		this.value = value;
	}

	ProgressUpdateRunnable(final WP7_ProgressBar bar, final int value) {
		this.bar = bar;
		this.value = value;
	}

	public void run() {
		this.bar.setProgressValue(value);
		this.bar.pendingUpdate = this;
	}
}
