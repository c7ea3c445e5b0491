/*
 * Runs on the show's handler: puts picture imageIndex into switcher slot index, then records the
 * time and the picture in that slot's entries of lastShownTimes and currentPictures.
 */
package com.pelmezo.kkphone.widget;

import android.os.SystemClock;

class PicsUpdateRunnable implements Runnable {
	private final int index;
	private final int imageIndex;
	final PicsRotateThread thread;

	PicsUpdateRunnable(final PicsRotateThread thread, final int index,
			final int imageIndex) {
		this.thread = thread;
		this.index = index;
		this.imageIndex = imageIndex;
	}

	public void run() {
		this.thread.show.switchers[index]
				.setImageDrawable(this.thread.show.pictures[imageIndex]);
		this.thread.show.lastShownTimes[index] = SystemClock.uptimeMillis();
		this.thread.show.currentPictures[index] = imageIndex;
	}
}
