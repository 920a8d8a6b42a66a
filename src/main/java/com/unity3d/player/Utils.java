/*
 * Every call looks up the same private file by name. putBoolean writes with apply, so the disk
 * write happens asynchronously while reads in the same process see the new value at once.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.SharedPreferences;

/** Values the player keeps across launches, in one SharedPreferences file of the app. */
public class Utils {
    private static final String PREFS_NAME = "unity_player_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Lets callers tell a stored false from a key never written, as the referrer test does for
     * is_organic.
     */
    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
