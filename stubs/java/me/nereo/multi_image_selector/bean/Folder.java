/*
 * Stand-in for the MultiImageSelector library (me.nereo, JitPack only, not served by Maven Central):
 * a folder of gallery images, filled in by PhotoCropActivity.
 */
package me.nereo.multi_image_selector.bean;

import java.util.List;

/**
 * A folder: a = name, b = path, c = cover image, d = its images (entries may be null).
 */
public class Folder {

    public String a;
    public String b;
    public Image c;
    public List<Image> d;
}
