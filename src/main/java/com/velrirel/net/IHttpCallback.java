package com.velrirel.net;

/**
 * Result of one IHttpLoader request.
 */
public interface IHttpCallback {
    /**
     * onSuccess takes the response text, onFailed the exception that ended the request.
     */
    void onSuccess(String response);

    void onFailed(Exception e);
}
