package com.tornerel.ads.core.internal.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.segment.Segment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Segment segment = new Segment();
        segment.setChannel("google_play");
        TorneRelAds.getDefault().setSegment(segment);
        TorneRelAds.getDefault().init(app, "app-42");
        ShadowLog.clear();
    }

    @Test
    public void trackFlattensParamsAndAddsSdkFields() throws Exception {
        JSONObject params = new JSONObject()
                .put("placement", "reward_1")
                .put("ad", new JSONObject().put("network", 4).put("ecpm", 12.5));

        // 3005 maps to med_ad_imp. The nested ad object's network and ecpm come out at the top
        // level, and the ad key itself is dropped.
        EventTracker.track(3005, params);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(EventIoHolder.TAG);
        assertEquals(1, logs.size());
        String line = logs.get(0).msg;
        assertTrue(line, line.startsWith("med_ad_imp "));
        JSONObject sent = new JSONObject(line.substring("med_ad_imp ".length()));
        assertEquals("reward_1", sent.getString("placement"));
        assertEquals(4, sent.getInt("network"));
        assertEquals(12.5, sent.getDouble("ecpm"), 0);
        assertFalse(sent.has("ad"));
        assertEquals("app-42", sent.getString("appid"));
        assertEquals(274, sent.getInt("sdk_ver"));
        assertEquals("google_play", sent.getString("ch"));
    }

    @Test
    public void unknownEventOrNullParamsSendNothing() throws Exception {
        // 9999 has no event name and null params leave nothing to send, so neither call writes a
        // log line.
        EventTracker.track(9999, new JSONObject().put("k", "v"));
        EventTracker.track(3005, null);

        assertTrue(ShadowLog.getLogsForTag(EventIoHolder.TAG).isEmpty());
    }
}
