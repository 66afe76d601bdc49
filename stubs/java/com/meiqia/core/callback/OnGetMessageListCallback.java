/*
 * Stand-in for the MeiQia customer-service chat SDK (com.meiqia, not served by Maven Central), a
 * service that is not rebuilt here: the answer to MQManager.getUnreadMessages.
 */
package com.meiqia.core.callback;

import com.meiqia.core.bean.MQMessage;

import java.util.List;

/**
 * Gets the messages, or a failure code and message.
 */
public interface OnGetMessageListCallback {

    void onSuccess(List<MQMessage> messageList);

    void onFailure(int code, String message);
}
