/*
 * Wraps fastjson to turn JSON text or org.json objects into typed beans or lists; org.json objects
 * are converted by way of their string form, and every parse failure is logged and gives null.
 */
package com.veldatia.food.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONObject;

public class FastJsonUtils {

    public static <T> T parseJsonObject(JSONObject obj, Class<T> clazz) {
        if (obj != null) {
            try {
                return JSON.parseObject(obj.toString(), clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static <T> T parseJsonObjectByKey(JSONObject obj, String key, Class<T> clazz) {
        // A missing key gives null; a key whose value is not an object gives null too, since
        // optJSONObject returns null and parseJsonObject skips it.
        return obj.has(key) ? parseJsonObject(obj.optJSONObject(key), clazz) : null;
    }

    public static <T> T parseJson(String jsonString, Class<T> clazz) {
        T t = null;

        try {
            t = JSON.parseObject(jsonString, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static <T> List<T> parseJsonArray(String jsonString, Class<T> clazz) {
        List<T> objectList = null;
        try {
            // Failures are logged and give null rather than an empty list.
            objectList = JSON.parseArray(jsonString, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objectList;
    }

}
