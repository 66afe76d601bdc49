/*
 * Part of the backend replacement for the app's services that can't be had ("food", "ifood",
 * "one", the upload host and sign-in): sign-in, the user's profile and the shop.
 */
package com.veldatia.food.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.veldatia.food.server.Store.filter;
import static com.veldatia.food.server.Store.find;
import static com.veldatia.food.server.Store.id;
import static com.veldatia.food.server.Store.list;
import static com.veldatia.food.server.Store.num;
import static com.veldatia.food.server.Store.obj;
import static com.veldatia.food.server.Store.round2;
import static com.veldatia.food.server.Store.str;

/**
 * Paths of "one" under /api/v1: sessions (sign-in with a seeded account), profile, showcase,
 * cart, goods, receiving addresses, regions, carriage and orders with their shipment page.
 * Orders stay unpaid (the app's payment is a stand-in that never pays), so none is shipped.
 */
final class OneService implements BackendServer.Service {
    private static final List<String> ADDRESS_FIELDS = Arrays.asList("real_name", "cellphone", "province", "city",
            "district", "street", "zipcode");

    private final Store s;

    OneService(Store store) {
        s = store;
    }

    @Override
    public Object handle(Req r) {
        if (r.is("POST", "/api/v1/sessions")) {
            return signIn(r);
        } else if (r.is("GET", "/api/v1/profile")) {
            return obj("profile", profile(r, r.user()));
        } else if (r.is("PUT", "/api/v1/profile")) {
            return updateProfile(r, r.user());
        } else if (r.is("GET", "/api/v1/showcases")) {
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : filter(list(s.seed, "goods"), g -> g.has("showcase"))) {
                goods.add(s.goodsJson(r, g));
            }
            JsonObject page = r.page(goods, "list", 10);
            page.addProperty("title", str(s.seed, "shop_title"));
            page.addProperty("type", "homepage_goods");
            return page;
        } else if (r.is("GET", "/api/v1/cart")) {
            return cart(r);
        } else if (r.is("POST", "/api/v1/cart/items")) {
            JsonObject goods = goods((int) r.bNum(r.body, "goods_id", "没有这个商品"), (int) r.bNum(r.body, "quantity", "数量不对"));
            cartOf(r).merge(id(goods), (int) r.bNum(r.body, "quantity", ""), Integer::sum);
            return cart(r);
        } else if (r.is("PUT", "/api/v1/cart/items/*")) {
            int quantity = (int) r.bNum(r.body, "quantity", "数量不对");
            if (cartOf(r).computeIfPresent(r.argInt(0), (k, old) -> quantity > 0 ? quantity : null) == null
                    && quantity > 0) {
                throw new BackendServer.Fail(404, "购物车里没有这个商品");
            }
            return cart(r);
        } else if (r.is("DELETE", "/api/v1/cart/items/*")) {
            cartOf(r).remove(r.argInt(0));
            return cart(r);
        } else if (r.is("PUT", "/api/v1/cart")) {
            String userKey = r.userKey();
            for (JsonObject order : filter(s.orders, o -> userKey.equals(str(o, "user_key")) && !"canceled".equals(str(o, "state")))) {
                for (JsonObject item : list(order, "order_items")) {
                    cartOf(r).remove((int) num(item, "goods_id"));
                }
            }
            return cart(r);
        } else if (r.is("GET", "/api/v1/goods/*.html")) {
            return goodsPage(r, goods(r.argInt(0)));
        } else if (r.is("GET", "/api/v1/goods/*")) {
            return obj("goods", s.goodsJson(r, goods(r.argInt(0))));
        } else if (r.is("GET", "/api/v1/addresses")) {
            return addresses(r.userKey());
        } else if (r.is("POST", "/api/v1/addresses")) {
            JsonObject address = obj("id", s.newId(), "user_key", r.userKey());
            fillAddress(r, address);
            s.addresses.add(address);
            return addresses(str(address, "user_key"));
        } else if (r.is("PUT", "/api/v1/addresses/*")) {
            JsonObject address = ownAddress(r);
            fillAddress(r, address);
            return addresses(str(address, "user_key"));
        } else if (r.is("DELETE", "/api/v1/addresses/*")) {
            JsonObject address = ownAddress(r);
            s.addresses.remove(address);
            List<JsonObject> left = filter(s.addresses, a -> str(a, "user_key").equals(str(address, "user_key")));
            if (address.get("default").getAsBoolean() && !left.isEmpty()) {
                left.get(0).addProperty("default", true);
            }
            return addresses(str(address, "user_key"));
        } else if (r.is("GET", "/api/v1/regions")) {
            String timestamp = str(s.seed, "regions_timestamp");
            return timestamp.equals(r.q("timestamp")) ? obj("timestamp", timestamp)
                    : obj("timestamp", timestamp, "regions", s.seed.get("regions"));
        } else if (r.is("POST", "/api/v1/orders/carriage")) {
            double total = total(lines(r));
            double carriage = carriage(total);
            JsonObject rule = s.seed.getAsJsonObject("carriage");
            return obj("price", Store.fmt(total + carriage), "carriage", Store.fmt(carriage),
                    "consume_more", Store.fmt(carriage == 0 ? 0 : num(rule, "free_over") - total));
        } else if (r.is("POST", "/api/v1/orders")) {
            return obj("order", orderJson(createOrder(r)));
        } else if (r.is("GET", "/api/v1/orders")) {
            String userKey = r.userKey();
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject order : filter(s.orders, o -> userKey.equals(str(o, "user_key")))) {
                orders.add(0, orderJson(order));
            }
            return r.page(orders, "orders", 10);
        } else if (r.is("GET", "/api/v1/orders/*")) {
            return obj("order", orderJson(ownOrder(r)));
        } else if (r.is("PUT", "/api/v1/orders/*/cancel")) {
            JsonObject order = ownOrder(r);
            if (!"initial".equals(str(order, "state"))) {
                throw new BackendServer.Fail(422, "该订单不能取消");
            }
            order.addProperty("state", "canceled");
            for (JsonObject item : list(order, "order_items")) {
                item.addProperty("state", "canceled");
                item.addProperty("state_text", Store.stateText("canceled"));
            }
            return obj("order", orderJson(order));
        } else if (r.is("GET", "/api/v1/orders/*/shipment")) {
            JsonObject order = ownOrder(r);
            return Store.page("物流详情", "<p>订单号：" + str(order, "order_no") + "</p><p>"
                    + Store.stateText(str(order, "state")) + "，暂无物流信息</p>");
        }
        return null;
    }

    /**
     * Signs a seeded account in (login or cellphone, and password) with a new token.
     */
    private JsonObject signIn(Req r) {
        String login = r.b("login");
        String password = r.b("password");
        if (login == null || login.isEmpty() || password == null || password.isEmpty()) {
            throw new BackendServer.Fail(422, "请输入账号和密码");
        }
        JsonObject user = find(s.users.values(), u -> (login.equals(str(u, "login")) || login.equals(str(u, "cellphone")))
                && password.equals(str(u, "password")));
        if (user == null) {
            throw new BackendServer.Fail(422, "账号或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, str(user, "user_key"));
        return obj("token", token, "profile", profile(r, user));
    }

    private static JsonObject profile(Req r, JsonObject user) {
        JsonObject profile = user.deepCopy();
        profile.remove("login");
        profile.remove("password");
        profile.addProperty("avatar_url", r.img(str(user, "avatar_url")));
        return profile;
    }

    /**
     * Changes the fields the body names: user_name, sex_type ("1" or "2"), birthday, height,
     * begin_weight or avatar_url.
     */
    private JsonObject updateProfile(Req r, JsonObject user) {
        for (Map.Entry<String, JsonElement> field : r.body.entrySet()) {
            String key = field.getKey();
            String value = Req.b(r.body, key) == null ? "" : Req.b(r.body, key).trim();
            switch (key) {
                case "token":
                    continue;
                case "height":
                case "begin_weight":
                    double number = r.bNum(r.body, key, "请填写数字");
                    if (number <= 0) {
                        throw new BackendServer.Fail(422, "请填写数字");
                    }
                    user.addProperty(key, number);
                    continue;
                case "sex_type":
                    if (!value.equals("1") && !value.equals("2")) {
                        throw new BackendServer.Fail(422, "请选择性别");
                    }
                    break;
                case "birthday":
                    try {
                        LocalDate.parse(value);
                    } catch (DateTimeParseException e) {
                        throw new BackendServer.Fail(422, "生日不对");
                    }
                    break;
                case "user_name":
                case "avatar_url":
                    if (value.isEmpty()) {
                        throw new BackendServer.Fail(422, "不能为空");
                    }
                    break;
                default:
                    throw new BackendServer.Fail(422, "不能修改" + key);
            }
            user.addProperty(key, value);
        }
        return obj("profile", profile(r, user));
    }

    private JsonObject goods(int id) {
        JsonObject goods = s.goods(id);
        if (goods == null) {
            throw new BackendServer.Fail(404, "没有这个商品");
        }
        return goods;
    }

    /**
     * A goods that can be bought in this quantity: on sale, and a concrete one (not the SpecGoods
     * whose formats lead to them).
     */
    private JsonObject goods(int id, int quantity) {
        JsonObject goods = goods(id);
        if ("SpecGoods".equals(str(goods, "type"))) {
            throw new BackendServer.Fail(422, "请选择规格");
        } else if (!"on_sale".equals(str(goods, "state"))) {
            throw new BackendServer.Fail(422, "商品" + Store.stateText(str(goods, "state")));
        } else if (quantity < 1) {
            throw new BackendServer.Fail(422, "数量不对");
        }
        return goods;
    }

    private Map<Integer, Integer> cartOf(Req r) {
        return s.carts.computeIfAbsent(r.userKey(), k -> new LinkedHashMap<>());
    }

    private JsonObject cart(Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (Map.Entry<Integer, Integer> line : cartOf(r).entrySet()) {
            JsonObject item = s.goodsJson(r, s.goods(line.getKey()));
            item.addProperty("cart_id", line.getKey());
            item.addProperty("goods_id", line.getKey());
            item.addProperty("quantity", line.getValue());
            item.addProperty("user_key", r.userKey());
            // Only plain goods get into the cart, and a plain cart line has no type: the app
            // shows no quantity or choose controls on a line with a type.
            item.remove("type");
            items.add(item);
        }
        return obj("item", items);
    }

    private BackendServer.Html goodsPage(Req r, JsonObject goods) {
        StringBuilder html = new StringBuilder("<p>¥" + Store.fmt(num(goods, "base_price")) + "</p><p>"
                + Store.escape(str(goods, "description")) + "</p>");
        for (String photo : Store.strings(goods, "photos")) {
            html.append("<img src=\"").append(r.img(photo)).append("\" width=\"100%\">");
        }
        return Store.page(str(goods, "title"), html.toString());
    }

    private JsonObject addresses(String userKey) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject address : filter(s.addresses, a -> userKey.equals(str(a, "user_key")))) {
            JsonObject copy = address.deepCopy();
            copy.remove("user_key");
            result.add(copy);
        }
        return obj("addresses", result);
    }

    private JsonObject ownAddress(Req r) {
        String userKey = r.userKey();
        int id = r.argInt(0);
        JsonObject address = find(s.addresses, a -> id(a) == id && userKey.equals(str(a, "user_key")));
        if (address == null) {
            throw new BackendServer.Fail(404, "没有这个地址");
        }
        return address;
    }

    /**
     * Sets the address fields from the body. The first address, and one sent with default 1,
     * becomes the default, and the others stop being it.
     */
    private void fillAddress(Req r, JsonObject address) {
        for (String field : ADDRESS_FIELDS) {
            String value = r.b(field) == null ? "" : r.b(field).trim();
            if (value.isEmpty() && !field.equals("zipcode") && !field.equals("district")) {
                throw new BackendServer.Fail(422, "请填写完整的收货地址");
            }
            address.addProperty(field, value);
        }
        String userKey = str(address, "user_key");
        List<JsonObject> mine = filter(s.addresses, a -> userKey.equals(str(a, "user_key")) && a != address);
        boolean isDefault = "1".equals(r.b("default")) || "true".equals(r.b("default")) || mine.isEmpty();
        if (isDefault) {
            for (JsonObject other : mine) {
                other.addProperty("default", false);
            }
        }
        address.addProperty("default", isDefault);
    }

    /**
     * The body's goods ([{goods_id, quantity}]) as goods and quantity pairs.
     */
    private List<Object[]> lines(Req r) {
        List<Object[]> lines = new ArrayList<>();
        if (r.body.has("goods") && r.body.get("goods").isJsonArray()) {
            for (JsonObject line : list(r.body, "goods")) {
                int quantity = (int) r.bNum(line, "quantity", "数量不对");
                lines.add(new Object[]{goods((int) r.bNum(line, "goods_id", "没有这个商品"), quantity), quantity});
            }
        }
        if (lines.isEmpty()) {
            throw new BackendServer.Fail(422, "请选择商品");
        }
        return lines;
    }

    private static double total(List<Object[]> lines) {
        double total = 0;
        for (Object[] line : lines) {
            total += num((JsonObject) line[0], "base_price") * (Integer) line[1];
        }
        return round2(total);
    }

    /**
     * Free from the seed's free_over amount on, else the seed's carriage price.
     */
    private double carriage(double total) {
        JsonObject rule = s.seed.getAsJsonObject("carriage");
        return total >= num(rule, "free_over") ? 0 : num(rule, "price");
    }

    private JsonObject createOrder(Req r) {
        String userKey = r.userKey();
        List<Object[]> lines = lines(r);
        for (String field : Arrays.asList("real_name", "cellphone", "province", "city", "street")) {
            if (r.b(field) == null || r.b(field).trim().isEmpty()) {
                throw new BackendServer.Fail(422, "请填写收货地址");
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (Object[] line : lines) {
            JsonObject goods = (JsonObject) line[0];
            int quantity = (Integer) line[1];
            items.add(obj("id", s.newId(), "state", "initial", "state_text", Store.stateText("initial"),
                    "quantity", quantity, "goods_id", id(goods), "base_price", num(goods, "base_price"),
                    "sum_price", round2(num(goods, "base_price") * quantity), "goods", s.goodsJson(r, goods)));
        }
        double total = total(lines);
        int id = s.newId();
        String street = r.b("street").trim() + (r.b("house_number") == null ? "" : " " + r.b("house_number").trim());
        JsonObject order = obj("id", id, "user_key", userKey,
                "order_no", LocalDate.now().toString().replace("-", "") + id, "created_at", Store.now(),
                "real_name", r.b("real_name"), "cellphone", r.b("cellphone"), "address_province", r.b("province"),
                "address_city", r.b("city"), "address_district", r.b("district"), "address_street", street.trim(),
                "note", r.b("note"), "carriage", carriage(total), "price", round2(total + carriage(total)),
                "state", "initial", "order_items", items);
        s.orders.add(order);
        return order;
    }

    private JsonObject ownOrder(Req r) {
        String userKey = r.userKey();
        int id = r.argInt(0);
        JsonObject order = find(s.orders, o -> id(o) == id && userKey.equals(str(o, "user_key")));
        if (order == null) {
            throw new BackendServer.Fail(404, "没有这个订单");
        }
        return order;
    }

    /**
     * An order as the app reads it (UchoiceOrder). No order is paid, so nothing is shipped: every
     * item is still unshipped.
     */
    private static JsonObject orderJson(JsonObject order) {
        JsonObject json = order.deepCopy();
        json.remove("user_key");
        json.addProperty("state_text", Store.stateText(str(order, "state")));
        List<Integer> unshipped = new ArrayList<>();
        for (JsonObject item : list(order, "order_items")) {
            unshipped.add(id(item));
        }
        json.add("shipments", Store.element(new ArrayList<>()));
        json.add("unshipped_order_item_ids", Store.element(unshipped));
        return json;
    }
}
