/*
 * Shows a welcome layout, then starts the home screen after a delay read from an integer resource.
 */
package com.veldatia.food;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

public class WelcomeActivity extends FragmentActivity {

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        goHome();
    }

    private void goHome() {
        // postDelayed takes milliseconds, so welcome_delay is read as a millisecond count.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                HomeActivity.start(WelcomeActivity.this);
            }
        }, getResources().getInteger(R.integer.welcome_delay));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
