package com.pelmezo.kkphone.app;

/**
 * Runs on the main thread. It reads the tone and listener when it runs, not when it was
 * posted.
 */
class PositionNotifier implements Runnable {
	final AppState state;

	PositionNotifier(AppState state) {
		this.state = state;
	}

	@Override
	public void run() {
		this.state.listener.onToneChanged(this.state.tone);
	}
}
