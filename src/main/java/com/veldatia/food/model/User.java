/*
 * Serializable user profile that reads JSON through GsonUtils but writes it with fastjson in
 * toString. The sex and profile checks work only on the stored field values.
 */
package com.veldatia.food.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.veldatia.food.util.GsonUtils;

import java.io.Serializable;

public class User implements Serializable {

    public String at_coin_balance;
    public String user_key;
    public float height;
    public String user_name;
    public float begin_weight;
    public String sex_type;
    public String birthday;
    public String nick_name;
    public String avatar_url;
    public String user_type;
    public String cellphone;
    public String gender;

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }

    public static User parse(String json) {
        // Null or empty input returns null without calling GsonUtils.
        if (!TextUtils.isEmpty(json)) {
            return GsonUtils.fromJson(json, User.class);
        } else {
            return null;
        }
    }

    public boolean isMale() {
        // Only a sex_type of "2" counts as female. A null, unset or any other value counts as
        // male.
        return !"2".equals(sex_type);
    }

    public String getGender() {
        return isMale() ? "男" : "女";
    }

    public boolean hasProfile() {
        // The profile counts as complete only if height is over 1, begin_weight is positive, and
        // birthday and sex_type are non-empty. For example, height 0 with every other field set
        // returns false.
        return (height > 1 && begin_weight > 0 && !TextUtils.isEmpty(birthday) && !TextUtils.isEmpty(sex_type));
    }
}
