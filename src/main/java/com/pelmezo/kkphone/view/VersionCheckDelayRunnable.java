/*
 * Finishes a successful version check. It clears the connect-failed flag, hides the hint and
 * progress bar, folds the view away with a 1000 ms fade, and passes the favorite count to the
 * hosting HomeActivity, which must also be a BaseActivity.
 */
package com.pelmezo.kkphone.view;

import android.view.View;

import com.pelmezo.kkphone.activity.BaseActivity;
import com.pelmezo.kkphone.activity.HomeActivity;
import com.pelmezo.kkphone.app.ListenerRegistry;
import com.pelmezo.kkphone.cache.ConnectionManager2;

class VersionCheckDelayRunnable implements Runnable {
	final VersionCheckTask owner;
	
	VersionCheckDelayRunnable(VersionCheckTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ConnectionManager2.getInstance(owner.view.application).setConnectFailed(false);
		owner.view.iniAppHint.setVisibility(View.INVISIBLE);
		owner.view.progressBar.setVisibility(View.INVISIBLE);
		((BaseActivity) owner.view.getContext()).getTopLayerPoper().foldWithFade(owner.view, 1000);
		((HomeActivity) owner.view.getContext()).onItemPicked(ListenerRegistry.getInstance(owner.view.application).favoriteCount());
	}
}
