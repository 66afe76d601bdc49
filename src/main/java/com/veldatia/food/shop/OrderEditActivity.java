/*
 * Collects a shipping address, payment method and note for either one goods item fetched by id or
 * a list of cart goods passed in the Intent, shows freight and total, then creates the order and
 * starts payment. onCreate reads the extras, and loadOrderData either fetches the goods detail or
 * computes a local total. Either way the list header and footer are built, freight is requested,
 * and the default address is loaded; showing an address triggers another freight request. A pay
 * click validates the address and list, submitOrder posts the order, and startPay hands the order
 * id to PayService, whose result reaches onActivityResult and the pay listener callbacks.
 */
package com.veldatia.food.shop;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.adapter.OrderEditListAdapter;
import com.veldatia.food.model.Address;
import com.veldatia.food.model.CartGoods;
import com.veldatia.food.pay.PayService;
import com.veldatia.food.util.AppUtils;
import com.veldatia.food.util.BadgeUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.GsonUtils;
import com.veldatia.food.util.JsonParam;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.MeiQiaHelper;
import com.veldatia.food.util.NumberUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.view.NewBadgeView;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.api.OneApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Subscription;

/**
 * Serves as the click listener for its own header and footer rows and as the listener PayService
 * reports to when payment finishes.
 */
