/*
 * Robolectric tests for the shop: the showcase list with its cart badge, goods detail with format
 * choice, the Parcelable round trip of a goods format, cart editing, the order confirm step with
 * address choice, address add, edit and delete, and order cancel. Server state is set up and
 * checked through call(), and ADDRESS serves as a request body both for an address and, extended
 * with goods, for an order. Screens that start others are followed by taking the started intent
 * and opening its target. Results come back through receiveResult. openGoods, openAddresses, turn
 * and shown are the shared helpers.
 */
package com.veldatia.food;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.veldatia.food.fragment.ShopMainFragment;
import com.veldatia.food.model.CartGoods;
import com.veldatia.food.model.Goods;
import com.veldatia.food.model.GoodsArgument;
import com.veldatia.food.model.GoodsFormat;
import com.veldatia.food.model.event.OrderCancelEvent;
import com.veldatia.food.shop.AddressEditActivity;
import com.veldatia.food.shop.AddressListActivity;
import com.veldatia.food.shop.CartActivity;
import com.veldatia.food.shop.GoodsDetailActivity;
import com.veldatia.food.shop.OrderDetailActivity;
import com.veldatia.food.shop.OrderEditActivity;
import com.veldatia.food.shop.OrderListActivity;
import com.veldatia.food.util.FileUtils;
import com.veldatia.food.util.RxBus;
import com.veldatia.food.view.NewBadgeView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of 1.I (showcase, goods detail, cart, order confirm and pay, addresses, orders) and 1.K
 * (customer-service chat from the goods detail).
 */
public class ShopJobsTest extends AppTestBase {
    /**
     * Only one closing brace appears in this JSON, so replacing "}" further down adds fields just
     * once, at the end of the object.
     */
    private static final String ADDRESS = "{\"real_name\":\"张三\",\"cellphone\":\"13912345678\","
            + "\"province\":\"广东省\",\"city\":\"广州市\",\"district\":\"天河区\",\"street\":\"体育西路1号\"}";

