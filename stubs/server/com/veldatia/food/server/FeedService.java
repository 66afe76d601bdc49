/*
 * Part of the backend replacement for the app's services that can't be had ("food", "ifood",
 * "one", the upload host and sign-in): the feed, articles, food cards and their comments, likes
 * and notifications.
 */
package com.veldatia.food.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static com.veldatia.food.server.Store.filter;
import static com.veldatia.food.server.Store.find;
import static com.veldatia.food.server.Store.id;
import static com.veldatia.food.server.Store.list;
import static com.veldatia.food.server.Store.num;
import static com.veldatia.food.server.Store.obj;
import static com.veldatia.food.server.Store.str;
import static com.veldatia.food.server.Store.strings;

/**
 * Paths of "food" under /fb/v1 about banners, feed categories and feeds, article pages and
 * favourite articles, food cards (create, list, detail, delete, comments, replies, likes),
 * card templates and messages, and notifications of likes and comments on one's cards.
 */
final class FeedService implements BackendServer.Service {
    /**
     * The shared Store this service reads and changes. Its lists of favourites, cards, comments
     * and read times persist between requests. They are never touched concurrently, because
     * BackendServer.handle is synchronized.
     */
    private final Store s;

    FeedService(Store store) {
        s = store;
    }

    /**
     * Tries each known method and path in turn and builds the answer from the seed data and the
     * Store. It returns null for any other path, so BackendServer then asks the next service and
     * finally answers 404.
     */
    @Override
    public Object handle(Req r) {
        if (r.is("GET", "/fb/v1/home/banners")) {
            List<JsonObject> banners = new ArrayList<>();
            for (JsonObject banner : list(s.seed, "banners")) {
                // A banner tied to an article links to that article's page. When it has no
                // article_id, or s.article finds no such article, the seed's own link_to is used.
                JsonObject article = banner.has("article_id") ? s.article((int) num(banner, "article_id")) : null;
                banners.add(obj("image_key", r.img(str(banner, "image_key")), "name", str(banner, "name"),
                        "link_to", article != null ? articleLink(r, article) : str(banner, "link_to")));
            }
            return obj("banners", banners);
        } else if (r.is("GET", "/fb/v1/feed_categories")) {
            return categories(list(s.seed, "feed_categories"));
        } else if (r.is("GET", "/fb/v1/news_categories")) {
            // Only feed categories whose kind is "article" count as news categories.
            return categories(filter(list(s.seed, "feed_categories"), c -> "article".equals(str(c, "kind"))));
        } else if (r.is("GET", "/fb/v1/feeds/category_feed")) {
            return categoryFeed(r);
        } else if (r.is("GET", "/fb/v1/feeds")) {
            List<JsonObject> feeds = new ArrayList<>();
            // Every seed article becomes one feed row of type "article", in seed order.
            for (JsonObject a : list(s.seed, "articles")) {
                feeds.add(obj("type", "article", "title", str(a, "title"), "background", r.img(str(a, "background")),
                        "content", str(a, "summary"), "tail", tail(a), "source", str(a, "source"),
                        "link", articleLink(r, a), "item_id", id(a)));
            }
            return r.page(feeds, "feeds", 10);
        } else if (r.is("GET", "/fb/v1/feeds/info")) {
            // item_id defaults to 0 when absent. article() answers 404 unless the type is
            // "article" and the id is found.
            return feedInfo(r, article(r.q("type"), r.qInt("item_id", 0)));
        } else if (r.is("GET", "/fb/v1/articles/*.html") || r.is("GET", "/fb/v1/food_articles/*.html")) {
            // Both the articles and food_articles paths serve the same page, looked up by the
            // number in the file name.
            return articlePage(r, article("article", r.argInt(0)));
        } else if (r.is("GET", "/fb/v1/user_habbit/favorite_articles")) {
            String userKey = r.userKey();
            List<JsonObject> items = new ArrayList<>();
            // Favourites are appended when made, so inserting each at index 0 lists the newest
            // favourite first.
            for (JsonObject favorite : filter(s.favoriteArticles, f -> userKey.equals(str(f, "user_key")))) {
                JsonObject a = s.article((int) num(favorite, "item_id"));
                items.add(0, obj("id", id(favorite), "title", str(a, "title"), "link", articleLink(r, a),
                        "type", "article", "item_id", id(a)));
            }
            return r.page(items, "items", 10);
        } else if (r.is("GET", "/fb/v1/user_habbit/favorite_articles/status")) {
            return likeInfo(r.userKey(), article(r.q("type"), r.qInt("item_id", 0)));
        } else if (r.is("POST", "/fb/v1/user_habbit/favorite_articles/update_status")) {
            String userKey = r.userKey();
            // The type comes from the body and must be "article", as in the GET status path. A
            // missing item_id is refused with the message given to bNum.
            JsonObject a = article(r.b("type"), (int) r.bNum(r.body, "item_id", "没有这篇文章"));
            JsonObject favorite = favorite(userKey, a);
            // Any vote other than 1 removes the favourite. ArrayList.remove(null) does nothing, so
            // unfavouriting an article that is not a favourite still succeeds.
            if (r.bNum(r.body, "vote", "请选择收藏或取消") != 1) {
                s.favoriteArticles.remove(favorite);
            } else if (favorite == null) {
                s.favoriteArticles.add(obj("id", s.newId(), "user_key", userKey, "item_id", id(a)));
            }
            return likeInfo(userKey, a);
        } else if (r.is("POST", "/fb/v1/food_cards")) {
            return createCard(r);
        } else if (r.is("GET", "/fb/v1/food_cards/mine")) {
            String userKey = r.userKey();
            // cardsJson reverses the order, so the user's cards come newest first. custom_feed
            // below does the same for all users' cards.
            return r.page(cardsJson(r, filter(s.cards, c -> userKey.equals(str(c, "user_key")))), "items", 10);
        } else if (r.is("GET", "/fb/v1/food_cards/custom_feed")) {
            return r.page(cardsJson(r, s.cards), "items", 10);
        } else if (r.is("GET", "/fb/v1/food_cards/*")) {
            return cardJson(r, card(r));
        } else if (r.is("DELETE", "/fb/v1/food_cards/*")) {
            JsonObject card = card(r);
            // Only the card's owner may delete it. Anyone else gets 403 and nothing is removed.
            if (!r.userKey().equals(str(card, "user_key"))) {
                throw new BackendServer.Fail(403, "只能删除自己的图片");
            }
            s.cards.remove(card);
            // The card's comments go with it, so none are left pointing at a card id that no
            // longer exists.
            s.cardComments.removeIf(c -> (int) num(c, "card_id") == id(card));
            return obj("food_card_id", String.valueOf(id(card)));
        } else if (r.is("GET", "/fb/v1/food_cards/*/comments")) {
            int cardId = id(card(r));
            List<JsonObject> comments = new ArrayList<>();
            // Only comments of this card are kept. Each is inserted at index 0, so the newest
            // comment comes first.
            for (JsonObject c : filter(s.cardComments, c -> (int) num(c, "card_id") == cardId)) {
                comments.add(0, commentJson(r, c));
            }
            return r.page(comments, "comments", 10);
        } else if (r.is("POST", "/fb/v1/food_cards/*/comments")) {
            return addComment(r, card(r), null);
        } else if (r.is("POST", "/fb/v1/food_cards/*/comments/*/reply")) {
            JsonObject card = card(r);
            // comment() checks that the replied comment belongs to this card; a comment id from
            // another card gives 404.
            return addComment(r, card, comment(r, card));
        } else if (r.is("DELETE", "/fb/v1/food_cards/*/comments/*")) {
            String userKey = r.userKey();
            JsonObject card = card(r);
            JsonObject comment = comment(r, card);
            // The comment's author or the card's owner may delete it. Replies to it are separate
            // comments and stay.
            if (!userKey.equals(str(comment, "user_key")) && !userKey.equals(str(card, "user_key"))) {
                throw new BackendServer.Fail(403, "只能删除自己的评论");
            }
            s.cardComments.remove(comment);
            return obj("comment_id", id(comment));
        } else if (r.is("POST", "/fb/v1/food_cards/*/like")) {
            String userKey = r.userKey();
            // The card's likes object maps each liking user key to the time of the like. Its size
            // is the like count.
            JsonObject likes = card(r).getAsJsonObject("likes");
            if (r.bNum(r.body, "vote", "请选择点赞或取消") == 1) {
                // Liking twice keeps the first time. For example, with two likers, one vote of 0
                // from one of them gives like_ct 1 and like_status 0 for that user.
                if (!likes.has(userKey)) {
                    likes.addProperty(userKey, Store.now());
                }
            } else {
                likes.remove(userKey);
            }
            return obj("like_ct", likes.size(), "like_status", likes.has(userKey) ? 1 : 0);
        } else if (r.is("GET", "/fb/v1/food_card_templates")) {
            List<JsonObject> templates = new ArrayList<>();
            for (JsonObject template : list(s.seed, "card_templates")) {
                // Works on a copy, so the seed template keeps its plain image names. Otherwise the
                // next request would run r.img on a value already changed.
                JsonObject copy = template.deepCopy();
                copy.addProperty("image_url", r.img(str(template, "image_url")));
                copy.addProperty("sample_image_url", r.img(str(template, "sample_image_url")));
                templates.add(copy);
            }
            return r.page(templates, "items", 10);
        } else if (r.is("GET", "/fb/v1/food_card_messages/categories")) {
            List<JsonObject> categories = new ArrayList<>();
            for (JsonObject category : list(s.seed, "card_messages")) {
                categories.add(obj("category", (int) num(category, "category"), "name", str(category, "name")));
            }
            return obj("categories", categories);
        } else if (r.is("GET", "/fb/v1/food_card_messages")) {
            // The category comes from the query and defaults to 0. A number not in the seed's
            // card_messages answers 404.
            JsonObject category = find(list(s.seed, "card_messages"), c -> (int) num(c, "category") == r.qInt("category", 0));
            if (category == null) {
                throw new BackendServer.Fail(404, "没有这个分类");
            }
            List<JsonObject> items = new ArrayList<>();
            for (String message : strings(category, "messages")) {
                items.add(obj("message", message));
            }
            return obj("items", items);
        } else if (r.is("GET", "/fb/v1/notifications")) {
            // note_type defaults to 1 (likes). The list goes out under the key "notications" as
            // spelled here.
            return r.page(notifications(r, r.userKey(), r.qInt("note_type", 1)), "notications", 10);
        } else if (r.is("POST", "/fb/v1/notifications/read_all")) {
            // Records the current time as the user's read mark. Every notification created at or
            // before it then counts as read, so the counts returned next are zero for those.
            s.notificationsReadAt.put(r.userKey(), Store.now());
            return unread(r);
        } else if (r.is("GET", "/fb/v1/notifications/detail")) {
            return unread(r);
        }
        return null;
    }

