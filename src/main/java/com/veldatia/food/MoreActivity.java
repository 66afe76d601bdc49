/*
 * Shows the app version and a set of actions. The actions send feedback, rate the app in a market,
 * open the about screen, share the app while logging an analytics event, and open two other apps.
 * onCreate binds the views and fills in the version label. onClick is wired by the view injector
 * and dispatches on the view id to each action.
 */
package com.veldatia.food;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.food.util.AppUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.MobUtils;
import com.veldatia.food.util.SystemUtils;
import com.umeng.analytics.MobclickAgent;

public class MoreActivity extends SwipeBackActivity {

    TextView versionView;

    /**
     * Ids not listed below fall through the switch and do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_advice:
                AppUtils.sendFeedbackEmail(activity);
                break;
            case R.id.tv_score:
                openMarket();
                break;
            case R.id.rl_about:
                AboutActivity.start(this);
                break;
            case R.id.tv_share:
                // The analytics event is logged before the share is opened, so it counts taps
                // whether or not the share is finished.
                MobclickAgent.onEvent(context, "click_share_app");
                shareApp();
                break;
            case R.id.view_boohee:
                AppUtils.openOneApp(this);
                break;
            case R.id.view_light:
                AppUtils.openSecretApp(this);
                break;
        }
    }

    private void shareApp() {
        MobUtils.share(this, "最全的食物数据App", "我用了“食物库”这个App，吃东西再也不用麻麻担心了！哪个热量低，蛋白质丰富，营养价值高，我咻咻就查到。真实有效的数据，吃的更健康！传送门>>>", "http://a.app.qq" +
                ".com/o/simple.jsp?pkgname=com.veldatia.food", "http://pp.myapp.com/ma_icon/0/icon_11527117_1463277605/256");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        ButterKnife.inject(this);
        // Example: a version name of 1.2 shows as "V 1.2".
        versionView.setText("V " + SystemUtils.getVersionName(this));
    }

    private void openMarket() {
        // With no app to handle the market URI, startActivity throws, and the catch shows a toast
        // in place of a crash.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id="
                    + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            LogUtils.showShortToast(getString(R.string.more_market_error));
            e.printStackTrace();
        }
    }
}
