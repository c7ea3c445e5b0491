/*
 * Wraps the activity's finish call in a Runnable, so it can be posted or scheduled rather than
 * called directly.
 */
package com.pelmezo.kkphone.activity;

class FinishRunnable implements Runnable {
	final InteractActivity_bottom activity;

	FinishRunnable(InteractActivity_bottom activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
