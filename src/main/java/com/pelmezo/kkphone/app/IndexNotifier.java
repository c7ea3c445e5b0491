package com.pelmezo.kkphone.app;

/**
 * Runs on the main thread. It reads the vocal track and listener when it runs, not when it was posted.
 */
class IndexNotifier implements Runnable {
	final AppState state;

	IndexNotifier(AppState state) {
		this.state = state;
	}

	@Override
	public void run() {
		this.state.listener.onVocalChanged(this.state.vocal);
	}
}
