/*
 * Shows the about screen with the installed version name written as "V " plus that name, e.g. "V
 * 1.2". Any activity opens it through start.
 */
package com.veldatia.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldatia.food.util.SystemUtils;

/**
 * About screen: the app's name and version.
 */
public class AboutActivity extends SwipeBackActivity {

    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle("关于");
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText("V " + SystemUtils.getVersionName(this));
    }

    /**
     * Puts no extras on the intent, and onCreate reads none.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }
}
