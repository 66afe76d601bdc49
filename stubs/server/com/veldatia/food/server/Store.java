/*
 * Part of the backend replacement for the app's services that can't be had ("food", "ifood",
 * "one", the upload host and sign-in): the seed data and everything the app has sent since.
 */
package com.veldatia.food.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * The server's memory: the seed file as read, and the state the requests build (users and their
 * tokens, foods, comments, favourites, diet records, food cards, drafts, carts, addresses, orders,
 * uploaded files). Ids of new things come from one counter above the seed's ids.
 */
final class Store {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    final JsonObject seed;
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final List<JsonObject> foods = new ArrayList<>();
    final List<JsonObject> foodComments = new ArrayList<>();
    final Map<String, List<String>> favoriteFoods = new HashMap<>();
    final List<JsonObject> favoriteArticles = new ArrayList<>();
    final List<JsonObject> dietItems = new ArrayList<>();
    /**
     * A day with records of a user, "userKey|yyyy-MM-dd", to its report id; kept in key order, so a
     * user's days come earliest first.
     */
    final Map<String, Integer> diets = new TreeMap<>();
    final List<JsonObject> drafts = new ArrayList<>();
    final List<JsonObject> cards = new ArrayList<>();
    final List<JsonObject> cardComments = new ArrayList<>();
    final Map<String, String> notificationsReadAt = new HashMap<>();
    final Map<String, Map<Integer, Integer>> carts = new HashMap<>();
    final List<JsonObject> addresses = new ArrayList<>();
    final List<JsonObject> orders = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 1000;

