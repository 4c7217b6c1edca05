/*
 * A lazily created singleton that keeps the context passed to init and reopens the private
 * preference file by NAME on every read and write. Writes go through apply, so they return before
 * the data reaches disk.
 */
package com.velrirel.utils.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file for the framework; TopSDKAPI hands it the context at start.
 */
public class SPUtils {
    private static final String NAME = "velrirel_sp";
    private static SPUtils instance;
    private Context context;

    private SPUtils() {
    }

    public static SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    /**
     * Must come before put or getString, which both use this context.
     */
    public void init(Context context) {
        this.context = context;
    }

    private SharedPreferences sp() {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }
}
