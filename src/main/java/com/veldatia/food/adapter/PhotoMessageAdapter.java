/*
 * Lists PhotoMessage captions in RecyclerView rows and turns a tap into a PhotoMessageEvent on the
 * default EventBus, so the adapter needs no reference to whoever uses the choice. Each bind sets
 * the row's text and a new listener that captures that row's message, so a recycled row posts the
 * text it currently shows.
 */
package com.veldatia.food.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.PhotoMessage;
import com.veldatia.food.model.event.PhotoMessageEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Ready-made captions for a photo card; tapping one posts it as a PhotoMessageEvent, which
 * EditPhotoMessageActivity returns as the caption.
 */
public class PhotoMessageAdapter extends RecyclerView.Adapter<PhotoMessageAdapter.MessageViewHolder> {

    private List<PhotoMessage> messages;

    /**
     * Serves only as the inflation context for rows.
     */
    private Activity activity;

    public PhotoMessageAdapter(List<PhotoMessage> messages, Activity activity) {
        this.messages = messages;
        this.activity = activity;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_photo_message, parent,
                false);
        return new MessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        final PhotoMessage message = messages.get(position);
        holder.messageView.setText(message.message);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the caption text travels; every subscriber registered on the default bus
                // for this event type receives it.
                EventBus.getDefault().post(new PhotoMessageEvent(message.message));
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        public TextView messageView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            messageView = (TextView) itemView.findViewById(R.id.tv_message);
        }
    }

}
