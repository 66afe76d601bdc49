/*
 * Static wrappers for the app's HTTP endpoints. Each method builds a client by service name,
 * "food" for all but getIfoodLight, formats a path and query from its arguments, and sends a GET,
 * POST, PUT or DELETE with optional JsonParams; the JsonCallback receives the reply, and the
 * context goes along with every call. Some calls put the token from AccountUtils.getToken() into
 * the query or body, and most paged lists ask for a fixed ten items per page.
 */
package com.veldatia.food.volley;

import android.content.Context;
import android.text.TextUtils;

import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.volley.client.BooheeClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Api {
    public static void markAllNotificationsRead(Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        // Passes null rather than a JsonParams, as deleteDietItem and deleteDietReport also do.
        food.post("/fb/v1/notifications/read_all", null, callback, context);
    }

    public static void getNotifications(int type, int page, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        // The positional %1$d and %2$d fill type and page; type 2 and page 3 give
        // /fb/v1/notifications?note_type=2&page=3&per=10.
        food.get(String.format("/fb/v1/notifications?note_type=%1$d&page=%2$d&per=10", type,
                page), callback, context);
    }

    public static void getNotificationDetail(Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        food.get("/fb/v1/notifications/detail", callback, context);
    }

    public static void getGoods(int code, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        // The int code is formatted into the path, unlike the String codes used for food cards and
        // foods.
        food.get(String.format("/fb/v1/goods/%1$d", code), callback, context);
    }

    /**
     * Sends a DELETE to one comment on a card.
     */
    public static void deletePhotoComment(String card_code, int id, Context context, JsonCallback
            callback) {
        BooheeClient food = BooheeClient.build("food");
        JsonParams params = new JsonParams();
        // An empty JsonParams is passed rather than null; card abc and id 7 give
        // /fb/v1/food_cards/abc/comments/7.
        food.delete(String.format("/fb/v1/food_cards/%1$s/comments/%2$d", card_code, id), params,
                callback, context);
    }

    public static void replyToComment(String code, int id, String tocomment, Context context,
                                      JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        JsonParams params = new JsonParams();
        // The reply text goes under the key comment, as in addPhotoComment; the comment being
        // answered is identified only by the id in the path.
        params.put("comment", tocomment);
        food.post(String.format("/fb/v1/food_cards/%1$s/comments/%2$d/reply", code, id), params,
                callback, context);
    }

    public static void addPhotoComment(String code, String tocomment, Context context,
                                       JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        JsonParams params = new JsonParams();
        params.put("comment", tocomment);
        // Plain %s, since the code is the only argument; code abc gives
        // /fb/v1/food_cards/abc/comments.
        food.post(String.format("/fb/v1/food_cards/%s/comments", code), params, callback, context);
    }

    public static void getPhotoComments(String code, int page, Context context,
                                        JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        // Comments page through ten at a time; code abc and page 2 give
        // /fb/v1/food_cards/abc/comments?page=2&per=10.
        food.get(String.format("/fb/v1/food_cards/%1$s/comments?page=%2$d&per=10", code, page),
                callback, context);
    }

    public static void changePhotoLike(int vote, String code, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        JsonParams params = new JsonParams();
        // vote is sent unchanged as an int field in the body.
        params.put("vote", vote);
        food.post(String.format("/fb/v1/food_cards/%s/like", code), params, callback, context);
    }

    public static void getFeedCategories(Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        food.get("/fb/v1/feed_categories", callback, context);
    }

    public static void getFoodCardMessageCategories(Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        food.get("/fb/v1/food_card_messages/categories", callback, context);
    }

    public static void getFoodCardMessages(int type, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        // type is sent under the query name category.
        food.get(String.format("/fb/v1/food_card_messages?category=%1$d", type), callback, context);
    }

    public static void getCustomFeed(int page, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        // This endpoint and several others use per_page where the notification and comment lists
        // use per; both are fixed at 10.
        food.get(String.format("/fb/v1/food_cards/custom_feed?page=%1$d&per_page=10", page),
                callback, context);
    }

    /**
     * The signed-in user's own cards; the server knows the user by the token BooheeClient sends.
     */
    public static void getPhotoList(int page, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        food.get(String.format("/fb/v1/food_cards/mine?page=%1$d&per_page=10", page), callback,
                context);
    }

    public static void getPhotoDetail(String code, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        food.get(String.format("/fb/v1/food_cards/%s", code), callback, context);
    }

    public static void deletePhoto(String code, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        JsonParams params = new JsonParams();
        // The same empty-params DELETE as deletePhotoComment, aimed at the card itself.
        food.delete(String.format("/fb/v1/food_cards/%s", code), params, callback, context);
    }

    public static void createFoodCard(String title, String qiniu_key, String message, String
            description, List<String> tags, String food_code, Context context, JsonCallback
                                              callback) {
        BooheeClient food = BooheeClient.build("food");
        JsonParams params = new JsonParams();
        // All card fields are nested in this one JSONObject, which is sent under the key
        // food_card.
        JSONObject json = new JSONObject();
        try {
            // title, qiniu_key and message are always put, and org.json's put drops the key when
            // its value is null.
            json.put("title", title);
            json.put("qiniu_key", qiniu_key);
            json.put("message", message);
            if (!TextUtils.isEmpty(description)) {
                json.put("description", description);
            }
            // The size check keeps the trim below from running on an empty builder, where
            // substring(0, -1) would throw.
            if (tags != null && tags.size() > 0) {
                // comma separated, trailing comma removed
                StringBuilder sb = new StringBuilder();
                for (String tag : tags) {
                    sb.append(tag + ",");
                }
                // Tags [rice, egg] build rice,egg, and dropping the last character leaves
                // rice,egg.
                json.put("tags", sb.substring(0, sb.length() - 1));
            }
            if (!TextUtils.isEmpty(food_code)) {
                json.put("food_code", food_code);
            }
        } catch (JSONException e) {
            // The exception is only printed; the request below still goes out with whatever fields
            // were put before the failure.
            e.printStackTrace();
        }
        // The JSONObject itself goes into the params, so the card fields sit one level down in the
        // body.
        params.put("food_card", json);
        food.post("/fb/v1/food_cards", params, callback, context);
    }

    public static void getFoodTags(String code, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        // The food code goes into the query string here, not into the path as in getFoodBrief.
        food.get(String.format("/fb/v1/foods/tags?code=%1$s", code), callback, context);
    }

    public static void getFoodCardTemplates(int page, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        food.get(String.format("/fb/v1/food_card_templates?page=%1$d&per_page=10", page), callback,
                context);
    }

    public static void getFeeds(int page, int category_id, Context context, JsonCallback
            callback) {
        BooheeClient food = BooheeClient.build("food");
        // page and category id fill the query at ten per page; page 1 and category 4 give
        // /fb/v1/feeds/category_feed?page=1&category=4&per=10.
        food.get(String.format("/fb/v1/feeds/category_feed?page=%1$d&category=%2$d&per=10", page,
                category_id), callback, context);
    }

    public static void getNewsCategories(Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        food.get("/fb/v1/news_categories", callback, context);
    }

    public static void getVerifiedDrafts(int page, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        // Plain %d, since the page is the only argument and needs no position index.
        food.get(String.format("/fb/v1/food_drafts/verified?page=%d", page), callback, context);
    }

    /**
     * Every food the user has uploaded, verified or not.
     */
    public static void getFoodDrafts(int page, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        food.get(String.format("/fb/v1/food_drafts?page=%d", page), callback, context);
    }

    /**
     * Uploads a new food; the caller's params (food_name, barcode, calory, nutrients,
     * front_img_url) are sent as given.
     */
    public static void createFoodDraft(JsonParams params, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        food.post("/fb/v1/food_drafts", params, callback, context);
    }

    public static void getFoodBrief(String code, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        food.get(String.format("/fb/v1/foods/%s/brief", code), callback, context);
    }

    public static void searchFoods(String keyword, String tags, int page, String order_by, String
            order_asc, String type, String health_light, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        StringBuilder sb = new StringBuilder();
        // page and order_asc are always in the query, and a null order_asc is formatted as the
        // text null.
        sb.append(String.format("/fb/v1/search?page=%1$d&order_asc=%2$s", page, order_asc));
        // Each optional filter is appended only when non-empty, as given and in this fixed order;
        // keyword tea with page 1 and order_asc desc gives
        // /fb/v1/search?page=1&order_asc=desc&q=tea.
        if (!TextUtils.isEmpty(keyword)) {
            sb.append("&q=" + keyword);
        }
        if (!TextUtils.isEmpty(tags)) {
            sb.append("&tags=" + tags);
        }
        if (!TextUtils.isEmpty(order_by)) {
            sb.append("&order_by=" + order_by);
        }
        if (!TextUtils.isEmpty(type)) {
            sb.append("&type=" + type);
        }
        if (!TextUtils.isEmpty(health_light)) {
            sb.append("&health_light=" + health_light);
        }
        food.get(sb.toString(), callback, context);
    }

    public static void getFavoriteArticles(int page, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        // The token travels in the query string rather than in a body.
        food.get(String.format("/fb/v1/user_habbit/favorite_articles?page=%1$d&per_page=10&token=%2$s", page,
                AccountUtils.getToken()), callback, context);
    }

    public static void updateFeedLike(String type, int item_id, int vote, Context context,
                                      JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        JsonParams params = new JsonParams();
        // vote, type and item_id go in the body; unlike getFeedLikeInfo, no token is added.
        params.put("vote", vote);
        params.put("type", type);
        params.put("item_id", item_id);
        food.post("/fb/v1/user_habbit/favorite_articles/update_status", params, callback, context);
    }

    public static void getFeedLikeInfo(String type, int item_id, Context context,
                                       JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        // Three positional arguments: type as text, item_id as a number, then the token.
        food.get(String.format("/fb/v1/user_habbit/favorite_articles/status?type=%1$s&item_id=%2$d&token=%3$s", type, item_id,
                AccountUtils.getToken()), callback, context);
    }

    public static void getFeedDetail(int item_id, String type, Context context, JsonCallback
            callback) {
        BooheeClient food = BooheeClient.build("food");
        // item_id comes first in this parameter list but second in updateFeedLike and
        // getFeedLikeInfo.
        food.get(String.format("/fb/v1/feeds/info?item_id=%1$d&type=%2$s", item_id, type),
                callback, context);
    }

    public static void getDietReport(String recorded_on, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        // The recorded_on argument is sent under the query name record_on, as in getDietRecords.
        food.get(String.format("/fb/v1/diets/report?record_on=%1$s&token=%2$s", recorded_on,
                AccountUtils.getToken()), callback, context);
    }

    public static void getMonthDiets(String year, String month, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        // year and month are Strings and are formatted in as given.
        food.get(String.format("/fb/v1/diets/month?year=%1$s&month=%2$s&token=%3$s",
                year, month, AccountUtils.getToken()), callback, context);
    }

    public static void getDietRecords(String recorded_on, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        food.get(String.format("/fb/v1/diet_items?record_on=%1$s&token=%2$s", recorded_on,
                AccountUtils.getToken()), callback, context);
    }

    public static void deleteDietItem(int id, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        // The diet item id is in the path and the token in the query; null is passed for params.
        food.delete(String.format("/fb/v1/diet_items/%1$d?token=%2$s", id, AccountUtils.getToken()), null, callback,
                context);
    }

    public static void updateDietItem(int id, JsonParams params, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        // The PUT sends the caller's params unchanged; only the id and token come from this
        // method.
        food.put(String.format("/fb/v1/diet_items/%1$d?token=%2$s", id, AccountUtils.getToken()), params, callback,
                context);
    }

    public static void createDietItem(JsonParams params, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        // Only the caller's params are sent; this method adds no token of its own.
        food.post("/fb/v1/diet_items", params, callback, context);
    }

    public static void getRecipe(String code, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        food.get(String.format("/fb/v1/foods/%1$s/recipe/whole", code), callback, context);
    }

    /**
     * Overloads getFeeds by parameter order: this one takes the page last and fetches /fb/v1/feeds
     * with no category, while the other takes page and category first.
     */
    public static void getFeeds(Context context, JsonCallback callback, int page) {
        BooheeClient food = BooheeClient.build("food");
        // The page size 10 is passed as a format argument; page 2 gives
        // /fb/v1/feeds?page=2&per=10.
        food.get(String.format("/fb/v1/feeds?page=%1$d&per=%2$d", page, 10), callback, context);
    }

    public static void getHomeBanners(Context context, JsonCallback callback) {
        BooheeClient client = BooheeClient.build("food");
        client.get("/fb/v1/home/banners", callback, context);
    }

    public static void getHomeCategories(Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        food.get("/fb/v1/categories/list", callback, context);
    }

    public static void getFoodByBarcodeDetail(String barcode, Context context, JsonCallback
            callback) {
        BooheeClient food = BooheeClient.build("food");
        food.get(String.format("/fb/v1/foods/detail_barcode?barcode=%s", barcode), callback,
                context);
    }

    public static void getFoodRecommendations(String code, String compared, Context context, JsonCallback callback) {
        // Named main but still built for the food service.
        BooheeClient main = BooheeClient.build("food");
        main.get(String.format("/fb/v1/foods/food_recommend?code=%1$s&compared_code=%2$s",
                code, compared), callback, context);
    }

    public static void getIfoodLight(String id, Context context, JsonCallback callback) {
        // The only call here built for the ifood service, with a /v2 path instead of /fb/v1.
        BooheeClient food = BooheeClient.build("ifood");
        food.get(String.format("/v2/ifoods/%1$s/show_with_light", id), callback, context);
    }

    /**
     * Looks up foods by barcode.
     */
    public static void searchFoods(String barcode, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        // Shares the name searchFoods with the eight-argument search; a single barcode String
        // selects this overload, which hits foods/barcode rather than getFoodByBarcodeDetail's
        // foods/detail_barcode.
        food.get(String.format("/fb/v1/foods/barcode?barcode=%s", barcode), callback, context);
    }

    public static void getFoodComments(String code, int page, Context context,
                                       JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        // The same paging as the card comments, on /fb/v1/foods/<code>/comments.
        food.get(String.format("/fb/v1/foods/%1$s/comments?page=%2$d&per=10", code, page),
                callback, context);
    }

    public static void postFoodComment(String code, String content, Context context,
                                       JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        JsonParams params = new JsonParams();
        // Unlike addPhotoComment, the token goes in the body alongside the comment text.
        params.put("token", AccountUtils.getToken());
        params.put("comment", content);
        food.post(String.format("/fb/v1/foods/%s/comments", code), params, callback, context);
    }

    public static void getSortTypes(Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        food.get("/fb/v1/foods/sort_types", callback, context);
    }

    /**
     * A food as Food, with "ingredients" (IngredientInfo), "compare" (FoodCompare),
     * "recommend_foods" (FoodRecommend), "shopping_info" (FoodShoppingInfo) and "food_articles"
     * (Article).
     */
    public static void getFoodDetail(String code, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        food.get(String.format("/fb/v1/foods/%s", code), callback, context);
    }

    public static void getDietReports(int page, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        // The token goes in the query, as with the other diet calls.
        food.get(String.format("/fb/v1/diets?page=%1$d&token=%2$s", page,
                AccountUtils.getToken()), callback, context);
    }

    public static void deleteDietReport(long id, Context context, JsonCallback callback) {
        BooheeClient food = BooheeClient.build("food");
        // id is a long here, and %d formats a long as well as an int.
        food.delete(String.format("/fb/v1/diets/%1$d?token=%2$s", id, AccountUtils.getToken()), null,
                callback, context);
    }
}
