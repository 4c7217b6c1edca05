package com.obvivex.yokasdk.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A crash report: the stack trace text, posted as JSON.
 */
public class ExceptionReport {
    private String data;

    public void setData(String data) {
        this.data = data;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // On Android a null data removes the key, so the report is then "{}".
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
