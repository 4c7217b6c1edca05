package com.obvivex.yokasdk.listener;

import com.obvivex.yokasdk.data.IDCardInfo;

/**
 * Real-name (ID card) check results for the game.
 */
public interface YokaIDCardCallback {
    /**
     * Success carries the server's data object; failure carries only a message.
     */
    void onBindIDCardSuccess(IDCardInfo idCardInfo);

    void onBindIDCardFail(String message);

    void onBindIDCardViewClose();
}
