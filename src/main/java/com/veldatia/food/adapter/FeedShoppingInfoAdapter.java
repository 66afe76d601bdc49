/*
 * Lists purchase links for a food, one row per FoodLink with thumbnail, name, formatted price and
 * seller. Tapping a row logs an analytics event, then opens the link in FoodBrowserActivity when
 * it is an http or https address, or hands it to Scheme.handleScheme otherwise.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.FoodBrowserActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.FoodLink;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.Scheme;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FeedShoppingInfoAdapter extends RecyclerView.Adapter<FeedShoppingInfoAdapter.ViewHolder> {

    private Context context;

    private List<FoodLink> foodLinks;

    public FeedShoppingInfoAdapter(Context context, List<FoodLink> foodLinks) {
        this.context = context;
        this.foodLinks = foodLinks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_feed_shopping_info,
                parent,
                false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        final FoodLink foodLink = foodLinks.get(pos);
        ImageLoader.loadFoodThumbnail(holder.iconView, foodLink.image_url);
        holder.nameView.setText(foodLink.food_name);
        // The price goes through the str_food_price format string, so that string must hold a
        // placeholder that fits the type of the price field.
        holder.priceView.setText(String.format(context.getString(R.string.str_food_price),
                foodLink.price));
        holder.sellerView.setText(foodLink.seller_name);
        // A fresh listener is attached on every bind, so a recycled row opens the link of the item
        // it now shows.
        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is recorded before routing, so it counts every tap whatever kind of
                // link follows.
                MobclickAgent.onEvent(context, "click_foodlink_detail");
                if (foodLink.link.startsWith("http://") || foodLink.link.startsWith("https://")) {
                    FoodBrowserActivity.openBrowser(context, foodLink.seller_name, foodLink.link);
                } else {
                    Scheme.handleScheme(context, foodLink.link);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is used as passed and must not be null.
        return foodLinks.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView nameView;
        public TextView priceView;
        public TextView sellerView;
        public View layoutView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_sale_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_sale_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_sale_price);
            sellerView = (TextView) itemView.findViewById(R.id.tv_sale_seller);
            layoutView = itemView.findViewById(R.id.ll_layout);
        }
    }

}
