/*
 * Typed get and put helpers over one SharedPreferences file named user_data, opened in private
 * mode and cached in a static field on first use. Every put writes through commit, which blocks
 * until the change is on disk, and its success result is discarded.
 */
package com.obvivex.yokasdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    /**
     * Bound to whichever context first reaches getPrefs; later context arguments are ignored once
     * it is set.
     */
    private static SharedPreferences prefs;

    public static float getFloatPref(Context ctx, String key, float def) {
        // Reading a key stored with a different type throws ClassCastException rather than
        // returning the default.
        return getPrefs(ctx).getFloat(key, def);
    }

    public static int getIntPref(Context ctx, String key, int def) {
        return getPrefs(ctx).getInt(key, def);
    }

    public static long getLongPref(Context ctx, String key, long def) {
        return getPrefs(ctx).getLong(key, def);
    }

    public static SharedPreferences getPrefs(Context ctx) {
        if (prefs == null) {
            prefs = ctx.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static String getStringPref(Context ctx, String key, String def) {
        return getPrefs(ctx).getString(key, def);
    }
    
    public static boolean getBooleanPref(Context ctx, String key, boolean def) {
    	return getPrefs(ctx).getBoolean(key, def);
    }

    public static void putFloatPref(Context ctx, String key, float val) {
        getPrefs(ctx).edit().putFloat(key, val).commit();
    }

    public static void putIntPref(Context ctx, String key, int val) {
        getPrefs(ctx).edit().putInt(key, val).commit();
    }

    public static void putLongPref(Context ctx, String key, long val) {
        getPrefs(ctx).edit().putLong(key, val).commit();
    }

    public static void putStringPref(Context ctx, String key, String val) {
        getPrefs(ctx).edit().putString(key, val).commit();
    }
    
    public static void putBooleanPref(Context ctx, String key, boolean val) {
    	getPrefs(ctx).edit().putBoolean(key, val).commit();
    }

}
