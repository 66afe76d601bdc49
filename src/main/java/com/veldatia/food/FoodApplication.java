/*
 * Process-wide setup and unread-message tracking for the app. attachBaseContext installs MultiDex
 * before any other code runs. onCreate then stores the static context and instance, sets up
 * logging, the analytics channel, push, sharing, the upload host and the chat helper. Last it
 * listens for local broadcasts of new chat messages; each one calls checkUnreadMessages, which
 * asks the chat SDK for unread messages and posts an UnreadChatMessageEvent on RxBus.
 */
package com.veldatia.food;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;

import com.activeandroid.app.Application;
import com.veldatia.cipher.BooheeCipher;
import com.veldatia.food.model.event.UnreadChatMessageEvent;
import com.veldatia.food.push.XMPush;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.AppUtils;
import com.veldatia.food.util.BlackTech;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.MeiQiaHelper;
import com.veldatia.food.util.RxBus;
import com.veldatia.uploader.QiniuConfig;
import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FoodApplication extends Application {
    /**
     * Static handles set in onCreate; they are null if read before the application is created.
     */
    private static Context appContext;
    private static FoodApplication instance;
    /**
     * Set only through setUnread. unreadCount is written on each successful check and is not read
     * in this class.
     */
    private boolean unread;
    private int unreadCount;

    public static Context getAppContext() {
        return appContext;
    }

    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Matches the action used in the IntentFilter below; other actions are ignored.
            if ("new_msg_received_action".equals(action)) {
                checkUnreadMessages();
            }
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        instance = this;
        initLogger();
        initChannel();
        MobclickAgent.updateOnlineConfig(getApplicationContext());
        XMPush.init(appContext);
        // 初始化ShareSDK
        ShareSDK.initSDK(appContext);
        configServer();

        MeiQiaHelper.initMeiQia();
        LocalBroadcastManager.getInstance(appContext).registerReceiver(msgReceiver,
                new IntentFilter("new_msg_received_action"));
    }

    public static FoodApplication getInstance() {
        return instance;
    }

    /**
     * Picks the upload host from the build environment; an unknown environment falls back to the
     * same host as PRO. The cipher module is told to run in release mode whenever debug mode is
     * off.
     */
    private void configServer() {
        switch (BlackTech.getEnvironment()) {
            case "QA":
                QiniuConfig.setHost("http://upload-qa.example");
                break;
            case "RC":
                QiniuConfig.setHost("http://upload-rc.example");
                break;
            case "PRO":
                QiniuConfig.setHost("http://upload.example");
                break;
            default:
                QiniuConfig.setHost("http://upload.example");
                break;
        }
        BooheeCipher.setModule(getApplicationContext(), !BlackTech.isDebugMode());
    }

    private void initLogger() {
        Logger.init("Logger")
                .methodCount(3)
                .hideThreadInfo()
                .methodOffset(2);
    }

    private void initChannel() {
        AnalyticsConfig.setChannel(AppUtils.getChannel(getApplicationContext()));
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    private void postUnreadEvent() {
        RxBus.post(new UnreadChatMessageEvent());
    }

    /**
     * Does nothing while no user key is stored. On failure the error is only logged and no event
     * is posted, so listeners keep their previous state.
     */
    public void checkUnreadMessages() {
        String clientId = AccountUtils.getUserKey();
        if (!TextUtils.isEmpty(clientId)) {
            MQManager.getInstance(this).getUnreadMessages(clientId, new OnGetMessageListCallback() {
                @Override
                public void onSuccess(List<MQMessage> messageList) {
                    LogUtils.logDebug("普通客服有未读消息@@@@@@@@@@@@@@@");
                    // The count is the size of the returned list; the posted event carries no
                    // data, so subscribers must ask for the state themselves.
                    unreadCount = messageList.size();
                    postUnreadEvent();
                }

                @Override
                public void onFailure(int code, String message) {
                    LogUtils.logDebug("获取未读消息失败 " + message);
                }
            });
        }
    }
}
