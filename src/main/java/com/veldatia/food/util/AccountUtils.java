package com.veldatia.food.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.veldatia.food.FoodApplication;
import com.veldatia.food.model.User;

/**
 * The signed-in account, kept in its own SharedPreferences file "account": the token that the
 * server knows the user by, and the user's profile as JSON. Signed in means a token is saved.
 */
public class AccountUtils {
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER  = "user";

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * The saved token, or "" when signed out.
     */
    public static String getToken() {
        return getPreferences().getString(KEY_TOKEN, "");
    }

    /**
     * The token that authorizes the user's requests: the same saved token as getToken().
     */
    public static String getAuthToken() {
        return getToken();
    }

    /**
     * Saves the token of a sign-in (the "token" of the sessions answer).
     */
    public static void saveToken(String token) {
        getPreferences().edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * The saved user's user_key, or "" when no user is saved.
     */
    public static String getUserKey() {
        User user = getUser();
        return user == null || user.user_key == null ? "" : user.user_key;
    }

    /**
     * The saved user, or null when none is saved.
     */
    public static User getUser() {
        return User.parse(getPreferences().getString(KEY_USER, null));
    }

    /**
     * The saved user while signed in, else null.
     */
    public static User getCurrentUser() {
        return isLogin() ? getUser() : null;
    }

    /**
     * Stored as Gson JSON, the form getUser reads back (User.toString would add its getters).
     */
    public static void saveUser(User user) {
        getPreferences().edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    /**
     * Changes the user_name of the saved user.
     */
    public static void saveUserName(String userName) {
        User user = getUser();
        if (user != null) {
            user.user_name = userName;
            saveUser(user);
        }
    }

    /**
     * Changes the avatar_url of the saved user.
     */
    public static void setAvatar(String avatarUrl) {
        User user = getUser();
        if (user != null) {
            user.avatar_url = avatarUrl;
            saveUser(user);
        }
    }

    public static String getAvatar() {
        User user = getUser();
        return user == null ? null : user.avatar_url;
    }

    /**
     * The name shown for the user: its user_name, which the nickname screen changes.
     */
    public static String getNickname() {
        User user = getUser();
        return user == null ? null : user.user_name;
    }

    /**
     * Forgets the token and the user.
     */
    public static void logout() {
        getPreferences().edit().clear().apply();
    }

    /**
     * Opens the sign-in screen (AuthActivity, named by its class name so that this layer does not
     * depend on the screens), in a new task since no activity is at hand.
     */
    public static void authorize() {
        Context context = FoodApplication.getAppContext();
        Intent intent = new Intent().setClassName(context, "com.veldatia.food.AuthActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static SharedPreferences getPreferences() {
        return FoodApplication.getAppContext().getSharedPreferences("account", Context.MODE_PRIVATE);
    }
}
