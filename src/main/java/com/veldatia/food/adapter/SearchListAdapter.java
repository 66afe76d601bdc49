/*
 * Fills one search result row from a Food, built on SimpleBaseAdapter: the base class inflates
 * item_search_list and supplies the row's holder, and getItemView fetches five views through that
 * holder and sets them. The energy text, the unit text and the health light image all come from
 * FoodUtils helpers, so this class holds no formatting of its own.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.Food;
import com.veldatia.food.util.FoodUtils;
import com.veldatia.food.util.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Rows of the diet search results: thumbnail, name, energy in the user's unit per weight, and the
 * health light.
 */
public class SearchListAdapter extends SimpleBaseAdapter<Food> {

    public SearchListAdapter(Context context, List<Food> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_search_list;
    }

    @Override
    public View getItemView(int position, View convertView, SimpleBaseAdapter<Food>.ViewHolder holder) {
        Food food = getItem(position);
        // findView caches views by id, so these lookups search the view tree only the first time a
        // row is built.
        CircleImageView iconView = (CircleImageView) holder.findView(R.id.civ_icon);
        TextView nameView = (TextView) holder.findView(R.id.tv_name);
        TextView caloryView = (TextView) holder.findView(R.id.tv_calory);
        TextView unitView = (TextView) holder.findView(R.id.tv_unit);
        ImageView lightView = (ImageView) holder.findView(R.id.iv_light);

        ImageLoader.loadFoodThumbnail(iconView, food.thumb_image_url);
        nameView.setText(food.name);
        caloryView.setText(FoodUtils.formatEnergy(food.calory, true));
        unitView.setText(FoodUtils.formatUnit(food.weight, food.is_liquid, true));
        FoodUtils.setHealthLight(food.health_light, lightView);
        // Returns the same row it was given, now filled, for the list to show.
        return convertView;
    }
}
