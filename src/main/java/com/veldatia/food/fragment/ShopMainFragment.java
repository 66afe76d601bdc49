/*
 * Shows a pull-to-refresh, paged list of showcase goods with a cart badge on the right toolbar
 * icon. onViewCreated builds the list and adapter before loadInitialData, because loadGoods
 * appends into the goods list that the adapter wraps. Refresh and load-more share page and
 * hasMore. onResume recounts the cart for logged-in users, and a LogoutEvent hides the badge. Taps
 * open goods details, the category screen, or the cart or login screen.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.veldatia.food.AuthActivity;
import com.veldatia.food.FoodCategoryActivity;
import com.veldatia.food.R;
import com.veldatia.food.adapter.GoodsListAdapter;
import com.veldatia.food.model.BaseShowcase;
import com.veldatia.food.model.Goods;
import com.veldatia.food.model.event.LogoutEvent;
import com.veldatia.food.shop.CartActivity;
import com.veldatia.food.shop.GoodsDetailActivity;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.view.BooheeListView;
import com.veldatia.food.view.NewBadgeView;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.api.OneApi;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShopMainFragment extends BaseFragment {

    BooheeListView listView;
    SwipeRefreshLayout refreshLayout;
    ImageView rightIcon;

    /**
     * Next showcase page to fetch; loadGoods(true) resets it to 1 and each non-empty response
     * advances it.
     */
    private int page = 1;

    private List<Goods> goods;
    private GoodsListAdapter adapter;
    private NewBadgeView cartBadge;
    /**
     * An empty response sets this false and a non-empty one sets it back to true. Load-more does
     * nothing while it is false, and pull-to-refresh ignores it.
     */
    private boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_main, container, false);
        ButterKnife.inject(this, view);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews();
        loadInitialData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AccountUtils.isLogin()) {
            loadCartCount();
        }
    }

    /**
     * Adds up quantity over the cart's items, so two items with quantities 2 and 3 give a badge of
     * "5". A zero total or an empty or missing list hides the badge.
     */
    private void loadCartCount() {
        OneApi.getCart(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                if (!isAdded() || isDetached()) return;
                List<Goods> cartList = FastJsonUtils.parseJsonArray(object.optString("item"), Goods.class);
                int count = 0;
                if (cartList != null && cartList.size() > 0) {
                    for (Goods good : cartList) {
                        count += good.quantity;
                    }
                }
                // The badge is created once, on the first response, and attached to rightIcon at
                // its top end; later responses only update its text and visibility.
                if (cartBadge == null) {
                    cartBadge = new NewBadgeView(getActivity());
                    cartBadge.setTargetView(rightIcon);
                    cartBadge.setBadgeGravity(Gravity.TOP | Gravity.END);
                    cartBadge.setTextColor(getResources().getColor(R.color.color_white));
                    cartBadge.setBadgeBackground(9, getResources().getColor(R.color.color_buy));
                }
                if (count > 0) {
                    cartBadge.setText(count + "");
                    cartBadge.setVisibility(View.VISIBLE);
                } else {
                    cartBadge.setVisibility(View.GONE);
                }
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                FoodCategoryActivity.launch(getActivity());
                break;
            case R.id.iv_right:
                // Logged-out users are sent to AuthActivity instead of the cart.
                if (AccountUtils.isLogin()) {
                    CartActivity.start(getActivity());
                } else {
                    AuthActivity.start(getActivity());
                }
                break;
        }
    }

    private void loadInitialData() {
        // This is posted to the refresh layout's queue rather than set directly, so the spinner is
        // switched on after the current pass.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        loadGoods(true);
    }

    private void setupViews() {
        refreshLayout.setColorSchemeResources(R.color.global_red);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGoods(true);
            }
        });

        listView.setOnLoadMoreListener(new BooheeListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    loadGoods(false);
                }
            }
        });

        goods = new ArrayList<Goods>();
        adapter = new GoodsListAdapter(getActivity(), goods);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes goods directly. The list is created here once and only ever
                // cleared or appended to, so the adapter keeps the same object.
                GoodsDetailActivity.start(getActivity(), goods.get(position).id, false);
            }
        });
    }

    /**
     * reload restarts at page 1, but the old rows are cleared only when the new page arrives with
     * items, so a reload that returns nothing leaves the previous list on screen.
     */
    private void loadGoods(final boolean reload) {
        if (reload) {
            page = 1;
        }
        OneApi.getShowcase(getContext(), page, new JsonCallback(getActivity()) {

                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);

                        // Responses that arrive after the fragment has left its activity are
                        // dropped before any view or list is touched.
                        if (!isAdded() || isDetached()) return;

                        BaseShowcase data = FastJsonUtils.parseJsonObject(object, BaseShowcase.class);
                        // Only a response whose type equals the homepage_goods name is used; any
                        // other type leaves the list, page and hasMore unchanged.
                        if (data != null && TextUtils.equals(BaseShowcase.TYPE_SHOWCASE.homepage_goods.name(), data.type)) {
                            List<Goods> temp = FastJsonUtils.parseJsonArray(data.list.toString(), Goods.class);
                            if (temp != null && temp.size() > 0) {
                                hasMore = true;
                                page++;
                                if (reload) {
                                    goods.clear();
                                }
                                goods.addAll(temp);
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                hasMore = false;
                            }
                        }
                    }

                    @Override
                    public void finish() {
                        super.finish();
                        if (!isAdded() || isDetached()) return;
                        // Stops the refresh spinner after both reloads and load-more requests.
                        refreshLayout.setRefreshing(false);
                    }
                }
        );
    }

    /**
     * EventBus calls onEventMainThread handlers on the main thread, and only a badge that already
     * exists is hidden.
     */
    public void onEventMainThread(LogoutEvent event) {
        if (cartBadge != null) {
            cartBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        ButterKnife.reset(this);
    }
}
