/*
 * Logs the response or error at debug level and does nothing else; onRetry is empty and requests
 * go to ServerConfig.pfUrl.
 */
package com.obvivex.yokasdk.net;

import android.content.Context;

import com.obvivex.yokasdk.common.ServerConfig;
import com.obvivex.yokasdk.util.DebugLog;

public class DefaultCallback extends BaseAction {

    private static final String TAG = DefaultCallback.class.getSimpleName();

    public DefaultCallback(Context context, int actionType) {
        super(context, actionType);
    }

    /**
     * Left empty, so a retry signal for this action does not resend anything.
     */
    @Override
    public void onRetry() {

    }

    @Override
    public void onResponse(String data) {
        DebugLog.logDebug(TAG, "response = " + data);
    }

    @Override
    public void onError(String message, String statusCode) {
        DebugLog.logDebug(TAG, "onError:message = " + message);
    }

    @Override
    public String getUrl() {
        return ServerConfig.pfUrl;
    }
}
