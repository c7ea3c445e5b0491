/*
 * Starts a SocketDownloadTask for a LOCAL_RECORDINFO_WITHDOG code. It passes the activity,
 * codeParts[2], the given path and title, and the trimmed codeParts[1]. WifiStateReceiver posts
 * this runnable once Wi-Fi counts as connected.
 */
package com.pelmezo.kkphone.activity;

import com.pelmezo.kkphone.cache.SocketDownloadTask;

class DogRecordRunnable implements Runnable
{
	final WifiStateReceiver receiver;
	private final String title;
	private final String path;

	DogRecordRunnable(WifiStateReceiver receiver,
			String path, String title)
	{
		this.receiver = receiver;
		this.path = path;
		this.title = title;
	}

	public void run()
	{
		new SocketDownloadTask(this.receiver.activity,
				this.receiver.activity.codeParts[2],
				this.path, this.title,
				this.receiver.activity.codeParts[1].trim()).execute(new Void[0]);
	}
}
