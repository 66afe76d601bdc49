/*
 * Binds a list of PhotoComment to RecyclerView rows and passes taps back to a single
 * OnPhotoCommentClick listener. The adapter holds the caller's list object itself, so comments the
 * caller adds or removes show once it notifies the adapter. Each bind sets the row's texts and its
 * click and long-click handlers for the comment now in that row.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.PhotoComment;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Comments under a photo: avatar, name, time and text, with the replied-to user in front of a
 * reply. A tap reports onPhotoCommentClick and a long press onPhotoCommentReply.
 */
public class PhotoCommentAdapter extends RecyclerView.Adapter<PhotoCommentAdapter.ViewHolder> {

    private Context context;

    private List<PhotoComment> comments;

    private OnPhotoCommentClick onPhotoCommentClick;

    public PhotoCommentAdapter(Context context, List<PhotoComment> comments) {
        this.context = context;
        this.comments = comments;
    }

    /**
     * Passing null stops both the tap and the long-press callbacks.
     */
    public void setOnPhotoCommentClick(OnPhotoCommentClick onPhotoCommentClick) {
        this.onPhotoCommentClick = onPhotoCommentClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo_comment, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The comment is captured at each bind, so a recycled holder reports the comment it shows
        // now, not the one it held before.
        final PhotoComment comment = comments.get(position);
        ImageLoader.loadAvatar(holder.avatarView, comment.user_avatar);
        holder.nameView.setText(comment.user_name);
        holder.dateView.setText(DateFormatUtils.timeAgo(comment.create_time));
        // An empty or null reply_to shows the text alone. Otherwise reply_to "user1" with content
        // "ok" gives "回复 user1：ok" ("reply user1: ok").
        if (TextUtils.isEmpty(comment.reply_to)) {
            holder.contentView.setText(comment.content);
        } else {
            holder.contentView.setText("回复 " + comment.reply_to + "：" + comment.content);
        }
        // The listener is read at tap time, so it may be set after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoCommentClick != null) {
                    onPhotoCommentClick.onPhotoCommentClick(holder, v, comment);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onPhotoCommentClick != null) {
                    onPhotoCommentClick.onPhotoCommentReply(holder, v, comment);
                }
                // Returning true consumes the long press, so no tap follows it, even when no
                // listener is set.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Looks up the four views once per row view, so binding does no view searches.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatarView;
        public TextView nameView;
        public TextView dateView;
        public TextView contentView;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.civ_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            contentView = (TextView) itemView.findViewById(R.id.tv_comment);
        }
    }

}
