/*
 * Wraps the shop and profile endpoints of the "one" service. Each method fetches the shared "one"
 * client and, when there are parameters, fills a JsonParams body. It then sends a GET, POST, PUT
 * or DELETE to a path relative to that service's host. OneApi keeps no state of its own, so the
 * calls can run in any order. Each answer reaches the given JsonCallback: ok for a 2xx JSON
 * object, fail otherwise, then finish either way.
 */
package com.veldatia.food.volley.api;

import android.content.Context;

import com.veldatia.food.model.Address;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;
import com.veldatia.food.volley.client.BooheeClient;

/**
 * Thin wrappers over the "one" BooheeClient: the user's profile and the shop (showcase, goods,
 * cart, receiving addresses, regions, carriage and orders). Results come back through the callback.
 */
public class OneApi {
    /**
     * Signs in with an account and password; the answer holds "token" and the user's "profile".
     */
    public static void signIn(String login, String password, Context context, JsonCallback callback) {
        // BooheeClient.build caches one client per service name, so only the first call in the app
        // creates the client and later calls reuse it.
        BooheeClient one = BooheeClient.build("one");
        JsonParams params = new JsonParams();
        params.put("login", login);
        params.put("password", password);
        // The body is {"login":…,"password":…}. When no one is signed in, the request goes out
        // without a Token header.
        one.post("/api/v1/sessions", params, callback, context);
    }

    public static void getProfile(Context context, JsonCallback callback) {
        BooheeClient one = BooheeClient.build("one");
        one.get("/api/v1/profile", callback, context);
    }

    public static void updateProfile(Context context, String key, String value, JsonCallback callback) {
        BooheeClient one = BooheeClient.build("one");
        JsonParams params = new JsonParams();
        // The key is chosen by the caller, so each call changes exactly one profile field, sent as
        // the body {key: value}.
        params.put(key, value);
        one.put("/api/v1/profile", params, callback, context);
    }

    public static void getShowcase(Context context, int page, JsonCallback callback) {
        BooheeClient one = BooheeClient.build("one");
        // The %d format puts the page number into the query string, so page 2 gives
        // /api/v1/showcases?page=2.
        one.get(String.format("/api/v1/showcases?page=%d", page), callback, context);
    }

    public static void getCart(Context context, JsonCallback callback) {
        BooheeClient one = BooheeClient.build("one");
        one.get("/api/v1/cart", callback, context);
    }

    public static void addToCart(int goodsId, int quantity, Context context, JsonCallback callback) {
        BooheeClient one = BooheeClient.build("one");
        JsonParams params = new JsonParams();
        // The ints go into the JSON body as numbers, not strings.
        params.put("goods_id", goodsId);
        params.put("quantity", quantity);
        one.post("/api/v1/cart/items", params, callback, context);
    }

    /**
     * Sets the quantity of goods in the cart (0 removes them); the answer is the cart ("item").
     */
    public static void updateCartQuantity(int goodsId, int quantity, Context context, JsonCallback callback) {
        BooheeClient one = BooheeClient.build("one");
        JsonParams params = new JsonParams();
        params.put("quantity", quantity);
        // The goods id goes in the path and only the quantity goes in the body. For example,
        // goodsId 12 and quantity 3 give PUT /api/v1/cart/items/12 with the body {"quantity":3}.
        one.put(String.format("/api/v1/cart/items/%d", goodsId), params, callback, context);
    }

    /**
     * Removes goods from the cart; the answer is the cart ("item").
     */
    public static void removeFromCart(int goodsId, Context context, JsonCallback callback) {
        BooheeClient one = BooheeClient.build("one");
        // Null params means no body string is built at all.
        one.delete(String.format("/api/v1/cart/items/%d", goodsId), null, callback, context);
    }

    /**
     * Drops from the cart the goods that the user's orders now hold.
     */
    public static void updateCart(Context context, JsonCallback callback) {
        BooheeClient one = BooheeClient.build("one");
        // An empty JsonParams sends "{}" as the body, unlike null, which sends no body.
        one.put("/api/v1/cart", new JsonParams(), callback, context);
    }

    public static void getGoodsDetail(int goodsId, Context context, JsonCallback callback) {
        BooheeClient one = BooheeClient.build("one");
        one.get(String.format("/api/v1/goods/%d", goodsId), callback, context);
    }

    public static void getAddresses(Context context, JsonCallback callback) {
        // This sends the same request as getReceivingAddresses.
        getReceivingAddresses(context, callback);
    }

    public static void getReceivingAddresses(Context context, JsonCallback callback) {
        BooheeClient one = BooheeClient.build("one");
        one.get("/api/v1/addresses", callback, context);
    }

    public static void addReceivingAddress(Address address, Context context, JsonCallback callback) {
        BooheeClient one = BooheeClient.build("one");
        one.post("/api/v1/addresses", addressParams(address), callback, context);
    }

    public static void updateReceivingAddress(Address address, Context context, JsonCallback callback) {
        BooheeClient one = BooheeClient.build("one");
        // The address id goes in the path, and the body carries the same fields that
        // addReceivingAddress sends.
        one.put(String.format("/api/v1/addresses/%d", address.id), addressParams(address), callback,
                context);
    }

    public static void deleteReceivingAddress(int addressId, Context context, JsonCallback callback) {
        BooheeClient one = BooheeClient.build("one");
        one.delete(String.format("/api/v1/addresses/%d", addressId), null, callback, context);
    }

    /**
     * Builds the body shared by adding and updating an address, so both calls send the same eight
     * fields.
     */
    private static JsonParams addressParams(Address address) {
        JsonParams params = new JsonParams();
        params.put("real_name", address.real_name);
        params.put("cellphone", address.cellphone);
        params.put("province", address.province);
        params.put("city", address.city);
        params.put("district", address.district);
        params.put("street", address.street);
        params.put("zipcode", address.zipcode);
        // The boolean isDefault is sent as the number 1 or 0, not as true or false.
        params.put("default", address.isDefault ? 1 : 0);
        return params;
    }

    public static void getRegions(String timestamp, Context context, JsonCallback callback) {
        BooheeClient one = BooheeClient.build("one");
        // The %s format inserts the timestamp as is, without URL encoding; a null timestamp
        // becomes the text "null".
        one.get(String.format("/api/v1/regions?timestamp=%s", timestamp), callback, context);
    }

    public static void getCarriage(JsonParams params, Context context, JsonCallback callback) {
        BooheeClient one = BooheeClient.build("one");
        // The caller builds the whole body; this method adds no fields to it.
        one.post("/api/v1/orders/carriage", params, callback, context);
    }

    public static void createOrder(JsonParams params, Context context, JsonCallback callback) {
        BooheeClient one = BooheeClient.build("one");
        one.post("/api/v1/orders", params, callback, context);
    }

    public static void getOrders(int page, Context context, JsonCallback callback) {
        BooheeClient one = BooheeClient.build("one");
        one.get(String.format("/api/v1/orders?page=%d", page), callback, context);
    }

    public static void getOrderDetail(int orderId, Context context, JsonCallback callback) {
        BooheeClient one = BooheeClient.build("one");
        one.get(String.format("/api/v1/orders/%d", orderId), callback, context);
    }

    public static void cancelOrder(int orderId, Context context, JsonCallback callback) {
        BooheeClient one = BooheeClient.build("one");
        // The empty JsonParams sends a "{}" body along with the PUT.
        one.put(String.format("/api/v1/orders/%d/cancel", orderId), new JsonParams(), callback, context);
    }
}
