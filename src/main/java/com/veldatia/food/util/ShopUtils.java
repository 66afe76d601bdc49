/*
 * Shop helpers: joining model names into one string, and returning to the home screen.
 */
package com.veldatia.food.util;

import android.app.Activity;
import android.content.Intent;

import com.veldatia.food.HomeActivity;
import com.veldatia.food.model.FormatModel;

import java.util.List;

public class ShopUtils {

    public static String joinNames(List<FormatModel> steps) {
        String ret = "";
        if (steps != null && steps.size() != 0) {
            StringBuffer sb = new StringBuffer();
            for (FormatModel step : steps) {
                // Each name gets a leading space, so names a and b give " a b". Null or empty
                // input gives "".
                sb.append(" " + step.name);
            }
            ret = sb.toString();
        }
        return ret;
    }

    public static void backToHome(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        // CLEAR_TOP closes any activities above an existing home screen in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

}
