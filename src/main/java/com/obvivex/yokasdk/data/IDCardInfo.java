package com.obvivex.yokasdk.data;

import org.json.JSONObject;

/**
 * A real-name check result: the server's "data" object.
 */
public class IDCardInfo {
    private final JSONObject data;

    /**
     * Kept as given; a null data makes toString throw NullPointerException.
     */
    public IDCardInfo(JSONObject data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