    @Test
    public void showcaseListsGoodsShowsCartBadgeAndOpensGoods() throws Exception {
        signIn();
        // Two units of goods 1 are put in the cart on the server before the page opens, so the
        // cart badge should read 2.
        call("POST", "/api/v1/cart/items", "{\"goods_id\":1,\"quantity\":2}");
        FragmentActivity host = open(FragmentActivity.class, null);
        ShopMainFragment left = new ShopMainFragment();
        // As in the home tests, a first page is added and removed while the server is held, so its
        // answers arrive after it has gone. The second page must still load normally.
        synchronized (server) {
            // the server answers nothing while held, so this page is left before its answers come
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, left).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            host.getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        }
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ShopMainFragment()).commitNow();
        ListView list = (ListView) host.findViewById(R.id.lv_orders);
        waitUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals("绿野纯牛奶 250ml×12盒", ((Goods) list.getAdapter().getItem(0)).title);
        View cartIcon = host.findViewById(R.id.iv_right);
        // The badge is looked up among the siblings in the cart icon's parent, and the test waits
        // until one has been added there.
        waitUntil(() -> find((View) cartIcon.getParent(), NewBadgeView.class) != null);
        assertEquals("2", find((View) cartIcon.getParent(), NewBadgeView.class).getText().toString());

        // performItemClick with a null view at position 0 opens the first goods, whose id is 1.
        list.performItemClick(null, 0, 0);
        Intent detail = next(host);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("extra_goods_id", -1));
        click(cartIcon);
        assertEquals(CartActivity.class.getName(), next(host).getComponent().getClassName());
    }

    @Test
    public void goodsDetailGatesLoggedOutThenAddsChosenFormatToServerCart() throws Exception {
        ActivityController<GoodsDetailActivity> screen = openGoods(3);
        GoodsDetailActivity detail = screen.get();
        waitUntil(() -> texts(detail).contains("绿野酸奶 200g×10杯"));
        assertTrue(texts(detail).contains("满99元包邮"));
        // While signed out, adding to the cart leads to the sign-in screen.
        tapAfterPause(detail.findViewById(R.id.btn_addcart));
        assertEquals(AuthActivity.class.getName(), next(detail).getComponent().getClassName());

        signIn();
        // This lifecycle round trip is what returning from sign-in does, so the detail page
        // reloads in the signed-in state.
        screen.pause().stop().restart().start().resume();
        View badgeTarget = detail.findViewById(R.id.tv_badge);
        waitUntil(() -> find((View) badgeTarget.getParent(), NewBadgeView.class) != null);
        View feedbackTarget = detail.findViewById(R.id.tv_feedback_badge);
        assertEquals(View.GONE, find((View) feedbackTarget.getParent(), NewBadgeView.class).getVisibility());
        tapAfterPause(detail.findViewById(R.id.btn_addcart));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Choosing the low-sugar option swaps the goods for id 5, and one plus tap makes the
        // quantity 2. The server cart then holds goods 5 with quantity 2, and after two seconds of
        // looper time the badge shows 2.
        click(viewWithText(popup, "低糖"));
        click(popup.findViewById(R.id.tv_plus));
        click(popup.findViewById(R.id.tv_confirm));
        waitUntil(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray cart = call("GET", "/api/v1/cart", null).getJSONArray("item");
        assertEquals(1, cart.length());
        assertEquals(5, cart.getJSONObject(0).getInt("goods_id"));
        assertEquals(2, cart.getJSONObject(0).getInt("quantity"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        NewBadgeView cartBadge = find((View) badgeTarget.getParent(), NewBadgeView.class);
        assertEquals(View.VISIBLE, cartBadge.getVisibility());
        assertEquals("2", cartBadge.getText().toString());

        // Buy-now with the same choice goes to order editing for the chosen goods.
        tapAfterPause(detail.findViewById(R.id.btn_buynow));
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(popup.findViewById(R.id.tv_confirm));
        Intent order = next(detail);
        assertEquals(OrderEditActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(5, order.getIntExtra("extra_goods_id", -1));
    }

    @Test
    public void goodsFormatWithItsArgumentsGoesThroughAParcel() {
        GoodsArgument argument = new GoodsArgument();
        argument.name = "低糖";
        argument.goods_ids = new HashSet<>(Collections.singletonList(5));
        GoodsFormat format = new GoodsFormat();
        format.name = "口味";
        format.arguments = new ArrayList<>(Collections.singletonList(argument));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(format, 0);
        // The read position is reset to 0 because writing leaves it at the end of the data.
        // recycle returns the parcel to its pool once the copy has been read.
        parcel.setDataPosition(0);
        GoodsFormat copy = parcel.readParcelable(GoodsFormat.class.getClassLoader());
        parcel.recycle();
        assertEquals("低糖", copy.arguments.get(0).name);
        // The argument's goods_ids set has to survive the round trip with the same contents.
        assertEquals(argument.goods_ids, copy.arguments.get(0).goods_ids);
    }

    @Test
    public void goodsDetailFeedbackOpensChat() {
        GoodsDetailActivity detail = openGoods(1).get();
        tapAfterPause(detail.findViewById(R.id.btn_feedback));
        assertEquals(MQConversationActivity.class.getName(), next(detail).getComponent().getClassName());
    }

    @Test
    public void cartChangesQuantityRemovesInManageModeAndChecksOut() throws Exception {
        signIn();
        call("POST", "/api/v1/cart/items", "{\"goods_id\":1,\"quantity\":1}");
        call("POST", "/api/v1/cart/items", "{\"goods_id\":2,\"quantity\":1}");
        CartActivity cart = open(CartActivity.class, null);
        ListView list = (ListView) cart.findViewById(R.id.lv);
        waitUntil(() -> list.getChildCount() == 2);
        assertTrue(texts(list).contains("绿野纯牛奶 250ml×12盒"));
        // Raising the first row's quantity is sent to the server, whose cart then holds quantity 2
        // for the first item, and the total shown in the screen changes.
        tapAfterPause(list.getChildAt(0).findViewById(R.id.btn_increase));
        waitUntil(() -> texts(cart).contains("¥119.7"));
        assertEquals(2, call("GET", "/api/v1/cart", null).getJSONArray("item").getJSONObject(0).getInt("quantity"));

        click(cart.findViewById(R.id.btn_submit));
        Intent order = next(cart);
        assertEquals(OrderEditActivity.class.getName(), order.getComponent().getClassName());
        // Checkout passes every cart row to order editing as a parcelable list, here two items.
        ArrayList<CartGoods> goods = order.getParcelableArrayListExtra("extra_goods_list");
        assertEquals(2, goods.size());

        // Menu item 1 switches the cart to manage mode. Row 1 is then selected, and submit removes
        // it instead of checking out, leaving only goods 1.
        shadowOf(cart).clickMenuItem(1);
        list.performItemClick(list.getChildAt(1), 1, 0);
        click(cart.findViewById(R.id.btn_submit));
        waitUntil(() -> list.getAdapter().getCount() == 1);
        JSONArray left = call("GET", "/api/v1/cart", null).getJSONArray("item");
        assertEquals(1, left.length());
        assertEquals(1, left.getJSONObject(0).getInt("goods_id"));
    }

    @Test
    public void orderEditRefusesPayWithoutAddressThenChosenAddressPaysUnpaid() throws Exception {
        signIn();
        Activity caller = caller();
        OrderEditActivity.startWithGoodsId(caller, 1, 1);
        OrderEditActivity edit = open(OrderEditActivity.class, next(caller));
        waitUntil(() -> texts(edit).contains("请填写收货地址"));
        tapAfterPause(edit.findViewById(R.id.btn_pay));
        // Paying is refused with a toast while no address is filled in.
        assertEquals("请完整填写收货地址", ShadowToast.getTextOfLatestToast());

        call("POST", "/api/v1/addresses", ADDRESS);
        tapAfterPause(edit.findViewById(R.id.ll_order_address_info));
        ShadowActivity.IntentForResult choose = shadowOf(edit).getNextStartedActivityForResult();
        // The address list is opened with the intent started for result. Tapping its only row
        // finishes it, and its result intent is delivered back to order editing.
        AddressListActivity addresses = open(AddressListActivity.class, choose.intent);
        RecyclerView recycler = (RecyclerView) addresses.findViewById(R.id.recycler_view);
        waitUntil(() -> recycler.getChildCount() == 1);
        click(recycler.getChildAt(0).findViewById(R.id.ll_content));
        assertTrue(addresses.isFinishing());
        shadowOf(edit).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        waitUntil(() -> texts(edit).contains("收件人：张三"));
        // Once the address is in, the order shows the recipient, the ¥59.9 amount and the ¥10
        // line.
        waitUntil(() -> texts(edit).contains("¥59.9"));
        assertTrue(texts(edit).contains("¥10"));

        tapAfterPause(edit.findViewById(R.id.btn_pay));
        // Pay creates the order on the server and then reports that online payment is unsupported.
        // The order stays "initial" with the chosen address, and the pay button is enabled again.
        waitUntil(() -> "暂不支持在线支付，订单未付款".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray orders = call("GET", "/api/v1/orders", null).getJSONArray("orders");
        assertEquals(1, orders.length());
        assertEquals("initial", orders.getJSONObject(0).getString("state"));
        assertEquals("广东省", orders.getJSONObject(0).getString("address_province"));
        assertTrue(edit.findViewById(R.id.btn_pay).isEnabled());
    }

    @Test
    public void addressAddedThroughRegionPickerWhoseProvinceResetsCityAndDistrict() throws Exception {
        signIn();
        AddressListActivity list = openAddresses();
        shadowOf(list).clickMenuItem(1);
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        AddressEditActivity edit = open(AddressEditActivity.class, add.intent);
        ((EditText) edit.findViewById(R.id.real_name)).setText("李四");
        ((EditText) edit.findViewById(R.id.phone_num_value)).setText("13812345678");
        ((EditText) edit.findViewById(R.id.address_details_value)).setText("文三路9号");
        click(edit.findViewById(R.id.ll_address_regions));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        NumberPicker province = (NumberPicker) popup.findViewById(R.id.np_province);
        NumberPicker city = (NumberPicker) popup.findViewById(R.id.np_city);
        NumberPicker district = (NumberPicker) popup.findViewById(R.id.np_district);
        // Province row 2 with city row 1 gives 南山区. Moving the province to row 3 must reset city
        // and district to that province's first rows, 杭州市 and 西湖区.
        turn(province, 2);
        turn(city, 1);
        assertEquals("南山区", shown(district));
        turn(province, 3);
        assertEquals("杭州市", shown(city));
        assertEquals("西湖区", shown(district));
        click(popup.findViewById(R.id.tv_confirm));
        // The region field joins the three names with spaces, while the list row below shows them
        // joined without spaces and followed by the street.
        assertEquals("浙江省 杭州市 西湖区", ((TextView) edit.findViewById(R.id.tv_address_regions)).getText().toString());

        shadowOf(edit).clickMenuItem(1);
        waitUntil(edit::isFinishing);
        JSONObject saved = call("GET", "/api/v1/addresses", null).getJSONArray("addresses").getJSONObject(0);
        assertEquals("浙江省", saved.getString("province"));
        assertEquals("西湖区", saved.getString("district"));
        assertEquals("文三路9号", saved.getString("street"));
        // The edit screen's result is delivered to the list by hand, after which the list shows
        // the one saved address.
        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);
        waitUntil(() -> recycler.getChildCount() == 1);
        assertTrue(texts(recycler).contains("浙江省杭州市西湖区文三路9号"));
    }

    @Test
    public void addressEditedThenDeleted() throws Exception {
        signIn();
        call("POST", "/api/v1/addresses", ADDRESS);
        AddressListActivity list = openAddresses();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);
        waitUntil(() -> recycler.getChildCount() == 1);
        click(recycler.getChildAt(0).findViewById(R.id.txt_edit));
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        AddressEditActivity edit = open(AddressEditActivity.class, open.intent);
        click(edit.findViewById(R.id.ll_address_regions));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Editing an existing address opens the picker on its saved city and district.
        assertEquals("广州市", shown((NumberPicker) popup.findViewById(R.id.np_city)));
        assertEquals("天河区", shown((NumberPicker) popup.findViewById(R.id.np_district)));
        ((EditText) edit.findViewById(R.id.address_details_value)).setText("天河路2号");
        shadowOf(edit).clickMenuItem(1);
        waitUntil(edit::isFinishing);
        assertEquals("天河路2号", call("GET", "/api/v1/addresses", null).getJSONArray("addresses")
                .getJSONObject(0).getString("street"));

        // Opening the same intent again edits the same address once more. Confirming delete
        // removes it, so the server has no addresses left.
        AddressEditActivity again = open(AddressEditActivity.class, open.intent);
        click(again.findViewById(R.id.ll_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(again::isFinishing);
        assertEquals(0, call("GET", "/api/v1/addresses", null).getJSONArray("addresses").length());
    }

    @Test
    public void orderListOpensDetailWhereCancelCancelsOnServer() throws Exception {
        signIn();
        // The replace adds a goods array to ADDRESS, turning it into an order body with one unit
        // of goods 2.
        JSONObject order = call("POST", "/api/v1/orders", ADDRESS.replace("}",
                ",\"goods\":[{\"goods_id\":2,\"quantity\":1}]}")).getJSONObject("order");
        Activity caller = caller();
        OrderListActivity.start(caller);
        OrderListActivity orders = open(OrderListActivity.class, next(caller));
        ListView list = (ListView) orders.findViewById(R.id.lv);
        waitUntil(() -> list.getChildCount() == 1);
        assertTrue(texts(list).contains("订单号：" + order.getString("order_no")));

        list.performItemClick(list.getChildAt(0), 0, 0);
        // The static RxBus instance is cleared so the bus starts empty, and hasObservers then
        // reflects only this detail screen's subscriptions.
        ReflectionHelpers.setStaticField(RxBus.class, "instance", null);
        ActivityController<OrderDetailActivity> screen = Robolectric.buildActivity(OrderDetailActivity.class,
                next(orders)).setup();
        OrderDetailActivity detail = screen.get();
        waitUntil(() -> texts(detail).contains("等待付款"));
        // The main looper clock is moved on by 100 ms before the observer check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(RxBus.hasObservers());
        click(detail.findViewById(R.id.btn_pay));
        assertEquals("暂不支持在线支付，订单未付款", ShadowToast.getTextOfLatestToast());

        CancelEvents events = new CancelEvents();
        // The default EventBus is a process-wide singleton, so the finally block unregisters the
        // recorder even when an assertion fails.
        EventBus.getDefault().register(events);
        try {
            click(detail.findViewById(R.id.btn_cancel));
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitUntil(detail::isFinishing);
            assertTrue(events.got);
            screen.destroy();
            // Once the detail screen is destroyed the bus has no observers, so the screen's
            // subscription ends with it.
            assertFalse(RxBus.hasObservers());
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals("canceled", call("GET", "/api/v1/orders/" + order.getInt("id"), null)
                .getJSONObject("order").getString("state"));
        // The order list, still open under the detail, must drop the cancelled order.
        waitUntil(() -> list.getAdapter().getCount() == 0);
    }

    /** Records an OrderCancelEvent posted on the default EventBus. */
    public static class CancelEvents {
        boolean got;

        public void onEvent(OrderCancelEvent event) {
            got = true;
        }
    }

    /**
     * The goods screen is started through GoodsDetailActivity.start, so its intent is the one that
     * start builds. The controller is returned so tests can drive its lifecycle, and it is added
     * to the inherited opened list.
     */
    private static ActivityController<GoodsDetailActivity> openGoods(int id) {
        Activity caller = caller();
        GoodsDetailActivity.start(caller, id, false);
        ActivityController<GoodsDetailActivity> controller = Robolectric.buildActivity(GoodsDetailActivity.class, next(caller)).setup();
        opened.add(controller);
        return controller;
    }

    /** The address list, once it has kept the server's regions for the region picker. */
    private static AddressListActivity openAddresses() {
        AddressListActivity list = open(AddressListActivity.class, null);
        // The region picker reads regions.json from the files path, so the helper returns only
        // once that file has content.
        waitUntil(() -> !FileUtils.readFile(FileUtils.filesPath, "regions.json").isEmpty());
        return list;
    }

    /** Turns a wheel to a row as a user's swipe does, telling its listener. */
    private static void turn(NumberPicker picker, int value) {
        // The public setValue does not notify the value-change listener, so the private
        // setValueInternal is called with notify set to true. This way the dependent wheels update
        // as they would after a swipe.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    private static String shown(NumberPicker picker) {
        // The value is used directly as an index into the displayed names, which matches the shown
        // row only while the picker's minimum value is 0.
        return picker.getDisplayedValues()[picker.getValue()];
    }
}
