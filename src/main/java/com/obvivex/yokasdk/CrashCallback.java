/*
 * Receives the result of the crash-report upload that CrashHandler starts, and only writes the
 * response body or the error code and message to the debug log.
 */
package com.obvivex.yokasdk;

import com.obvivex.yokasdk.net.ResponseListener;
import com.obvivex.yokasdk.util.DebugLog;

class CrashCallback implements ResponseListener {

	final CrashHandler owner;
	
	CrashCallback(CrashHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRetry() {
		
	}

	@Override
	public void onResponse(String body) {
		DebugLog.logDebug(CrashHandler.TAG,"response = " + body);
	}

	@Override
	public void onError(String msg, String code) {
		DebugLog.logDebug(CrashHandler.TAG,"error = " + code + ":" + msg);
	}

}
