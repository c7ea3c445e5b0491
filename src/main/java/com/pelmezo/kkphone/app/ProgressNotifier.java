package com.pelmezo.kkphone.app;

/**
 * increased is captured at post time, but mic is read when this runs.
 */
class ProgressNotifier implements Runnable {
	final AppState state;
	private final boolean increased;
	
	ProgressNotifier(AppState state, boolean increased) {
		this.state = state;
		this.increased = increased;
	}
	
	@Override
	public void run() {
		this.state.listener.onMicChanged(this.state.mic, this.increased);
	}
}
