/*
 * Shows a user's collected foods, each with thumbnail, energy, per-weight unit and health light,
 * and has a select mode that setSelectMode switches. In select mode each row swaps its health
 * light for a checkbox. The checkbox state is written straight into the item's isSelect flag, so
 * callers read the selection from the list items themselves.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.CollectFood;
import com.veldatia.food.util.FoodUtils;
import com.veldatia.food.util.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CollectionAdapter extends SimpleBaseAdapter<CollectFood> {

    /**
     * Read on every bind; change it only through setSelectMode so that visible rows are redrawn.
     */
    private boolean selectMode;

    public CollectionAdapter(Context context, List<CollectFood> list) {
        super(context, list);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_collection;
    }

    @Override
    public View getItemView(int position, View convertView,
            SimpleBaseAdapter<CollectFood>.ViewHolder holder) {
        final CollectFood collectFood = getItem(position);
        if (collectFood == null)
            return convertView;
        CircleImageView vIcon = (CircleImageView) holder.findView(R.id.civ_icon);
        TextView vName = (TextView) holder.findView(R.id.tv_name);
        TextView vCalory = (TextView) holder.findView(R.id.tv_calory);
        TextView vUnit = (TextView) holder.findView(R.id.tv_unit);
        ImageView vLight = (ImageView) holder.findView(R.id.iv_light);
        CheckBox cbSelect = (CheckBox) holder.findView(R.id.cb_select);

        ImageLoader.loadFoodThumbnail(vIcon, collectFood.thumb_image_url);
        vName.setText(collectFood.name);
        vCalory.setText(FoodUtils.formatEnergy(collectFood.calory, true));
        vUnit.setText(FoodUtils.formatUnit(collectFood.weight, collectFood.is_liquid, true));

        FoodUtils.setHealthLight(collectFood.health_light, vLight);

        if (selectMode) {
            cbSelect.setVisibility(View.VISIBLE);
            vLight.setVisibility(View.GONE);
            // The listener is attached before setChecked. On a recycled row, restoring this item's
            // state then fires the new listener with the same value, instead of writing it into
            // the previous row's item.
            cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    collectFood.isSelect = isChecked;
                }
            });
            cbSelect.setChecked(collectFood.isSelect);
        } else {
            cbSelect.setVisibility(View.GONE);
            // Outside select mode the light shows again; a food without one keeps its space.
            FoodUtils.setHealthLight(collectFood.health_light, vLight);
        }

        return convertView;
    }

    /**
     * Notifying makes every visible row bind again, and that bind is where the checkbox and light
     * visibility are switched.
     */
    public void setSelectMode(boolean mode) {
        selectMode = mode;
        notifyDataSetChanged();
    }
}
