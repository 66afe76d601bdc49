/*
 * Shows a web page inside the app, using a required url and an optional title taken from the
 * launching Intent. onCreate reads the extras and configures the WebView, but the first page load
 * waits until onCreateOptionsMenu has stored the menu. Links clicked in the page go through the
 * WebViewClient, which loads http and https addresses in place, hands every other scheme to
 * Scheme.handleScheme and then refreshes the share item. Page script can call jsObj.set with JSON
 * to fill the four share fields that share() later passes to MobUtils.share. The lifecycle
 * callbacks pause, stop and finally detach and destroy the WebView.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.MobUtils;
import com.veldatia.food.util.Scheme;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowserActivity extends SwipeBackActivity {
    ProgressBar mProgressBar;
    WebView webView;

    /**
     * The share fields stay null until page script calls jsObj.set; keys missing from that JSON
     * become empty strings.
     */
    private String shareTitle;
    private String shareDescription;
    private String shareImage;
    private String shareUrl;
    /**
     * Starting address from the Intent; following links inside the page never changes it.
     */
    private String url;

    /**
     * Stored by onCreateOptionsMenu so updateShareMenuItem can reach the share item; it is null
     * before that call.
     */
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        ButterKnife.inject(this);
        parseIntent(getIntent());
        initWebView();
    }

    private void parseIntent(Intent intent) {
        if (null != intent) {
            String title = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }

            url = intent.getStringExtra("url");
            if (TextUtils.isEmpty(url)) {
                LogUtils.showShortToast(getString(R.string.error_parameter));
                // finish() does not end onCreate, so initWebView still runs, but nothing is loaded
                // because onCreateOptionsMenu skips an empty url.
                finish();
            }
        }
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // The appended marker lets served pages tell that the request comes from this in-app
        // browser.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " App/boohee");
        webSettings.setDomStorageEnabled(true);

        // Page script reaches JSInterface.set as jsObj.set(...).
        webView.addJavascriptInterface(new JSInterface(), "jsObj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                    // Returning false leaves an empty url to the WebView's own default handling.
                    return false;
                }
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                } else {
                    // Any scheme other than http or https goes to Scheme.handleScheme and is not
                    // loaded in the WebView.
                    Scheme.handleScheme(BrowserActivity.this, url);
                }
                updateShareMenuItem();
                // true tells the WebView the url was already handled here, so it does not load it
                // a second time.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load instead of continuing.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // The error description from the WebView is shown to the user as a short toast.
                Toast.makeText(BrowserActivity.this.context, description, Toast.LENGTH_SHORT).show();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(progress);
                // The bar tracks each progress step and hides at 100, e.g. 40 shows it at 40 and
                // 100 hides it.
                if (progress >= 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        updateShareMenuItem();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_browser, menu);
        this.menu = menu;
        // The first page load happens here, after the menu is stored, so the share item already
        // exists when navigation starts updating it.
        if (null != webView && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                share();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        if (null != webView) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (null != webView) {
            webView.stopLoading();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (null != webView) {
            ViewGroup mViewParent = (ViewGroup) webView.getParent();
            // The WebView is removed from its parent before destroy() is called on it.
            mViewParent.removeView(webView);
            webView.destroy();
            // Nulling the field makes the null guards in the other lifecycle callbacks skip the
            // destroyed view.
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and only closes the activity once there is
        // none left.
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    // The share item is only shown for pages whose url asks for it
    private void updateShareMenuItem() {
        if (null != menu && menu.size() > 0) {
            MenuItem shareItem = menu.findItem(R.id.action_share);
            if (null != shareItem) {
                // url is the field from the Intent, not the page currently shown, so a start
                // address containing share=true keeps the item visible after following any link.
                shareItem.setVisible(!TextUtils.isEmpty(url) && url.contains("share=true"));
            }
        }
    }

    private void share() {
        // Records a click_share_article analytics event before sharing.
        MobclickAgent.onEvent(context, "click_share_article");
        MobUtils.share(BrowserActivity.this, shareTitle, shareDescription, shareUrl, shareImage);
    }

    public static void start(Context context, String url) {
        // The empty title is ignored by parseIntent, so the page's own title is shown once
        // onPageFinished runs.
        startWithTitle(context, "", url);
    }

    public static void startWithTitle(Context context, String title, String url) {
        startNewTask(context, false, title, url);
    }

    public static void startNewTask(Context context, boolean newTask, String title, String url) {
        // A null context or an empty url starts nothing; the error message is shown only when a
        // context exists to read it from.
        if (null == context || TextUtils.isEmpty(url)) {
            if (null != context) {
                LogUtils.showShortToast(context.getString(R.string.error_parameter));
            }
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        if (newTask) {
            // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Bridge object exposed to page script; set runs when the page calls it, and the values it
     * stores are read later by share().
     */
    public final class JSInterface {
        @JavascriptInterface
        public void set(String jsonString) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                shareUrl = jsonObject.optString("url");
                shareTitle = jsonObject.optString("title");
                shareDescription = jsonObject.optString("description");
                shareImage = jsonObject.optString("image");
            } catch (JSONException e) {
                // Malformed JSON only prints the stack trace and leaves the earlier share values
                // unchanged.
                e.printStackTrace();
            }
        }
    }
}
