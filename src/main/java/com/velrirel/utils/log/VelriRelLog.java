/*
 * A lazily created singleton that forwards debug and error messages to android.util.Log under TAG.
 */
package com.velrirel.utils.log;

import android.util.Log;

/**
 * Framework log, written to android.util.Log under one tag.
 */
public class VelriRelLog {
    private static final String TAG = "VelriRel";
    private static VelriRelLog instance;

    private VelriRelLog() {
    }

    public static VelriRelLog getInstance() {
        if (instance == null) {
            instance = new VelriRelLog();
        }
        return instance;
    }

    public void d(String msg) {
        Log.d(TAG, msg);
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }

    public void e(Throwable t) {
        // String.valueOf logs a null message as the text null.
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }

    public void e(Throwable t, String format, Object... args) {
        // With no arguments the format is logged as it is, so a stray % is not parsed by
        // String.format.
        Log.e(TAG, args.length == 0 ? format : String.format(format, args), t);
    }
}
