/*
 * A no-op callback that ActivityLifecycleMonitor calls with each newly created activity; override
 * onCreate to act on it.
 */
package com.tornerel.ads.core.api.ad.lifecycle;

import android.app.Activity;

public class SimpleLifecycleListener {

    public void onCreate(Activity activity) {
    }
}
