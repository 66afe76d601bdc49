/*
 * Renders an order as a list of shipment blocks, each listing the order items it contains. The
 * constructor turns the order into two structures. The first is a shipment list: the order's
 * shipments, plus one extra entry holding any unshipped item ids. The second is a map from order
 * item id to item. getView picks a layout by order state (sent or partly sent, versus anything
 * else) and adds one row per listed id found in the map. The order is read only at construction.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.CartGoods;
import com.veldatia.food.model.OrderItems;
import com.veldatia.food.model.Shipments;
import com.veldatia.food.model.UchoiceOrder;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ShopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailAdapter extends BaseAdapter {

    static final String className = OrderDetailAdapter.class.getName();

    private Context context;

    private UchoiceOrder order;

    /**
     * One entry per rendered block; its size is the adapter's count.
     */
    private List<Shipments> shipments = new ArrayList<>();

    /**
     * Resolves the ids listed on each shipment to their items; if an id repeats, the last item
     * with it wins.
     */
    private Map<Integer, OrderItems> orderItemMap = new HashMap<>();

    public OrderDetailAdapter(Context context, UchoiceOrder order) {
        this.context = context;
        this.order = order;
        // Both builders run before any getView, because getCount and the row loops read what they
        // fill.
        buildShipments();
        buildOrderItemMap();
    }

    private void buildShipments() {
        if ((order.shipments != null) && (order.shipments.size() > 0)) {
            shipments.addAll(order.shipments);
        }
        // Example: two shipments plus unshipped ids {7, 9} give a count of 3, with the last block
        // listing items 7 and 9.
        if (order.unshipped_order_item_ids.length > 0) {
            // This local variable shadows the field, so the add below goes through this.shipments.
            // Only goods_order_item_ids is set on it.
            Shipments shipments = new Shipments();
            shipments.goods_order_item_ids = order.unshipped_order_item_ids;
            this.shipments.add(shipments);
        }
    }

    private void buildOrderItemMap() {
        if ((order.order_items != null) && (order.order_items.size() > 0)) {
            for (int i = 0; i < order.order_items.size(); i++) {
                OrderItems orderItems = order.order_items.get(i);
                orderItemMap.put(orderItems.id, orderItems);
            }
        }
    }

    @Override
    public int getCount() {
        return shipments.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the shipment.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Shipments sp = shipments.get(position);
        View view;

        // Sent and partly sent orders use the sent layout. Every other state uses the initial
        // layout with the shipment info section hidden.
        if (TextUtils.equals(order.state, UchoiceOrder.SENT) ||
                TextUtils.equals(order.state, UchoiceOrder.PART_SENT)) {

            // A new view is inflated on every call; convertView is not used.
            view = LayoutInflater.from(context)
                    .inflate(R.layout.item_order_details_sent, null);

            //add item to view
            LinearLayout itemContainer = (LinearLayout) view.findViewById(R.id.order_detail_sent_items);
            itemContainer.removeAllViews();

            for (int i = 0; i < sp.goods_order_item_ids.length; i++) {
                // Ids missing from the map are skipped, so a block can show fewer rows than it
                // lists ids.
                if (orderItemMap.containsKey(sp.goods_order_item_ids[i])) {
                    OrderItems item = orderItemMap.get(sp.goods_order_item_ids[i]);
                    View goodView = createItemView(item);
                    if (goodView != null) {
                        itemContainer.addView(goodView);
                    }
                }
            }

        } else {

            view = LayoutInflater.from(context)
                    .inflate(R.layout.item_order_details_initial, null);
            LinearLayout itemContainer = (LinearLayout) view.findViewById(R.id.order_detail_items);
            LinearLayout infoLayout = (LinearLayout) view.findViewById(R.id.ll_shipment_info);
            itemContainer.removeAllViews();

            for (int i = 0; i < sp.goods_order_item_ids.length; i++) {
                if (orderItemMap.containsKey(sp.goods_order_item_ids[i])) {
                    OrderItems item = orderItemMap.get(sp.goods_order_item_ids[i]);
                    View goodView = createItemView(item);
                    if (goodView != null) {
                        itemContainer.addView(goodView);
                    }
                }
            }
            infoLayout.setVisibility(View.GONE);
        }

        return view;
    }


    /**
     * Inflates one item row with title, prices, quantity and thumbnail, and never returns null.
     */
    private View createItemView(OrderItems item) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_order_details_good, null);
        TextView titleText = (TextView) root.findViewById(R.id.title);
        TextView priceValue = (TextView) root.findViewById(R.id.price_value);
        TextView numValue = (TextView) root.findViewById(R.id.quantity_value);
        ImageView imageView = (ImageView) root.findViewById(R.id.thumb_photo);
        TextView subPrice = (TextView) root.findViewById(R.id.count_one_value);
        // Spec goods show the bare title. Other types get the chosen spec names from
        // ShopUtils.joinNames appended.
        if(TextUtils.equals(CartGoods.goods_type.SpecGoods.name(), item.goods.type)) {
            titleText.setText(item.goods.title);
        }else {
            titleText.setText(item.goods.title + ShopUtils.joinNames(item.goods.chosen_specs));
        }

        // base_price and sum_price are shown as stored, each prefixed with the R.string.yang text.
        priceValue.setText(context.getString(R.string.yang) + item.base_price);
        numValue.setText(String.valueOf(item.quantity));
        subPrice.setText(context.getString(R.string.yang) + item.sum_price);

        ImageLoader.loadFoodThumbnail(imageView, item.goods.thumb_photo_url);
        return root;
    }

}
