package com.veldatia.food.util;

import com.veldatia.food.volley.client.BooheeClient;

/**
 * Turns a path that the server hands out into a full URL.
 */
public class UrlUtils {
    /**
     * A URL starting with "http" stays as it is; a path gets the "food" host before it.
     */
    public static String getFullUrl(String url) {
        return url.startsWith("http") ? url : BooheeClient.getHost("food") + url;
    }
}
