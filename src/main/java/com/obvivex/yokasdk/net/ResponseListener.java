/*
 * Callbacks for one request's outcome: a response body, an error, or a retry.
 */
package com.obvivex.yokasdk.net;

public interface ResponseListener {

	void onRetry();
	
	void onResponse(String body);
	
	void onError(String msg, String code);
}
