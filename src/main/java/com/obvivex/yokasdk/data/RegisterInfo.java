package com.obvivex.yokasdk.data;

import org.json.JSONObject;

/**
 * A register result: the server's answer, with getters for the values the SDK reads.
 */
public class RegisterInfo {
    private final JSONObject data;

    public RegisterInfo(JSONObject data) {
        this.data = data;
    }

    /**
     * Reads the top-level answer, not a "data" object; missing status reads 0, missing vKey "".
     */
    public int getStatus() {
        return data.optInt("status");
    }

    public String getVKey() {
        return data.optString("vKey");
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
