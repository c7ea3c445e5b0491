package com.pelmezo.kkphone.widget;

class PopUpByIdRunnable implements Runnable {
	final FrameViewPoper poper;
	final int resId;

	PopUpByIdRunnable(FrameViewPoper poper, int resId) {
		this.poper = poper;
		this.resId = resId;
	}

	/**
	 * Lets popping a child up be scheduled as a Runnable.
	 */
	@Override
	public void run() {
		poper.popUpById(resId);
	}
}
