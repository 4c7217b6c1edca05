package com.velrirel.callback;

/**
 * A result handed to the game: code (0 success) and message.
 */
public interface VelriRelResultCallback {
    /**
     * code 0 means success; YokaPay sends 1 for a failure or a closed pay screen.
     */
    void onResult(int code, String msg);
}
