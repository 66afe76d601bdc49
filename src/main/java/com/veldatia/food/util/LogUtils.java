/*
 * Shows toasts through the application context and sets up a hidden click gesture that reveals the
 * app channel after rapid clicks. The click state lives in two static fields shared by every view
 * passed to setupHiddenClickListener.
 */
package com.veldatia.food.util;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.veldatia.food.FoodApplication;

public class LogUtils {
    /**
     * Time in ms of the last counted click, shared by all views using the hidden listener.
     */
    public static long lastClickTime = 0;
    public static int clickCount = 0;

    public static void logEvent(String eventId, String label) {
    }

    public static void logDebug(String text) {
    }

    public static void logInfo(String TAG, String text) {
    }

    public static void showShortToast(final String text) {
        // Uses the application context, so callers need no Activity.
        Toast.makeText(FoodApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToastResId(final int resId) {
        showShortToast(FoodApplication.getAppContext().getString(resId));
    }

    public static void showLongToast(final String text) {
        Toast.makeText(FoodApplication.getAppContext(), text, Toast.LENGTH_LONG).show();
    }

     public static void setupHiddenClickListener(View view, final Activity activity) {
         view.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
                 final long duration = 500;
                 // Clicks less than 500 ms apart raise the count, and a slower click restarts it
                 // at 1; e.g. clicks at 0, 300, 600, 900 and 1200 ms count 1 to 5, and the fifth
                 // shows the channel and resets the count to 0.
                 if ((System.currentTimeMillis() - lastClickTime) < duration) {
                     LogUtils.clickCount++;
                 } else {
                     LogUtils.clickCount = 1;
                 }
                 LogUtils.lastClickTime = System.currentTimeMillis();
                 final int clickCountToShow = 5;
                 if (LogUtils.clickCount >= clickCountToShow) {
                     LogUtils.clickCount = 0;
                     showShortToast(AppUtils.getChannel(activity.getApplicationContext()));
                 }
             }
         });
     }
}
