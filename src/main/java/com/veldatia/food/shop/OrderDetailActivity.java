/*
 * Shows one shop order fetched by id and lets the user cancel it, pay for it with a chosen method,
 * or open its shipment page. onCreate reads the order id from the intent and requests the order;
 * once it parses, the list gets a footer (payment choice, totals) and a header (status, address,
 * action buttons) around the adapter. The chosen method lives in payType, updated by the
 * payment-row clicks and read when payOrder hands the id to PayService, which reports back through
 * onPaySuccess and onPayFailed. Cancel and pay are reached through the injected button handler or
 * through listeners the header attaches per order state.
 */
package com.veldatia.food.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.veldatia.food.BrowserActivity;
import com.veldatia.food.R;
import com.veldatia.food.adapter.OrderDetailAdapter;
import com.veldatia.food.model.UchoiceOrder;
import com.veldatia.food.model.event.OrderCancelEvent;
import com.veldatia.food.pay.PayService;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.BadgeUtils;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.GsonUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.MeiQiaHelper;
import com.veldatia.food.util.NumberUtils;
import com.veldatia.food.view.NewBadgeView;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.api.OneApi;
import com.veldatia.food.volley.client.BooheeClient;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import rx.Subscription;

public class OrderDetailActivity extends ShopBaseActivity implements View.OnClickListener, PayService
        .OnFinishPayListener {
    /**
     * Assigned by the view injector during ButterKnife.inject in onCreate, so these four fields
     * are null before that call.
     */
    ListView      listView;
    TextView      totalPriceText;
    Button        cancelButton;
    Button        payButton;
    private OrderDetailAdapter orderAdapter;
    /**
     * Null until the detail request succeeds and parses; the header and footer builders
     * dereference it without checks, so they must only run after that.
     */
    private UchoiceOrder       order;

    private ToggleButton alipayToggle;
    private ToggleButton wechatToggle;
    private ToggleButton upacpToggle;

    private View wechatLayout;
    private View alipayLayout;
    private View upacpLayout;
    private LinearLayout payMoreLayout;
    private LinearLayout payTypeLayout;

    private LinearLayout couponLayout;
    private TextView     couponAmountText;

    private PayService payService;

    /**
     * -1 means no id was passed; loadOrder and cancelOrder then do nothing, and payOrder shows a
     * failure toast for any id at or below zero.
     */
    private int    orderId     = -1;
    /**
     * Pay method key handed to PayService: one of "alipay", "wx" or "upacp", set by the payment
     * rows in onClick and starting as "alipay".
     */
    private String payType     = "alipay";
    /**
     * Counts taps on the more-payment row; its parity decides whether the extra option is visible.
     */
    private int    moreClickCount = 0;
    private int    orderIndex = -1;
    private NewBadgeView feedbackBadge;

    /**
     * Passed to BadgeUtils.bindUnreadBadge and released in onDestroy when still subscribed.
     */
    private Subscription subscription;

    /**
     * The extra keys written here must match the ones read in loadIntentExtras.
     */
    public static void start(Activity activity, int orderId, int index) {
        Intent i = new Intent(activity, OrderDetailActivity.class);
        i.putExtra("extra_order_id", orderId);
        i.putExtra("extra_order_index", index);
        activity.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setTitleText(getString(R.string.title_activity_order_detail));
        ButterKnife.inject(this);
        // Extras must be read first, because loadOrder returns early while orderId is still -1.
        loadIntentExtras();
        loadOrder();
    }

    private void loadIntentExtras() {
        orderId = getIntent().getIntExtra("extra_order_id", -1);
        orderIndex = getIntent().getIntExtra("extra_order_index", -1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_feedback, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Posted with a 100 ms delay instead of being called inline, so refreshFeedbackBadge runs
        // after this menu preparation has returned; it repeats on every preparation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshFeedbackBadge();
            }
        }, 100);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_feedback:
                MeiQiaHelper.startChat(activity);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Creates the badge once, anchored to the feedback menu item's view, then on every call
     * updates its count and binds it to unread updates.
     */
    private void refreshFeedbackBadge() {
        if (feedbackBadge == null) {
            feedbackBadge = new NewBadgeView(activity);
            feedbackBadge.setTargetView(activity.findViewById(R.id.action_feedback));
            feedbackBadge.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
            feedbackBadge.setBadgeMargin(10, 5, 5, 0);
            feedbackBadge.setTextColor(getResources().getColor(R.color.color_white));
            feedbackBadge.setBadgeBackground(9, getResources().getColor(R.color.color_buy));
        }
        BadgeUtils.updateBadge(activity, feedbackBadge);
        subscription = BadgeUtils.bindUnreadBadge(subscription, feedbackBadge);
    }

    /**
     * Builds the status header from order and also sets the pay and cancel buttons' visibility and
     * listeners. It shows payTypeLayout for unpaid orders, so createFooterView must run first to
     * assign that field. States other than INITIAL, PAYED, SENT and PART_SENT leave the status
     * texts and buttons as the layout and injector left them.
     */
    private View createHeaderView() {
        View headerView = LayoutInflater.from(activity).inflate(R.layout.header_order_detail, null);
        TextView tvState = (TextView) headerView.findViewById(R.id.tv_state);
        TextView tvStateDes = (TextView) headerView.findViewById(R.id.tv_state_des);
        ImageView ivState = (ImageView) headerView.findViewById(R.id.iv_state);

        TextView tvNum = (TextView) headerView.findViewById(R.id.tv_num);
        TextView tvDate = (TextView) headerView.findViewById(R.id.tv_date);
        TextView tvRealName = (TextView) headerView.findViewById(R.id.tv_real_name);
        TextView tvAddress = (TextView) headerView.findViewById(R.id.tv_address_details);
        TextView tvCellPhone = (TextView) headerView.findViewById(R.id.tv_phone);
        ImageView ivArrow = (ImageView) headerView.findViewById(R.id.iv_arrow);
        // The address row has no click handling here, so its arrow is hidden.
        ivArrow.setVisibility(View.GONE);

        tvNum.setText(order.order_no);
        // Reparses created_at from the yyyy-MM-dd'T'HH:mm:ss form into a minute-precision display
        // string.
        tvDate.setText(DateFormatUtils.convert(order.created_at, "yyyy-MM-dd'T'HH:mm:ss",
                "yyyy-MM-dd HH:mm"));
        tvRealName.setText(String.format("收件人：%s", order.real_name));
        tvCellPhone.setText(String.format("%s", order.cellphone));
        // A null or empty district becomes an empty string, which leaves a double space between
        // city and street.
        tvAddress.setText(String.format("收货地址：%1$s %2$s %3$s %4$s",
                order.address_province,
                order.address_city,
                NumberUtils.isNullOrEmpty(order.address_district) ? "" : order.address_district,
                order.address_street
        ));

        if (TextUtils.equals(order.state, UchoiceOrder.INITIAL)) {
            payTypeLayout.setVisibility(View.VISIBLE);
            tvStateDes.setText("下单24小时后自动关闭");
            tvState.setText("等待付款");
            payButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            // Setting these listeners replaces the injected debouncing handlers, so clicks now use
            // order.id from the response instead of the orderId extra.
            payButton.setOnClickListener(new PayclickListener(order.id));
            cancelButton.setOnClickListener(new CancelOrderListener(order.id));
            ImageLoader.loadWithPlaceholder(ivState, "", R.drawable.img_order1);
        } else if (TextUtils.equals(order.state, UchoiceOrder.PAYED)) {
            tvStateDes.setText("快递正在等待打包");
            tvState.setText("已付款");
            payButton.setVisibility(View.GONE);
            // For paid and shipped orders the cancel button is relabelled and reused to open the
            // shipment page.
            cancelButton.setText("查看物流");
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new ShipmentDetailsListener(order.id));
            ImageLoader.loadWithPlaceholder(ivState, "", R.drawable.img_order2);
        } else if (TextUtils.equals(order.state, UchoiceOrder.SENT) || TextUtils.equals(order.state, UchoiceOrder.PART_SENT)) {
            tvStateDes.setText("快递已经坐上火箭朝你飞来");
            tvState.setText("已发货");
            payButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText("查看物流");
            cancelButton.setOnClickListener(new ShipmentDetailsListener(order.id));
            ImageLoader.loadWithPlaceholder(ivState, "", R.drawable.img_order3);
        }
        return headerView;
    }

    /**
     * Builds the footer and assigns the payment widgets that onClick and createHeaderView later
     * use, so it must run before either of them. The toggles start from the current payType, and
     * the coupon row is always hidden.
     */
    private View createFooterView() {
        View footerView = LayoutInflater.from(activity).inflate(R.layout.footer_order_detail, null);
        TextView carriageText = (TextView) footerView.findViewById(R.id.tv_carriage_value);
        TextView remarkText = (TextView) footerView.findViewById(R.id.supplement_value);
        TextView tvGoodsCount = (TextView) footerView.findViewById(R.id.tv_goods_count);
        TextView tvPriceAll = (TextView) footerView.findViewById(R.id.tv_price_all);

        alipayToggle = (ToggleButton) footerView.findViewById(R.id.tb_alipay);
        wechatToggle = (ToggleButton) footerView.findViewById(R.id.tb_wechat);
        upacpToggle = (ToggleButton) footerView.findViewById(R.id.tb_upacp);
        payTypeLayout = (LinearLayout) footerView.findViewById(R.id.ll_pay_type);

        alipayLayout = footerView.findViewById(R.id.ll_alipay);
        wechatLayout = footerView.findViewById(R.id.ll_wechat);
        upacpLayout = footerView.findViewById(R.id.ll_upacp);

        couponLayout = (LinearLayout) footerView.findViewById(R.id.ll_coupon);
        couponAmountText = (TextView) footerView.findViewById(R.id.tv_coupon_amount);

        final ImageView payMoreIcon = (ImageView) footerView.findViewById(R.id.iv_pay_more);
        payMoreLayout = (LinearLayout) footerView.findViewById(R.id.ll_pay_more);

        payTypeLayout.setVisibility(TextUtils.equals(order.state, UchoiceOrder.INITIAL) ? View.VISIBLE : View.GONE);

        // Each click toggles the extra payment option between shown and hidden
        payMoreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                moreClickCount++;
                // Even count hides the option and shows the up arrow; odd shows it with the down
                // arrow. First tap: count becomes 1, so the option appears; second tap: 2, hidden
                // again.
                if (moreClickCount % 2 == 0) {
                    payMoreIcon.setBackgroundResource(R.drawable.ic_arrowup);
                    wechatLayout.setVisibility(View.GONE);
                } else {
                    payMoreIcon.setBackgroundResource(R.drawable.ic_arrowdown);
                    wechatLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Routed to the activity's onClick, which records payType and leaves exactly one toggle
        // checked.
        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        upacpLayout.setOnClickListener(this);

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
        remarkText.setText(TextUtils.isEmpty(order.note) ? "无" : order.note);
        carriageText.setText(getString(R.string.unit_rmb) + String.valueOf(order.carriage));
        // goods_count is a format string that receives the number of order items.
        tvGoodsCount.setText(String.format(getString(R.string.goods_count), order.order_items.size()));
        tvPriceAll.setText(getString(R.string.unit_rmb) + String.valueOf(order.price));

        couponLayout.setVisibility(View.GONE);
        return footerView;
    }

    /**
     * Fetches the order and builds the list on success; if the response has no parsable order,
     * nothing is added and the list stays empty.
     */
    private void loadOrder() {
        if (orderId != -1) {
            OneApi.getOrderDetail(orderId, this, new JsonCallback(this) {
                @Override
                public void ok(JSONObject json) {
                    super.ok(json);
                    order = GsonUtils.parseObject(json, "order", UchoiceOrder.class);
                    if (order != null) {
                        orderAdapter = new OrderDetailAdapter(activity, order);
                        // Footer is created before the header because the header writes to
                        // payTypeLayout, which the footer assigns; both are added before
                        // setAdapter, which older ListView versions require for header views.
                        listView.addFooterView(createFooterView());
                        listView.addHeaderView(createHeaderView());
                        listView.setAdapter(orderAdapter);
                        totalPriceText.setText(getString(R.string.unit_rmb) + String.valueOf
                                (order.price));
                    }
                }
            });
        }
    }

    /**
     * Target of the injected button handlers; it uses the orderId extra rather than order.id, and
     * only until the header replaces those listeners.
     */
    void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                cancelOrder(orderId);
                break;
            case R.id.btn_pay:
                payOrder(orderId);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation, then requests cancellation; on success it toasts, posts
     * OrderCancelEvent for subscribers and closes the screen. An id of -1 skips the dialog
     * entirely.
     */
    private void cancelOrder(final int orderId) {
        if (orderId != -1) {
            new AlertDialog.Builder(this)
                    .setMessage("确定要取消订单吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            OneApi.cancelOrder(orderId, activity, new
                                    JsonCallback(activity) {
                                        @Override
                                        public void ok(JSONObject json) {
                                            super.ok(json);
                                            LogUtils.showShortToast("取消成功");
                                            EventBus.getDefault().post(new OrderCancelEvent());
                                            activity.finish();
                                        }
                                    });
                        }
                    }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * Opens the shipment page in the in-app browser; the URL embeds the order id and appends the
     * current account token as a query parameter.
     */
    private class ShipmentDetailsListener implements View.OnClickListener {
        int orderId;

        public ShipmentDetailsListener(int orderId) {
            this.orderId = orderId;
        }

        @Override
        public void onClick(View v) {
            BrowserActivity.startWithTitle(activity,
                    activity.getString(R.string.shipment_details),
                    BooheeClient.getClient("one").buildUrl("/api/v1/orders/" + orderId + "/shipment" + "?token=" + AccountUtils.getToken()));
        }
    }

    /**
     * Captures the order id at construction so the click cancels that order regardless of the
     * orderId extra.
     */
    public class CancelOrderListener implements View.OnClickListener {
        int orderId;

        public CancelOrderListener(int orderId) {
            this.orderId = orderId;
        }

        @Override
        public void onClick(View v) {
            cancelOrder(orderId);
        }
    }

    /**
     * Captures the order id at construction so the click pays for that order with whatever payType
     * is selected at click time.
     */
    public class PayclickListener implements View.OnClickListener {
        int orderId;

        public PayclickListener(int orderId) {
            this.orderId = orderId;
        }

        @Override
        public void onClick(View v) {
            payOrder(orderId);
        }
    }

    /**
     * Handles the three payment rows; any other view id leaves payType and the toggles unchanged.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_alipay:
                payType = "alipay";
                alipayToggle.setChecked(true);
                wechatToggle.setChecked(false);
                upacpToggle.setChecked(false);
                break;
            case R.id.ll_wechat:
                payType = "wx";
                wechatToggle.setChecked(true);
                alipayToggle.setChecked(false);
                upacpToggle.setChecked(false);
                break;
            case R.id.ll_upacp:
                payType = "upacp";
                upacpToggle.setChecked(true);
                alipayToggle.setChecked(false);
                wechatToggle.setChecked(false);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (payService != null) {
                        payService.handlePayResult(data);
                    }
                    break;
            }
        }
    }

    /**
     * Creates a fresh PayService per attempt, registers this activity for the outcome and starts
     * payment with the current payType. Ids at or below zero, including the -1 default, stop with
     * a toast instead.
     */
    private void payOrder(int orderId) {
        if (orderId <= 0) {
            LogUtils.showShortToast("订单生成失败");
            return;
        }
        payService = new PayService(this);
        payService.setOnFinishPayListener(this);
        payService.pay(orderId, payType);
    }

    /**
     * Records the analytics event, opens the order list with argument 1 and tells ShopManager
     * that the order is paid; this screen is not finished here.
     */
    @Override
    public void onPaySuccess() {
        MobclickAgent.onEvent(activity, "pay_success_v2_4");
        OrderListActivity.start(activity, 1);
        ShopManager.getInstance().onOrderPaid();
    }

    @Override
    public void onPayFailed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes only when a subscription exists and is still active.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
