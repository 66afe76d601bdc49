/*
 * Part of the backend replacement for the app's services that can't be had ("food", "ifood",
 * "one", the upload host and sign-in): the foods, their comments and favourites, diet records,
 * uploaded food drafts and the food side of goods.
 */
package com.veldatia.food.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.veldatia.food.server.Store.filter;
import static com.veldatia.food.server.Store.find;
import static com.veldatia.food.server.Store.fmt;
import static com.veldatia.food.server.Store.id;
import static com.veldatia.food.server.Store.list;
import static com.veldatia.food.server.Store.num;
import static com.veldatia.food.server.Store.obj;
import static com.veldatia.food.server.Store.str;
import static com.veldatia.food.server.Store.strings;

/**
 * Paths of "food" under /fb/v1 about foods (category lists, search, barcodes, detail, brief,
 * recipe, comments, tags, sort types), diet items and reports, food drafts and /fb/v1/goods/{id};
 * and of "ifood" under /v2 (a food with its units, favourite foods).
 */
final class FoodService implements BackendServer.Service {
    private static final List<Integer> TIME_TYPES = Arrays.asList(1, 6, 2, 7, 3, 8);
    private static final String[] MEALS = {"", "早餐", "午餐", "晚餐", "", "", "上午加餐", "下午加餐", "晚上加餐"};

    private final Store s;

    FoodService(Store store) {
        s = store;
    }

