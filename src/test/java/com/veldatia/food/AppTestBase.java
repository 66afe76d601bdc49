package com.veldatia.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend replacement for each test and points the app's host setting at it; helpers
 * wait for the answers, which arrive on the main looper from Volley's threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;
    /** The screens a test opened; they are closed after it, so that none stays on the EventBus for the next test. */
    protected static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("api_host_prefs", server.url()).commit();
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        // Runs what the last action posted (ButterKnife's click re-enable is static) before Robolectric drops the queue.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Runs the main looper until the condition holds, failing after thirty seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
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

    /** The first visible TextView showing exactly the given text, or null. */
    protected static TextView viewWithText(View view, String text) {
        return (TextView) first(view, true, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The first view of the type at or under a view, hidden or not, or null. */
    protected static <T extends View> T find(View view, Class<T> type) {
        return type.cast(first(view, false, type::isInstance));
    }

    /** The first view at or under a view that the condition accepts, or null; visibleOnly skips hidden subtrees. */
    private static View first(View view, boolean visibleOnly, Predicate<View> condition) {
        if (visibleOnly && view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (condition.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), visibleOnly, condition);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A plain screen to start the app's screens from, as the screen before them would. */
    protected static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The Intent of the activity the given one started last (taken off its list), or null. */
    protected static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The activity the given one started last, checked to be of the type, built and set up. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = next(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Builds and sets up the screen, to be closed after the test. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Clicks the view, then runs what that posted (ButterKnife re-enables clicks by a post). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the activity's view of the id, then runs what that posted. */
    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Taps the text (the nearest clickable view or list row holding it), then runs what that posted. */
    protected static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the text under the view (the nearest clickable view or list row holding it), then runs what that posted. */
    protected static void tap(View root, String text) {
        View view = viewWithText(root, text);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's 0.8 s double-tap guard (ViewUtils.isFastDoubleClick) lapse, as a user's pause would. */
    protected static void pauseForDoubleTapGuard() {
        long end = System.currentTimeMillis() + 800;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Clicks a view that the double-tap guard watches, after a user's pause, then runs what that posted. */
    protected static void tapAfterPause(View view) {
        pauseForDoubleTapGuard();
        click(view);
    }

    /** What the server answers the signed-in user for a request (body: JSON text, or null). */
    protected JSONObject call(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path
                + (path.contains("?") ? "&" : "?") + "token=" + AccountUtils.getToken()).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
