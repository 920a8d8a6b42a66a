// Stand-in for the event-reporting SDK, which no registry serves: the members the project calls.
// Once created and fired, the holder logs each tracked event, its name and parameters, on one line.
package com.satori.sdk.io.event.core.openapi;

import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

public class EventIoHolder {
    public static final String TAG = "EventIo";
    private static EventIoHolder holder;
    private boolean fired;

    public static EventIoHolder createHolder(EventIoConfig config) {
        holder = new EventIoHolder();
        return holder;
    }

    public static EventIoHolder getHolder() {
        return holder;
    }

    public void fire() {
        fired = true;
    }

    public void trackEvent(String eventName, Map<String, Object> params) {
        if (fired) {
            Log.i(TAG, eventName + " " + new JSONObject(params));
        }
    }
}
