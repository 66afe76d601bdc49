/*
 * Binds category cells in one of three styles chosen by the type string given at construction: a
 * season layout with a description, a compact tag style without an image, or the default image
 * cell. Because type is fixed per adapter, every row uses the same style.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.Category;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;

import java.util.List;

public class CategoryAdapter extends SimpleBaseAdapter<Category>
{
    private Context context;
    private String  type;

    public CategoryAdapter(Context context, String type, List<Category> items) {
        super(context, items);
        this.type = type;
        this.context = context;
    }

    @Override
    public int getItemResource() {
        // Only "season" gets its own layout; "tag" and any other value use the default item
        // layout.
        return "season".equals(type) ? R.layout.item_category_season : R.layout.item_category;
    }

    @Override
    public View getItemView(int position, View convertView, SimpleBaseAdapter<Category>.ViewHolder holder) {
        final Category category = getItem(position);
        // A null item leaves the view as it was.
        if (category != null) {
            TextView mTextName = (TextView) holder.findView(R.id.tv_name);
            mTextName.setText(category.name);
            ImageView categoryImg = (ImageView) holder.findView(R.id.iv_category);
            if ("tag".equals(type)) {
                // Tag cells get 2dp padding around the cell and 4dp around the name, with the
                // image hidden.
                convertView.setPadding(ViewUtils.dp2px(context, 2), ViewUtils.dp2px(context, 2),
                        ViewUtils.dp2px(context, 2), ViewUtils.dp2px(context, 2));
                convertView.setBackgroundResource(R.drawable.bg_item_tag_selector);
                mTextName.setPadding(ViewUtils.dp2px(context, 4), ViewUtils.dp2px(context, 4),
                        ViewUtils.dp2px(context, 4), ViewUtils.dp2px(context, 4));
                categoryImg.setVisibility(View.GONE);
            } else {
                // Season cells also fill the description view, which the season layout provides.
                if ("season".equals(type)) {
                    TextView des = (TextView) holder.findView(R.id.tv_description);
                    des.setText(category.description);
                }
                convertView.setBackgroundResource(R.drawable.bg_item_selector);
                ImageLoader.loadFoodCategory(categoryImg, category.image_url);
            }
        }
        return convertView;
    }
}
