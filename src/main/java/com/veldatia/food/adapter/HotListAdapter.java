/*
 * Lists strings, one title per row, using SimpleBaseAdapter and the item_search_hot layout.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veldatia.food.R;

import java.util.List;

public class HotListAdapter extends SimpleBaseAdapter<String> {
    public HotListAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_search_hot;
    }

    @Override
    public View getItemView(int position, View view, ViewHolder holder) {
        TextView nameTextView = (TextView) holder.getView(R.id.tv_title);
        // A null or empty entry skips setText, leaving whatever text the row view already holds.
        if (!TextUtils.isEmpty(data.get(position))) {
            nameTextView.setText(data.get(position));
        }
        return view;
    }
}
