/*
 * Callbacks that AppState's notifiers deliver on the main thread; onMicChanged also says whether
 * the mic level rose.
 */
package com.pelmezo.kkphone.app;

public interface StateListener {

	public void onPlayingChanged(boolean playing);

	public void onMicChanged(int mic, boolean increased);

	public void onMutedChanged(boolean muted);

	public void onVolumeChanged(int volume);

	public void onToneChanged(int tone);
	
	public void onVocalChanged(int vocal);
}
