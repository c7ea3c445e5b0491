/*
 * Drives the scan activity from Wi-Fi broadcasts. A WIFI_STATE_CHANGED to enabled sets scanPaused.
 * Each network STATE_CHANGE refreshes the stored connection info, and once the network counts as
 * connected it acts on the scanned code in codeParts, with scanMode choosing between joining a
 * room through RoomJoiner and posting a record download runnable. Outcomes go to resultHandler as
 * empty messages, after which the activity usually finishes and redraws lastBitmap. Nothing
 * happens while codeParts is null or roomJoined is set.
 */
package com.pelmezo.kkphone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;

import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.app.RoomJoiner;
import com.pelmezo.kkphone.util.DebugLog;

class WifiStateReceiver extends BroadcastReceiver
{
	final TwoDimensionCodeActivity activity;

	WifiStateReceiver(TwoDimensionCodeActivity activity)
	{
		super();
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent)
	{
		boolean bWifiConnected = false;

		// A missing wifi_state extra reads as 0, which is not WIFI_STATE_ENABLED. Turning Wi-Fi on
		// only sets scanPaused and never marks the network as connected.
		if (("android.net.wifi.WIFI_STATE_CHANGED".equals(intent
				.getAction()))
				&& (intent.getIntExtra("wifi_state", 0) == WifiManager.WIFI_STATE_ENABLED))
		{
			DebugLog.logMessage("MyBroadcastReciver", "bwifienable = true");
			activity.scanPaused = true;

		}

		if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction()))
		{
			Parcelable parcelableExtra = intent
					.getParcelableExtra("networkInfo");
			// Without a networkInfo extra the receiver returns before touching any activity state,
			// the connection info included.
			if (parcelableExtra == null)
				return;
			NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
			NetworkInfo.State networkState = networkInfo.getState();
			
			// connectingCount counts CONNECTING events and is reset to 0 when it reaches 2, so the
			// count starts over after each trigger.
			if (networkState == NetworkInfo.State.CONNECTING)
			{
				activity.connectingCount++;
			}
			// a second CONNECTING event is also treated as connected
			if (networkState == NetworkInfo.State.CONNECTED || activity.connectingCount == 2)

			{
				bWifiConnected = true;
			}
			
			// Trace: the first CONNECTING makes the count 1, which does not count as connected.
			// The second makes it 2, so bWifiConnected is set above before this resets the count
			// to 0.
			if (activity.connectingCount == 2)
			{
				activity.connectingCount = 0;
			}
			
			WifiManager wifi = (WifiManager) activity
					.getSystemService(Context.WIFI_SERVICE);
			// The connection info is refreshed before the early return below, so it updates even
			// when no code is pending or a room is already joined.
			activity.wifiHelper.connectionInfo = wifi.getConnectionInfo();

			if (activity.codeParts == null || activity.roomJoined)
			{
				return;
			}
			if (bWifiConnected)
			{
				// scanning and the TwoCodeCheckTask happen before scanMode is checked, so they run
				// in every mode, including modes the switch ignores.
				activity.scanning = true;
				new Handler().post(new RoomJoinRunnable(this));
				DebugLog.logMessage("WifiConnected", "WifiConnected = true");
				// scanMode 0 handles ROOMIP codes and 1 handles record codes; any other value
				// does nothing.
				switch (activity.scanMode)
				{
				case 0:
					// Six or more parts: only the trimmed codeParts[1] is used, as the room to
					// join. On success, the change=start broadcast is what HomeBroadcastReceiver
					// handles by popping up the choose-server view.
					if (activity.codeParts.length >= 6
							&& activity.codeParts[0].equals("ROOMIP")
							&& activity.codeParts[1] != null
							&& !"".equals(activity.codeParts[1]))
					{
						RoomJoiner roomJoiner = RoomJoiner
								.getInstance(((GalaxyApplication) activity
										.getApplication()));
						if (roomJoiner.joinRoom(activity.codeParts[1].trim()))
						{
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction("com.pelmezo.action.broadcast");
							broadcastIntent.putExtra("change", "start");
							activity.sendBroadcast(broadcastIntent);
							activity.resultHandler
									.sendEmptyMessage(1);
							DebugLog.logMessage("WifiSuccess", "Enter Room");
							// finish() only asks the activity to close, so showDecodedBitmap still
							// runs right after it.
							activity.finish();
							activity.showDecodedBitmap(activity.lastBitmap);
						} else
						{
							long nowtime = SystemClock.uptimeMillis();
							// Failure message 2 is sent at most once per 2000 ms of uptime, but
							// restartScan runs on every failure.
							if (nowtime - activity.lastToastTime > 2000)
							{
								// Example: with lastToastTime at 5000, a failure at 6500 sends
								// nothing because the gap is 1500. A failure at 7100 sends message
								// 2 and moves lastToastTime to 7100.
								activity.lastToastTime = nowtime;
								DebugLog.logMessage("WifiSuccess",
										"Fail In Room");
								activity.resultHandler.sendEmptyMessage(2);
							}
							activity.restartScan();
							activity.showDecodedBitmap(activity.lastBitmap);
						}
					} else if (activity.codeParts.length == 2
							&& activity.codeParts[0].equals("ROOMIP")
							&& activity.codeParts[1] != null
							&& !"".equals(activity.codeParts[1]))
					{
						// Exactly two parts: the same join as above, but without the start
						// broadcast or logging. A ROOMIP code of three to five parts, or one with
						// an empty codeParts[1], matches no branch and leaves the activity open.
						RoomJoiner roomJoiner = RoomJoiner
								.getInstance(((GalaxyApplication) activity
										.getApplication()));
						if (roomJoiner.joinRoom(activity.codeParts[1].trim()))
						{
							activity.resultHandler
									.sendEmptyMessage(1);
							activity.finish();
							activity.showDecodedBitmap(activity.lastBitmap);
						} else
						{
							long nowtime = SystemClock.uptimeMillis();
							if (nowtime - activity.lastToastTime > 2000)
							{
								activity.lastToastTime = nowtime;
								activity.resultHandler
										.sendEmptyMessage(2);
							}
							activity.restartScan();
							activity.showDecodedBitmap(activity.lastBitmap);
						}
					} else if (!activity.codeParts[0].equals("ROOMIP"))
					{
						// In this mode, any code not starting with ROOMIP gets message 3, and the
						// activity finishes without redrawing lastBitmap.
						activity.resultHandler
								.sendEmptyMessage(3);
						activity.finish();
					}
					break;
				case 1:
					if (activity.codeParts.length == 2
							&& activity.codeParts[0]
									.equals("INTERNET_RECORDINFO"))
					{
						// The download is posted to the current looper, so it starts only after
						// this receiver returns.
						new Handler().post(new InternetRecordRunnable(this));
						activity.resultHandler
								.sendEmptyMessage(4);
						activity.finish();
						activity.showDecodedBitmap(activity.lastBitmap);
					} else if (activity.codeParts.length == 3
							&& activity.codeParts[0]
									.equals("LOCAL_RECORDINFO")
							&& activity.codeParts[2] != null
							&& !"".equals(activity.codeParts[2]))
					{
						// The name needs a dot after its first character and three backslash-separated
						// segments before it; otherwise nothing is sent and the screen stays open.
						int index = activity.codeParts[2].lastIndexOf(".");
						// Example: "a\b\c.wav" has its dot at index 5 and three segments before
						// it, so it passes. "b\c.wav" has only two segments, so it is skipped.
						if (index > 0 && activity.codeParts[2].substring(0, index).split("\\\\").length > 2)
						{
							String mp3SubPath = activity.codeParts[2]
									.substring(0, index);
							DebugLog
									.logMessage(
											"TWOCODE",
											"strings[0]="
													+ activity.codeParts[0]
													+ "*"
													+ (activity.codeParts[0]
															.length()));
							DebugLog
									.logMessage(
											"TWOCODE",
											"strings[1]="
													+ activity.codeParts[1]
													+ "*"
													+ (activity.codeParts[1]
															.length()));
							DebugLog
									.logMessage(
											"TWOCODE",
											"strings[2]="
													+ activity.codeParts[2]
													+ "*"
													+ (activity.codeParts[2]
															.length()));
							DebugLog.logMessage("TWOCODE", "mp3SubPath="
									+ mp3SubPath);

							// The regex matches one backslash. Example: "drv\rec\pc1\0012song.wav"
							// gives ["drv","rec","pc1","0012song"], title "song.mp3" and path
							// "d:\rec\pc1\0012song.mp3".
							String[] mp3Sub = mp3SubPath.split("\\\\");
							for (int i = 0; i < mp3Sub.length; i++)
							{
								DebugLog.logMessage("TWOCODE", "mp3Sub[" + i
										+ "]=" + mp3Sub[i]);
							}
							String mp3Name = mp3Sub[mp3Sub.length - 1] + ".mp3";
							// mp3Name always has at least four characters from its .mp3 suffix, so
							// substring(4) cannot throw. A four-character segment such as "0012"
							// gives the title ".mp3".
							String mp3Title = mp3Name.substring(4);
							// Only segments 1 and 2 and the last segment form the path. Segment 0
							// and any segments between 2 and the last are dropped.
							String mp3FullPath = String.format("d:\\%s\\%s\\%s",
									mp3Sub[1], mp3Sub[2], mp3Name);

							DebugLog.logMessage("TWOCODE", "mp3Title="
									+ mp3Title + "*" + (mp3Title.length()));
							DebugLog.logMessage("TWOCODE", "mp3FullPath="
									+ mp3FullPath + "*"
									+ (mp3FullPath.length()));
							DebugLog
									.logMessage("TWOCODE",
											"d:\\录音\\192.168.3.103\\093-我爱他.mp3");
							new Handler().post(new LocalMp3Runnable(this,
									mp3FullPath, mp3Title));
							activity.resultHandler
									.sendEmptyMessage(4);
							activity.finish();
							activity.showDecodedBitmap(activity.lastBitmap);
						}
					} else if (activity.codeParts.length == 4
							&& activity.codeParts[0]
									.equals("LOCAL_RECORDINFO")
							&& activity.codeParts[3] != null
							&& !"".equals(activity.codeParts[3]))
					{
						DebugLog
								.logMessage(
										"TWOCODE",
										"strings[0]=" + activity.codeParts[0]
												+ "*"
												+ (activity.codeParts[0]
														.length()));
						DebugLog.logMessage("TWOCODE", "strings[1]="
								+ activity.codeParts[1] + "*"
								+ (activity.codeParts[1].length()));
						DebugLog.logMessage("TWOCODE", "strings[2]="
								+ activity.codeParts[2] + "*"
								+ (activity.codeParts[2].length()));
						DebugLog.logMessage("TWOCODE", "strings[3]="
								+ activity.codeParts[3] + "*"
								+ (activity.codeParts[3].length()));

						// Here codeParts[2] is a folder and codeParts[3] a file name. Example:
						// "pc1" and "0012song.wav" give mp3SubPath "0012song", title "song.mp3"
						// and a path ending in "\pc1\0012song.mp3". A base name of four characters or
						// fewer is kept whole.
						int index = activity.codeParts[3].lastIndexOf(".");
						// A name with no dot, or one that starts with its only dot, takes this
						// branch but sends no message and does not finish.
						if (index > 0)
						{
							String mp3SubPath = activity.codeParts[3]
									.substring(0, index);
							// The folder is a fixed top-level folder on d:, and codeParts[1] does
							// not appear in the path; it reaches SocketDownloadTask through
							// LocalRecordRunnable instead.
							String mp3FullPath = String.format(
									"d:\\录音\\%s\\%s.mp3", activity.codeParts[2],
									mp3SubPath);
							String mp3Title = (mp3SubPath.length() > 4 ? mp3SubPath.substring(4) : mp3SubPath)
									+ ".mp3";
							DebugLog.logMessage("TWOCODE", "mp3SubPath="
									+ mp3SubPath + "*" + (mp3SubPath.length()));
							DebugLog.logMessage("TWOCODE", "mp3FullPath="
									+ mp3FullPath + "*"
									+ (mp3FullPath.length()));
							DebugLog.logMessage("TWOCODE", "mp3Title="
									+ mp3Title + "*" + (mp3Title.length()));
							new Handler().post(new LocalRecordRunnable(this,
									mp3FullPath, mp3Title));
							activity.resultHandler
									.sendEmptyMessage(4);
							activity.finish();
							activity.showDecodedBitmap(activity.lastBitmap);
						}
					} else if (activity.codeParts.length == 4
							&& activity.codeParts[0]
									.equals("LOCAL_RECORDINFO_WITHDOG")
							&& activity.codeParts[3] != null
							&& !"".equals(activity.codeParts[3]))
					{
						DebugLog.logMessage("TWOCODE",
								"strings[0]=" + activity.codeParts[0] + "*"
										+ (activity.codeParts[0].length()));
						DebugLog.logMessage("TWOCODE",
								"strings[1]=" + activity.codeParts[1] + "*"
										+ (activity.codeParts[1].length()));
						DebugLog.logMessage("TWOCODE",
								"strings[2]=" + activity.codeParts[2] + "*"
										+ (activity.codeParts[2].length()));
						DebugLog.logMessage("TWOCODE",
								"strings[3]=" + activity.codeParts[3] + "*"
										+ (activity.codeParts[3].length()));
						int index = activity.codeParts[3].lastIndexOf(".");
						if (index > 0)
						{
							// Here codeParts[3] is a full backslash path. The download path is the
							// whole base name plus .mp3, and the title is its last segment. For
							// example, "x\y\song.wav" gives the path "x\y\song.mp3" and the title
							// "song.mp3".
							String mp3SubPath = activity.codeParts[3]
									.substring(0, index);
							String[] mp3Sub = mp3SubPath.split("\\\\");

							String mp3FullPath = mp3SubPath + ".mp3";
							String mp3Title = mp3Sub[mp3Sub.length - 1]
									+ ".mp3";
							DebugLog.logMessage("TWOCODE", "mp3SubPath="
									+ mp3SubPath + "*" + (mp3SubPath.length()));
							DebugLog.logMessage("TWOCODE", "mp3FullPath="
									+ mp3FullPath + "*"
									+ (mp3FullPath.length()));
							DebugLog.logMessage("TWOCODE", "mp3Title="
									+ mp3Title + "*" + (mp3Title.length()));
							new Handler().post(new DogRecordRunnable(this,
									mp3FullPath, mp3Title));
							activity.resultHandler
									.sendEmptyMessage(4);
							activity.finish();
							activity.showDecodedBitmap(activity.lastBitmap);
						}
					} else
					{
						// Any other code in mode 1 gets message 3 and finishes, including a record
						// kind with a wrong part count or an empty last part. A matching code
						// whose name fails a dot check above takes its own branch instead and does
						// nothing.
						activity.resultHandler
								.sendEmptyMessage(3);
						activity.finish();
					}
					break;
				default:
					break;
				}

			}
		}
	}
}
