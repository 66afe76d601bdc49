package com.veldatia.food.volley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request parameters, sent by BooheeClient as a JSON object body; toString gives that body.
 */
public class JsonParams {
    private final JSONObject json = new JSONObject();

    /**
     * Values may be String, int, float, JSONObject or JSONArray.
     */
    public JsonParams put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
