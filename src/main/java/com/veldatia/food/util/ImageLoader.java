/*
 * Loads images into ImageViews through one shared Picasso instance, choosing a placeholder and an
 * error drawable for each kind of screen image. Most public loaders pass fixed drawable ids to
 * loadWithPlaceholders, loadUriWithPlaceholders or loadResizedImage. These skip the request when
 * the view is null or either drawable id is 0, and show the placeholder itself when there is no
 * source. Strings starting with "http" (which also matches "https") are fetched as URLs; other
 * non-empty strings are read as local file paths and wrapped in file Uris. Two helpers report the
 * size of, and delete, the "picasso-cache" directory in the app cache dir.
 */
package com.veldatia.food.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.veldatia.food.FoodApplication;
import com.veldatia.food.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageLoader {

    public static Picasso getPicasso() {
        // Picasso.with returns the same shared instance each time, so logging is switched on for
        // that instance on every call before it is returned.
        Picasso.with(FoodApplication.getAppContext()).setLoggingEnabled(true);
        return Picasso.with(FoodApplication.getAppContext());
    }

    public static void loadAvatar(ImageView imageView, String url) {
        loadWithPlaceholders(imageView, url,
                R.drawable.img_default_avatar,
                R.drawable.img_default_avatar);
    }

    public static void loadAnalyseDefault(ImageView v) {
        // The empty url makes loadWithPlaceholders load the analyse drawable directly, with no
        // network request.
        loadWithPlaceholders(v, "", R.drawable.ic_analyse_default,
                R.drawable.ic_analyse_default);
    }

    public static void loadTopicBanner(final ImageView iv, String url) {
        loadWithPlaceholders(iv, url,
                R.drawable.img_default_topic_banner,
                R.drawable.img_default_topic_banner);
    }

    public static void loadTopicBannerFallback(final ImageView iv, String url) {
        loadWithPlaceholders(iv, url, R.drawable.img_default_topic_banner,
                R.drawable.img_default_topic_banner);
    }

    public static void loadTopicBannerDefault(final ImageView iv, String url) {
        loadWithPlaceholders(iv, url, R.drawable.img_default_topic_banner,
                R.drawable.img_default_topic_banner);
    }

    /**
     * Nothing is loaded when the view or the callback is null. An empty or null url loads the
     * banner drawable with no placeholder or error set, and the callback still receives Picasso's
     * success or error result.
     */
    public static void loadWithCallback(final ImageView iv, String url, Callback callback) {
        if (iv != null && callback != null) {
            if (TextUtils.isEmpty(url)) {
                getPicasso().load(R.drawable.img_default_topic_banner)
                        .into(iv, callback);
            } else {
                getPicasso().load(url).placeholder(R.drawable.img_default_topic_banner)
                        .error(R.drawable.img_default_topic_banner).into(iv, callback);
            }
        }
    }

    public static void loadFoodThumbnail(ImageView iv, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                loadWithPlaceholders(iv, url,
                        R.drawable.img_default_food_thumbnail,
                        R.drawable.img_error_food_thumbnail);
            } else {
                Uri uri = Uri.fromFile(new File(url));
                loadUriWithPlaceholders(iv, uri,
                        R.drawable.img_default_food_thumbnail,
                        R.drawable.img_error_food_thumbnail);
            }
        } else {
            // Here url is null or empty, so the thumbnail placeholder is shown directly.
            loadWithPlaceholders(iv, url,
                    R.drawable.img_default_food_thumbnail,
                    R.drawable.img_error_food_thumbnail);
        }
    }

    public static void loadUriWithPlaceholders(ImageView iv, Uri uri, int placeHolder,
            int error) {
        // Same guard as loadWithPlaceholders: a null view or a 0 drawable id makes the call a
        // no-op, and a null Uri shows the placeholder.
        if (iv != null && placeHolder != 0 && error != 0) {
            if (uri == null) {
                getPicasso().load(placeHolder).into(iv);
            } else {
                getPicasso().load(uri).placeholder(placeHolder).error(error).into(iv);
            }
        }
    }

    public static void loadPhoto(ImageView iv, String url) {
        // Same routing as loadFoodThumbnail, but one photo drawable serves as placeholder, error
        // and empty-url image.
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                loadWithPlaceholders(iv, url, R.drawable.img_photo_default,
                        R.drawable.img_photo_default);
            } else {
                Uri uri = Uri.fromFile(new File(url));
                loadUriWithPlaceholders(iv, uri, R.drawable.img_photo_default,
                        R.drawable.img_photo_default);
            }
        } else {
            loadWithPlaceholders(iv, url, R.drawable.img_photo_default,
                    R.drawable.img_photo_default);
        }
    }

    public static void loadFoodCategory(ImageView imageView, String url) {
        loadWithPlaceholders(imageView, url,
                R.drawable.img_default_food_category,
                R.drawable.img_default_food_category);
    }

    public static void loadComparedFood(ImageView iv, String url) {
        loadWithPlaceholders(iv, url, R.drawable.img_default_compared_food,
                R.drawable.img_default_compared_food);
    }

    public static void loadWithPlaceholders(ImageView iv, String url, int placeholder, int error) {
        if (iv != null && placeholder != 0 && error != 0) {
            // TextUtils.isEmpty treats null the same as "", so neither reaches Picasso's
            // load(String).
            if (TextUtils.isEmpty(url)) {
                getPicasso().load(placeholder).into(iv);
            } else {
                getPicasso().load(url).placeholder(placeholder).error(error).into(iv);
            }
        }
    }

    public static void loadWithPlaceholder(ImageView iv, String url, int placeholder) {
        loadWithPlaceholders(iv, url, placeholder, placeholder);
    }

    /**
     * 加载缩略图压缩至180px
     */
    public static void loadCompressedThumbnail(ImageView iv, String url) {
        loadScaledImage(iv,
                url,
                R.drawable.img_default_food_thumbnail,
                R.drawable.img_error_food_thumbnail,
                true);
    }

    /**
     * 加载上传的图片压缩至480px
     */
    public static void loadUploadedImage(ImageView iv, String url) {
        loadScaledImage(iv, url,
                R.drawable.img_default_uploaded,
                R.drawable.img_default_uploaded,
                false);
    }

    public static void loadScaledImage(ImageView iv, String url, int placeholder, int error,
            boolean thumbnail) {
        // Remote images are not resized, because the http branch of loadResizedImage ignores the
        // 0, 0 size.
        if (url.startsWith("http")) {
            loadResizedImage(iv, url, placeholder, error, 0, 0);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(url, options);
            int height = options.outHeight;
            int width = options.outWidth;

            int scale = 480;
            if (thumbnail) {
                scale = 180;
            }
            // Halves both sides together until the longer one fits the limit, keeping the aspect
            // ratio; e.g. 4000x3000 with thumbnail true goes 2000x1500, 1000x750, 500x375,
            // 250x187, 125x93 and stops because 125 ≤ 180.
            while (Math.max(width, height) > scale) {
                width /= 2;
                height /= 2;
            }

            loadResizedImage(iv, url, placeholder, error, width, height);
        }
    }

    public static void loadResizedImage(ImageView iv, String url, int placeholder, int error,
            int width, int height) {
        // The empty-url, null-view and zero-id cases behave as in loadWithPlaceholders.
        if (iv != null && placeholder != 0 && error != 0) {
            if (TextUtils.isEmpty(url)) {
                getPicasso().load(placeholder).into(iv);
            } else {
                // Any failure while building the request is logged, and the view shows the error
                // drawable.
                try {
                    // Only the local branch applies width and height; URLs load at their own size.
                    if (url.startsWith("http")) {
                        getPicasso().load(url).placeholder(placeholder).error(error).into(iv);
                    } else {
                        Uri uri = Uri.fromFile(new File(url));
                        getPicasso().load(uri).resize(width, height)
                                .placeholder(placeholder).error(error).into(iv);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getPicasso().load(error).into(iv);
                }
            }
        }
    }

    public static void loadUploadedFile(ImageView iv, String url) {
        // Only a null view is guarded, and the url is always opened as a File, with no "http"
        // check.
        if (iv != null) {
            if (TextUtils.isEmpty(url)) {
                getPicasso().load(R.drawable.img_default_uploaded).into(iv);
            } else {
                try {
                    File file = new File(url);
                    getPicasso().load(file).placeholder(R.drawable.img_default_uploaded)
                            .error(R.drawable.img_default_uploaded).into(iv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the result of FileUtils.deleteRecursive when the directory exists, and false when
     * there is no such directory.
     */
    public static boolean clearPicassoCache(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");

        if (dir.exists() && dir.isDirectory()) {
            return FileUtils.deleteRecursive(dir);
        }

        return false;
    }

    /**
     * Returns 0 when the directory is absent; otherwise the figure comes from
     * FileUtils.getFileSize.
     */
    public static long getPicassoCacheSize(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");

        if (dir.exists() && dir.isDirectory()) {
            return FileUtils.getFileSize(dir);
        }

        return 0;
    }

}
