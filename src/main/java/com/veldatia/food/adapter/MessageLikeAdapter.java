/*
 * Shows like messages as RecyclerView rows with the liker's avatar, name, relative time and the
 * liked photo. Tapping a row opens the photo detail screen for that food card. Rows use the
 * item_photo_like layout and have no comment text, reply action or indicator, unlike the comment
 * rows. The public message list is read at each count and bind.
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

public class MessageLikeAdapter extends RecyclerView.Adapter<MessageLikeAdapter.PhotoViewHolder> {

    public List<MyMessage> messages;

    public Activity activity;


    public MessageLikeAdapter(List<MyMessage> messages, Activity activity) {
        this.messages = messages;
        this.activity = activity;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo_like, parent, false);
        return new PhotoViewHolder(root);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // message.data must be non-null, since every displayed value is read from it.
        final MyMessage message = messages.get(position);
        ImageLoader.loadPhoto(holder.photoImage, message.data.food_card_image);
        ImageLoader.loadAvatar(holder.avatarImage, message.data.user_avatar);
        // create_at is shown as a relative time through DateFormatUtils.timeAgo.
        holder.dateText.setText(DateFormatUtils.timeAgo(message.data.create_at));
        holder.nameText.setText(message.data.user_name);

        // Replaced on each bind so the tap opens the card of the message now shown, not one bound
        // earlier to this recycled view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoDetailActivity.launch(activity, String.valueOf(message.data.food_card_id),
                        false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Static holder that finds the four child views once per inflated row.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarImage;

        private ImageView photoImage;

        private TextView nameText;

        private TextView dateText;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            avatarImage = (ImageView) itemView.findViewById(R.id.civ_icon);
            photoImage = (ImageView) itemView.findViewById(R.id.iv_photo);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

}
