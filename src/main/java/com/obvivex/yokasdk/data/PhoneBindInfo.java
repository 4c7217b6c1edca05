package com.obvivex.yokasdk.data;

import org.json.JSONObject;

/**
 * A guest phone binding result: the server's "data" object, with getters for the values the SDK
 * reads.
 */
public class PhoneBindInfo {
    private final JSONObject data;

    /**
     * data must not be null; every getter reads it directly.
     */
    public PhoneBindInfo(JSONObject data) {
        this.data = data;
    }

    /**
     * As in LoginInfo, missing strings read as "" and a missing mobileBindFlag as 0.
     */
    public String getSndaId() {
        return data.optString("sndaId");
    }

    public String getTgt() {
        return data.optString("tgt");
    }

    public String getAutoLoginSessionKey() {
        return data.optString("autoLoginSessionKey");
    }

    public int getMobileBindFlag() {
        return data.optInt("mobileBindFlag");
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
