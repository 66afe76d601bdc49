/*
 * Shows favourite foods for adding, each row with thumbnail, name, energy rounded to a whole
 * number, a fixed per-weight unit text and the health light.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.CollectFood;
import com.veldatia.food.util.FoodUtils;
import com.veldatia.food.util.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FavourFoodListAdapter extends SimpleBaseAdapter<CollectFood> {

    public FavourFoodListAdapter(Context context, List<CollectFood> list) {
        super(context, list);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_add_food_list;
    }

    @Override
    public View getItemView(int position, View convertView,
            SimpleBaseAdapter<CollectFood>.ViewHolder holder) {
        CollectFood food = getItem(position);
        if (food == null) {
            return convertView;
        }

        CircleImageView vIcon = (CircleImageView) holder.findView(R.id.civ_icon);
        TextView vName = (TextView) holder.findView(R.id.tv_name);
        TextView vCalory = (TextView) holder.findView(R.id.tv_calory);
        TextView vUnit = (TextView) holder.findView(R.id.tv_unit);
        ImageView vLight = (ImageView) holder.findView(R.id.iv_light);

        ImageLoader.loadFoodThumbnail(vIcon, food.thumb_image_url);
        vName.setText(food.name);
        // calory must hold numeric text, because Float.parseFloat throws on null or non-numeric
        // input. The value is rounded half up, so "52.6" shows 53 and "52.5" also shows 53.
        vCalory.setText(Math.round(Float.parseFloat(food.calory)) + "");
        // The unit text is the same resource string for every row and does not use the food's
        // weight or liquid flag.
        vUnit.setText(context.getResources().getString(R.string.calory_per_gram));
        FoodUtils.setHealthLight(food.health_light, vLight);

        return convertView;
    }

}
