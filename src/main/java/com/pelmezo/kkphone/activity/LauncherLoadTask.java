/*
 * Initializes the app for its server mode in the background, then hands control to the launcher
 * activity, which is itself a Runnable. On success the activity runs no sooner than 5 seconds
 * after onPreExecute; on failure it runs at once. Either way ConnectionManager2 records whether
 * the connection failed.
 */
package com.pelmezo.kkphone.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;

import com.pelmezo.kkphone.app.AppInitializer;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.cache.ConnectionManager2;
import com.pelmezo.kkphone.util.DebugLog;

/**
 * Checks the connection to the server, then runs the launcher activity.
 */
class LauncherLoadTask extends AsyncTask {
    private long startTime;

    AppInitializer appHelper = null;
    final LauncherActivity activity;

    LauncherLoadTask(LauncherActivity activity) {
        this.activity = activity;
    }

    private boolean logAndCheck() {
        boolean serverConnectionSuccessful = true;

        // Without an initializer nothing below runs and the result is success.
        if (appHelper != null) {

            // Before init, each of the three named modes passes its own constant label to
            // com.b.a.a.a; any other mode skips that call.
            switch (activity.app.getMode()) {
                case STBnServer: {
                    com.b.a.a.a(activity, "DEFAULT_STBnSERVER");
                    break;
                }
                case STBStandAlone: {

                    com.b.a.a.a(activity, "DEFAULT_STB_STANDALONE");
                    break;
                }
                case Demo: {

                    com.b.a.a.a(activity, "DEFAULT_DEMO");
                    break;
                }
                default: {
                    break;
                }
            }
            serverConnectionSuccessful = appHelper.init(activity.app.getMode());
        }
        return serverConnectionSuccessful;
    }

    /**
     * The mode arguments are not read.
     */
    protected Boolean connectInBackground(Integer... mode) {
        DebugLog.logMessage("LauncherActivity", "onPreExecute");
        return logAndCheck();
    }

    protected void handleResult(Boolean serverConnectionSuccessful) {

        long delayMillis = 0;
        DebugLog.logMessage("LauncherActivity", "onPreExecute");
        if (serverConnectionSuccessful) {
            ConnectionManager2.getInstance(activity.app).setConnectFailed(false);
            // wait out the rest of 5 seconds counted from onPreExecute
            delayMillis = (5000 - (SystemClock.uptimeMillis() - startTime));
            if (delayMillis < 0) {
                delayMillis = 0;
            }

            new Handler().postDelayed(activity, delayMillis);
        } else {
            ConnectionManager2.getInstance(activity.app).setConnectFailed(true);
            // The failure path runs the activity directly on the main thread, with no minimum
            // wait.
            activity.run();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return connectInBackground((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((Boolean) result);
    }

    @Override
    protected void onPreExecute() {
        DebugLog.logMessage("LauncherActivity", "onPreExecute");
        startTime = SystemClock.uptimeMillis();
        //获取初始化器
        appHelper = AppInitializer.getInstance((GalaxyApplication)activity.getApplication());
    }
}
