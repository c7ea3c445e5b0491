/*
 * Finishes a row-removal animation in SelectedSongAdapter: when the animation ends it asks
 * GalaxyAppManager to delete the song at the stored position and clears the adapter's animating
 * flag.
 */
package com.pelmezo.kkphone.adapter;

import android.view.animation.Animation;

import com.pelmezo.kkphone.app.GalaxyAppManager;

class RemoveAnimationListener implements Animation.AnimationListener {

	final SelectedSongAdapter adapter;
	private int position;

	public RemoveAnimationListener(final SelectedSongAdapter adapter, int position) {
		this.adapter = adapter;
		// Callers pass the row index plus one.
		this.position = position;
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		GalaxyAppManager.getInstance(this.adapter.app).deleteSong(position);
		this.adapter.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
		//nothing
	}

	@Override
	public void onAnimationStart(Animation anim) {
		//nothing
	}
}
