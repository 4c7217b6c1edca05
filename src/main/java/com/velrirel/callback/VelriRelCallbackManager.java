package com.velrirel.callback;

import com.velrirel.utils.log.VelriRelLog;

/**
 * Hands init and pay results to the callbacks the game registered; with none registered the
 * result is only logged.
 */
public class VelriRelCallbackManager {
    /**
     * Created lazily on first getInstance. Each setter replaces any earlier callback, and null
     * stops delivery.
     */
    private static VelriRelCallbackManager instance;
    private VelriRelResultCallback initCallback;
    private VelriRelResultCallback payCallback;

    private VelriRelCallbackManager() {
    }

    public static VelriRelCallbackManager getInstance() {
        if (instance == null) {
            instance = new VelriRelCallbackManager();
        }
        return instance;
    }

    public void setInitCallback(VelriRelResultCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void setPayCallback(VelriRelResultCallback payCallback) {
        this.payCallback = payCallback;
    }

    /**
     * Always logs first. The callback then runs on the caller's thread; with none set, the result
     * ends at the log.
     */
    public void callInitCallback(int code, String msg) {
        VelriRelLog.getInstance().d("init result: code=" + code + ",msg=" + msg);
        if (initCallback != null) {
            initCallback.onResult(code, msg);
        }
    }

    public void callPayCallback(int code, String msg) {
        VelriRelLog.getInstance().d("pay result: code=" + code + ",msg=" + msg);
        if (payCallback != null) {
            payCallback.onResult(code, msg);
        }
    }
}
