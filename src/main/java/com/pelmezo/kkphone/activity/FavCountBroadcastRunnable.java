/*
 * Posted by TwoCodeCheckTask about 50 ms after its result, it sets the connect-failed flag to
 * false whatever the check returned, then broadcasts change=favcount on the shared broadcast
 * action.
 */
package com.pelmezo.kkphone.activity;

import android.content.Intent;

import com.pelmezo.kkphone.cache.ConnectionManager2;
import com.pelmezo.kkphone.util.DebugLog;

class FavCountBroadcastRunnable implements Runnable
{
    final TwoCodeCheckTask task;

    FavCountBroadcastRunnable(TwoCodeCheckTask task)
    {
        this.task = task;
    }

    public void run()
    {
        ConnectionManager2.getInstance(task.activity.galaxyApp).setConnectFailed(false);
        Intent intent = new Intent();
        intent.setAction("com.pelmezo.action.broadcast");
        intent.putExtra("change", "favcount");
        DebugLog.logMessage("sendBroadcast", "favcount");
        task.activity.sendBroadcast(intent);
    }
}
