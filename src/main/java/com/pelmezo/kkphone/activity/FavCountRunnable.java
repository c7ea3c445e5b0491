/*
 * Reloads the ListenerRegistry of the task's activity application, then broadcasts the app action
 * with change=favcount. HomeBroadcastReceiver handles that broadcast by reading favoriteCount from
 * the same registry, and the reload happens before the send.
 */
package com.pelmezo.kkphone.activity;

import android.content.Intent;

import com.pelmezo.kkphone.app.ListenerRegistry;
import com.pelmezo.kkphone.util.DebugLog;

class FavCountRunnable implements Runnable {
	final ConnectCheckTask task;

	FavCountRunnable(ConnectCheckTask task) {
		this.task = task;
	}

	public void run() {
		ListenerRegistry.getInstance(this.task.activity.app).reload();
		Intent i = new Intent();
		i.setAction("com.pelmezo.action.broadcast");
		i.putExtra("change", "favcount");
		DebugLog.logMessage("sendBroadcast", "favcount");
		this.task.activity.sendBroadcast(i);
	}
}
