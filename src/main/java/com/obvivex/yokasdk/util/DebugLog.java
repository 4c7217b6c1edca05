/*
 * Writes debug log lines only while SdkSettings reports debug mode; otherwise messages are
 * dropped.
 */
package com.obvivex.yokasdk.util;

import android.util.Log;

import com.obvivex.yokasdk.SdkSettings;

public class DebugLog {

    public static void logDebug(String tag, String msg) {
    	if (SdkSettings.getInstance().isDebug()) {
    		Log.d(tag, msg);
    	}
    }

}
