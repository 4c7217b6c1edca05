package com.obvivex.yokasdk.listener;

import com.obvivex.yokasdk.data.LoginInfo;

/**
 * Login results for the game. Type: 0 auto, 1 guest, 2 account, 3 phone, 4 WeChat, 5 QQ.
 */
public interface YokaLoginCallback {
    /**
     * type uses the codes in the interface comment, e.g. 1 for a guest login.
     */
    void onLoginSuccess(int type, LoginInfo loginInfo);

    void onLoginFail(int type, String message);

    void onLoginError(int type, String message);

    void onLoginViewClose();
}
