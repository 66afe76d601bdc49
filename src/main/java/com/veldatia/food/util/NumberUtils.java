/*
 * Static string checks and float formatting; each method stands alone and keeps no state.
 */
package com.veldatia.food.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {

    public static boolean isMobileNumber(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;

        // The number must be exactly 11 digits and start with 13, 15, 17 or 18. After 15 or 17,
        // the third digit may not be 4.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(17[^4,\\D])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);

        return m.matches();
    }

    public static boolean isChineseOrWord(String string) {
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5\\w]+");
        Matcher m = pattern.matcher(string);
        return m.matches();
    }

    public static String formatFloat(float f) {
        if (f == 0) {
            return "0.00";
        } else if (f < 1) {
            return String.valueOf(f);
        } else {
            DecimalFormat df = new DecimalFormat("#.00");
            return df.format(f);
        }
    }

    public static boolean isNullOrEmpty(String str) {
        // Text that is blank after trimming, or that is the literal word null, counts as empty.
        return (str == null || TextUtils.isEmpty(str.trim()) || "null".equals(str.trim()));
    }

}
