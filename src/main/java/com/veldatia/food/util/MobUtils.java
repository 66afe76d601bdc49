package com.veldatia.food.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Sharing through Android's share sheet (ACTION_SEND, plain text).
 */
public class MobUtils {

    /**
     * Shares title, description and link as one text, each on its own line when not empty; the
     * image's address stands in for the link when there is none.
     */
    public static void share(Context context, String title, String description, String url,
            String imageUrl) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, description, TextUtils.isEmpty(url) ? imageUrl : url}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
