/*
 * Lists collected feed items, filling each row only with the item's title.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.CollectFeed;

import java.util.List;

public class FeedCollectionAdapter extends SimpleBaseAdapter<CollectFeed> {

    public FeedCollectionAdapter(Context context, List<CollectFeed> list) {
        super(context, list);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_feed_collection;
    }

    @Override
    public View getItemView(int position, View convertView,
            SimpleBaseAdapter<CollectFeed>.ViewHolder holder) {
        CollectFeed collectFeed = getItem(position);
        // A null item returns the recycled row as it is, so the row may still show a title from an
        // earlier bind.
        if (collectFeed == null) {
            return convertView;
        }

        TextView tvTitle = (TextView) holder.findView(R.id.tv_title);
        tvTitle.setText(collectFeed.title);

        return convertView;
    }

}
