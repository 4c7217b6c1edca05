package com.velrirel.net;

/**
 * Result of one HttpUtils request, delivered on the main thread.
 */
public interface HttpCallbackListener {
    /**
     * Runs on the main thread, so it may touch views directly.
     */
    void onFinish(String response);

    void onError(Exception e);
}
