package com.unity3d.player;

import android.content.Context;
import android.text.TextUtils;

public class GaidUtil {

    public static final String DEFAULT_VALUE = "";
    private static volatile String sAdvertisingId;

    public static void init(final Context context){
        new Thread(new Runnable() {
            @Override
            public void run() {
                getAdvertisingId(context);
            }
        }).start();
    }

    public static String getAdvertisingId(Context context) {
        // Without a context, returns whatever is cached, which is null before the first fetch.
        if(context == null){
            return sAdvertisingId;
        }
        // An empty value means never fetched or failed, so each such call tries again; one caller
        // fetches at a time, and one that waited returns the id fetched meanwhile.
        if (TextUtils.isEmpty(sAdvertisingId)) {
            synchronized (GaidUtil.class) {
                if (!TextUtils.isEmpty(sAdvertisingId)) {
                    return sAdvertisingId;
                }
                sAdvertisingId = DEFAULT_VALUE;
                try {
                    sAdvertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    return sAdvertisingId;
                } catch (Exception | Error e) {
                    // Ignore
                    sAdvertisingId = DEFAULT_VALUE;
                }
                return sAdvertisingId;
            }
        }else{
            return sAdvertisingId;
        }
    }


}
