package com.veldatia.food.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Gson parsing of JSON text, and of one member of a JSONObject.
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * The array under key as an ArrayList of clazz; null when there is no array under key.
     */
    public static <T> List<T> parseList(JSONObject json, String key, Class<T> clazz) {
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        return gson.fromJson(array.toString(), TypeToken.getParameterized(List.class, clazz).getType());
    }

    /**
     * The object under key as a clazz; null when there is no object under key.
     */
    public static <T> T parseObject(JSONObject json, String key, Class<T> clazz) {
        JSONObject object = json.optJSONObject(key);
        return object == null ? null : gson.fromJson(object.toString(), clazz);
    }
}