public class OrderEditActivity extends ShopBaseActivity implements
        View.OnClickListener, PayService.OnFinishPayListener {
    /**
     * Starts as an empty Address in loadOrderData, then is replaced by the server's default
     * address (null if none is flagged default) or by the one picked in AddressListActivity.
     */
    private Address address;
    private Subscription subscription;
    private NewBadgeView feedbackBadge;

    /**
     * Package-private so OrderEditActivity$$ViewInjector can assign them; they stay null until
     * ButterKnife.inject runs in onCreate.
     */
    ListView listView;
    TextView priceView;
    Button payButton;
    TextView postageView;
    TextView postageCloseView;
    RelativeLayout postageLayout;

    private OrderEditListAdapter goodsAdapter;

    private TextView addressDetailsView;
    private TextView realNameView;
    private TextView phoneView;

    private TextView carriageView;
    private TextView goodsCountView;

    private TextView priceAllView;
    private TextView couponAmountView;

    private LinearLayout addressInfoLayout;
    private LinearLayout couponLayout;

    private EditText messageEdit;

    private ToggleButton alipayToggle;
    private ToggleButton wechatToggle;
    private ToggleButton upacpToggle;

    private ImageView payMoreIcon;

    /**
     * Set true once the server returns an order id above zero, which stops submitOrder's finish
     * from re-enabling the pay button.
     */
    private Boolean paySubmitted = false;

    /**
     * Computed locally from base_price times quantity at first, then overwritten by the server's
     * price in each freight response.
     */
    private float totalPrice;
    private float carriage;
    /**
     * Odd counts show the WeChat row, even counts hide it.
     */
    private int payMoreClickCount = 0;

    /**
     * Channel key passed to PayService: "alipay", "upacp" or "wx", set by the pay-type rows.
     */
    private String payType = "alipay";
    /**
     * -1 means the order comes from goodsList; any other value means one goods item is fetched by
     * id and bought goodsQuantity times.
     */
    private int goodsId = -1;
    private int goodsQuantity = 1;
    private CartGoods goods;
    private ArrayList<CartGoods> goodsList;
    private PayService payService;

    public OrderEditActivity() {
        goodsList = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        // Returns early when ViewUtils.isFastDoubleClick reports a repeat tap, so none of the
        // cases below run for it.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_pay:
                // Name, phone and street are required; province, city and zipcode are not checked.
                // The empty Address created in loadOrderData fails this check, so paying needs a
                // loaded or picked address.
                if (address == null || TextUtils.isEmpty(address.real_name)
                        || TextUtils.isEmpty(address.cellphone) || TextUtils.isEmpty(address.street)) {
                    LogUtils.showShortToast("请完整填写收货地址");
                    return;
                }

                if ((null == goodsList) || (goodsList.size() == 0)) {
                    return;
                }

                // WeChat pay needs the WeChat app, found by its package name; the other pay types
                // skip this check.
                boolean hasWeChatClient = AppUtils.isAppInstalled(activity, "com.tencent.mm");
                if (TextUtils.equals("wx", payType) && !hasWeChatClient) {
                    LogUtils.showShortToastResId(R.string.wechat_uninstall);
                } else {
                    try {
                        // House number and landline are sent empty, boulevard as the literal
                        // "GoodsOrder", and the coupon id as -1.
                        submitOrder(address.real_name, address.cellphone, address.province,
                                address.city, address.district, address.street, "", "", "GoodsOrder", address.zipcode, goodsList, messageEdit.getText().toString(), -1);
                    } catch (Exception e) {
                        // An exception is only printed and the click ends without a toast.
                        e.printStackTrace();
                    }

                }
                break;
            // Each pay row sets payType and checks only its own toggle, leaving exactly one of the
            // three checked.
            case R.id.ll_alipay:
                payType = "alipay";
                alipayToggle.setChecked(true);
                wechatToggle.setChecked(false);
                upacpToggle.setChecked(false);
                break;
            case R.id.ll_upacp:
                payType = "upacp";
                upacpToggle.setChecked(true);
                alipayToggle.setChecked(false);
                wechatToggle.setChecked(false);
                break;
            case R.id.ll_wechat:
                payType = "wx";
                wechatToggle.setChecked(true);
                alipayToggle.setChecked(false);
                upacpToggle.setChecked(false);
                break;
            case R.id.ll_order_address_info:
                // Opens the address picker with request code 100, passing the current address id
                // when there is one; the chosen address comes back in onActivityResult.
                Intent intent = new Intent(activity, AddressListActivity.class);
                if (this.address != null) {
                    intent.putExtra("extra_address_id", this.address.id);
                }
                startActivityForResult(intent, 100);

                break;
            case R.id.tv_order_postage_close:
                togglePostageBar(false);
                break;
            default:
                break;
        }
    }

    /**
     * Cart checkout entry point; the list travels as a Parcelable list extra, so CartGoods must be
     * Parcelable.
     */
    public static void startWithGoodsList(Context context, ArrayList<CartGoods> goodsList) {
        Intent intent = new Intent(context, OrderEditActivity.class);
        intent.putParcelableArrayListExtra("extra_goods_list", goodsList);
        context.startActivity(intent);
    }

    /**
     * Direct-purchase entry point; only the goods id and quantity travel, and loadGoods fetches
     * the details.
     */
    public static void startWithGoodsId(Context context, int goodsId, int goodsQuantity) {
        Intent intent = new Intent(context, OrderEditActivity.class);
        intent.putExtra("extra_goods_id", goodsId);
        intent.putExtra("extra_goods_quantity", goodsQuantity);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_edit);
        setTitleText(getString(R.string.title_activity_order_edit));
        // Must follow setContentView so the injector can find the bound views; loadOrderData then
        // relies on them.
        ButterKnife.inject(this);

        // Extras are read first because loadOrderData picks its route from goodsId and goodsList.
        loadIntentExtras();
        loadOrderData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_feedback, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs updateBadge 100 ms later on this thread's handler; updateBadge looks up the
        // action_feedback view in the activity's layout rather than during menu preparation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateBadge();
            }
        }, 100);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_feedback:
                MeiQiaHelper.startChat(this);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Builds the badge once, attached to the feedback action view; each call then refreshes it and
     * rebinds the unread subscription, which is kept so onDestroy can unsubscribe it.
     */
    private void updateBadge() {
        if (feedbackBadge == null) {
            feedbackBadge = new NewBadgeView(activity);
            feedbackBadge.setTargetView(activity.findViewById(R.id.action_feedback));
            feedbackBadge.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
            feedbackBadge.setBadgeMargin(10, 5, 5, 0);
            feedbackBadge.setTextColor(getResources().getColor(R.color.color_white));
            feedbackBadge.setBadgeBackground(9, getResources().getColor(R.color.color_buy));
        }

        BadgeUtils.updateBadge(activity, feedbackBadge);
        subscription = BadgeUtils.bindUnreadBadge(subscription, feedbackBadge);
    }

    private void loadIntentExtras() {
        // Absent extras give goodsId -1 and quantity 1; a null or empty list extra leaves
        // goodsList as the empty list from the constructor.
        goodsId = getIntent().getIntExtra("extra_goods_id", -1);
        goodsQuantity = getIntent().getIntExtra("extra_goods_quantity", 1);
        ArrayList<CartGoods> tmpGoodsList = getIntent().getParcelableArrayListExtra("extra_goods_list");
        if (null != tmpGoodsList && tmpGoodsList.size() > 0) {
            goodsList.addAll(tmpGoodsList);
        }
    }

    /**
     * load goods info by goodsId or goodsList got from Intent
     */
    private void loadOrderData() {
        // init data
        this.address = new Address();

        // special handle for just one goods
        if (goodsId != -1) {
            // Single-goods path: setupListView and loadAddresses run later from the goods-detail
            // callback, once goods is set. With goodsId -1 and no list, neither branch runs and
            // the list stays unset.
            loadGoods(goodsId);
        } else if (null != goodsList && goodsList.size() > 0) {
            // Cart path: for example items (12.5, quantity 2) and (3.0, quantity 1) give a local
            // total of 28.0 until a freight response replaces it.
            totalPrice = calculateTotalPrice(goodsList);

            setupListView();
            loadAddresses();
        }
    }

    private void loadGoods(int goodsId) {
        if (goodsId != -1) {
            // Progress is shown before the request and hidden in the callback's finish.
            showProgress();

            OneApi.getGoodsDetail(goodsId, this, new JsonCallback(OrderEditActivity.this) {
                @Override
                public void ok(JSONObject jsonObject) {
                    super.ok(jsonObject);

                    String orderInfoJson = jsonObject.optString("goods");
                    // The parsed CartGoods is added to goodsList by setupListView with the
                    // requested quantity.
                    goods = FastJsonUtils.parseJson(orderInfoJson, CartGoods.class);
                    setupListView();
                    loadAddresses();
                }

                @Override
                public void finish() {
                    super.finish();
                    hideProgress();
                }
            });
        }
    }

    /**
     * Sums base_price times quantity over the list; a null or empty list returns 0. Example: 12.5
     * x 2 + 3.0 x 1 = 28.0.
     */
    private float calculateTotalPrice(ArrayList<CartGoods> goodsList) {
        float sum = 0;
        if ((null == goodsList) || (goodsList.size() == 0)) {
            return sum;
        }

        for (int i = 0; i < goodsList.size(); i++) {
            float price = goodsList.get(i).base_price;
            sum += goodsList.get(i).quantity * price;
        }

        return sum;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 100 is the address picker; request 1 is handed to PayService, which exists only
        // after startPay ran with an order id above zero.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // Showing the new address also refetches freight for its province and city.
                address = data.getParcelableExtra("extra_address");
                showAddress(address);
            } else if (requestCode == 1 && payService != null) {
                payService.handlePayResult(data);
            }
        }
    }


    private void setupListView() {
        if (goodsId != -1) {
            // The fetched goods gets the requested quantity and its id copied into goods_id before
            // joining the list. totalPrice is set to base_price alone here; the freight response
            // then replaces it with the server's price.
            goods.quantity = goodsQuantity;
            goods.goods_id = goods.id;
            goodsList.add(goods);

            totalPrice = goods.base_price;
        }

        goodsAdapter = new OrderEditListAdapter(activity, goodsList);

        // Header and footer are added before setAdapter, which older ListView versions require;
        // they create the address, pay-type and price views that the later callbacks write to.
        listView.addHeaderView(createHeaderView());
        listView.addFooterView(createFooterView());
        listView.setAdapter(goodsAdapter);

        // At this point address is still the empty Address from loadOrderData, so this freight
        // request goes out before a real address is known; showAddress sends another once one is
        // loaded.
        fetchFreight(goodsList, address.province, address.city, address.district);
    }

    private View createHeaderView() {
        // Builds the address row; tapping it reaches onClick and opens the address picker.
        View headerView = LayoutInflater.from(activity).inflate(R.layout.header_order_edit, null);
        addressInfoLayout = (LinearLayout) headerView.findViewById(R.id.ll_order_address_info);

        addressDetailsView = (TextView) headerView.findViewById(R.id.tv_address_details);
        realNameView = (TextView) headerView.findViewById(R.id.tv_real_name);
        phoneView = (TextView) headerView.findViewById(R.id.tv_phone);

        addressInfoLayout.setOnClickListener(this);
        return headerView;
    }

    private View createFooterView() {
        // Binds the note, price, coupon and pay-type views, checks the toggle matching payType
        // (alipay by default) and wires the pay rows to onClick.
        View footerView = LayoutInflater.from(activity).inflate(R.layout.footer_order_edit, null);
        messageEdit = (EditText) footerView.findViewById(R.id.et_message);
        LinearLayout payTypeLayout = (LinearLayout) footerView.findViewById(R.id.ll_pay_type);
        carriageView = (TextView) footerView.findViewById(R.id.tv_carriage_value);
        goodsCountView = (TextView) footerView.findViewById(R.id.tv_goods_count);
        priceAllView = (TextView) footerView.findViewById(R.id.tv_price_all);
        couponAmountView = (TextView) footerView.findViewById(R.id.tv_coupon_amount);
        payMoreIcon = (ImageView) footerView.findViewById(R.id.iv_pay_more);
        LinearLayout payMoreLayout = (LinearLayout) footerView.findViewById(R.id.ll_pay_more);

        final View alipayLayout = footerView.findViewById(R.id.ll_alipay);
        View upacpLayout = footerView.findViewById(R.id.ll_upacp);
        final View wechatLayout = footerView.findViewById(R.id.ll_wechat);
        couponLayout = (LinearLayout) footerView.findViewById(R.id.ll_coupon);
        alipayToggle = (ToggleButton) footerView.findViewById(R.id.tb_alipay);
        wechatToggle = (ToggleButton) footerView.findViewById(R.id.tb_wechat);
        upacpToggle = (ToggleButton) footerView.findViewById(R.id.tb_upacp);
        payTypeLayout.setVisibility(View.VISIBLE);
        if (TextUtils.equals(payType, "alipay")) {
            alipayToggle.setChecked(true);
            wechatToggle.setChecked(false);
            upacpToggle.setChecked(false);
        } else if (TextUtils.equals(payType, "wx")) {
            wechatToggle.setChecked(true);
            alipayToggle.setChecked(false);
            upacpToggle.setChecked(false);
        } else if (TextUtils.equals(payType, "upacp")) {
            upacpToggle.setChecked(true);
            wechatToggle.setChecked(false);
            alipayToggle.setChecked(false);
        }

        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        upacpLayout.setOnClickListener(this);
        // First tap (count 1, odd) shows the WeChat row with the down arrow; the second (count 2,
        // even) hides it with the up arrow.
        payMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payMoreClickCount++;
                boolean isEven = payMoreClickCount % 2 == 0;
                if (isEven) {
                    payMoreIcon.setBackgroundResource(R.drawable.ic_arrowup);
                    wechatLayout.setVisibility(View.GONE);

                } else {
                    payMoreIcon.setBackgroundResource(R.drawable.ic_arrowdown);
                    wechatLayout.setVisibility(View.VISIBLE);

                }
            }
        });

        return footerView;
    }

    private void fetchFreight(final List<CartGoods> goodsList, String province, String city, String district) {
        // Sends region and goods to the carriage endpoint; price, carriage and consume_more arrive
        // as strings and are parsed as floats.
        OneApi.getCarriage(JsonParam.carriageParams(province, city, district, goodsList), this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);

                // The server's price replaces the local total.
                totalPrice = Float.parseFloat(json.optString("price"));
                carriage = Float.parseFloat(json.optString("carriage"));
                float consumeMore = Float.parseFloat(json.optString("consume_more"));

                // Zero carriage hides the postage bar; otherwise the bar slides in only when
                // consume_more is positive, showing it cut to whole units, e.g. 15.8 shows as 15.
                if (carriage == 0) {
                    // 包邮
                    togglePostageBar(false);
                } else {
                    if (consumeMore > 0) {
                        togglePostageBar(true);
                        postageView.setText(String.format(getString(R.string.order_consume_more), (int) consumeMore));
                    }
                }
                carriageView.setText(getString(R.string.unit_rmb) + NumberUtils.formatFloat(carriage));
                priceAllView.setText(getString(R.string.unit_rmb) + NumberUtils.formatFloat(totalPrice));
                priceView.setText(getString(R.string.unit_rmb) + NumberUtils.formatFloat(totalPrice));
                // Writes priceView again, clamping a negative total to 0 and setting the coupon
                // label.
                updateTotalPrice();

                // Counts list rows, not quantities: two goods with quantity 3 each show 2.
                if (null != goodsList && goodsList.size() > 0) {
                    goodsCountView.setText(String.format(getString(R.string.goods_count), goodsList.size()));
                }
            }
        });
    }

    private void submitOrder(String real_name, String cellphone, String province,
                             String city, String district, String street, String houseNumber,
                             String landline, String boulevard, String zipcode, List<CartGoods> goodsList, String orderMessage, int couponId) {
        // The button is disabled for the whole request so a pending order cannot be submitted
        // twice; finish re-enables it only when no order id above zero came back.
        payButton.setEnabled(false);
        showProgress();
        OneApi.createOrder(JsonParam.orderParams(real_name, cellphone, province, city, district, street, houseNumber, landline, boulevard, zipcode, goodsList, orderMessage, couponId), this, new JsonCallback(OrderEditActivity.this) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);

                JSONObject orderJson = json.optJSONObject("order");
                // optInt gives 0 for a missing id, which leaves paySubmitted false and makes
                // startPay show the failure toast.
                int orderId = orderJson.optInt("id");
                paySubmitted = orderId > 0;
                startPay(orderId);

                // Cart checkout also refreshes the server cart; a single-goods purchase does not.
                if (goodsId == -1) {
                    OneApi.updateCart(activity, new JsonCallback(activity));
                }
            }

            @Override
            public void finish() {
                super.finish();
                if (!paySubmitted) {
                    payButton.setEnabled(true);
                }
                hideProgress();
            }
        });
    }

    /**
     * Slides postageLayout vertically by 40 dp over 800 ms: showing moves it from -40 dp to 0,
     * hiding from 0 to -40 dp.
     */
    private void togglePostageBar(boolean isShow) {
        int distance = ViewUtils.dp2px(activity, 40);
        int start = 0;
        int end = 0;
        if (isShow) {
            start = -distance;
            end = 0;
        } else {
            end = -distance;
            start = 0;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(postageLayout, "translationY", start, end);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(800);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // A gone bar is made visible at the start so the slide can be seen; after a hide
                // it is set GONE at the end.
                if (postageLayout.getVisibility() == View.GONE) {
                    postageLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isShow) {
                    postageLayout.setVisibility(View.VISIBLE);
                } else {
                    postageLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    private void updateTotalPrice() {
        float priceTmp = totalPrice;
        // Negative totals show as 0, e.g. -3.2 shows as 0.
        if (priceTmp < 0) {
            priceTmp = 0;
        }
        priceView.setText(getString(R.string.unit_rmb) + NumberUtils.formatFloat(priceTmp));
        // The coupon label is always set to "不使用" here.
        couponAmountView.setText("不使用");
    }


    private void startPay(int orderId) {
        // Only a positive order id starts payment; registering this activity routes the outcome to
        // onPaySuccess or onPayFailed.
        if (orderId > 0) {
            payService = new PayService(this);
            payService.setOnFinishPayListener(this);
            payService.pay(orderId, payType);
        } else {
            LogUtils.showShortToast("订单生成失败");
        }
    }

    /**
     * Loads the user's addresses and shows the default one; with no default, address becomes null
     * and a later pay click is refused.
     */
    private void loadAddresses() {
        showProgress();
        OneApi.getAddresses(this, new JsonCallback(OrderEditActivity.this) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                List<Address> addresses = GsonUtils.parseList(json, "addresses", Address.class);
                address = findDefaultAddress(addresses);
                showAddress(address);
            }

            @Override
            public void finish() {
                super.finish();
                hideProgress();
            }
        });
    }

    private void showAddress(Address address) {
        // Freight is refetched only when province and city are both non-empty; a null address
        // shows the fill-in prompt in red and clears the other fields and the total text.
        if (null != address) {
            realNameView.setText(String.format("收件人：%s", address.real_name));
            realNameView.setTextColor(getResources().getColor(R.color.color_main));
            phoneView.setText(address.cellphone);
            addressDetailsView.setText(String.format("收货地址：%1$s %2$s %3$s %4$s",
                    address.province, address.city, address.district, address.street));
            if (!TextUtils.isEmpty(address.province) && !TextUtils.isEmpty(address.city)) {
                fetchFreight(goodsList, address.province, address.city, address.district);
            }
        } else {
            realNameView.setText("请填写收货地址");
            realNameView.setTextColor(getResources().getColor(R.color.global_red));
            phoneView.setText("");
            addressDetailsView.setText("");
            priceView.setText("");
        }
    }

    /**
     * Returns the first address flagged isDefault, or null for a null, empty or default-less list.
     */
    private Address findDefaultAddress(List<Address> addresses) {
        Address address = null;
        if (null != addresses && addresses.size() > 0) {
            for (int i = 0; i < addresses.size(); i++) {
                if (addresses.get(i).isDefault) {
                    address = addresses.get(i);
                    break;
                }
            }
        }
        return address;
    }

    @Override
    public void onPaySuccess() {
        // Records the analytics event, opens the order list with argument 1 and tells ShopManager
        // the order was paid.
        MobclickAgent.onEvent(activity, "pay_success_v2_4");
        OrderListActivity.start(activity, 1);
        ShopManager.getInstance().onOrderPaid();
    }

    @Override
    public void onPayFailed() {
        // After a failed payment, the button is enabled again and the address is shown again, which
        // also fetches a fresh freight and total. paySubmitted stays true, so only this path
        // re-enables the button after a created order.
        payButton.setEnabled(true);
        showAddress(address);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes the unread-badge subscription from updateBadge so it stops updating the
        // badge after the screen is destroyed.
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
