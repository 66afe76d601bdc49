/*
 * Stand-in for the MeiQia customer-service chat SDK (com.meiqia, not served by Maven Central), a
 * service that is not rebuilt here: the client, which here never has unread messages.
 */
package com.meiqia.core;

import android.content.Context;

import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;

import java.util.ArrayList;

/**
 * getUnreadMessages answers at once with an empty list.
 */
public class MQManager {

    private static final MQManager INSTANCE = new MQManager();

    public static MQManager getInstance(Context context) {
        return INSTANCE;
    }

    public void getUnreadMessages(String clientId, OnGetMessageListCallback callback) {
        callback.onSuccess(new ArrayList<MQMessage>());
    }
}
