package com.veldatia.food.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.adapter.SimpleBaseAdapter;
import com.veldatia.food.model.CartGoods;
import com.veldatia.food.model.UchoiceOrder;
import com.veldatia.food.model.event.OrderCancelEvent;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.GsonUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.NumberUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.api.OneApi;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * The user's shop orders from "one", in tabs by state: 待付款 (initial), 待发货 (payed) and 已发货
 * (sent or part sent). Index 1, which the order screens open after a payment, is the tab of the
 * paid orders. A row opens the order's detail; the list reloads on OrderCancelEvent.
 */
public class OrderListActivity extends ShopBaseActivity {
    private static final String[] TITLES = {"待付款", "待发货", "已发货"};
    private static final String[][] STATES = {{UchoiceOrder.INITIAL}, {UchoiceOrder.PAYED},
            {UchoiceOrder.SENT, UchoiceOrder.PART_SENT}};

    private TabLayout tabLayout;
    private ListView listView;

    /**
     * Every order of the user; the tab shows those of its states in shownOrders, which the
     * adapter holds.
     */
    private List<UchoiceOrder> orders = new ArrayList<>();
    private List<UchoiceOrder> shownOrders = new ArrayList<>();
    private OrderListAdapter adapter;
    private int index;

    public static void start(Activity activity) {
        start(activity, 0);
    }

    public static void start(Activity activity, int index) {
        Intent intent = new Intent(activity, OrderListActivity.class);
        intent.putExtra("extra_order_index", index);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        setTitleText(getString(R.string.my_order));
        index = getIntent().getIntExtra("extra_order_index", 0);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        listView = (ListView) findViewById(R.id.lv);

        adapter = new OrderListAdapter(activity, shownOrders);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderDetailActivity.start(activity, shownOrders.get(position).id, index);
            }
        });

        for (String title : TITLES) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.getTabAt(index).select();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                index = tab.getPosition();
                showOrders();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        EventBus.getDefault().register(this);
        loadOrders(1);
    }

    /**
     * Loads every page, one after another, since the tabs sort the orders here.
     */
    private void loadOrders(final int page) {
        OneApi.getOrders(page, this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                if (page == 1) {
                    orders.clear();
                }
                List<UchoiceOrder> pageOrders = GsonUtils.parseList(json, "orders", UchoiceOrder.class);
                if (pageOrders != null) {
                    orders.addAll(pageOrders);
                }
                if (page < json.optInt("total_pages")) {
                    loadOrders(page + 1);
                } else {
                    showOrders();
                }
            }
        });
    }

    private void showOrders() {
        shownOrders.clear();
        for (UchoiceOrder order : orders) {
            if (Arrays.asList(STATES[index]).contains(order.state)) {
                shownOrders.add(order);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(OrderCancelEvent event) {
        loadOrders(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An order row: number, date, the first goods, the count of goods and the price.
     */
    private class OrderListAdapter extends SimpleBaseAdapter<UchoiceOrder> {

        OrderListAdapter(Context context, List<UchoiceOrder> orders) {
            super(context, orders);
        }

        @Override
        public int getItemResource() {
            return R.layout.item_order_list;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            UchoiceOrder order = getItem(position);
            TextView numText = (TextView) holder.findView(R.id.tv_num);
            TextView dateText = (TextView) holder.findView(R.id.tv_date);
            ImageView goodsIcon = (ImageView) holder.findView(R.id.iv_goods);
            TextView titleText = (TextView) holder.findView(R.id.tv_goods_title);
            TextView countText = (TextView) holder.findView(R.id.tv_goods_count);
            TextView priceText = (TextView) holder.findView(R.id.tv_price_all);

            numText.setText("订单号：" + order.order_no);
            dateText.setText(DateFormatUtils.convert(order.created_at, "yyyy-MM-dd'T'HH:mm:ss",
                    "yyyy-MM-dd HH:mm"));
            CartGoods goods = order.order_items.get(0).goods;
            ImageLoader.loadFoodThumbnail(goodsIcon, goods.thumb_photo_url);
            titleText.setText(goods.title);
            countText.setText(String.format(getString(R.string.goods_count), order.order_items.size()));
            priceText.setText(getString(R.string.unit_rmb) + NumberUtils.formatFloat(order.price));
            return convertView;
        }
    }
}
