package com.veldatia.food;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.food.model.User;
import com.veldatia.food.server.BackendServer;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.api.OneApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend replacement for each test and points the app's host setting at it; helpers
 * wait for the answers, which arrive on the main looper from Volley's threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("api_host_prefs", server.url()).commit();
    }

    @After
    public void stopServer() {
        // Runs what the last action posted (ButterKnife's click re-enable is static) before Robolectric drops the queue.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs the demo user in through the app's own sign-in call. */
    protected static void signIn() {
        final boolean[] done = new boolean[1];
        OneApi.signIn("demo", "demo1234", RuntimeEnvironment.getApplication(),
                new JsonCallback(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void ok(JSONObject object) {
                        AccountUtils.saveToken(object.optString("token"));
                        AccountUtils.saveUser(User.parse(object.optJSONObject("profile").toString()));
                    }

                    @Override
                    public void finish() {
                        done[0] = true;
                    }
                });
        waitUntil(() -> done[0]);
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
