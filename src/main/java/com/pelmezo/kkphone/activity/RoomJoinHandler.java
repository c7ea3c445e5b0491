/*
 * Turns numbered messages for TwoDimensionCodeActivity into toasts on the application context;
 * each message is then passed on to Handler's own handleMessage.
 */
package com.pelmezo.kkphone.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RoomJoinHandler extends Handler
{
    final TwoDimensionCodeActivity activity;

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread, so this
     * must be created on a thread that has one.
     */
    RoomJoinHandler(TwoDimensionCodeActivity activity)
    {
        this.activity = activity;
    }

    /**
     * In order, the codes report: room entered, room entry failed with a request to rescan, wrong
     * data in the code, download started, router connected.
     */
    public void handleMessage(Message message)
    {
        // Codes 1 to 5 each map to one toast; any other code shows nothing. Codes 1 and 2 are short,
        // the rest are long.
        switch(message.what)
        {
            case 1:
                Toast.makeText(activity.getApplicationContext(), "进入房台成功！", Toast.LENGTH_SHORT).show();
                break;

            case 2:
                Toast.makeText(activity.getApplicationContext(), "进入房台失败，请尝试重新扫描", Toast.LENGTH_SHORT).show();
                break;

            case 3:
                Toast.makeText(activity.getApplicationContext(), "二维码提供的信息有误，请重试！", Toast.LENGTH_LONG).show();
                break;

            case 4:
                Toast.makeText(activity.getApplicationContext(), "开始下载，请稍后！", Toast.LENGTH_LONG).show();
                break;

            case 5:
                Toast.makeText(activity.getApplicationContext(), "已经连上路由", Toast.LENGTH_LONG).show();
                break;

            default:
                break;
        }

        super.handleMessage(message);
    }
}
