/*
 * Copies a JSON object's top-level keys into a string map.
 */
package com.velrirel.utils.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StringUtil {

    /**
     * Each top-level key with its value as text.
     */
    public static Map<String, String> jsonToMap(JSONObject json) {
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns numbers and nested objects or arrays into their text form.
            map.put(key, json.optString(key));
        }
        return map;
    }
}
