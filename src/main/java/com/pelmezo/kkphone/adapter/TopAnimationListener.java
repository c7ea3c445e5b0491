/*
 * Applies a move-to-top once the row's slide ends. It clears the animating flag, moves the
 * adapter's item from position - 1 to 0, and notifies. It then tells GalaxyAppManager to move the
 * song, passing the stored position and 1.
 */
package com.pelmezo.kkphone.adapter;

import android.view.animation.Animation;

import com.pelmezo.kkphone.app.GalaxyAppManager;

class TopAnimationListener implements Animation.AnimationListener {

	final SelectedSongAdapter adapter;
	private int position;

	public TopAnimationListener(final SelectedSongAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		// Cleared first so that the notifies from moveItem and the line below are not dropped by
		// the animating check.
		this.adapter.animating = false;
		this.adapter.moveItem(position - 1, 0);
		this.adapter.notifyDataSetChanged();
		GalaxyAppManager.getInstance(this.adapter.app).moveSong(position, 1);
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
