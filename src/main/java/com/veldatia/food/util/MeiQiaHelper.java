/*
 * Starts the customer-service chat SDK and opens its chat screen. initMeiQia registers the app key
 * with MQConfig and records the outcome in serviceReady. When the init callback reports an error
 * code, it retries after a growing delay. startChat opens the chat only once serviceReady is set
 * and otherwise shows a toast. The chat Intent carries a map of client details built from the
 * current user, a group id, and the user key or, when there is none, the device model.
 */
package com.veldatia.food.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.veldatia.food.FoodApplication;
import com.veldatia.food.R;
import com.veldatia.food.model.User;
import com.meiqia.core.MQScheduleRule;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.picassoimageloader.PicassoImageLoader;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.HashMap;

public class MeiQiaHelper {

    private static String appKey = "YOUR_MEIQIA_APP_KEY";
    public static String groupId = "YOUR_MEIQIA_GROUP_ID";

    public static String appKeyAlt = "YOUR_MEIQIA_APP_KEY_ALT";

    /**
     * Set by the init callbacks and read by startChat; a started chat does not reset it.
     */
    private static boolean serviceReady;
    /**
     * Counts retries for the whole process and is never reset, so at most three retries happen in
     * total.
     */
    private static int retryCount = 0;

    public static void initMeiQia() {
        MQConfig.a(FoodApplication.getAppContext(), appKey,
                new PicassoImageLoader(), new OnInitCallback() {
                    @Override
                    public void a(String clientId) {
                        // The one-argument callback marks the service usable.
                        serviceReady = true;
                    }

                    @Override
                    public void a(int code, String message) {
                        serviceReady = false;
                        // retryCount is raised before the delay is computed, so the retries wait
                        // 2000, 4000 and 6000 ms.
                        if (retryCount < 3) {
                            retryCount++;
                            // new Handler() binds to the Looper of the thread running this
                            // callback, and the retry is posted there.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    initMeiQia();
                                }
                            }, retryCount * 2000);
                        }
                    }
                });
    }

    public static void startChat(Activity context) {
        // A null or finishing Activity returns without a toast or an Intent.
        if (context == null || context.isFinishing()) {
            return;
        }

        if (!serviceReady) {
            Toast.makeText(context, "客服启动失败，请稍后重试~~", Toast.LENGTH_SHORT).show();
        } else {
            MQConfig.b = true;
            MQConfig.a = true;
            MQConfig.c = false;

            //title back btn resource
            MQConfig.ui.h = R.drawable.abc_ic_ab_back_material;

            MQConfig.ui.c = R.color.color_main;

            String userKey = AccountUtils.getUserKey();

            // The user key, or the device model when the key is empty, is the last value given to
            // the builder before the Intent is built.
            Intent intent = new MQIntentBuilder(context).a(buildClientInfo()).b(groupId)
                    .a(MQScheduleRule.REDIRECT_GROUP)// 客服分配规则
                    .a(TextUtils.isEmpty(userKey) ? SystemUtils.getDeviceModel() :  userKey).a();
            context.startActivity(intent);
        }
    }

    private static HashMap<String, String> buildClientInfo() {
        User user = AccountUtils.getCurrentUser();
        HashMap<String, String> clientInfo = new HashMap<>();
        // Logged-in and anonymous users get different key sets. The anonymous map adds a comment
        // and several empty weight and goal entries, and both maps carry the channel and system
        // version.
        if (user != null) {
            clientInfo.put("name", user.user_name);
            clientInfo.put("tel", user.cellphone);
            clientInfo.put("age", user.birthday);
            // Gender is one of two fixed strings, chosen by user.isMale().
            clientInfo.put("gender", user.isMale() ? "男" : "女");
            clientInfo.put("avatar", user.avatar_url);
            clientInfo.put("user_key", AccountUtils.getUserKey());
            clientInfo.put("身高", user.height + "cm");
            clientInfo.put("初始体重", user.begin_weight + "kg");
            clientInfo.put("应用渠道", AppUtils.getChannel(FoodApplication.getAppContext()));
            clientInfo.put("系统版本", SystemUtils.getSystemVersion());
        } else {
            clientInfo.put("name", "");
            clientInfo.put("tel", "");
            clientInfo.put("age", "");
            clientInfo.put("gender", "");
            clientInfo.put("comment", "该用户未登陆");
            clientInfo.put("avatar", "");
            clientInfo.put("user_key", "");
            clientInfo.put("目标", "");
            clientInfo.put("身高", "");
            clientInfo.put("初始体重", "");
            clientInfo.put("最新体重", "");
            clientInfo.put("应用渠道", AppUtils.getChannel(FoodApplication.getAppContext()));
            clientInfo.put("系统版本", SystemUtils.getSystemVersion());
            clientInfo.put("目标体重", "");
            clientInfo.put("目标卡路里", "");
        }
        return clientInfo;
    }

}
