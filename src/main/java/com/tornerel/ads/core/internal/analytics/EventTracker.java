/*
 * Sends SDK analytics events through the EventIo library. init builds and starts a holder from the
 * application context, and track turns a numeric event id into an event name, flattens the JSON
 * parameters one level, adds the app id, SDK version and an optional channel, then passes the map
 * to that holder. track fetches the holder that init created, so init has to run first. Both
 * methods print and swallow any Throwable, so tracking failures never reach callers.
 */
package com.tornerel.ads.core.internal.analytics;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.satori.sdk.io.event.core.openapi.EventIoConfigFactory;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.segment.Segment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class EventTracker {
    /**
     * Set only by init and used there to build the EventIo config.
     */
    private static Context appContext;

    public static void init(Context context) {
        if (!isEnabled()) return;
        try {
            // The cast expects the application context to be an Application; if it is not, the
            // ClassCastException lands in the catch below and the holder is never created.
            appContext = context.getApplicationContext();
            EventIoHolder.createHolder(EventIoConfigFactory.toBuilder((Application) appContext).build()).fire();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * A null params object sends nothing, and so does an id with no name in getEventName.
     */
    public static void track(int eventId, JSONObject params) {
        if (!isEnabled()) return;
        if (params != null) {
            try {
                String eventName = getEventName(eventId);
                if (!TextUtils.isEmpty(eventName)) {
                    Map<String, Object> paramsMap = new HashMap<>();
                    // Nested JSON objects are flattened one level into the event parameters
                    for (Iterator<String> it = params.keys(); it.hasNext(); ) {
                        String key = it.next();
                        Object item = params.opt(key);
                        // For example {"a":1,"info":{"b":2}} becomes a=1, b=2: the key "info" is
                        // dropped, deeper objects stay as JSONObject values, and a sub-key with
                        // the same name as a top-level key overwrites it or is overwritten,
                        // depending on iteration order.
                        if (item instanceof JSONObject) {
                            JSONObject subObject = (JSONObject) item;
                            for (Iterator<String> subIt = subObject.keys(); subIt.hasNext(); ) {
                                String subKey = subIt.next();
                                paramsMap.put(subKey, subObject.opt(subKey));
                            }
                        } else {
                            paramsMap.put(key, item);
                        }
                    }
                    // These keys are written after the caller's parameters, so they replace any
                    // caller value for "appid", "sdk_ver" or "ch".
                    paramsMap.put("appid", TorneRelAds.getDefault().getAppId());
                    paramsMap.put("sdk_ver", 274);
                    Segment segment = TorneRelAds.getDefault().getSegment();
                    // "ch" is added only when a segment exists and its channel is non-empty.
                    if (segment != null) {
                        String channel = segment.getChannel();
                        if (!TextUtils.isEmpty(channel)) {
                            paramsMap.put("ch", channel);
                        }
                    }
                    EventIoHolder.getHolder().trackEvent(eventName, paramsMap);
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ids not listed here, such as 3003 or 4000, return "", which track treats as "do not send".
     */
    private static String getEventName(int eventId) {
        switch (eventId) {
            case 1000:
                return "med_app_start";
            case 1001:
                return "med_sdk_init_start";
            case 1002:
                return "med_sdk_init_end";
            case 2000:
                return "med_req_adunit_start";
            case 2001:
                return "med_req_adunit_end";
            case 2002:
                return "med_req_adconfig_start";
            case 2003:
                return "med_req_adconfig_end";
            case 3000:
                return "med_req_lineitem_start";
            case 3001:
                return "med_req_lineitem_end";
            case 3002:
                return "med_ad_is_ready";
            case 3004:
                return "med_ad_call_show";
            case 3005:
                return "med_ad_imp";
            case 3006:
                return "med_ad_click";
            case 3007:
                return "med_ad_skip";
            case 3008:
                return "med_video_play_start";
            case 3009:
                return "med_video_play_end";
            case 3010:
                return "med_reward_result";
            case 4001:
                return "med_gm_show_error";
            case 4002:
                return "med_accessbility_service";
            default:
                return "";
        }
    }

    /**
     * This always returns true, so the guards in init and track never skip.
     */
    private static boolean isEnabled() {
        return true;
    }

}
