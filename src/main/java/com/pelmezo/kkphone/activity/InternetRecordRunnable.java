/*
 * Starts a Netmp3DownloadTask with codeParts[1] of an INTERNET_RECORDINFO code. WifiStateReceiver
 * posts this runnable after Wi-Fi connects.
 */
package com.pelmezo.kkphone.activity;

import com.pelmezo.kkphone.cache.Netmp3DownloadTask;

class InternetRecordRunnable implements Runnable
{
	final WifiStateReceiver receiver;

	InternetRecordRunnable(WifiStateReceiver receiver)
	{
		this.receiver = receiver;
	}

	public void run()
	{
		new Netmp3DownloadTask(this.receiver.activity, this.receiver.activity.codeParts[1])
				.execute(new Void[0]);
	}
}
