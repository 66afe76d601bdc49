/*
 * Shows one goods banner image per list row. SimpleBaseAdapter supplies the row layout named by
 * getItemResource and a holder for finding child views.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldatia.food.R;
import com.veldatia.food.model.Goods;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;

import java.util.List;

public class GoodsListAdapter extends SimpleBaseAdapter<Goods> {

    public GoodsListAdapter(Context c, List<Goods> list) {
        super(c, list);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_home_goods;
    }

    @Override
    public View getItemView(int position, View view, SimpleBaseAdapter<Goods>.ViewHolder holder) {
        // A null item returns the row view untouched, with no resize and no image load.
        Goods goods = getItem(position);
        if (goods != null) {
            ImageView image = (ImageView) holder.getView(R.id.iv_img_goods);
            // The cast requires the image to sit directly in a LinearLayout in item_home_goods.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
            // The height comes from the home_goods width and height dimensions through
            // ViewUtils.scaleDimen. It is set on the layout params before the image loads.
            int height = ViewUtils.scaleDimen(context, R.dimen.home_goods_width, R.dimen.home_goods_height);
            if (layoutParams != null) {
                layoutParams.height = height;
            }
            ImageLoader.loadTopicBannerDefault(image, goods.ad_img_url);
        }
        return view;
    }

}
