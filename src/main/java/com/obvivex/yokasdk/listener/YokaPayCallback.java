package com.obvivex.yokasdk.listener;

import com.obvivex.yokasdk.data.PayInfo;

/**
 * Pay results for the game; type tells the pay way the result comes from.
 */
public interface YokaPayCallback {
    /**
     * type names the pay way; success carries the order ids or the query data.
     */
    void onPaySuccess(int type, PayInfo payInfo);

    void onPayFail(int type, String message);

    void onPayViewClose();
}
