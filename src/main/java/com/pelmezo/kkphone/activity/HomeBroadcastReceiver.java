/*
 * Reacts to the app's own broadcast action on HomeActivity, going by the "change" string extra.
 * favcount passes the registry's favorite count to onItemPicked and folds the choose-server view,
 * start pops that view up, and twocode sets the static versionPromptShown flag. Other actions and
 * other change values do nothing.
 */
package com.pelmezo.kkphone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.ListenerRegistry;
import com.pelmezo.kkphone.util.DebugLog;

class HomeBroadcastReceiver extends BroadcastReceiver {
	final HomeActivity activity;

	HomeBroadcastReceiver(HomeActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		String str;
		if (intent.getAction().equals("com.pelmezo.action.broadcast")) {
			str = intent.getStringExtra("change");
			if (str.equals("favcount")) {
				DebugLog.logMessage("HomeActivity", "receive favcount");
				this.activity.onItemPicked(ListenerRegistry
						.getInstance(this.activity.app).favoriteCount());
				this.activity.topLayerPoper.foldByIdWithDuration(
						R.id.home_choose_server_view, 100);
				return;
			} else if (str.equals("start")) {
				DebugLog.logMessage("HomeActivity", "receive start");
				this.activity.topLayerPoper.popUpByIdWithDuration(
						R.id.home_choose_server_view, 100);
				return;
			} else if (str.equals("twocode")) {
				// Only the static flag is set here; no view changes for this value.
				HomeActivity.versionPromptShown = true;
				return;
			}
		}
	}
}
