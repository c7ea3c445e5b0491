/*
 * Serves as the startup screen. It records in the "wifistate" preferences whether Wi-Fi was
 * already on, and turns Wi-Fi on if it was off. It then loads the saved theme color, background
 * index and server mode. In Demo mode it runs LauncherLoadTask; for a null or STBnServer mode it
 * hides the progress bar and posts run() after 1000, which opens HomeActivity and finishes; any
 * other mode schedules nothing here.
 */
package com.pelmezo.kkphone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.app.ServerMode;
import com.pelmezo.kkphone.util.AppPrefs;
import com.pelmezo.kkphone.util.DebugLog;

import java.nio.charset.Charset;

public class LauncherActivity extends Activity implements Runnable {
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	GalaxyApplication app;
	private WifiManager wifiManager;

	@Override
	public void onBackPressed() {
		// Ends the whole process instead of only finishing this activity.
		System.exit(0);
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);

        	// Logs the name of each charset the runtime supports under the tag "Charset".
        	for (String s: Charset.availableCharsets().keySet())
        		Log.d("Charset", s + "\r\n");

		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		prefs = getSharedPreferences("wifistate", MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// Stores "open" when Wi-Fi was already on. When it is off and not enabling, it switches
		// Wi-Fi on and stores "close".
		if (wifiManager.isWifiEnabled()) {
			prefsEditor.putString("state", "open");
		}

		// The ENABLING check stops a second enable request while Wi-Fi is already turning on. In
		// that case no "state" is written, so the stored value from before is kept.
		if (wifiManager.isWifiEnabled() == false && wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {
			wifiManager.setWifiEnabled(true);
			prefsEditor.putString("state", "close");
		}

		// Written synchronously, so the stored state is on disk before startup continues.
		prefsEditor.commit();

		com.b.a.a.c(this);

		app = (GalaxyApplication) getApplication();

		setContentView(R.layout.launcher);

		AppPrefs.loadThemeColor(this);
		AppPrefs.loadBgIndex(this);
		// A null mode means no mode was stored. It takes the same delayed path as STBnServer but
		// also logs the post.
		app.setMode(AppPrefs.loadVersion(this));
		if (app.getMode() == null) {
			findViewById(R.id.launcher_progressbar).setVisibility(View.INVISIBLE);
			new Handler().postDelayed(this, 1000);
			DebugLog.logMessage("LauncherActivity", "Handler().postDelayed");
		} else if (app.getMode() == ServerMode.Demo) {
			new LauncherLoadTask(this).execute(new Integer[0]);
		} else if (app.getMode() == ServerMode.STBnServer) {
			findViewById(R.id.launcher_progressbar).setVisibility(View.INVISIBLE);
			new Handler().postDelayed(this, 1000);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void run() {
		// Posted through a Handler created on the main thread, so the view and activity calls here
		// run on that thread. finish() removes the launcher from the back stack, so pressing back
		// from HomeActivity does not return here.
		DebugLog.logMessage("LauncherActivity", "run()");
		findViewById(R.id.launcher_progressbar).setVisibility(View.INVISIBLE);
		startActivity(new Intent(this, HomeActivity.class));
		overridePendingTransition(0, android.R.anim.fade_out);
		finish();
	}
}
