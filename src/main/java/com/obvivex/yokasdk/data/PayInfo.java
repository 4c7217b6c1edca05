package com.obvivex.yokasdk.data;

import org.json.JSONObject;

/**
 * A pay result: the order ids, or the pay query's "data" object.
 */
public class PayInfo {
    private final JSONObject data;

    public PayInfo(JSONObject data) {
        this.data = data;
    }

    /**
     * The key is lower-case "paystatus"; a missing or non-numeric value reads as 0.
     */
    public int getPayStatus() {
        return data.optInt("paystatus");
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
