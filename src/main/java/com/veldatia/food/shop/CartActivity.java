package com.veldatia.food.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.adapter.CartListAdapter;
import com.veldatia.food.model.CartGoods;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.NumberUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.api.OneApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The user's cart, loaded from "one" and shown through CartListAdapter, whose quantity buttons
 * change a quantity at once. The toolbar's 管理/完成 switches manage mode, in which rows are chosen
 * and removed; otherwise the bottom button checks out the goods on sale through
 * OrderEditActivity.
 */
public class CartActivity extends ShopBaseActivity implements
        CartListAdapter.onEditGoodQuantityListener {
    /**
     * Read by CartListAdapter on every bind: true shows the choose toggles instead of the quantity
     * buttons. It starts false each time the cart opens.
     */
    public static boolean manageMode = false;

    private ListView listView;
    private TextView emptyText;
    private TextView priceText;
    private Button submitButton;

    /**
     * The adapter holds this same list, so it is only changed in place.
     */
    private List<CartGoods> goods = new ArrayList<>();
    private CartListAdapter adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CartActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        setTitleText("购物车");
        manageMode = false;
        listView = (ListView) findViewById(R.id.lv);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        priceText = (TextView) findViewById(R.id.tv_price_all);
        submitButton = (Button) findViewById(R.id.btn_submit);

        adapter = new CartListAdapter(activity, goods);
        adapter.setOnEditGoodQuantityListener(this);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyText);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In manage mode a tap chooses the row, or unchooses it.
                if (manageMode) {
                    CartGoods item = goods.get(position);
                    item.isChecked = !item.isChecked;
                    adapter.notifyDataSetChanged();
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (manageMode) {
                    removeChosenGoods();
                } else {
                    checkout();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded on every return, because an order made from the cart takes its goods out.
        loadCart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(Menu.NONE, 1, 1, manageMode ? "完成" : "管理")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            manageMode = !manageMode;
            submitButton.setText(manageMode ? "删除" : "结算");
            supportInvalidateOptionsMenu();
            adapter.notifyDataSetChanged();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadCart() {
        showProgress();
        OneApi.getCart(this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                showCart(json);
            }

            @Override
            public void finish() {
                super.finish();
                hideProgress();
            }
        });
    }

    /**
     * Shows the cart of an answer ("item") and the total of the goods on sale.
     */
    private void showCart(JSONObject json) {
        List<CartGoods> cart = FastJsonUtils.parseJsonArray(json.optString("item"), CartGoods.class);
        goods.clear();
        if (cart != null) {
            goods.addAll(cart);
        }
        adapter.notifyDataSetChanged();
        float sum = 0;
        for (CartGoods item : goodsOnSale()) {
            sum += item.quantity * item.base_price;
        }
        priceText.setText(getString(R.string.unit_rmb) + NumberUtils.formatFloat(sum));
    }

    private ArrayList<CartGoods> goodsOnSale() {
        ArrayList<CartGoods> onSale = new ArrayList<>();
        for (CartGoods item : goods) {
            if (item.can_sale) {
                onSale.add(item);
            }
        }
        return onSale;
    }

    @Override
    public void onQuantityChanged(int goodId, int quantity) {
        OneApi.updateCartQuantity(goodId, quantity, this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                showCart(json);
            }
        });
    }

    private void removeChosenGoods() {
        List<Integer> goodsIds = new ArrayList<>();
        for (CartGoods item : goods) {
            if (item.isChecked) {
                goodsIds.add(item.goods_id);
            }
        }
        removeGoods(goodsIds);
    }

    /**
     * Removes the goods one after another; each answer shows the cart that is left.
     */
    private void removeGoods(final List<Integer> goodsIds) {
        if (goodsIds.isEmpty()) {
            return;
        }
        OneApi.removeFromCart(goodsIds.remove(0), this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                showCart(json);
                removeGoods(goodsIds);
            }
        });
    }

    private void checkout() {
        ArrayList<CartGoods> onSale = goodsOnSale();
        if (onSale.isEmpty()) {
            LogUtils.showShortToast("购物车里没有可以购买的商品");
            return;
        }
        OrderEditActivity.startWithGoodsList(activity, onSale);
    }
}
