/*
 * Posted by AppState.setMuted; it passes the muted flag current at run time.
 */
package com.pelmezo.kkphone.app;

class MutedNotifier implements Runnable {
	final AppState state;

	MutedNotifier(AppState state) {
		this.state = state;
	}

	@Override
	public void run() {
		this.state.listener.onMutedChanged(this.state.muted);
	}
}
