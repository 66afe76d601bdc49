/*
 * Stand-in for the MultiImageSelector library (me.nereo, JitPack only, not served by Maven Central):
 * one image of the device's gallery.
 */
package me.nereo.multi_image_selector.bean;

/**
 * An image: a = file path, b = display name, c = time added.
 */
public class Image {

    public String a;
    public String b;
    public long c;

    public Image(String path, String name, long time) {
        a = path;
        b = name;
        c = time;
    }
}