    Store(Path seedFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        }
        for (JsonObject user : list(seed, "users")) {
            users.put(str(user, "user_key"), user.deepCopy());
        }
        for (JsonObject food : list(seed, "foods")) {
            foods.add(food.deepCopy());
        }
        for (JsonObject comment : list(seed, "food_comments")) {
            JsonObject copy = comment.deepCopy();
            copy.addProperty("id", newId());
            foodComments.add(copy);
        }
        for (JsonObject card : list(seed, "food_cards")) {
            JsonObject copy = card.deepCopy();
            JsonObject likes = new JsonObject();
            for (JsonElement like : card.getAsJsonArray("likes")) {
                likes.addProperty(like.getAsJsonArray().get(0).getAsString(), like.getAsJsonArray().get(1).getAsString());
            }
            copy.add("likes", likes);
            copy.remove("comments");
            cards.add(copy);
            for (JsonObject comment : list(card, "comments")) {
                JsonObject c = comment.deepCopy();
                c.addProperty("id", newId());
                c.addProperty("card_id", num(card, "id"));
                cardComments.add(c);
            }
        }
    }

    synchronized int newId() {
        return nextId++;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ---- JSON helpers ----

    /**
     * An object of the given key and value pairs; null values are left out.
     */
    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            JsonElement value = element(keyValues[i + 1]);
            if (value != null) {
                o.add((String) keyValues[i], value);
            }
        }
        return o;
    }

    static JsonElement element(Object value) {
        if (value == null || value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof Collection) {
            JsonArray array = new JsonArray();
            for (Object each : (Collection<?>) value) {
                array.add(element(each));
            }
            return array;
        }
        return new JsonPrimitive(value.toString());
    }

    @SuppressWarnings("unchecked")
    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> result = new ArrayList<>();
        if (o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                result.add(e.getAsJsonObject());
            }
        }
        return result;
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> result = new ArrayList<>();
        if (o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                result.add(e.getAsString());
            }
        }
        return result;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static int id(JsonObject o) {
        return (int) num(o, "id");
    }

    /**
     * A number as the app shows it: 116.0 gives "116", 2.60 gives "2.6".
     */
    static String fmt(double value) {
        return BigDecimal.valueOf(Math.round(value * 100) / 100.0).stripTrailingZeros().toPlainString();
    }

    static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static <T> T find(Collection<T> items, Predicate<T> test) {
        for (T item : items) {
            if (test.test(item)) {
                return item;
            }
        }
        return null;
    }

    static <T> List<T> filter(Collection<T> items, Predicate<T> test) {
        List<T> result = new ArrayList<>();
        for (T item : items) {
            if (test.test(item)) {
                result.add(item);
            }
        }
        return result;
    }

    // ---- lookups shared by the services ----

    JsonObject food(String code) {
        return find(foods, f -> str(f, "code").equals(code));
    }

    JsonObject goods(int id) {
        return find(list(seed, "goods"), g -> id(g) == id);
    }

    JsonObject article(int id) {
        return find(list(seed, "articles"), a -> id(a) == id);
    }

    JsonObject card(String id) {
        return find(cards, c -> String.valueOf(id(c)).equals(id));
    }

    String userName(String userKey) {
        JsonObject user = users.get(userKey);
        return user == null ? "" : str(user, "user_name");
    }

    String avatar(Req r, String userKey) {
        JsonObject user = users.get(userKey);
        return user == null ? null : r.img(str(user, "avatar_url"));
    }

    /**
     * A food in the app's Food shape: nutrient values per 100 g (or ml) as strings.
     */
    JsonObject foodJson(Req r, JsonObject food) {
        JsonObject o = obj("id", id(food), "code", str(food, "code"), "name", str(food, "name"),
                "thumb_image_url", r.img(foodImage(food)), "weight", "100",
                "is_liquid", food.has("is_liquid") && food.get("is_liquid").getAsBoolean(),
                "health_light", (int) num(food, "health_light"));
        for (Map.Entry<String, JsonElement> n : food.getAsJsonObject("n").entrySet()) {
            o.addProperty(n.getKey(), fmt(n.getValue().getAsDouble()));
        }
        return o;
    }

    static String foodImage(JsonObject food) {
        return food.has("image") ? str(food, "image") : str(food, "code") + ".png";
    }

    static double nutrient(JsonObject food, String key) {
        return num(food.getAsJsonObject("n"), key);
    }

    /**
     * The kind of a food: the first category it is listed in (search's type filter, compare's
     * type).
     */
    static String foodType(JsonObject food) {
        return food.getAsJsonArray("categories").get(0).getAsString();
    }

    /**
     * A goods in the app's Goods / CartGoods shape.
     */
    JsonObject goodsJson(Req r, JsonObject g) {
        List<String> photos = new ArrayList<>();
        for (String photo : strings(g, "photos")) {
            photos.add(r.img(photo));
        }
        String state = str(g, "state");
        boolean onSale = "on_sale".equals(state);
        return obj("id", id(g), "title", str(g, "title"), "type", str(g, "type"),
                "base_price", num(g, "base_price"), "market_price", num(g, "market_price"),
                "description", str(g, "description"), "carriage_desc", str(g, "carriage_desc"),
                "state", state, "state_text", stateText(state), "can_sale", onSale,
                "msg", onSale ? null : "商品" + stateText(state),
                "square_photo_urls", photos, "thumb_photo_url", photos.isEmpty() ? null : photos.get(0),
                "ad_img_url", r.img(str(g, "ad_image")), "detail_url", r.host + "/api/v1/goods/" + id(g) + ".html",
                "unit_name", str(g, "unit_name"), "weight", num(g, "weight"),
                "month_quantity", (int) num(g, "month_quantity"),
                "specs", g.get("specs"), "chosen_specs", g.get("chosen_specs"));
    }

    static String stateText(String state) {
        switch (state) {
            case "on_sale":
                return "在售";
            case "stop_sale":
                return "已下架";
            case "not_sale":
                return "暂未销售";
            case "initial":
                return "待付款";
            case "payed":
                return "待发货";
            case "part_sent":
                return "部分发货";
            case "sent":
                return "已发货";
            case "canceled":
                return "已取消";
            default:
                return state;
        }
    }

    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * A small HTML page with a title and the given body.
     */
    static BackendServer.Html page(String title, String body) {
        return new BackendServer.Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + escape(title)
                + "</title></head><body><h2>" + escape(title) + "</h2>" + body + "</body></html>");
    }
}
