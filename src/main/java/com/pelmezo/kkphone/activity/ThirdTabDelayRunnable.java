package com.pelmezo.kkphone.activity;

class ThirdTabDelayRunnable implements Runnable {
	final ThirdTabClickListener owner;

	ThirdTabDelayRunnable(ThirdTabClickListener paramThirdTabClickListener) {
		owner = paramThirdTabClickListener;
	}

	/**
	 * Does nothing when run.
	 */
	public void run() {
	}
}
