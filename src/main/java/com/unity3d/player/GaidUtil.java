package com.unity3d.player;

import android.content.Context;
import android.text.TextUtils;

public class GaidUtil {

    public static final String DEFAULT_VALUE = "";
    private static String sAdvertisingId;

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
        // An empty value means never fetched or failed, so each such call tries again.
        if (TextUtils.isEmpty(sAdvertisingId)) {
            sAdvertisingId = DEFAULT_VALUE;
            try {
                sAdvertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                return sAdvertisingId;
            } catch (Exception | Error e) {
                // Ignore
                sAdvertisingId = DEFAULT_VALUE;
            }
            return sAdvertisingId;
        }else{
            return sAdvertisingId;
        }
    }


}
