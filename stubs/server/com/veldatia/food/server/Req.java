/*
 * Part of the backend replacement for the app's services that can't be had ("food", "ifood",
 * "one", the upload host and sign-in): one request as the services read it.
 */
package com.veldatia.food.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Method, path, decoded query, body (raw, and as JSON when it is a JSON object), the host the app
 * reached the server under, and the user the token names. is() matches the path against a pattern
 * and keeps the segments that "*" stood for in args.
 */
final class Req {
    final String method;
    final String path;
    final String host;
    final String token;
    final byte[] raw;
    final JsonObject body;
    final Store store;
    final Map<String, String> query = new HashMap<>();
    String[] args = new String[0];

    Req(HttpExchange exchange, Store store) throws IOException {
        this.store = store;
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getRawPath();
        String hostHeader = exchange.getRequestHeaders().getFirst("Host");
        host = "http://" + (hostHeader != null ? hostHeader : "127.0.0.1:" + exchange.getLocalAddress().getPort());
        token = exchange.getRequestHeaders().getFirst("Token");
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        raw = exchange.getRequestBody().readAllBytes();
        JsonObject json = new JsonObject();
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                json = new JsonParser().parse(text).getAsJsonObject();
            } catch (JsonParseException e) {
                // not JSON after all (an uploaded file): the body stays raw only
            }
        }
        body = json;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * True when the method is m and the path fits the pattern, whose "*" segments (optionally
     * followed by a suffix, as in "*.html") match any one segment.
     */
    boolean is(String m, String pattern) {
        if (!method.equals(m)) {
            return false;
        }
        String[] want = pattern.split("/");
        String[] have = path.split("/");
        if (want.length != have.length) {
            return false;
        }
        List<String> found = new ArrayList<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].startsWith("*")) {
                String suffix = want[i].substring(1);
                if (!have[i].endsWith(suffix) || have[i].length() == suffix.length()) {
                    return false;
                }
                found.add(decode(have[i].substring(0, have[i].length() - suffix.length())));
            } else if (!want[i].equals(have[i])) {
                return false;
            }
        }
        args = found.toArray(new String[0]);
        return true;
    }

    int argInt(int i) {
        try {
            return Integer.parseInt(args[i]);
        } catch (NumberFormatException e) {
            throw new BackendServer.Fail(404, "没有找到");
        }
    }

    /**
     * A query value, null when absent or empty.
     */
    String q(String key) {
        String value = query.get(key);
        return value == null || value.isEmpty() ? null : value;
    }

    int qInt(String key, int fallback) {
        try {
            return Integer.parseInt(q(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * A plain body value as text, null when absent, null or not plain.
     */
    String b(String key) {
        return b(body, key);
    }

    static String b(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    /**
     * A body value that must be a number.
     */
    double bNum(JsonObject o, String key, String message) {
        try {
            return Double.parseDouble(b(o, key));
        } catch (NullPointerException | NumberFormatException e) {
            throw new BackendServer.Fail(422, message);
        }
    }

    /**
     * The user the token names: the token query parameter, else the body's "token", else the
     * Token header (BooheeClient's); null when there is none or it is unknown.
     */
    JsonObject optUser() {
        String token = q("token");
        if (token == null) {
            token = b("token");
        }
        if (token == null) {
            token = this.token;
        }
        String userKey = token == null ? null : store.tokens.get(token);
        return userKey == null ? null : store.users.get(userKey);
    }

    JsonObject user() {
        JsonObject user = optUser();
        if (user == null) {
            throw new BackendServer.Fail(401, "请先登录");
        }
        return user;
    }

    String userKey() {
        return Store.str(user(), "user_key");
    }

    /**
     * The URL of an image: names are served by this server under /images/, full URLs stay.
     */
    String img(String name) {
        if (name == null) {
            return null;
        }
        return name.startsWith("http") ? name : host + "/images/" + name;
    }

    /**
     * One page of items under key, with "page" and "total_pages"; the page is the "page" query
     * parameter (1 when absent) and its size the "per" or "per_page" parameter, else per.
     */
    JsonObject page(List<? extends JsonElement> all, String key, int per) {
        int page = Math.max(1, qInt("page", 1));
        per = Math.max(1, qInt("per", qInt("per_page", per)));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * per; i < Math.min(all.size(), page * per); i++) {
            items.add(all.get(i));
        }
        return Store.obj(key, items, "page", page, "total_pages", (all.size() + per - 1) / per);
    }
}
