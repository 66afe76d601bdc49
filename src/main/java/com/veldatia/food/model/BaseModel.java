/*
 * Base for persisted model classes that adds fastjson parsing and a JSON form of toString.
 */
package com.veldatia.food.model;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.alibaba.fastjson.JSONObject;

public class BaseModel<T> extends Model {

    /**
     * Returns null for null or empty json, and when parsing into cls fails; the error is only
     * printed.
     */
    public static <T> T parse(String json, Class<T> cls) {
        T t = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                t = com.alibaba.fastjson.JSON.parseObject(json, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    /**
     * Returns "" if serialization throws, so callers never get null.
     */
    public String toString() {
        String str = "";
        try {
            str = JSONObject.toJSONString(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
