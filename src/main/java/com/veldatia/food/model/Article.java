/*
 * Article metadata with fastjson helpers. parse pulls the list stored under "food_articles" in a
 * JSON object, parseOne reads a single object, and toJsonString writes one back out.
 */
package com.veldatia.food.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class Article implements Serializable {

    public String album_url;
    public String banner_url;
    public long id;
    public String sub_title;
    public String title;

    /**
     * Returns null if serialization throws; the exception is only printed.
     */
    public String toJsonString() {
        String json = null;
        try {
            json = JSON.toJSONString(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns null for null or empty input and when parsing throws. The array is first taken out
     * as a string and then parsed into Article objects.
     */
    public static List<Article> parse(String json) {
        List<Article> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = com.alibaba.fastjson.JSON.parseObject(json);
                // 获取"food_articles"对应的json数组
                String foodArticles = obj.getString("food_articles");
                list = JSONObject.parseArray(foodArticles, Article.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Returns null on empty input or on failure.
     */
    public static Article parseOne(String json) {
        Article one = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                one = com.alibaba.fastjson.JSON.parseObject(json, Article.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return one;
    }
}
