/*
 * Stand-in for the maker's upload library (com.veldatia.uploader, Qiniu cloud storage), which is not
 * part of the sources: one uploaded file.
 */
package com.veldatia.uploader;

/**
 * An uploaded file: its key (served at <host>/images/<key>) and its hash.
 */
public class QiniuModel {

    public String key;
    public String hash;
}
