/*
 * Binds BrowserActivity's progress bar and web view from the pb_loading and wv_content layout ids,
 * and reset clears both fields again.
 */
package com.veldatia.food;

import butterknife.ButterKnife;

public class BrowserActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.BrowserActivity target, Object source) {
    target.mProgressBar = (android.widget.ProgressBar) finder.findRequiredView(source, R.id.pb_loading, "field 'mProgressBar'");
    target.webView = (android.webkit.WebView) finder.findRequiredView(source, R.id.wv_content, "field 'webView'");
  }

  public static void reset(com.veldatia.food.BrowserActivity target) {
    target.mProgressBar = null;
    target.webView = null;
  }
}
