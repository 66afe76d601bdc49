/*
 * Helpers for this app's package info, for opening sibling apps with a store fallback, for adding
 * the login token to URLs, for shortening strings, for finding the distribution channel and for
 * starting a feedback email. Channel lookup shares state through PrefUtils: the channel read by
 * PackerNg is cached together with the version code it was read under, so a new version forces a
 * fresh read. Several helpers swallow failures and return null, 0 or an empty string, or simply do
 * nothing.
 */
package com.veldatia.food.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.veldatia.food.FoodApplication;
import com.veldatia.food.R;
import com.mcxiaoke.packer.helper.PackerNg;

public class AppUtils {

    /**
     * Reads the version name of this app's own package through the application context; returns
     * null when the lookup throws.
     */
    public static String getVersionName() {
        String versionName = null;
        try {
            PackageInfo packageInfo = FoodApplication.getAppContext()
                    .getPackageManager()
                    .getPackageInfo(
                            FoodApplication.getAppContext()
                                    .getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Same lookup as getVersionName but returns the integer version code, or 0 when the lookup
     * throws.
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = FoodApplication.getAppContext()
                    .getPackageManager()
                    .getPackageInfo(
                            FoodApplication.getAppContext()
                                    .getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 打开一个版应用，未安装时跳转到应用市场
     */
    public static void openOneApp(Context context) {
        // The install check comes first, so an app that is not installed is never launched
        // directly; it gets its store detail page instead.
        if (!isAppInstalled(context, "com.veldatia.one")) {
            openMarket(context, "com.veldatia.one");
        } else {
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage("com.veldatia.one");
            context.startActivity(intent);
        }
    }

    /**
     * 打开团应用，未安装时跳转到应用市场进行下载
     */
    public static void openSecretApp(Context context) {
        if (!isAppInstalled(context, "com.veldatia.secret")) {
            openMarket(context, "com.veldatia.secret");
        } else {
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage("com.veldatia.secret");
            context.startActivity(intent);
        }
    }

    /**
     * 是否已经安装指定的应用
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // Installation is tested by asking for the package info with flags 0; only
        // NameNotFoundException means "not installed", and any other exception propagates to the
        // caller.
        PackageManager pm = context.getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * 跳转到应用市场中指定应用的详情页
     */
    public static void openMarket(Context context, String packageName) {
        final Uri uri = Uri.parse("market://details?id=" + packageName);
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // With no store app to handle the intent, ActivityNotFoundException is swallowed and
            // the call does nothing.
            context.startActivity(marketIntent);
        } catch (ActivityNotFoundException ignore) {
        }
    }

    public static String appendToken(String url) {
        // A null or empty URL yields "" rather than a URL holding only the token.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // An existing '?' means a query string is present, so "a?x=1" becomes "a?x=1&token=T"
        // while "a" becomes "a?token=T".
        if (url.contains("?")) {//包含参数
            url += "&token=";
        } else {
            url += "?token=";
        }
        String token = AccountUtils.getToken();
        url += token;
        return url;
    }

    /**
     * 截取字符串
     *
     * @param path 输入要截取的字符串
     * @param n    最多显示多少个
     */
    public static String truncate(String path, int n) {
        // Only strings longer than n are cut, e.g. "abcdef" with n=3 gives "abc..."; null, empty
        // or short input is returned unchanged.
        if (!TextUtils.isEmpty(path) && path.length() > n) {
            path = path.substring(0, n) + "...";
        }
        return path;
    }

    /**
     * 获取渠道号
     */
    public static String getChannel(Context context) {
        String channel = "";
        int currentVersion = SystemUtils.getVersionCode();
        LogUtils.logDebug("当前的VersionCode:" + currentVersion);
        int versionCode = PrefUtils.getSavedVersionCode();
        LogUtils.logDebug("缓存的VersionCode:" + versionCode);
        // 版本相同时优先使用缓存中的channel
        if (currentVersion == versionCode) {
            channel = PrefUtils.getSavedChannel();
            LogUtils.logDebug("缓存的channel:" + channel);
        }
        // 如果缓存中没有保存channel,则查看配置文件中的channel。并会将文件中的channel保存到缓存中供之后取用
        if (TextUtils.isEmpty(channel)) {
            // Reads the channel that the PackerNg packaging tool wrote into the installed APK.
            channel = PackerNg.getMarket(context);
            LogUtils.logDebug("MetaInf的channel:" + channel);
            // 将配置文件中的channel保存到缓存中
            PrefUtils.saveChannel(channel);
            PrefUtils.saveVersionCode(currentVersion);
        }
        // 如果配置文件中也没有定义渠道号，则使用官方渠道号
        if (TextUtils.isEmpty(channel)) {
            // The fallback is returned but not saved, so the cache keeps whatever PackerNg gave.
            channel = "boohee";
        }
        return channel;
    }


    public static void sendFeedbackEmail(Context context) {
        try {
            // Each line of device info starts with a newline, so the body opens with blank lines
            // for the user's text followed by app version, brand, model and "release(SDK level)".
            String appVersion = "\nAPP版本：" + SystemUtils.getVersionName(context);
            String phoneBrand = "\n手机品牌：" + Build.BRAND;
            String phoneModel = "\n手机型号：" + Build.MODEL;
            String androidVersion = "\n系统版本："
                    + Build.VERSION.RELEASE + "("
                    + Build.VERSION.SDK_INT + ")";
            Uri uri = Uri.parse("mailto:" + context.getString(R.string.more_email));
            // ACTION_SENDTO with a mailto URI limits the chooser to email apps.
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.more_email_subject));
            intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n以下信息有助于我们更好的了解您的问题：" +
                    appVersion + phoneBrand + phoneModel + androidVersion);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no email app is installed; the user sees a long toast instead of a
            // crash.
            LogUtils.showLongToast(context.getString(R.string.more_email_error));
            e.printStackTrace();
        }
    }
}
