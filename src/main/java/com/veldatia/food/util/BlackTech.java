package com.veldatia.food.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.veldatia.food.FoodApplication;

/**
 * Developer switches kept in the default SharedPreferences: the API environment and the API host.
 */
public class BlackTech {
    /*
     * 获取当前使用的环境
     */
    public static String getEnvironment() {
        return getPreferences().getString("api_environment_prefs", "PRO");
    }

    /**
     * True when the stored environment is "PRO" or unset; any other value means a non-production
     * API.
     */
    public static Boolean isProduction() {
        return getPreferences().getString("api_environment_prefs", "PRO").equals("PRO") ? true : false;
    }

    /**
     * True when the app talks to a non-production API, that is when isProduction() is false.
     */
    public static boolean isDebugMode() {
        return !isProduction();
    }

    /**
     * The host that replaces the host of every service (and the upload host), e.g.
     * "http://127.0.0.1:43210"; null when the "api_host_prefs" setting is unset or empty.
     */
    public static String getApiHost() {
        String host = getPreferences().getString("api_host_prefs", null);
        return TextUtils.isEmpty(host) ? null : host;
    }

    /*
     * 获取当前的SharedPreferences
     */
    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(FoodApplication.getAppContext());
    }
}
