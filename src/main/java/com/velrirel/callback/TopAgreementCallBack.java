package com.velrirel.callback;

/**
 * Told when the user has agreed to the agreements (or had agreed to the current version before).
 */
public interface TopAgreementCallBack {
    /**
     * There is no failure method, so a decline reaches no callback here.
     */
    void onSuccess();
}