    @Override
    public Object handle(Req r) {
        if (r.is("GET", "/fb/v1/categories/list")) {
            return homeCategories(r);
        } else if (r.is("GET", "/fb/v1/foods/sort_types")) {
            return obj("types", s.seed.get("sort_types"));
        } else if (r.is("GET", "/fb/v1/foods")) {
            return categoryFoods(r);
        } else if (r.is("GET", "/fb/v1/search")) {
            return search(r);
        } else if (r.is("GET", "/fb/v1/foods/barcode")) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject food : filter(s.foods, f -> r.q("barcode") != null && r.q("barcode").equals(str(f, "barcode")))) {
                found.add(s.foodJson(r, food));
            }
            return obj("foods", found);
        } else if (r.is("GET", "/fb/v1/foods/detail_barcode")) {
            JsonObject food = find(s.foods, f -> r.q("barcode") != null && r.q("barcode").equals(str(f, "barcode")));
            if (food == null) {
                throw new BackendServer.Fail(404, "没有找到这个条形码的食物");
            }
            return obj("food", obj("id", id(food), "code", str(food, "code"), "name", str(food, "name"),
                    "calory", fmt(Store.nutrient(food, "calory")), "thumb_image_url", r.img(Store.foodImage(food)),
                    "is_liquid", isLiquid(food), "tags", food.get("tags")));
        } else if (r.is("GET", "/fb/v1/foods/food_recommend")) {
            return recommend(r, food(r.q("code")), food(r.q("compared_code")));
        } else if (r.is("GET", "/fb/v1/foods/tags")) {
            JsonObject food = r.q("code") == null ? null : s.food(r.q("code"));
            Set<String> tags = new LinkedHashSet<>(food == null ? new ArrayList<>() : strings(food, "tags"));
            tags.addAll(strings(s.seed, "card_tags"));
            return obj("tags", tags);
        } else if (r.is("GET", "/fb/v1/foods/*/brief")) {
            return brief(r, food(r.args[0]));
        } else if (r.is("GET", "/fb/v1/foods/*/recipe/whole")) {
            JsonObject food = food(r.args[0]);
            if (food.has("materials")) {
                return obj("type", "recipe", "data", obj("materials", food.get("materials")));
            }
            return obj("type", "raw", "data", obj("materials", obj("raw", Arrays.asList(obj("name", str(food, "name"),
                    "desc", "每100" + gram(food) + "含热量" + fmt(Store.nutrient(food, "calory")) + "千卡", "weight", 100)))));
        } else if (r.is("GET", "/fb/v1/foods/*/comments")) {
            String code = str(food(r.args[0]), "code");
            List<JsonObject> comments = new ArrayList<>();
            for (JsonObject c : filter(s.foodComments, c -> code.equals(str(c, "food_code")))) {
                comments.add(0, commentJson(r, c));
            }
            return r.page(comments, "comments", 10);
        } else if (r.is("POST", "/fb/v1/foods/*/comments")) {
            return addComment(r, food(r.args[0]));
        } else if (r.is("GET", "/v2/ifoods/*/show_with_light")) {
            return withUnits(r, food(r.args[0]));
        } else if (r.is("GET", "/v2/favorite_foods")) {
            List<JsonObject> foods = new ArrayList<>();
            for (String code : favorites(r)) {
                foods.add(s.foodJson(r, s.food(code)));
            }
            return r.page(foods, "foods", 10);
        } else if (r.is("GET", "/v2/favorite_foods/*")) {
            String code = str(food(r.args[0]), "code");
            return obj("code", code, "is_favorite", favorites(r).contains(code));
        } else if (r.is("POST", "/v2/favorite_foods")) {
            String code = str(food(r.b("code")), "code");
            if (!favorites(r).contains(code)) {
                favorites(r).add(0, code);
            }
            return obj("code", code, "is_favorite", true);
        } else if (r.is("DELETE", "/v2/favorite_foods/*")) {
            favorites(r).remove(r.args[0]);
            return obj("code", r.args[0], "is_favorite", false);
        } else if (r.is("GET", "/fb/v1/diet_items")) {
            String userKey = r.userKey();
            String day = day(r.q("record_on"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject item : dayItems(userKey, day)) {
                items.add(recordJson(item));
            }
            return obj("items", items);
        } else if (r.is("POST", "/fb/v1/diet_items")) {
            String userKey = r.userKey();
            JsonObject item = obj("id", s.newId(), "user_key", userKey, "record_on", day(r.b("record_on")));
            fillRecord(r, item);
            s.dietItems.add(item);
            s.diets.computeIfAbsent(userKey + "|" + str(item, "record_on"), k -> s.newId());
            return obj("item", recordJson(item));
        } else if (r.is("PUT", "/fb/v1/diet_items/*")) {
            JsonObject item = ownItem(r);
            fillRecord(r, item);
            return obj("item", recordJson(item));
        } else if (r.is("DELETE", "/fb/v1/diet_items/*")) {
            JsonObject item = ownItem(r);
            s.dietItems.remove(item);
            return obj("item", recordJson(item));
        } else if (r.is("GET", "/fb/v1/diets/report")) {
            String userKey = r.userKey();
            String day = day(r.q("record_on"));
            if (dayItems(userKey, day).isEmpty()) {
                throw new BackendServer.Fail(422, "这一天还没有饮食记录");
            }
            return obj("report", "/fb/v1/diets/" + s.diets.get(userKey + "|" + day) + ".html");
        } else if (r.is("GET", "/fb/v1/diets/month")) {
            return month(r);
        } else if (r.is("GET", "/fb/v1/diets/*.html")) {
            return report(r);
        } else if (r.is("GET", "/fb/v1/food_drafts/count")) {
            String userKey = r.userKey();
            return obj("count", filter(s.drafts, d -> userKey.equals(str(d, "user_key"))).size());
        } else if (r.is("GET", "/fb/v1/food_drafts/verified")) {
            List<JsonObject> foods = new ArrayList<>();
            for (JsonObject draft : myDrafts(r)) {
                JsonObject food = s.food(str(draft, "code"));
                foods.add(obj("food_id", id(food), "code", str(food, "code"), "food_name", str(food, "name"),
                        "calory", Store.nutrient(food, "calory"), "thumb_image_url", r.img(Store.foodImage(food))));
            }
            return r.page(foods, "foods", 10);
        } else if (r.is("GET", "/fb/v1/food_drafts")) {
            List<JsonObject> drafts = new ArrayList<>();
            for (JsonObject draft : myDrafts(r)) {
                JsonObject copy = draft.deepCopy();
                copy.remove("user_key");
                // The uploaded front photo, named under this host like every image handed out.
                copy.addProperty("thumb_image_url", r.img(str(draft, "front_img_url")));
                drafts.add(copy);
            }
            return r.page(drafts, "food_drafts", 10);
        } else if (r.is("POST", "/fb/v1/food_drafts")) {
            return addDraft(r);
        } else if (r.is("GET", "/fb/v1/goods/*")) {
            return goodsMoreInfo(r);
        } else if (r.is("GET", "/fb/v1/foods/*")) {
            return detail(r, food(r.args[0]));
        } else if (r.is("GET", "/fb/v1/diets")) {
            return reports(r);
        } else if (r.is("DELETE", "/fb/v1/diets/*")) {
            return deleteReport(r);
        }
        return null;
    }

    private JsonObject food(String code) {
        JsonObject food = code == null ? null : s.food(code);
        if (food == null) {
            throw new BackendServer.Fail(404, "没有这个食物");
        }
        return food;
    }

    private static boolean isLiquid(JsonObject food) {
        return food.has("is_liquid") && food.get("is_liquid").getAsBoolean();
    }

    private JsonObject categoryJson(Req r, JsonObject category) {
        List<JsonObject> subs = new ArrayList<>();
        for (JsonObject sub : list(category, "sub_categories")) {
            subs.add(categoryJson(r, sub));
        }
        return obj("id", id(category), "name", str(category, "name"), "image_url", r.img("category_" + id(category) + ".png"),
                "description", str(category, "description"), "sub_categories", subs, "sub_category_count", subs.size());
    }

    /**
     * The home groups of categories; a group that names an article_id links to that article's page.
     */
    private JsonObject homeCategories(Req r) {
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject group : list(s.seed, "category_groups")) {
            List<JsonObject> categories = new ArrayList<>();
            for (JsonObject category : list(group, "categories")) {
                categories.add(categoryJson(r, category));
            }
            JsonObject article = group.has("article_id") ? s.article((int) num(group, "article_id")) : null;
            groups.add(obj("kind", str(group, "kind"), "title", str(group, "title"), "link_text", str(group, "link_text"),
                    "link_url", article != null ? FeedService.articleLink(r, article) : str(group, "link_url"),
                    "categories", categories));
        }
        return obj("group_count", groups.size(), "group", groups);
    }

    /**
     * Foods of a category of a home group (kind, value, optional sub_value), in seed order or
     * sorted by the nutrient of the sort type whose index is order_by (order_asc 1: ascending).
     */
    private JsonObject categoryFoods(Req r) {
        JsonObject group = find(list(s.seed, "category_groups"), g -> str(g, "kind").equals(r.q("kind")));
        int value = r.qInt("value", 0);
        int sub = r.qInt("sub_value", -1);
        if (group == null || find(list(group, "categories"), c -> id(c) == value) == null) {
            throw new BackendServer.Fail(404, "没有这个分类");
        }
        List<JsonObject> foods = filter(s.foods, f -> inCategory(f, value) && (sub == -1 || inCategory(f, sub)));
        JsonObject type = find(list(s.seed, "sort_types"), t -> (int) num(t, "index") == r.qInt("order_by", 1));
        sort(foods, type == null ? null : str(type, "code"), r.qInt("order_asc", 0) == 1);
        return r.page(json(r, foods), "foods", 10);
    }

    private static boolean inCategory(JsonObject food, int category) {
        for (JsonElement each : food.getAsJsonArray("categories")) {
            if (each.getAsInt() == category) {
                return true;
            }
        }
        return false;
    }

    private static void sort(List<JsonObject> foods, String nutrient, boolean ascending) {
        if (nutrient != null) {
            Comparator<JsonObject> order = Comparator.comparingDouble(f -> Store.nutrient(f, nutrient));
            foods.sort(ascending ? order : order.reversed());
        }
    }

    private List<JsonObject> json(Req r, List<JsonObject> foods) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject food : foods) {
            result.add(s.foodJson(r, food));
        }
        return result;
    }

    /**
     * Foods whose name (or code) holds q, with the tag, type (kind) and health light asked for,
     * sorted by the nutrient order_by names; "tags" lists the tags of all matches.
     */
    private JsonObject search(Req r) {
        String q = r.q("q");
        List<JsonObject> foods = filter(s.foods, f -> (q == null || str(f, "name").contains(q) || str(f, "code").contains(q))
                && (r.q("tags") == null || strings(f, "tags").contains(r.q("tags")))
                && (r.q("type") == null || Store.foodType(f).equals(r.q("type")))
                && (r.q("health_light") == null || String.valueOf((int) num(f, "health_light")).equals(r.q("health_light"))));
        String orderBy = r.q("order_by");
        sort(foods, find(list(s.seed, "sort_types"), t -> str(t, "code").equals(orderBy)) == null ? null : orderBy,
                "asc".equals(r.q("order_asc")));
        Set<String> tags = new LinkedHashSet<>();
        for (JsonObject food : foods) {
            tags.addAll(strings(food, "tags"));
        }
        List<JsonObject> foodTags = new ArrayList<>();
        for (String tag : tags) {
            foodTags.add(obj("type", "tag", "name", tag));
        }
        JsonObject page = r.page(json(r, foods), "items", 10);
        page.add("tags", Store.element(foodTags));
        return page;
    }

    /**
     * Of two foods, the one with the better health light (then fewer calories), and why.
     */
    private JsonObject recommend(Req r, JsonObject a, JsonObject b) {
        Comparator<JsonObject> better = Comparator.<JsonObject>comparingDouble(f -> num(f, "health_light"))
                .thenComparingDouble(f -> Store.nutrient(f, "calory"));
        JsonObject best = better.compare(a, b) <= 0 ? a : b;
        JsonObject other = best == a ? b : a;
        String name = str(best, "name");
        String text = String.format("%s每100%s含热量%s千卡，%s为%s千卡。", name, gram(best), fmt(Store.nutrient(best, "calory")),
                str(other, "name"), fmt(Store.nutrient(other, "calory")));
        if (better.compare(best, other) == 0) {
            text += "两者差不多，选你喜欢的吧。";
        } else if (num(best, "health_light") < num(other, "health_light")) {
            text += name + "的健康评级更好，推荐选择" + name + "。";
        } else {
            text += name + "热量更低，推荐选择" + name + "。";
        }
        return obj("food", obj("name", name, "code", str(best, "code"), "thumb_image_url", r.img(Store.foodImage(best)),
                "recommendation", text));
    }

    private JsonObject brief(Req r, JsonObject food) {
        List<JsonObject> nutrition = new ArrayList<>();
        JsonObject values = food.getAsJsonObject("n");
        for (JsonElement each : s.seed.getAsJsonArray("nutrients")) {
            JsonArray n = each.getAsJsonArray();
            if (values.has(n.get(0).getAsString())) {
                nutrition.add(obj("name", n.get(1).getAsString(), "unit", n.get(2).getAsString(),
                        "value", fmt(values.get(n.get(0).getAsString()).getAsDouble())));
            }
        }
        String image = r.img(Store.foodImage(food));
        return obj("code", str(food, "code"), "name", str(food, "name"), "type", Store.foodType(food),
                "thumb_image_url", image, "large_image_url", image, "nutrition", nutrition);
    }

    private JsonObject commentJson(Req r, JsonObject comment) {
        String userKey = str(comment, "user_key");
        return obj("id", id(comment), "user_avatar", s.avatar(r, userKey), "user_name", s.userName(userKey),
                "content", str(comment, "content"));
    }

    static String commentText(Req r) {
        String text = r.b("comment") == null ? "" : r.b("comment").trim();
        if (text.isEmpty()) {
            throw new BackendServer.Fail(422, "评论不能为空");
        } else if (text.length() > 180) {
            throw new BackendServer.Fail(422, "抱歉最多输入180个字哦~");
        }
        return text;
    }

    private JsonObject addComment(Req r, JsonObject food) {
        JsonObject comment = obj("id", s.newId(), "food_code", str(food, "code"), "user_key", r.userKey(),
                "content", commentText(r), "time", Store.now());
        s.foodComments.add(comment);
        return obj("comment", commentJson(r, comment));
    }

    /**
     * The food with the units it can be recorded in: grams (or ml), id 0, then its own units.
     */
    private JsonObject withUnits(Req r, JsonObject food) {
        List<JsonObject> units = new ArrayList<>();
        units.add(obj("food_unit_id", 0, "unit_name", gram(food), "eat_weight", "1.0"));
        for (JsonObject unit : list(food, "units")) {
            units.add(obj("food_unit_id", id(unit), "unit_name", str(unit, "name"), "eat_weight", fmt(num(unit, "weight"))));
        }
        String image = r.img(Store.foodImage(food)).replaceFirst("^https?://", "");
        return obj("id", id(food), "food_id", id(food), "code", str(food, "code"), "name", str(food, "name"),
                "calory", Store.nutrient(food, "calory"), "health_light", (int) num(food, "health_light"),
                "thumb_image_name", image, "large_image_name", image, "weight", 100, "units", units);
    }

    private static String gram(JsonObject food) {
        return isLiquid(food) ? "毫升" : "克";
    }

    private List<String> favorites(Req r) {
        return s.favoriteFoods.computeIfAbsent(r.userKey(), k -> new ArrayList<>());
    }

    private static String day(String text) {
        try {
            return LocalDate.parse(text).toString();
        } catch (NullPointerException | DateTimeParseException e) {
            throw new BackendServer.Fail(422, "日期不对");
        }
    }

    private List<JsonObject> dayItems(String userKey, String day) {
        return filter(s.dietItems, i -> userKey.equals(str(i, "user_key")) && day.equals(str(i, "record_on")));
    }

    private JsonObject ownItem(Req r) {
        String userKey = r.userKey();
        int id = r.argInt(0);
        JsonObject item = find(s.dietItems, i -> id(i) == id && userKey.equals(str(i, "user_key")));
        if (item == null) {
            throw new BackendServer.Fail(404, "这条记录已删除");
        }
        return item;
    }

    /**
     * Sets code, amount, unit and meal of a diet item from the body.
     */
    private void fillRecord(Req r, JsonObject item) {
        JsonObject food = food(r.b("code"));
        double amount = r.bNum(r.body, "amount", "输入不能为零");
        int timeType = (int) r.bNum(r.body, "time_type", "请选择餐次");
        int unitId = (int) r.bNum(r.body, "food_unit_id", "请选择单位");
        JsonObject unit = find(list(food, "units"), u -> id(u) == unitId);
        if (amount <= 0) {
            throw new BackendServer.Fail(422, "输入不能为零");
        } else if (!TIME_TYPES.contains(timeType)) {
            throw new BackendServer.Fail(422, "请选择餐次");
        } else if (unitId != 0 && unit == null) {
            throw new BackendServer.Fail(422, "请选择单位");
        }
        item.addProperty("code", str(food, "code"));
        item.addProperty("amount", amount);
        item.addProperty("time_type", timeType);
        item.addProperty("food_unit_id", unitId);
        item.addProperty("unit_name", unit == null ? gram(food) : str(unit, "name"));
        item.addProperty("eat_weight", unit == null ? 1 : num(unit, "weight"));
    }

    private double calory(JsonObject item) {
        return Store.round2(grams(item) * Store.nutrient(s.food(str(item, "code")), "calory") / 100);
    }

    private static double grams(JsonObject item) {
        return num(item, "amount") * num(item, "eat_weight");
    }

    private JsonObject recordJson(JsonObject item) {
        JsonObject food = s.food(str(item, "code"));
        return obj("id", id(item), "food_id", id(food), "food_name", str(food, "name"), "code", str(food, "code"),
                "amount", num(item, "amount"), "food_unit_id", (int) num(item, "food_unit_id"),
                "unit_name", str(item, "unit_name"), "calory", calory(item), "time_type", (int) num(item, "time_type"),
                "record_on", str(item, "record_on"));
    }

    /**
     * The energy a user should eat a day: Mifflin-St Jeor from the profile, times 1.3; 1800
     * when the profile is not complete.
     */
    private static double target(JsonObject user) {
        double weight = num(user, "begin_weight");
        double height = num(user, "height");
        String birthday = str(user, "birthday");
        if (weight <= 0 || height <= 0 || birthday == null || birthday.length() < 4) {
            return 1800;
        }
        int age = LocalDate.now().getYear() - Integer.parseInt(birthday.substring(0, 4));
        double bmr = 10 * weight + 6.25 * height - 5 * age + ("2".equals(str(user, "sex_type")) ? -161 : 5);
        return Math.round(bmr * 1.3);
    }

    private int score(String userKey, double total) {
        double target = target(s.users.get(userKey));
        return (int) Math.max(0, 100 - Math.round(Math.abs(total - target) / target * 100));
    }

    private double dayTotal(String userKey, String day) {
        double total = 0;
        for (JsonObject item : dayItems(userKey, day)) {
            total += calory(item);
        }
        return total;
    }

    private JsonObject month(Req r) {
        String userKey = r.userKey();
        String prefix = userKey + "|" + String.format("%04d-%02d-", r.qInt("year", 0), r.qInt("month", 0));
        List<JsonObject> diets = new ArrayList<>();
        for (Map.Entry<String, Integer> diet : filter(s.diets.entrySet(), d -> d.getKey().startsWith(prefix))) {
            String day = diet.getKey().substring(userKey.length() + 1);
            if (!dayItems(userKey, day).isEmpty()) {
                diets.add(obj("id", diet.getValue(), "time", day, "score", score(userKey, dayTotal(userKey, day))));
            }
        }
        return obj("diets", diets);
    }

    /**
     * The day's report page: each meal with its foods, the day's energy and macronutrients
     * against the user's need, and a score.
     */
    private BackendServer.Html report(Req r) {
        int id = r.argInt(0);
        Map.Entry<String, Integer> diet = find(s.diets.entrySet(), d -> d.getValue() == id);
        if (diet == null) {
            throw new BackendServer.Fail(404, "没有这份报告");
        }
        String userKey = diet.getKey().substring(0, diet.getKey().indexOf('|'));
        String day = diet.getKey().substring(userKey.length() + 1);
        StringBuilder html = new StringBuilder("<p>" + Store.escape(s.userName(userKey)) + " · " + day + "</p>");
        double protein = 0;
        double fat = 0;
        double carbohydrate = 0;
        for (int timeType : TIME_TYPES) {
            List<JsonObject> items = filter(dayItems(userKey, day), i -> (int) num(i, "time_type") == timeType);
            if (items.isEmpty()) {
                continue;
            }
            html.append("<h3>").append(MEALS[timeType]).append("</h3><table>");
            for (JsonObject item : items) {
                JsonObject food = s.food(str(item, "code"));
                double share = grams(item) / 100;
                protein += share * Store.nutrient(food, "protein");
                fat += share * Store.nutrient(food, "fat");
                carbohydrate += share * Store.nutrient(food, "carbohydrate");
                html.append("<tr><td>").append(Store.escape(str(food, "name"))).append("</td><td>")
                        .append(fmt(num(item, "amount"))).append(Store.escape(str(item, "unit_name")))
                        .append("</td><td>").append(fmt(calory(item))).append("千卡</td></tr>");
            }
            html.append("</table>");
        }
        double total = dayTotal(userKey, day);
        double target = target(s.users.get(userKey));
        html.append("<h3>全天</h3><p>摄入 ").append(fmt(total)).append(" 千卡，推荐 ").append(fmt(target))
                .append(" 千卡，").append(total < target * 0.8 ? "摄入偏少" : total > target * 1.1 ? "摄入偏多" : "摄入适中")
                .append("。</p><p>蛋白质 ").append(fmt(protein)).append(" 克，脂肪 ").append(fmt(fat))
                .append(" 克，碳水化合物 ").append(fmt(carbohydrate)).append(" 克</p><p>得分：")
                .append(score(userKey, total)).append("</p>");
        return Store.page("饮食分析", html.toString());
    }

    private List<JsonObject> myDrafts(Req r) {
        String userKey = r.userKey();
        List<JsonObject> drafts = new ArrayList<>();
        for (JsonObject draft : filter(s.drafts, d -> userKey.equals(str(d, "user_key")))) {
            drafts.add(0, draft);
        }
        return drafts;
    }

    /**
     * An uploaded food (its fields at the top of the body or under "food_draft"): kept as a draft
     * and, there being no reviewers here, taken at once as a food that search and its barcode
     * find.
     */
    private JsonObject addDraft(Req r) {
        String userKey = r.userKey();
        JsonObject body = r.body.has("food_draft") ? r.body.getAsJsonObject("food_draft") : r.body;
        String name = Req.b(body, "food_name") != null ? Req.b(body, "food_name") : Req.b(body, "name");
        if (name == null || name.trim().isEmpty()) {
            throw new BackendServer.Fail(422, "请填写食物名称");
        }
        JsonObject n = obj("calory", r.bNum(body, "calory", "请填写热量"));
        for (String key : new String[]{"protein", "fat", "carbohydrate", "fiber_dietary", "natrium"}) {
            if (Req.b(body, key) != null) {
                n.addProperty(key, r.bNum(body, key, "请填写数字"));
            }
        }
        int id = s.newId();
        String code = "u" + id;
        s.foods.add(obj("id", id, "code", code, "name", name.trim(), "categories", Arrays.asList(0),
                "health_light", 0, "tags", new ArrayList<>(), "barcode", Req.b(body, "barcode"),
                "is_liquid", "true".equals(Req.b(body, "is_liquid")), "image", Req.b(body, "front_img_url"), "n", n));
        JsonObject draft = obj("id", id, "user_key", userKey, "code", code, "food_name", name.trim(),
                "barcode", Req.b(body, "barcode"), "calory", num(n, "calory"),
                "front_img_url", Req.b(body, "front_img_url"), "back_img_url", Req.b(body, "back_img_url"),
                "state", "verified", "state_text", "已通过", "created_at", Store.now());
        s.drafts.add(draft);
        JsonObject answer = draft.deepCopy();
        answer.remove("user_key");
        return obj("food_draft", answer);
    }

    /**
     * The food side of a goods: its food's energy and tags, the latest comment on that food and
     * the number of comments, and the article about the goods.
     */
    private JsonObject goodsMoreInfo(Req r) {
        JsonObject goods = s.goods(r.argInt(0));
        if (goods == null) {
            throw new BackendServer.Fail(404, "没有这个商品");
        }
        String code = str(goods, "food_code");
        JsonObject food = code == null ? null : s.food(code);
        List<JsonObject> comments = filter(s.foodComments, c -> str(c, "food_code").equals(code));
        JsonObject comment = null;
        if (!comments.isEmpty()) {
            JsonObject last = comments.get(comments.size() - 1);
            comment = obj("user_avatar", s.avatar(r, str(last, "user_key")), "user_name", s.userName(str(last, "user_key")),
                    "content", str(last, "content"), "count", comments.size());
        }
        JsonObject article = goods.has("article_id") ? s.article((int) num(goods, "article_id")) : null;
        return obj("food_code", code, "calory", food == null ? 0 : Store.nutrient(food, "calory"),
                "tags", food == null ? null : food.get("tags"), "comment", comment,
                "article", article == null ? null : obj("item_id", id(article), "type", "article",
                        "title", str(article, "title"), "link", FeedService.articleLink(r, article)));
    }

    /**
     * A food's detail: the food in the Food shape; every nutrient of the seed's table as an
     * IngredientInfo ("--" where the food has none); its energy per 100 g (or ml) in the unit of
     * the first other food with units and energy (米饭); up to three foods of its kind with a
     * better health light or, at the same light, fewer calories; the goods on sale made of it as
     * shop links; and the articles that name it.
     */
    private JsonObject detail(Req r, JsonObject food) {
        JsonObject answer = s.foodJson(r, food);
        String code = str(food, "code");
        JsonObject values = food.getAsJsonObject("n");
        List<JsonObject> ingredients = new ArrayList<>();
        JsonArray nutrients = s.seed.getAsJsonArray("nutrients");
        for (int i = 0; i < nutrients.size(); i++) {
            JsonArray n = nutrients.get(i).getAsJsonArray();
            String key = n.get(0).getAsString();
            ingredients.add(obj("code", key, "name", n.get(1).getAsString(), "unit", n.get(2).getAsString(),
                    "order", i + 1, "value", values.has(key) ? fmt(values.get(key).getAsDouble()) : "--"));
        }
        answer.add("ingredients", Store.element(ingredients));
        JsonObject target = find(s.foods, f -> !code.equals(str(f, "code")) && !list(f, "units").isEmpty()
                && Store.nutrient(f, "calory") > 0);
        if (target != null) {
            JsonObject unit = list(target, "units").get(0);
            double unitCalory = Store.nutrient(target, "calory") * num(unit, "weight") / 100;
            answer.add("compare", obj("target_name", str(target, "name"), "target_image_url", r.img(Store.foodImage(target)),
                    "amount0", "100", "unit0", gram(food), "amount1", fmt(Store.nutrient(food, "calory") / unitCalory),
                    "unit1", str(unit, "name")));
        }
        Comparator<JsonObject> better = Comparator.<JsonObject>comparingDouble(f -> num(f, "health_light"))
                .thenComparingDouble(f -> Store.nutrient(f, "calory"));
        List<JsonObject> others = filter(s.foods, f -> Store.foodType(f).equals(Store.foodType(food))
                && num(f, "health_light") > 0 && better.compare(f, food) < 0);
        others.sort(better);
        List<JsonObject> recommends = new ArrayList<>();
        for (JsonObject other : others.subList(0, Math.min(3, others.size()))) {
            recommends.add(obj("code", str(other, "code"), "name", str(other, "name"),
                    "thumb_image_url", r.img(Store.foodImage(other))));
        }
        answer.add("recommend_foods", Store.element(recommends));
        List<JsonObject> links = new ArrayList<>();
        for (JsonObject g : filter(list(s.seed, "goods"), g -> code.equals(str(g, "food_code")) && "on_sale".equals(str(g, "state")))) {
            List<String> photos = strings(g, "photos");
            links.add(obj("food_name", str(g, "title"), "seller_name", str(g, "seller"), "unit_desc", str(g, "unit_name"),
                    "price", fmt(num(g, "base_price")), "link", "foodlibrary://goods_detail/" + id(g),
                    "image_url", photos.isEmpty() ? null : r.img(photos.get(0))));
        }
        answer.add("shopping_info", obj("food_link_count", links.size(), "food_links", links));
        List<JsonObject> articles = new ArrayList<>();
        for (JsonObject a : list(s.seed, "articles")) {
            if ((str(a, "title") + str(a, "summary") + strings(a, "body")).contains(str(food, "name"))) {
                List<String> images = strings(a, "images");
                articles.add(obj("id", id(a), "title", str(a, "title"), "sub_title", str(a, "summary"),
                        "banner_url", r.img(str(a, "background")), "album_url", images.isEmpty() ? null : r.img(images.get(0))));
            }
        }
        answer.add("food_articles", Store.element(articles));
        return answer;
    }

    /**
     * The user's diet reports, a page of them, the latest day first: a report is a day with
     * records, with its energy and score.
     */
    private JsonObject reports(Req r) {
        String userKey = r.userKey();
        List<JsonObject> reports = new ArrayList<>();
        for (Map.Entry<String, Integer> diet : filter(s.diets.entrySet(), d -> d.getKey().startsWith(userKey + "|"))) {
            String day = diet.getKey().substring(userKey.length() + 1);
            if (!dayItems(userKey, day).isEmpty()) {
                double total = dayTotal(userKey, day);
                reports.add(obj("id", diet.getValue(), "time", day + "T00:00:00", "total_calory", Math.round(total),
                        "score", score(userKey, total)));
            }
        }
        reports.sort(Comparator.comparing((JsonObject d) -> str(d, "time")).reversed());
        return r.page(reports, "diets", 10);
    }

    /**
     * Deletes one of the user's reports: as a report is a day with records, the day's records go.
     */
    private JsonObject deleteReport(Req r) {
        String userKey = r.userKey();
        int id = r.argInt(0);
        Map.Entry<String, Integer> diet = find(s.diets.entrySet(), d -> d.getValue() == id
                && d.getKey().startsWith(userKey + "|"));
        List<JsonObject> items = diet == null ? new ArrayList<>()
                : dayItems(userKey, diet.getKey().substring(userKey.length() + 1));
        if (items.isEmpty()) {
            throw new BackendServer.Fail(404, "没有这份报告");
        }
        s.dietItems.removeAll(items);
        return obj("id", id);
    }
}
