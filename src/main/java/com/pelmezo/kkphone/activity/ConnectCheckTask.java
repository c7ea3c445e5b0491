/*
 * Runs the app initializer for the current server mode off the main thread, then routes the user
 * from the main thread. onPreExecute fetches the initializer and broadcasts change=start,
 * doInBackground calls init with the application's mode, and onPostExecute records the outcome in
 * ConnectionManager2. A missing initializer counts as success.
 */
package com.pelmezo.kkphone.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.Toast;

import com.pelmezo.kkphone.app.AppInitializer;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.app.ServerMode;
import com.pelmezo.kkphone.cache.ConnectionManager2;
import com.pelmezo.kkphone.util.DebugLog;

/**
 * Checks the connection to the server, then goes on to validation or the room list.
 */
class ConnectCheckTask extends AsyncTask {
    private long startTime;

    AppInitializer appHelper = null;
    final BaseActivity activity;

    ConnectCheckTask(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The mode arguments are not read; the result is whatever checkConnection reports.
     */
    protected Boolean connectInBackground(Integer... mode) {
        DebugLog.logMessage("LauncherActivity", "onPreExecute");
        return checkConnection();
    }

    private boolean checkConnection() {
        boolean serverConnectionSuccessful = true;
        if (appHelper != null) {
            serverConnectionSuccessful = appHelper.init(activity.app.getMode());
        }
        return serverConnectionSuccessful;

    }
    protected void handleResult(Boolean serverConnectionSuccessful){
        // The FavCountRunnable is posted on success and failure alike, so it runs about 50 ms
        // after the connect-failed flag below has been set.
        new Handler().postDelayed(new FavCountRunnable(this), 50);
         if (serverConnectionSuccessful) {
            ConnectionManager2.getInstance(activity.app).setConnectFailed(false);

            // Validation is shown only in STBnServer mode when the server asks for it; every other
            // successful case opens the room list.
            if (activity.app.getMode() == ServerMode.STBnServer && activity.isStaffCheckNeeded())
                activity.showValidating();
            else {
                activity.openRoomList();
            }
        } else {
            // On failure no navigation happens: the user stays on the current screen with a long
            // toast asking them to check wifi or bind with the two-dimension code.
            ConnectionManager2.getInstance(activity.app).setConnectFailed(true);
            Toast.makeText(activity,
                    "连接服务器失败，请检查wifi或用二维码绑定", Toast.LENGTH_LONG).show();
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
        final Intent intent = new Intent();
        intent.setAction("com.pelmezo.action.broadcast");
        intent.putExtra("change", "start");
        activity.sendBroadcast(intent);
    }
}
