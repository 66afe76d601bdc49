package com.veldatia.food.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.veldatia.food.FoodApplication;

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

    /*
     * 获取当前的SharedPreferences
     */
    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(FoodApplication.getAppContext());
    }
}
