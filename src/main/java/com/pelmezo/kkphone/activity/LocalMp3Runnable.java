/*
 * Starts a SocketDownloadTask for a three-part LOCAL_RECORDINFO code. It passes the trimmed
 * codeParts[1], the trimmed path and title built by WifiStateReceiver, and an empty last argument.
 */
package com.pelmezo.kkphone.activity;

import com.pelmezo.kkphone.cache.SocketDownloadTask;

class LocalMp3Runnable implements Runnable {
	final WifiStateReceiver receiver;
	private final String title;
	private final String path;

	LocalMp3Runnable(WifiStateReceiver receiver, String path,
			String title) {
		this.receiver = receiver;
		this.path = path;
		this.title = title;
	}

	public void run() {
		new SocketDownloadTask(this.receiver.activity,
				this.receiver.activity.codeParts[1].trim(),
				this.path.trim(), this.title.trim(), "")
				.execute(new Void[0]);
	}
}
