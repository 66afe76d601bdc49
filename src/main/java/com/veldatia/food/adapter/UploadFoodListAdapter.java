/*
 * Fills item_add_food_list rows from UploadFoodItem through SimpleBaseAdapter. getItemView leaves
 * a row unchanged when its item is null; otherwise it sets the thumbnail, the name, the calories
 * rounded to a whole number and a fixed unit string.
 */
package com.veldatia.food.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.UploadFoodItem;
import com.veldatia.food.util.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Foods the user uploaded, with rounded calories per 100 g; the list's own item click handles
 * taps.
 */
public class UploadFoodListAdapter extends SimpleBaseAdapter<UploadFoodItem> {

    public UploadFoodListAdapter(Activity activity, List<UploadFoodItem> list) {
        super(activity, list);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_add_food_list;
    }

    @Override
    public View getItemView(int position, View convertView,
            SimpleBaseAdapter<UploadFoodItem>.ViewHolder holder) {
        UploadFoodItem food = getItem(position);
        // For a null item the row is returned as it stands, so a recycled row still shows the item
        // it held before.
        if (food == null) {
            return convertView;
        }

        CircleImageView vIcon = (CircleImageView) holder.findView(R.id.civ_icon);
        TextView vName = (TextView) holder.findView(R.id.tv_name);
        TextView vCalory = (TextView) holder.findView(R.id.tv_calory);
        TextView vUnit = (TextView) holder.findView(R.id.tv_unit);

        ImageLoader.loadFoodThumbnail(vIcon, food.thumb_image_url);
        vName.setText(food.food_name);
        // Math.round on a float yields an int, e.g. 52.5 becomes 53 and 52.4 becomes 52; adding ""
        // makes it text, so setText does not read it as a resource id.
        vCalory.setText(Math.round(food.calory) + "");
        // Every row shows the same unit string.
        vUnit.setText(context.getResources().getString(R.string.calory_per_gram));

        return convertView;
    }

}
