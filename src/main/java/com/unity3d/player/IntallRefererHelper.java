/*
 * Decides whether this install counts as organic and publishes the answer in Cantants.IS_ORIGIN. A
 * call first checks for a cached "is_organic" preference through Utils and, if found, reuses it
 * without contacting the Play Store. Otherwise it connects to the Install Referrer service,
 * classifies the referrer string in the setup callback, closes the connection, caches the result
 * and sets the flag. Code that reads the flag before that callback runs sees its earlier value.
 */
package com.unity3d.player;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

/**
 * 获取安装的情况
 */
public class IntallRefererHelper {

    String TAG = "InstallReferer";

    public void obtainReferrer(final Context context) {
        // Only the key's presence is tested, so a cached false also stops any recheck.
        if (Utils.contains(context, "is_organic") == true) {                //如果已经读取过, 不需要在此读取

            boolean isOrganic = Utils.getBoolean(context, "is_organic", false);
            String afStatus = !isOrganic ? "non-organic" : "organic";
            Log.e(TAG, "afStatus = " + afStatus);
            Cantants.IS_ORIGIN = "organic".equals(afStatus);
            return;
        }

        final long startTime = System.currentTimeMillis();
        final InstallReferrerClient mReferrerClient = InstallReferrerClient.newBuilder(context).build();
        // The connection is asynchronous, so obtainReferrer returns before the listener runs.
        mReferrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                long endTime = System.currentTimeMillis();
                // Non-organic is the default, so any response code other than OK, or a failed
                // referrer read, is recorded as non-organic.
                String afStatus = "non-organic";
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established
                        try {
                            // 获取到推广来源
                            ReferrerDetails response = mReferrerClient.getInstallReferrer();
                            String referrer = response.getInstallReferrer();
                            Log.v(TAG, "referrer = " + referrer);
                            Log.e(TAG, "referrer = " + referrer);
                            // 判断获取是否正确,非"utm_medium=organic"的都定义为投放量;
                            if (referrer != null && referrer.length() > 0) {
                                // A substring test: "utm_source=google-play&utm_medium=organic"
                                // gives organic, while "utm_medium=cpc" or an empty referrer stays
                                // non-organic.
                                if (referrer.indexOf("utm_medium=organic") >= 0) {
                                    afStatus = "organic";
                                }
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app
                        Log.e(TAG, "API not available on the current Play Store app");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established
                        Log.e(TAG, "Connection could not be established");
                        break;
                }
                // 断开连接
                mReferrerClient.endConnection();

                // Every outcome is cached, including an unavailable service, so later calls take
                // the early branch and never ask again.
                boolean isOrganic = "organic".equals(afStatus);                     //离开之前缓存一下, 方便下次启动不需要每次都检查
                Utils.putBoolean(context, "is_organic", isOrganic);
                Cantants.IS_ORIGIN = isOrganic;
                Log.e(TAG, "afStatus = " + afStatus + ",isOrganic:" + isOrganic);
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {

            }
        });
    }

}
