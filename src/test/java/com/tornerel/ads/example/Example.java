/*
 * Runs the start-up an app would perform and prints each step's result to standard output. The
 * steps are init with a channel segment, one tracked event, the two device checks, the advertising
 * id and the install-referrer flag. ShadowLog.stream is set first, so log lines such as the
 * tracked event appear among the printed values.
 */
package com.tornerel.ads.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.segment.Segment;
import com.tornerel.ads.core.internal.analytics.EventTracker;
import com.tornerel.ads.core.internal.utils.debug.EmulatorDetector;
import com.tornerel.ads.core.internal.utils.debug.HookDetector;
import com.unity3d.player.Cantants;
import com.unity3d.player.GaidUtil;
import com.unity3d.player.IntallRefererHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** An app's part, run under Robolectric: mvn -B -q test -Dtest=Example (kept out of the test run). */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();

        Segment segment = new Segment();
        segment.setChannel("google_play");
        TorneRelAds.getDefault().setSegment(segment);
        TorneRelAds.getDefault().init(app, "demo-app");
        EventTracker.track(1000, new JSONObject().put("launch", new JSONObject().put("cold", true)));

        System.out.println("isEmulator: " + EmulatorDetector.isEmulator(app));
        System.out.println("isSuspicious: " + HookDetector.isSuspicious(app));
        System.out.println("advertising id: \"" + GaidUtil.getAdvertisingId(app) + "\"");
        new IntallRefererHelper().obtainReferrer(app);
        // Idling the main looper delivers the referrer service connection and its handling before
        // IS_ORIGIN is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("IS_ORIGIN: " + Cantants.IS_ORIGIN);
    }
}
