package com.obvivex.yokasdk.data;

import org.json.JSONObject;

/**
 * A login result: the server's "data" object, with getters for the values the SDK reads.
 */
public class LoginInfo {
    private final JSONObject data;

    public LoginInfo(JSONObject data) {
        this.data = data;
    }

    /**
     * optString gives "" for a missing key, so absent values read as empty, never null.
     */
    public String getSndaId() {
        return data.optString("sndaId");
    }

    public String getTgt() {
        return data.optString("tgt");
    }

    public String getTicket() {
        return data.optString("ticket");
    }

    public String getPtId() {
        return data.optString("ptId");
    }

    public String getDisplayName() {
        return data.optString("displayName");
    }

    public String getAutoLoginSessionKey() {
        return data.optString("autoLoginSessionKey");
    }

    /**
     * optInt gives 0 for a missing or non-numeric value; this value is what SdkState keeps as the
     * login type.
     */
    public int getMobileBindFlag() {
        return data.optInt("mobileBindFlag");
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
