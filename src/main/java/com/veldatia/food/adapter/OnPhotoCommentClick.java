/*
 * Two callbacks for photo comment rows: one for a tap on the comment and one for a reply. Each
 * receives the holder, the tapped view and the comment.
 */
package com.veldatia.food.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldatia.food.model.PhotoComment;

public interface OnPhotoCommentClick {

    void onPhotoCommentClick(RecyclerView.ViewHolder holder, View view, PhotoComment comment);

    void onPhotoCommentReply(RecyclerView.ViewHolder holder, View view, PhotoComment comment);

}
