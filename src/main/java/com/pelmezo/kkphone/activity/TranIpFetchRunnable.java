/*
 * Fetches a JSON reply from the given URL and, when its code is "1" and its tranip is non-empty,
 * stores tranip in VersionUtils.lastVersion.
 */
package com.pelmezo.kkphone.activity;

import com.pelmezo.kkphone.cache.HttpRequestHelper;
import com.pelmezo.kkphone.util.VersionUtils;

import org.json.JSONObject;

class TranIpFetchRunnable implements Runnable
{
    final TwoDimensionCodeActivity activity;

    private final String url;


    TranIpFetchRunnable(TwoDimensionCodeActivity activity, String url)
    {
        this.activity = activity;
        this.url = url;
    }

    public void run()
    {
        byte responseBytes[] = HttpRequestHelper.get(url, null);

        // Any exception while decoding or parsing is printed and swallowed, so lastVersion simply
        // keeps its old value.
        try {
            String response = new String(responseBytes,"utf-8");
            if(response != null && !"".equals(response)){
                JSONObject jsonObject = new JSONObject(response);
                String result = jsonObject.optString("code");
                String restext = jsonObject.optString("msg");
                String requesturl = jsonObject.optString("requesturl");
                String roominfo = jsonObject.optString("roominfo");
                String tranip = jsonObject.optString("tranip");
                // optString gives "" for missing keys, so a reply such as {"code":"1"} or
                // {"code":"0","tranip":"x"} leaves lastVersion unchanged.
                if(tranip != null && !"".equals(tranip) && "1".equals(result)){
                    VersionUtils.lastVersion = tranip;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
