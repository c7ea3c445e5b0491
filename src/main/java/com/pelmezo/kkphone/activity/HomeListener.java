/*
 * Forwards each shake reported through ShakeListener to HomeActivity's remote controller.
 */
package com.pelmezo.kkphone.activity;

import com.pelmezo.kkphone.shake.ShakeListener;

class HomeListener implements ShakeListener {
	final HomeActivity activity;

	HomeListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShake() {
		activity.remoteController.shake();
	}
}
