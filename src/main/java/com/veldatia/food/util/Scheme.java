/*
 * Turns a foodlibrary link into navigation. The text after the prefix is split on slashes: the
 * first segment picks the screen, and the second, percent-decoded, is passed as its argument.
 * Returns true whenever an action name is present, even an unknown one.
 */
package com.veldatia.food.util;

import android.content.Context;
import android.text.TextUtils;

import com.veldatia.food.AuthActivity;
import com.veldatia.food.DetailInfoActivity;
import com.veldatia.food.FoodAnalysisActivity;
import com.veldatia.food.ProfileActivity;
import com.veldatia.food.shop.GoodsDetailActivity;

import java.net.URLDecoder;

public class Scheme {

    private static final String HOST = "foodlibrary://";

    public static boolean handleScheme(Context context, String scheme) {
        boolean handle = false;
        if (!TextUtils.isEmpty(scheme) && scheme.contains(Scheme.HOST)) {
            // The cut is taken at the prefix length from index 0, so the prefix must open the
            // string.
            int index = Scheme.HOST.length();
            String content = scheme.substring(index);
            String[] segments = content.split("/");
            if (segments != null && segments.length != 0) {
                String url = segments[0];
                handle = !TextUtils.isEmpty(url);
                if (handle) {
                    String params = segments.length > 1 ? segments[1] : null;
                    // With no second segment, decodeUrl gets null, fails inside its try block and
                    // returns null unchanged.
                    params = decodeUrl(params);
                    switch (url.toLowerCase()) {
                        case "food_detail":
                            DetailInfoActivity.start(context, params);
                            break;
                        case "diet_analysis":
                            // Logged-out users go to sign-in, and users without a profile fill one
                            // in before seeing the analysis.
                            if (AccountUtils.isLogin()) {
                                if (AccountUtils.getUser().hasProfile()) {
                                    FoodAnalysisActivity.start(context);
                                } else {
                                    ProfileActivity.start(context);
                                }
                            } else {
                                AuthActivity.start(context);
                            }
                            break;
                        case "goods_detail":
                            // A missing or non-integer parameter opens nothing.
                            try {
                                GoodsDetailActivity.start(context, Integer.parseInt(params), false);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            LogUtils.showShortToast("为了更好的使用该功能，请升级到最新版本");
                            break;
                    }
                }

            }
        }

        return handle;
    }

    public static String decodeUrl(String url) {
        try {
            // A percent sign not followed by two hex digits, as in "50%off", becomes %25, so
            // decoding keeps it literally instead of throwing.
            url = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            // Plus signs are escaped, so "a+b" decodes to "a+b" rather than "a b".
            url = url.replaceAll("\\+", "%2B");
            url = URLDecoder.decode(url, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }
}
