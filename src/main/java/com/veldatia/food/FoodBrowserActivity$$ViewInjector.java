/*
 * Binds the progress bar and the WebView of FoodBrowserActivity by resource id; reset clears both
 * references. The activity must set its layout before inject runs.
 */
package com.veldatia.food;

import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

public class FoodBrowserActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, FoodBrowserActivity target, Object source) {
        target.mProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.pb_loading,
                "field 'mProgressBar'");
        target.webView = (WebView) finder.findRequiredView(source, R.id.wv_content, "field 'webView'");
    }

    public static void reset(FoodBrowserActivity target) {
        target.mProgressBar = null;
        target.webView = null;
    }
}
