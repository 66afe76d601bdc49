/*
 * Callback for a tap on a comment row's reply text, given the tapped view and its message.
 */
package com.veldatia.food.adapter;

import android.view.View;

import com.veldatia.food.model.MyMessage;

public interface OnCommentClick {

    void onCommentClick(View view, MyMessage message);

}
