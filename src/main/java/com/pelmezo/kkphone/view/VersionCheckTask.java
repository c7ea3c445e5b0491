/*
 * Runs app initialization for the current server mode off the UI thread while the version view
 * shows a mode-specific hint and a progress bar. onPreExecute records the start time and fetches
 * the initializer, doInBackground runs it, and onPostExecute either posts
 * VersionCheckDelayRunnable or brings back the choice group with an error hint and defaults.
 */
package com.pelmezo.kkphone.view;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.AppInitializer;
import com.pelmezo.kkphone.cache.ConnectionManager2;

class VersionCheckTask extends AsyncTask<Integer, Integer, Boolean> {
	final ChooseVersionView view;
	private long startTime;
	AppInitializer appInitializer;
	
	VersionCheckTask(ChooseVersionView viewParam) {
		view = viewParam;
	}
	
	private boolean checkAppReady() {
		// A missing initializer counts as ready.
		return appInitializer == null ? true : appInitializer.init(view.application.getMode());
	}
	
	protected Boolean runCheck(final Integer... params) {
		return checkAppReady();
	}
	
	protected void onCheckFinished(Boolean responsive) {
		// keep the hint on screen for at least 4 seconds after start
		long delayMills = 4000 - SystemClock.uptimeMillis() + startTime;
		if (responsive) {
			new Handler().postDelayed(new VersionCheckDelayRunnable(this), delayMills);
		} else {
			ConnectionManager2.getInstance(view.application).setConnectFailed(true);
			view.iniAppHint.setVisibility(View.INVISIBLE);
			view.progressBar.setVisibility(View.INVISIBLE);
			view.viewGroup.setVisibility(View.VISIBLE);
			view.updateErrorHint();
			view.updateDefaultMarks();
			view.hideStandaloneOption();
		}
	}
	
	@Override
	protected Boolean doInBackground(Integer... params) {
		return runCheck(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		onCheckFinished(result);
	}

	@Override
	protected void onPreExecute() {
		startTime = SystemClock.uptimeMillis();
		appInitializer = AppInitializer.getInstance(view.application);
		
		switch (view.application.getMode()) {
			case STBnServer:
				view.iniAppHint.setText(view.application.getString(R.string.initapp_hint_stbnserver));
				break;
			case STBStandAlone:
				view.iniAppHint.setText(view.application.getString(R.string.initapp_hint_stb_standalone));
				break;
			case Demo:
				view.iniAppHint.setText(view.application.getString(R.string.initapp_hint_demo));
				break;
		}
		
		view.iniAppHint.setVisibility(View.VISIBLE);
		view.progressBar.setVisibility(View.VISIBLE);
		view.viewGroup.setVisibility(View.GONE);
	}
}
