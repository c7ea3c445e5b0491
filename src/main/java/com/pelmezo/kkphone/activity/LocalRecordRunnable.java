/*
 * Starts a SocketDownloadTask for a four-part LOCAL_RECORDINFO code. It passes codeParts[1], the
 * path and the title as given, with no trimming as LocalMp3Runnable does, and an empty last
 * argument.
 */
package com.pelmezo.kkphone.activity;

import com.pelmezo.kkphone.cache.SocketDownloadTask;

class LocalRecordRunnable implements Runnable {
	final WifiStateReceiver receiver;
	private final String title;
	private final String path;

	LocalRecordRunnable(WifiStateReceiver receiver, String path,
			String title) {
		this.receiver = receiver;
		this.path = path;
		this.title = title;
	}

	public void run() {
		new SocketDownloadTask(this.receiver.activity,
				this.receiver.activity.codeParts[1],
				this.path, this.title, "")
				.execute(new Void[0]);
	}
}
