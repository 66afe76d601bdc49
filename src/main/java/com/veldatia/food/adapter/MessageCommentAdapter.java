/*
 * Shows comment messages as RecyclerView rows. Each row has the commenter's avatar, name, relative
 * time, comment text and the commented photo, plus an indicator view shown only while the
 * message's status is false. Tapping the reply text forwards the message to an optional
 * OnCommentClick set through setOnCommentClickListener. Tapping the row itself opens the photo
 * detail screen for the message's food card. The list, activity and listener fields are public,
 * and the list is read at each count and bind.
 */
package com.veldatia.food.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.PhotoDetailActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.MyMessage;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.ImageLoader;

import java.util.List;

public class MessageCommentAdapter extends RecyclerView.Adapter<MessageCommentAdapter.PhotoViewHolder> {

    public List<MyMessage> messages;

    public Activity activity;

    public OnCommentClick commentClickListener;


    public MessageCommentAdapter(List<MyMessage> messages, Activity activity) {
        this.messages = messages;
        this.activity = activity;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo_reply, parent, false);
        return new PhotoViewHolder(root);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // message.data must be non-null, since every displayed value and the click target are read
        // from it.
        final MyMessage message = messages.get(position);
        // Records on the holder which message the row currently shows.
        holder.message = message;
        ImageLoader.loadPhoto(holder.photoImage, message.data.food_card_image);
        ImageLoader.loadAvatar(holder.avatarImage, message.data.user_avatar);

        // create_at is turned into a relative-time string by DateFormatUtils.timeAgo.
        holder.dateText.setText(DateFormatUtils.timeAgo(message.data.create_at));
        holder.nameText.setText(message.data.user_name);
        holder.commentText.setText(message.data.comment_content);
        // Both states are set explicitly because a recycled holder keeps the visibility of its
        // previous message.
        if (message.status) {
            holder.indicatorView.setVisibility(View.INVISIBLE);
        } else {
            holder.indicatorView.setVisibility(View.VISIBLE);
        }

        holder.replyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, not at bind time, so one set after
                // binding still receives clicks. With none set, the tap does nothing.
                if (commentClickListener != null) {
                    commentClickListener.onCommentClick(v, message);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The food card id is converted to a String for the launch call.
                PhotoDetailActivity.launch(activity, String.valueOf(message.data.food_card_id),
                        false);
            }
        });

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void setOnCommentClickListener(OnCommentClick listener) {
        this.commentClickListener = listener;
    }


    /**
     * Inner class, so each holder keeps a reference to its adapter. Its views are looked up once
     * per inflated row.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        MyMessage message;

        private ImageView avatarImage;

        private ImageView photoImage;

        private TextView nameText;

        private TextView dateText;

        private TextView commentText;

        private TextView replyText;

        private View indicatorView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            avatarImage = (ImageView) itemView.findViewById(R.id.civ_icon);
            photoImage = (ImageView) itemView.findViewById(R.id.iv_photo);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            commentText = (TextView) itemView.findViewById(R.id.tv_comment);
            replyText = (TextView) itemView.findViewById(R.id.tv_reply);
            indicatorView = itemView.findViewById(R.id.v_indicator);
        }
    }


}
