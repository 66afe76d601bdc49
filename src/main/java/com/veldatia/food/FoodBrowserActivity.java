/*
 * Shows the page named by the intent's "url" extra in a WebView, with a progress bar and an
 * optional title from the "title" extra. http and https links load in place, and any other link
 * goes to Scheme.handleScheme. openBrowser and openBrowserWithFlags build the intent and refuse an
 * empty URL. The lifecycle methods pause, stop and finally detach and destroy the WebView.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.Scheme;

public class FoodBrowserActivity extends SwipeBackActivity {

    ProgressBar mProgressBar;
    WebView webView;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        ButterKnife.inject(this);
        handleIntent(getIntent());
        initWebView();
    }

    /**
     * An empty url logs the error and calls finish, but onCreate still goes on to initWebView,
     * whose own check then skips loading.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            String title = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
            url = intent.getStringExtra("url");
            if (TextUtils.isEmpty(url)) {
                LogUtils.logDebug(getString(R.string.error_parameter));
                finish();
            }
        }
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                } else {
                    Scheme.handleScheme(FoodBrowserActivity.this, url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
            }

            // Any certificate error cancels the load, so such pages are never shown.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
                if (newProgress >= 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (webView != null) {
            webView.stopLoading();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is taken out of its parent before destroy, and the field is nulled so
            // the null checks in onPause and onStop skip it afterwards. This assumes the view
            // still has a parent.
            final ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    public static void openBrowser(Context context, String title, String url) {
        openBrowserWithFlags(context, false, title, url);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity, for example the
     * application context. A null context does nothing, and an empty URL only logs an error.
     */
    public static void openBrowserWithFlags(Context context, boolean newTask, String title,
            String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, FoodBrowserActivity.class);
            if (newTask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else if (context != null) {
            LogUtils.logDebug(context.getString(R.string.error_parameter));
        }
    }
}
