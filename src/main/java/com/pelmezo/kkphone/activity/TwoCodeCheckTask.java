/*
 * Reruns the app initializer after a code scan. onPreExecute fetches the initializer and
 * broadcasts change=twocode, doInBackground calls init with the application's mode, and
 * onPostExecute stores the outcome in ConnectionManager2. Unlike ConnectCheckTask it navigates
 * nowhere and shows no toast. A missing initializer counts as success.
 */
package com.pelmezo.kkphone.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;

import com.pelmezo.kkphone.app.AppInitializer;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.cache.ConnectionManager2;
import com.pelmezo.kkphone.util.DebugLog;

/**
 * Checks the connection to the server after a two-dimension code scan
 * and records whether it failed.
 */
class TwoCodeCheckTask extends AsyncTask {
    private long startTime;

    AppInitializer appHelper = null;
    final TwoDimensionCodeActivity activity;

    TwoCodeCheckTask(TwoDimensionCodeActivity activity) {
        this.activity = activity;
    }

    /**
     * The mode arguments are not read.
     */
    protected Boolean connectInBackground(Integer... mode) {
        DebugLog.logMessage("LauncherActivity", "onPreExecute");
        return checkConnection();
    }

    private boolean checkConnection() {
        boolean serverConnectionSuccessful = true;
        if (appHelper != null) {
            // galaxyApp supplies the mode here, where the other two tasks read it from app.
            serverConnectionSuccessful = appHelper.init(activity.galaxyApp.getMode());
        }
        return serverConnectionSuccessful;
    }
    protected void handleResult(Boolean serverConnectionSuccessful){

        DebugLog.logMessage("LauncherActivity", "onPostExecute");
        // FavCountBroadcastRunnable is posted for both outcomes and, running about 50 ms after the
        // flag below is set, resets that flag to false.
        new Handler().postDelayed(new FavCountBroadcastRunnable(this), 50);
        if (serverConnectionSuccessful) {
            ConnectionManager2.getInstance(activity.galaxyApp).setConnectFailed(false);
        } else {
            ConnectionManager2.getInstance(activity.galaxyApp).setConnectFailed(true);
        }
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return connectInBackground((Integer[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        handleResult((Boolean)result);
    }

    @Override
    protected void onPreExecute()
    {
        DebugLog.logMessage("LauncherActivity", "onPreExecute");
        startTime = SystemClock.uptimeMillis();
        //获取初始化器
        appHelper = AppInitializer.getInstance((GalaxyApplication)activity.getApplication());
        // This broadcast is sent on the main thread before doInBackground begins.
        final Intent intent = new Intent();
        intent.setAction("com.pelmezo.action.broadcast");
        intent.putExtra("change", "twocode");
        activity.sendBroadcast(intent);
    }
}
