package com.veldatia.food.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.veldatia.food.DietSearchActivity;
import com.veldatia.food.FoodApplication;

/**
 * App settings in the default SharedPreferences: search history, the saved article info, one-time
 * guides and tips, the diet tab, the energy unit and the cached channel.
 */
public class PrefUtils {
    private static final String SEARCH_HISTORY       = "search_history";
    private static final String FEED_INFO            = "feed_info";
    private static final String COMPARE_GUIDE_SHOWN  = "compare_guide_shown";
    private static final String DIET_GUIDE_SHOWN     = "diet_guide_shown";
    private static final String DIET_TAB_INDEX       = "diet_tab_index";
    private static final String FIRST_TIP_SHOWN      = "first_tip_shown";
    private static final String SECOND_TIP_SHOWN     = "second_tip_shown";
    private static final String KCAL_UNIT            = "kcal_unit";
    private static final String CHANNEL              = "channel";
    private static final String VERSION_CODE         = "version_code";

    /**
     * Keywords joined by "##"; "" when none.
     */
    public static String getSearchHistory() {
        return getPreferences().getString(SEARCH_HISTORY, "");
    }

    public static void saveSearchHistory(String history) {
        getPreferences().edit().putString(SEARCH_HISTORY, history).apply();
    }

    public static void clearSearchHistory() {
        getPreferences().edit().remove(SEARCH_HISTORY).apply();
    }

    /**
     * Adds keyword to the search history, by the rule the diet search keeps it.
     */
    public static void saveSearchKeyword(String keyword) {
        DietSearchActivity.saveHistory(keyword);
    }

    /**
     * The JSON of the last article that has food links; "" when none.
     */
    public static String getFeedInfo() {
        return getPreferences().getString(FEED_INFO, "");
    }

    public static void saveFeedInfo(String json) {
        getPreferences().edit().putString(FEED_INFO, json).apply();
    }

    public static void clearFeedInfo() {
        getPreferences().edit().remove(FEED_INFO).apply();
    }

    public static boolean isCompareGuideShown() {
        return getPreferences().getBoolean(COMPARE_GUIDE_SHOWN, false);
    }

    public static void setCompareGuideShown(boolean shown) {
        getPreferences().edit().putBoolean(COMPARE_GUIDE_SHOWN, shown).apply();
    }

    public static boolean isDietGuideShown() {
        return getPreferences().getBoolean(DIET_GUIDE_SHOWN, false);
    }

    public static void setDietGuideShown(boolean shown) {
        getPreferences().edit().putBoolean(DIET_GUIDE_SHOWN, shown).apply();
    }

    /**
     * The meal tab last chosen when adding a diet record; 0 at first.
     */
    public static int getDietTabIndex() {
        return getPreferences().getInt(DIET_TAB_INDEX, 0);
    }

    public static void setDietTabIndex(int index) {
        getPreferences().edit().putInt(DIET_TAB_INDEX, index).apply();
    }

    public static boolean shouldShowFirstTip() {
        return !getPreferences().getBoolean(FIRST_TIP_SHOWN, false);
    }

    public static void markFirstTipShown() {
        getPreferences().edit().putBoolean(FIRST_TIP_SHOWN, true).apply();
    }

    public static boolean shouldShowSecondTip() {
        return !getPreferences().getBoolean(SECOND_TIP_SHOWN, false);
    }

    public static void markSecondTipShown() {
        getPreferences().edit().putBoolean(SECOND_TIP_SHOWN, true).apply();
    }

    /**
     * True when energy is shown in kcal (the default), false for kJ.
     */
    public static boolean isKcalUnit() {
        return getPreferences().getBoolean(KCAL_UNIT, true);
    }

    public static String getSavedChannel() {
        return getPreferences().getString(CHANNEL, "");
    }

    public static void saveChannel(String channel) {
        getPreferences().edit().putString(CHANNEL, channel).apply();
    }

    /**
     * The version code the saved channel belongs to; 0 when none is saved.
     */
    public static int getSavedVersionCode() {
        return getPreferences().getInt(VERSION_CODE, 0);
    }

    public static void saveVersionCode(int versionCode) {
        getPreferences().edit().putInt(VERSION_CODE, versionCode).apply();
    }

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(FoodApplication.getAppContext());
    }
}
