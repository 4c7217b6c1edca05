package com.obvivex.yokasdk.listener;

/**
 * The screen (or other receiver) told of the outcome of the running action.
 */
public interface ActionListener {
    /**
     * onClose is reported on its own, apart from success and failure.
     */
    void onSuccess();

    void onFailure();

    void onClose();
}
