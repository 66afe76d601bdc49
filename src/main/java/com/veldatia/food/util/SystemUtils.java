package com.veldatia.food.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.veldatia.food.FoodApplication;

/**
 * The app's version and the device's model and Android version.
 */
public class SystemUtils {
    /**
     * The versionName of the manifest; "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The versionCode of the manifest; 0 when the package cannot be read.
     */
    public static int getVersionCode() {
        Context context = FoodApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
