/*
 * Topic summary that uses fastjson both to parse itself from JSON and to print itself back as
 * JSON.
 */
package com.veldatia.food.model;

import com.alibaba.fastjson.JSONObject;

public class Topic {
    public int id;
    public String title;
    public String image_url;
    public String sub_title;
    public int page_count;

    public static Topic parse(String json) {
        try {
            // Any parse exception is printed and swallowed, so callers get null on bad input.
            return JSONObject.parseObject(json, Topic.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        // The JSON output uses the same field names that parse reads, so it can be passed back to
        // parse.
        return JSONObject.toJSONString(this);
    }
}
