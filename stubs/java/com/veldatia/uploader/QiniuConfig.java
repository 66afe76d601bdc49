/*
 * Stand-in for the maker's upload library (com.veldatia.uploader, Qiniu cloud storage), which is not
 * part of the sources: the upload host and the key prefixes.
 */
package com.veldatia.uploader;

/**
 * The upload host set by FoodApplication (used when the "api_host_prefs" setting is unset) and the
 * prefixes files are uploaded under.
 */
public class QiniuConfig {

    static String host;

    public enum Prefix {
        food, one
    }

    public static void setHost(String host) {
        QiniuConfig.host = host;
    }
}
