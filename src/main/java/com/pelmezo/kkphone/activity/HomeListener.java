package com.pelmezo.kkphone.activity;

import com.pelmezo.kkphone.shake.ShakeListener;

class HomeListener implements ShakeListener {
	final HomeActivity activity;

	HomeListener(HomeActivity paramHomeActivity) {
		activity = paramHomeActivity;
	}

	@Override
	public void onShake() {
		activity.remoteController.shake();
	}
}
