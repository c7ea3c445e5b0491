package com.pelmezo.kkphone.app;

/**
 * Runs on the main thread. It reads the playing flag and listener when it runs, not when posted.
 */
class EnabledNotifier implements Runnable {
	final AppState state;

	EnabledNotifier(AppState state) {
		this.state = state;
	}

	@Override
	public void run() {
		this.state.listener.onPlayingChanged(this.state.playing);
	}
}