    /**
     * The page address is built from the request's own host. feedInfo and articlePage add
     * "?share=true" to it for the share link.
     */
    static String articleLink(Req r, JsonObject article) {
        return r.host + "/fb/v1/articles/" + id(article) + ".html";
    }

    /**
     * The views count cut to an int, followed by the suffix. For example, views 120 gives "120阅读".
     */
    private static String tail(JsonObject article) {
        return (int) num(article, "views") + "阅读";
    }

    /**
     * categories_count is just the number of categories passed in, each reduced to its id and
     * name.
     */
    private static JsonObject categories(List<JsonObject> categories) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject category : categories) {
            items.add(obj("id", id(category), "name", str(category, "name")));
        }
        return obj("categories_count", items.size(), "categories", items);
    }

    /**
     * Only the type "article" is looked up. Any other type, or an id s.article does not find, is
     * answered 404 with the same message.
     */
    private JsonObject article(String type, int id) {
        JsonObject article = "article".equals(type) ? s.article(id) : null;
        if (article == null) {
            throw new BackendServer.Fail(404, "没有这篇文章");
        }
        return article;
    }

    /**
     * The row used for articles in a category feed and in related items. like_ct counts favourites
     * of this article across all users.
     */
    private JsonObject articleNews(Req r, JsonObject a) {
        List<String> images = new ArrayList<>();
        for (String image : strings(a, "images")) {
            images.add(r.img(image));
        }
        return obj("title", str(a, "title"), "link", articleLink(r, a), "background", r.img(str(a, "background")),
                "source", str(a, "source"), "images", images, "item_id", id(a), "type", "article",
                "content_type", (int) num(a, "content_type"), "description", str(a, "summary"), "tail", tail(a),
                "like_ct", filter(s.favoriteArticles, f -> (int) num(f, "item_id") == id(a)).size());
    }

    /**
     * One page of a feed category: its articles, the food cards (newest first) or the goods on
     * sale in the showcase, as the feed's rows.
     */
    private JsonObject categoryFeed(Req r) {
        // The category number comes from the query, defaulting to 0, and must match a seed feed
        // category's id.
        JsonObject category = find(list(s.seed, "feed_categories"), c -> id(c) == r.qInt("category", 0));
        if (category == null) {
            throw new BackendServer.Fail(404, "没有这个分类");
        }
        List<JsonObject> feeds = new ArrayList<>();
        // The kind picks the rows. "article" gives the articles of this category in seed order.
        // "food_card" gives every card, newest first. Any other kind gives goods that have a
        // showcase entry and the state "on_sale".
        switch (str(category, "kind")) {
            case "article":
                for (JsonObject a : filter(list(s.seed, "articles"), a -> num(a, "category_id") == id(category))) {
                    feeds.add(articleNews(r, a));
                }
                break;
            case "food_card":
                for (JsonObject card : s.cards) {
                    String userKey = str(card, "user_key");
                    // Inserting at index 0 reverses the Store's order of cards, putting the newest
                    // first. content_type 5 marks a food card row.
                    feeds.add(0, obj("title", str(card, "title"), "card_image", r.img(str(card, "image")),
                            "publisher", s.userName(userKey), "publisher_avatar", s.avatar(r, userKey),
                            "description", str(card, "description"), "like_ct", card.getAsJsonObject("likes").size(),
                            "item_id", id(card), "type", "food_card", "content_type", 5));
                }
                break;
            default:
                // The goods only need a showcase field to be present; its value is not read here.
                // content_type 6 marks a goods row.
                for (JsonObject g : filter(list(s.seed, "goods"), g -> g.has("showcase") && "on_sale".equals(str(g, "state")))) {
                    feeds.add(obj("title", str(g, "title"), "card_image", r.img(str(g, "ad_image")),
                            "link", "foodlibrary://goods_detail/" + id(g), "item_id", id(g), "type", "goods",
                            "content_type", 6));
                }
        }
        return r.page(feeds, "feeds", 10);
    }

    /**
     * An article with its goods as food links and up to three other articles of its category.
     */
    private JsonObject feedInfo(Req r, JsonObject a) {
        List<JsonObject> links = new ArrayList<>();
        // goods_ids hold numbers as strings and are parsed before lookup. The price is the base
        // price formatted by Store.fmt. image_url is null when the goods have no photos.
        for (String goodsId : strings(a, "goods_ids")) {
            JsonObject g = s.goods(Integer.parseInt(goodsId));
            List<String> photos = strings(g, "photos");
            links.add(obj("food_name", str(g, "title"), "seller_name", str(g, "seller"), "unit_desc", "每" + str(g, "unit_name"),
                    "link", "foodlibrary://goods_detail/" + id(g), "price", Store.fmt(num(g, "base_price")),
                    "image_url", photos.isEmpty() ? null : r.img(photos.get(0))));
        }
        List<JsonObject> related = new ArrayList<>();
        // Scans articles in seed order and keeps the first three that share this article's
        // category, skipping the article itself. The loop still runs to the end, but adds nothing
        // once three are held.
        for (JsonObject other : list(s.seed, "articles")) {
            if (id(other) != id(a) && num(other, "category_id") == num(a, "category_id") && related.size() < 3) {
                related.add(articleNews(r, other));
            }
        }
        String link = articleLink(r, a);
        return obj("id", id(a), "item_id", id(a), "type", "article", "title", str(a, "title"), "link", link,
                "share_link", link + "?share=true", "content", str(a, "summary"), "tail", tail(a),
                "pub_date", str(a, "pub_date"), "source", str(a, "source"), "background", r.img(str(a, "background")),
                "food_link_count", links.size(), "food_links", links, "related_items", related);
    }

    private BackendServer.Html articlePage(Req r, JsonObject a) {
        // Builds the page body in this order: source and date, images at full width, escaped body
        // paragraphs, then one link per goods item to its detail screen.
        StringBuilder html = new StringBuilder("<p>" + Store.escape(str(a, "source")) + " · " + str(a, "pub_date") + "</p>");
        for (String image : strings(a, "images")) {
            html.append("<img src=\"").append(r.img(image)).append("\" width=\"100%\">");
        }
        for (String paragraph : strings(a, "body")) {
            html.append("<p>").append(Store.escape(paragraph)).append("</p>");
        }
        for (String goodsId : strings(a, "goods_ids")) {
            html.append("<p><a href=\"foodlibrary://goods_detail/").append(goodsId).append("\">")
                    .append(Store.escape(str(s.goods(Integer.parseInt(goodsId)), "title"))).append("</a></p>");
        }
        JsonObject share = obj("url", articleLink(r, a) + "?share=true", "title", str(a, "title"),
                "description", str(a, "summary"), "image", r.img(str(a, "background")));
        // Gson writes the share object as a JavaScript literal. JSON.stringify turns it back into
        // a string for jsObj.set, which runs only when the page's window has a jsObj.
        html.append("<script>if (window.jsObj) { jsObj.set(JSON.stringify(").append(share).append(")); }</script>");
        return Store.page(str(a, "title"), html.toString());
    }

    /**
     * Returns null when the user has not favourited the article. likeInfo and update_status rely
     * on that.
     */
    private JsonObject favorite(String userKey, JsonObject article) {
        return find(s.favoriteArticles, f -> userKey.equals(str(f, "user_key")) && (int) num(f, "item_id") == id(article));
    }

    private JsonObject likeInfo(String userKey, JsonObject article) {
        return obj("type", "article", "item_id", id(article), "user_like_status", favorite(userKey, article) == null ? 0 : 1);
    }

    private JsonObject card(Req r) {
        // The card id is the first wildcard of the path. An unknown or deleted card answers 404
        // for every route that uses this.
        JsonObject card = s.card(r.args[0]);
        if (card == null) {
            throw new BackendServer.Fail(404, "该图片已删除");
        }
        return card;
    }

    private JsonObject cardJson(Req r, JsonObject card) {
        // The viewer is optional, so a request without a signed-in user still gets the card, with
        // like_status 0.
        JsonObject viewer = r.optUser();
        JsonObject likes = card.getAsJsonObject("likes");
        String userKey = str(card, "user_key");
        // The id goes out as a string, as in the create and delete answers. The publisher's name
        // and avatar are looked up from the user key on each request.
        return obj("id", String.valueOf(id(card)), "user_key", userKey, "user_name", s.userName(userKey),
                "user_avatar", s.avatar(r, userKey), "post_date", str(card, "post_date"), "title", str(card, "title"),
                "description", str(card, "description"), "food_code", str(card, "food_code"),
                "image_url", r.img(str(card, "image")), "like_ct", likes.size(),
                "like_status", viewer != null && likes.has(str(viewer, "user_key")) ? 1 : 0);
    }

    private List<JsonObject> cardsJson(Req r, List<JsonObject> cards) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject card : cards) {
            result.add(0, cardJson(r, card));
        }
        return result;
    }

    /**
     * A new card from the body's "food_card" (title, qiniu_key of the uploaded photo, message,
     * description, tags "a,b", food_code).
     */
    private JsonObject createCard(Req r) {
        String userKey = r.userKey();
        // A body without "food_card" becomes an empty object. It is then refused with 422 because
        // it has no uploaded image key.
        JsonObject fields = r.body.has("food_card") ? r.body.getAsJsonObject("food_card") : new JsonObject();
        if (Req.b(fields, "qiniu_key") == null) {
            throw new BackendServer.Fail(422, "请先上传图片");
        }
        String tags = Req.b(fields, "tags");
        // Tags arrive as one comma-separated string. For example, "a,b" is stored as ["a", "b"],
        // and no tags give an empty list. The card starts with no likes and is stamped with the
        // current time.
        JsonObject card = obj("id", s.newId(), "user_key", userKey, "title", Req.b(fields, "title"),
                "image", Req.b(fields, "qiniu_key"), "message", Req.b(fields, "message"),
                "description", Req.b(fields, "description"), "food_code", Req.b(fields, "food_code"),
                "tags", tags == null ? new ArrayList<>() : Arrays.asList(tags.split(",")),
                "post_date", Store.now(), "likes", new JsonObject());
        s.cards.add(card);
        return obj("food_card_id", String.valueOf(id(card)));
    }

    private JsonObject comment(Req r, JsonObject card) {
        // The comment id is the second wildcard of the path. A comment must carry both this id and
        // this card's id to be found.
        int commentId = r.argInt(1);
        JsonObject comment = find(s.cardComments, c -> id(c) == commentId && (int) num(c, "card_id") == id(card));
        if (comment == null) {
            throw new BackendServer.Fail(404, "该条评论已删除");
        }
        return comment;
    }

    private JsonObject commentJson(Req r, JsonObject comment) {
        String userKey = str(comment, "user_key");
        String replyTo = str(comment, "reply_to_user");
        // reply_to is the replied user's display name, or null for a comment that answers the card
        // itself.
        return obj("id", id(comment), "content", str(comment, "content"), "user_avatar", s.avatar(r, userKey),
                "user_name", s.userName(userKey), "create_user", userKey,
                "reply_to", replyTo == null ? null : s.userName(replyTo), "create_time", str(comment, "time"));
    }

    private JsonObject addComment(Req r, JsonObject card, JsonObject replyTo) {
        // A reply stores the replied comment's author, not the comment. The text is read by
        // FoodService.commentText, shared with the food service's comments.
        JsonObject comment = obj("id", s.newId(), "card_id", id(card), "user_key", r.userKey(),
                "content", FoodService.commentText(r), "time", Store.now(),
                "reply_to_user", replyTo == null ? null : str(replyTo, "user_key"));
        s.cardComments.add(comment);
        return obj("comment", commentJson(r, comment));
    }

    /**
     * Likes (type 1) or comments (any other type) by others on the user's cards, comments
     * including replies to the user's own comments; newest first, read when made before the
     * user last marked all read.
     */
    private List<JsonObject> notifications(Req r, String userKey, int type) {
        String readAt = s.notificationsReadAt.get(userKey);
        List<JsonObject> result = new ArrayList<>();
        // Each card yields likes only when it is the user's own and the type is 1. Other types
        // yield comments by others on the user's cards, or replies to the user on any card.
        for (JsonObject card : s.cards) {
            boolean mine = userKey.equals(str(card, "user_key"));
            JsonObject data = obj("food_card_id", id(card), "food_card_image", r.img(str(card, "image")));
            if (type == 1 && mine) {
                for (String liker : card.getAsJsonObject("likes").keySet()) {
                    // The user's own like on their own card is not a notification.
                    if (!liker.equals(userKey)) {
                        String time = str(card.getAsJsonObject("likes"), liker);
                        result.add(message(r, data.deepCopy(), liker, time, readAt));
                    }
                }
            } else if (type != 1) {
                for (JsonObject c : filter(s.cardComments, c -> (int) num(c, "card_id") == id(card))) {
                    String author = str(c, "user_key");
                    if (!author.equals(userKey) && (mine || userKey.equals(str(c, "reply_to_user")))) {
                        // Each message gets its own copy, because message() adds the sender's
                        // fields into the object it is given.
                        JsonObject d = data.deepCopy();
                        d.addProperty("comment_id", id(c));
                        d.addProperty("comment_content", str(c, "content"));
                        result.add(message(r, d, author, str(c, "time"), readAt));
                    }
                }
            }
        }
        // Sorts by the create_at strings, compared as text, from the largest down, so the newest
        // comes first under the format Store.now() writes.
        result.sort(Comparator.comparing((JsonObject m) -> str(m.getAsJsonObject("data"), "create_at")).reversed());
        return result;
    }

    private JsonObject message(Req r, JsonObject data, String userKey, String time, String readAt) {
        data.addProperty("user_name", s.userName(userKey));
        data.addProperty("user_avatar", s.avatar(r, userKey));
        data.addProperty("create_at", time);
        // status true means read. With no read mark every notification is unread; otherwise a time
        // equal to or before the mark counts as read.
        return obj("status", readAt != null && time.compareTo(readAt) <= 0, "data", data);
    }

    private JsonObject unread(Req r) {
        String userKey = r.userKey();
        // Builds both full notification lists and counts their unread entries. Type 2 stands for
        // comments, since any type other than 1 selects comments.
        return obj("like_count", filter(notifications(r, userKey, 1), m -> !m.get("status").getAsBoolean()).size(),
                "comment_count", filter(notifications(r, userKey, 2), m -> !m.get("status").getAsBoolean()).size());
    }
}
