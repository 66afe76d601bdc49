/*
 * Lists nutrition entries as rows of name, value with unit, and remark. It reuses the ingredient
 * info row layout through SimpleBaseAdapter.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.Nutrition;

import java.util.List;

public class NutritionInfoAdapter extends SimpleBaseAdapter<Nutrition> {

    public NutritionInfoAdapter(Context context, List<Nutrition> list) {
        super(context, list);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_ingredient_info;
    }

    @Override
    public View getItemView(int position, View view, ViewHolder holder) {
        // A null item returns the row view without setting any text.
        Nutrition info = getItem(position);
        if (info != null) {
            TextView nameText = (TextView) holder.getView(R.id.tv_name);
            nameText.setText(info.name);
            TextView valueText = (TextView) holder.getView(R.id.tv_value);
            valueText.setText(info.value + info.unit);
            // A null or empty remark clears the memo text, so a recycled row does not keep a
            // previous item's remark.
            if (!TextUtils.isEmpty(info.remark)) {
                TextView memoText = (TextView) holder.getView(R.id.tv_memo);
                memoText.setText(info.remark);
            } else {
                TextView memoText = (TextView) holder.getView(R.id.tv_memo);
                memoText.setText("");
            }

        }
        return view;
    }

}
