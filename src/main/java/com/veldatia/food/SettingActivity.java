/*
 * Runs a settings screen that fills the feedback, rating, share and cache rows, shows the app
 * version, and sets the login button from the account state. The injected listeners all reach one
 * onClick, which switches on the view id to send feedback mail, open the store page, share, clear
 * the cache or log out. The cache size is read on a worker thread and written back to its row on
 * the UI thread. Clearing the cache resets that row to zero.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.food.model.event.LogoutEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.AppUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.MobUtils;
import com.veldatia.food.util.SystemUtils;
import com.veldatia.food.view.LightAlertDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class SettingActivity extends SwipeBackCompatActivity {

    /**
     * Set by the injector; shown only while an account is logged in.
     */
    Button btAuth;
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView so the injector can find the ids, and must precede initViews,
        // which reads btAuth and tvVersion.
        ButterKnife.inject(this);
        setToolbarTitle("设置");
        initViews();
    }

    public void onClick(View whichView) {
        switch (whichView.getId()) {
            case R.id.view_item_cache:
                showClearCacheDialog();
                break;
            case R.id.view_item_advice:
                AppUtils.sendFeedbackEmail(ctx);
                break;
            case R.id.view_item_score:
                openMarket();
                break;
            case R.id.view_item_share:
                // Records an analytics event before the share sheet opens.
                MobclickAgent.onEvent(ctx, "click_share_app");
                shareApp();
                break;
            // The button is visible only when logged in, so this case logs out, refreshes the
            // button, posts LogoutEvent on the default EventBus for its subscribers, then closes
            // the screen.
            case R.id.bt_auth:
                AccountUtils.logout();
                updateLoginButton();
                EventBus.getDefault().post(new LogoutEvent());
                finish();
                break;
        }
    }

    private void initViews() {
        updateLoginButton();
        View advice = findViewById(R.id.view_item_advice);
        setItemInfo(advice, R.drawable.ic_setting_person, R.string.more_advice, "");
        View score = findViewById(R.id.view_item_score);
        setItemInfo(score, R.drawable.ic_setting_person, R.string.more_score, "");
        View share = findViewById(R.id.view_item_share);
        setItemInfo(share, R.drawable.ic_setting_person, R.string.share, "");
        tvVersion.setText(getString(R.string.app_name) + " 版本号：V" + SystemUtils.getVersionName(ctx));
        loadCacheSize();
    }

    private void loadCacheSize() {
        // The size is measured off the UI thread, and the row is updated through runOnUiThread
        // because views may only be touched on the main thread.
        new Thread() {
            @Override
            public void run() {
                final long cacheSize = ImageLoader.getPicassoCacheSize(ctx);
                runOnUiThread(new Runnable() {
                    // For cacheSize 12345: 12345 / 1000 = 12 and 12345 / 100 % 10 = 3, so the row
                    // reads 12.3M; integer division drops the remainder.
                    @Override
                    public void run() {
                        // cacheSize is in kilobytes, shown as megabytes with one decimal
                        setItemInfo(findViewById(R.id.view_item_cache), R.drawable
                                .ic_account_favour, R.string.my_item_cache, String.valueOf
                                (cacheSize / 1000 + "." + cacheSize / 100 % 10 + "M"));
                    }
                });
            }
        }.start();
    }

    /**
     * Fills one row: its indicator icon is hidden, the title comes from the string resource, and
     * content goes into the right-hand text, so an empty content leaves that text blank.
     */
    private void setItemInfo(View itemView, int iconRes, int titleRes, String content) {
        ImageView ivIndicatorIcon = (ImageView) itemView.findViewById(R.id.iv_indicator);
        ivIndicatorIcon.setVisibility(View.INVISIBLE);
        TextView tvIndicator = (TextView) itemView.findViewById(R.id.tv_indicator);
        tvIndicator.setText(getString(titleRes));
        TextView tvCount = (TextView) itemView.findViewById(R.id.tv_count);
        tvCount.setText(content);
    }

    /**
     * Runs at start and again after logout, so the button's text and visibility follow
     * AccountUtils.isLogin each time.
     */
    private void updateLoginButton() {
        if (AccountUtils.isLogin()) {
            btAuth.setText(R.string.my_logout);
            btAuth.setVisibility(View.VISIBLE);
        } else {
            btAuth.setText(R.string.my_login);
            btAuth.setVisibility(View.GONE);
        }
    }

    public void showClearCacheDialog() {
        // The cancel button has a null listener, so it only closes the dialog.
        LightAlertDialog.create(ctx, R.string.clear_local_cache).setNegativeButton(R.string.common_button_cancel, null)
                .setPositiveButton(R.string.common_button_submit, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After clearing, the row is set to 0.0M directly rather than measured
                        // again.
                        ImageLoader.clearPicassoCache(ctx);
                        setItemInfo(findViewById(R.id.view_item_cache), R.drawable
                                .ic_account_favour, R.string.my_item_cache, String.valueOf("0.0M"));
                    }
                }).show();
    }

    /**
     * Opens the store page for this package. If no app handles the market scheme, startActivity
     * throws and the catch shows an error toast instead.
     */
    private void openMarket() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=" + ctx.getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            LogUtils.showShortToast(getString(R.string.more_market_error));
            e.printStackTrace();
        }
    }

    /**
     * Hands a title, the share text, a landing link and an icon link to MobUtils.share.
     */
    private void shareApp() {
        MobUtils.share(ctx, "最全的食物数据App", "我用了“食物库”这个App，吃东西再也不用麻麻担心了！哪个热量低，蛋白质丰富，营养价值高，我咻咻就查到。真实有效的数据，吃的更健康！传送门>>>", "http://a.app.qq.com/o/simple" +
                ".jsp?pkgname=com.veldatia.food", "http://pp.myapp.com/ma_icon/0/icon_11527117_1463277605/256");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

}
