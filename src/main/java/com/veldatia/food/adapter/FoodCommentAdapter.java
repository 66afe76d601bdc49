/*
 * Binds a list of Comment objects to rows showing the commenter's avatar, name and comment text.
 * The views are looked up once in the ViewHolder constructor, and each bind only copies the
 * comment's fields into them. The row count is the list size, so the list must not be null.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.Comment;
import com.veldatia.food.util.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FoodCommentAdapter extends RecyclerView.Adapter<FoodCommentAdapter.ViewHolder> {

    private Context context;

    private List<Comment> comments;

    public FoodCommentAdapter(Context context, List<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_food_comment, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Comment comment = comments.get(position);
        holder.nameView.setText(comment.user_name);
        holder.contentView.setText(comment.content);
        // The avatar goes through ImageLoader.loadAvatar, the same helper the feed list uses for
        // publisher avatars.
        ImageLoader.loadAvatar(holder.avatarView, comment.user_avatar);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Static nested holder for the three views in item_food_comment; it needs nothing from the
     * adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatarView;
        public TextView nameView;
        public TextView contentView;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.civ_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_comment);
        }
    }

}
