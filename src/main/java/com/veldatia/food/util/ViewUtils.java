/*
 * Static view and screen helpers: scaling dimensions to the screen width, converting dp to px,
 * computing ratio-based heights, throttling clicks with one shared timestamp, releasing an
 * ImageView's bitmap and removing restored fragments. Scaling uses integer arithmetic, which
 * truncates.
 */
package com.veldatia.food.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class ViewUtils {

    public static int scaleDimen(Context context, int maxWidth, int toFixWidth) {
        int standardWidth = context.getResources().getDimensionPixelSize(maxWidth);
        int fixedWidth = context.getResources().getDimensionPixelSize(toFixWidth);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Both arguments are dimension resource ids. For example, 120px of a 360px design on a
        // 1080px screen gives 1080*120/360 = 360.
        return screenWidth * fixedWidth / standardWidth;
    }

    public static void setTranslucentStatus(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results: 3dp at density 1.5 gives 4.5 + 0.5
        // = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Time of the last accepted click, shared by every caller of isFastClick. It is 0 before any
     * click, so a first click passes.
     */
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        return isFastClick(800);
    }

    public static boolean isFastClick(long time) {
        boolean ret;
        long currentClickTime = System.currentTimeMillis();
        long timeDuration = currentClickTime - lastClickTime;
        // Rejected clicks leave lastClickTime alone, so the window counts from the last accepted
        // click. With a limit of 800, clicks at 0, 500 and 900 ms give false, true, false. Zero
        // elapsed time counts as not fast.
        if (0 < timeDuration && timeDuration < time) {
            ret = true;
        } else {
            lastClickTime = currentClickTime;
            ret = false;
        }
        return ret;
    }

    /**
     * 动态设置view的高度，宽:高为ratioWidth:ratioHeight
     */
    public static void setViewHeightByRatio(Context context, View v, int ratioWidth, int ratioHeight) {
        if (context != null) {
            int cardHeight = getRatioHeight(context, ratioWidth, ratioHeight);
            ViewGroup.LayoutParams scaleCardImgLayoutParams = v.getLayoutParams();
            // The view must already have layout params. Only the height field is changed, so the
            // new height shows at the next layout pass.
            scaleCardImgLayoutParams.height = cardHeight;
        }
    }

    public static int getRatioHeight(Context context, int ratioWidth, int ratioHeight) {
        int scaleWidth = getScreenWidth(context);
        // Height is screen width * ratioHeight / ratioWidth. For example, 1080 at 16:9 gives
        // 9720/16 = 607 after truncation.
        return computeScaledValue(context, scaleWidth, ratioWidth, ratioHeight);
    }

    /**
     * compute the scale value, can be used in Width or Height:
     * toScaledValue * screenWidth / ratioValue
     */
    public static int computeScaledValue(Context context, int screenWidth, int ratioValue,
                                         int toScaledValue) {
        return toScaledValue * screenWidth / ratioValue;
    }

    /**
     * 释放掉imageView内存， view 必须为ImageView类型
     */
    public static void recycleImage(View view) {
        if (view == null || !(view instanceof ImageView)) {
            return;
        }
        Drawable ivDrawable = ((ImageView) view).getDrawable();
        // Only bitmap drawables are released; other drawables are left in place.
        if (ivDrawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) ivDrawable).getBitmap();
            // The view's bitmap is cleared before recycling so the view never draws a recycled
            // bitmap.
            if (bitmap != null && !bitmap.isRecycled()) {
                ((ImageView) view).setImageBitmap(null);
                bitmap.recycle();
            }
        }
    }

    /**
     * Removes the fragments that the manager restored into the container after a recreation, so
     * that the screen's own fragments take their place.
     */
    public static void removeRestoredFragments(FragmentManager manager, int containerId) {
        FragmentTransaction ft = manager.beginTransaction();
        for (Fragment restored : manager.getFragments()) {
            // A fragment added to a container reports that container's id, which is how the
            // restored fragments are found.
            if (restored.getId() == containerId) {
                ft.remove(restored);
            }
        }
        // commitNow removes them synchronously, before the caller adds its own fragments.
        ft.commitNow();
    }
}
