/*
 * Fills one order row for each CartGoods in the list. SimpleBaseAdapter takes the row layout from
 * getItemResource and the list from the constructor, and getItemView sets each row's picture,
 * title, price and quantity through the holder's views.
 */
package com.veldatia.food.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.CartGoods;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.NumberUtils;
import com.veldatia.food.util.ShopUtils;

import java.util.ArrayList;

/**
 * Goods rows of the order confirmation screen: picture, title with the chosen specs, unit price
 * and quantity.
 */
public class OrderEditListAdapter extends SimpleBaseAdapter<CartGoods> {

    public OrderEditListAdapter(Activity activity, ArrayList<CartGoods> goodsList) {
        super(activity, goodsList);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_order_edit_goods;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        CartGoods goods = getItem(position);
        ImageView goodsIcon = (ImageView) holder.findView(R.id.iv_goods);
        TextView titleText = (TextView) holder.findView(R.id.tv_goods_title);
        TextView priceText = (TextView) holder.findView(R.id.tv_price_value);
        TextView quantityText = (TextView) holder.findView(R.id.tv_goods_num);

        ImageLoader.loadFoodThumbnail(goodsIcon, goods.thumb_photo_url);
        // The spec names are appended directly after the title, in whatever form
        // ShopUtils.joinNames gives them.
        titleText.setText(goods.title + ShopUtils.joinNames(goods.chosen_specs));
        // Shows the unit price only, not multiplied by the quantity, after the currency sign from
        // unit_rmb.
        priceText.setText(context.getString(R.string.unit_rmb) + NumberUtils.formatFloat(goods.base_price));
        // A quantity of 2 shows as "×2".
        quantityText.setText("×" + goods.quantity);
        return convertView;
    }
}
