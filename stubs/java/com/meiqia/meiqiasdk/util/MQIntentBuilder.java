/*
 * Stand-in for the MeiQia customer-service chat SDK (com.meiqia, not served by Maven Central), a
 * service that is not rebuilt here: the builder of the Intent that opens the chat screen, under the short names MeiQiaHelper
 * uses: new MQIntentBuilder(ctx).a(clientInfo).b(groupId).a(rule).a(customizedId).a().
 */
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.core.MQScheduleRule;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.HashMap;

/**
 * Builds the Intent of MQConversationActivity; the client info, group, rule and id are accepted
 * and not used, since the stand-in chat has no service to hand them to.
 */
public class MQIntentBuilder {

    private final Context context;

    public MQIntentBuilder(Context context) {
        this.context = context;
    }

    /** The client info shown to the agent. */
    public MQIntentBuilder a(HashMap<String, String> clientInfo) {
        return this;
    }

    /** The agent group. */
    public MQIntentBuilder b(String groupId) {
        return this;
    }

    public MQIntentBuilder a(MQScheduleRule rule) {
        return this;
    }

    /** The app's own id of the client. */
    public MQIntentBuilder a(String customizedId) {
        return this;
    }

    public Intent a() {
        return new Intent(context, MQConversationActivity.class);
    }
}
