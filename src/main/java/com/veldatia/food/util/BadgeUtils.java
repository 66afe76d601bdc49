/*
 * Guards for refreshing a badge view, and binding of an unread-chat badge to
 * UnreadChatMessageEvent posts on RxBus.
 */
package com.veldatia.food.util;

import android.app.Activity;
import android.text.TextUtils;

import com.veldatia.food.model.event.UnreadChatMessageEvent;
import com.veldatia.food.view.NewBadgeView;

import rx.Subscription;
import rx.functions.Action1;

public class BadgeUtils {

    /**
     * Returns early for a null activity, a finishing activity or a null badge, so later steps may
     * rely on a live activity and a badge view; it then checks the auth token.
     */
    public static void updateBadge(Activity activity, NewBadgeView badge) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        if (badge == null) {
            return;
        }

        if (TextUtils.isEmpty(AccountUtils.getAuthToken())) {

        }
    }

    /**
     * 绑定未读聊天的气泡
     */
    public static Subscription bindUnreadBadge(Subscription clean, final NewBadgeView ivBadge) {
        // Listens on RxBus for UnreadChatMessageEvent in place of the caller's earlier binding;
        // the caller keeps the returned subscription and unsubscribes it.
        if (clean != null) {
            clean.unsubscribe();
        }
        // The subscription uses a raw Action1, so each event arrives as Object.
        return RxBus.toObservable(UnreadChatMessageEvent.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // The cast holds because the observable is filtered to
                        // UnreadChatMessageEvent.
                        onEvent((UnreadChatMessageEvent) o);
                    }

                    public void onEvent(UnreadChatMessageEvent event) {

                    }
                });
    }
}
