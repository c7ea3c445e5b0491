/*
 * Posted by AppState.setVolume; it reports the volume current at run time.
 */
package com.pelmezo.kkphone.app;

class VolumeNotifier implements Runnable {
	final AppState state;
	
	VolumeNotifier(AppState state) {
		this.state = state;
	}

	@Override
	public void run() {
		this.state.listener.onVolumeChanged(this.state.volume);
	}
}
