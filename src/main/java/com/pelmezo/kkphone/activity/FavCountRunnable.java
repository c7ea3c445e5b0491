package com.pelmezo.kkphone.activity;

import android.content.Intent;

import com.pelmezo.kkphone.app.ListenerRegistry;
import com.pelmezo.kkphone.util.DebugLog;

/**
 * The field named activity holds a ConnectCheckTask.
 */
class FavCountRunnable implements Runnable {
	final ConnectCheckTask activity;

	FavCountRunnable(ConnectCheckTask paramConnectCheckTask) {
		this.activity = paramConnectCheckTask;
	}

	public void run() {
		// Sync runs before the broadcast so the receiver reads the updated favourite count.
		ListenerRegistry.getInstance(this.activity.activity.app).reload();
		Intent i = new Intent();
		i.setAction("com.pelmezo.action.broadcast");
		i.putExtra("change", "favcount");
		DebugLog.logMessage("sendBroadcast", "favcount");
		this.activity.activity.sendBroadcast(i);
	}
}
