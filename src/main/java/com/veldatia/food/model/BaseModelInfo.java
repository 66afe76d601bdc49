/*
 * Provides the same fastjson parse and toString helpers as BaseModel, without its persistence base
 * class; FeedInfo extends it.
 */
package com.veldatia.food.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class BaseModelInfo {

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
     * Renders the object as JSON text, or "" if that throws.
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
