package com.obvivex.yokasdk.listener;

import com.obvivex.yokasdk.data.PhoneBindInfo;

/**
 * Guest phone binding results for the game.
 */
public interface YokaPhoneBoundCallback {
    /**
     * Success carries sndaId, tgt, the session key and the bind flag through PhoneBindInfo.
     */
    void onBindPhoneSuccess(PhoneBindInfo phoneBindInfo);

    void onBindPhoneFail(String message);

    void onBindPhoneViewClose();
}
