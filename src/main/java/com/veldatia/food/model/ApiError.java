/*
 * Reads the "errors" array of an API response object. It can return the whole array as a list of
 * code and message pairs via Gson, or just the code or message of the first entry.
 */
package com.veldatia.food.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiError {
    public int code;
    public String message;

    /**
     * Returns null, not an empty list, when the key is absent or its value is not a JSON array.
     */
    public static ArrayList<ApiError> parseErrors(JSONObject obj) {
        ArrayList errors = null;
        if (obj.has("errors")) {
            JSONArray arr = obj.optJSONArray("errors");
            if (arr != null) {
                // The anonymous TypeToken keeps the generic element type, so Gson builds ApiError
                // objects rather than maps.
                Type listType = new TypeToken<ArrayList<ApiError>>() {
                }.getType();
                errors = new Gson().fromJson(arr.toString(), listType);
            }
        }
        return errors;
    }

    /**
     * Returns "" when there is no array, the array is empty, or its first entry is not an object.
     * Later entries are ignored.
     */
    public static String getErrorMessage(JSONObject obj) {
        String message = "";
        JSONArray arr = obj.optJSONArray("errors");
        if (arr != null && arr.length() > 0) {
            JSONObject err = arr.optJSONObject(0);
            if (err != null) {
                message = err.optString("message");
            }
        }
        return message;
    }

    /**
     * Uses the same first-entry lookup as getErrorMessage, with 0 as the fallback code.
     */
    public static int getErrorCode(JSONObject obj) {
        int code = 0;
        JSONArray arr = obj.optJSONArray("errors");
        if (arr != null && arr.length() > 0) {
            JSONObject err = arr.optJSONObject(0);
            if (err != null) {
                code = err.optInt("code");
            }
        }
        return code;
    }
}
