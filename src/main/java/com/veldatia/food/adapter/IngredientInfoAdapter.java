/*
 * Lists ingredient entries as rows of name, value and memo, built on SimpleBaseAdapter's row
 * layout and holder.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.IngredientInfo;

import java.util.List;

public class IngredientInfoAdapter extends SimpleBaseAdapter<IngredientInfo> {

    public IngredientInfoAdapter(Context context, List<IngredientInfo> list) {
        super(context, list);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_ingredient_info;
    }

    @Override
    public View getItemView(int position, View view, ViewHolder holder) {
        // A null item returns the row view without setting any text.
        IngredientInfo info = getItem(position);
        if (info != null) {
            TextView nameText = (TextView) holder.getView(R.id.tv_name);
            nameText.setText(info.name);
            TextView valueText = (TextView) holder.getView(R.id.tv_value);
            // The placeholder "--" is shown alone. Any other value is followed by a space and its
            // unit, so value 3.5 with unit g gives "3.5 g".
            if ("--".equals(info.value)) {
                valueText.setText(info.value);
            } else {
                valueText.setText(String.format("%s %s", info.value, info.unit));
            }
            TextView memoText = (TextView) holder.getView(R.id.tv_memo);
            memoText.setText(info.memo);
        }
        return view;
    }

}
