/*
 * Keeps a single lifecycle callback whose only work is to pass each newly created activity to
 * every registered SimpleLifecycleListener; it ignores all other lifecycle events. Listeners sit
 * in a copy-on-write set, so adding the same listener twice keeps one entry. Adding one while a
 * dispatch is running is allowed.
 */
package com.tornerel.ads.core.internal.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tornerel.ads.core.api.ad.lifecycle.SimpleLifecycleListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Registered with the Application by TorneRelAds.init; hands each created Activity to its listeners. */
public class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleMonitor instance = new ActivityLifecycleMonitor();
    /**
     * Nothing removes entries, so a listener stays registered for the life of the process.
     */
    private final Set<SimpleLifecycleListener> listeners = new CopyOnWriteArraySet<>();

    private ActivityLifecycleMonitor() {
    }

    public static ActivityLifecycleMonitor getInstance() {
        return instance;
    }

    public void addListener(SimpleLifecycleListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The loop walks a snapshot, so a listener added during onCreate first runs for the next
        // created activity.
        for (SimpleLifecycleListener listener : listeners) {
            listener.onCreate(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
