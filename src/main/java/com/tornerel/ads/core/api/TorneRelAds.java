/*
 * Keeps the SDK's process-wide settings in one eagerly created instance: the app id stored by init
 * and a segment that callers set. init also hooks the shared activity monitor into the application
 * and starts event tracking and reward tips.
 */
package com.tornerel.ads.core.api;

import android.app.Application;
import android.content.Context;

import com.tornerel.ads.core.api.segment.Segment;
import com.tornerel.ads.core.internal.analytics.EventTracker;
import com.tornerel.ads.core.internal.lifecycle.ActivityLifecycleMonitor;
import com.tornerel.ads.core.internal.rewardverify.RewardTipsHelper;

public class TorneRelAds {
    private static final TorneRelAds instance = new TorneRelAds();
    private String appId;
    private Segment segment;

    private TorneRelAds() {
    }

    public static TorneRelAds getDefault() {
        return instance;
    }

    /** The SDK's start: keeps the app id and starts event tracking and the reward-ad tips. */
    public void init(Context context, String appId) {
        this.appId = appId;
        ((Application) context.getApplicationContext())
                .registerActivityLifecycleCallbacks(ActivityLifecycleMonitor.getInstance());
        EventTracker.init(context);
        RewardTipsHelper.getInstance().startListening();
    }

    public String getAppId() {
        return appId;
    }

    public Segment getSegment() {
        return segment;
    }

    /**
     * The tests call this before init and expect the channel to reach tracked events as ch.
     */
    public void setSegment(Segment segment) {
        this.segment = segment;
    }
}
