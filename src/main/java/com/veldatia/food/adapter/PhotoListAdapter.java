/*
 * Binds a list of PhotoDetail to RecyclerView rows. onCreateViewHolder inflates item_photo_list
 * and PhotoViewHolder looks up its four views once. onBindViewHolder fills those views from the
 * item at the given position and sets a click listener that opens the detail screen. The adapter
 * keeps the caller's list by reference and reads it on every bind, so the caller edits that list
 * and then notifies the adapter to refresh the rows.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.PhotoDetailActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.PhotoDetail;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.ImageLoader;

import java.util.List;

/**
 * The user's own photo cards: photo, title, time and like count; a row opens the card's detail.
 */
public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.PhotoViewHolder> {

    /**
     * The same list object the caller passed in; getItemCount and onBindViewHolder read it
     * directly, so it must not change without a notify call.
     */
    private List<PhotoDetail> photos;

    /**
     * Used only to launch the detail screen from a click; inflation uses the parent's context
     * instead.
     */
    private Context context;

    public PhotoListAdapter(List<PhotoDetail> photos, Context context) {
        this.photos = photos;
        this.context = context;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the layout's params apply, while attachToRoot false leaves
        // adding the row to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo_list, parent, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // Final so the click listener captures this row's photo; each bind replaces the listener,
        // so a recycled holder opens the item it currently shows.
        final PhotoDetail photo = photos.get(position);
        ImageLoader.loadPhoto(holder.photoView, photo.image_url);
        holder.titleView.setText(photo.title);
        holder.dateView.setText(DateFormatUtils.timeAgo(photo.post_date));
        // String.valueOf turns the count into text; an int passed straight to setText would be
        // read as a string resource id.
        holder.likeView.setText(String.valueOf(photo.like_ct));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoDetailActivity.launch(context, photo.id, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Holds the row's views, found once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        public ImageView photoView;
        public TextView titleView;
        public TextView dateView;
        public TextView likeView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            likeView = (TextView) itemView.findViewById(R.id.tv_like);
        }
    }

}
