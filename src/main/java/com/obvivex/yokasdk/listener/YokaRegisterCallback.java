package com.obvivex.yokasdk.listener;

import com.obvivex.yokasdk.data.RegisterInfo;

/**
 * Register results for the game.
 */
public interface YokaRegisterCallback {
    /**
     * Success carries status and vKey; both fail and error carry only text.
     */
    void onRegisterSuccess(RegisterInfo registerInfo);

    void onRegisterFail(String message);

    void onRegisterError(String message);
}
