/*
 * Drives the account screens through AppTestBase helpers against the backend started for each
 * test: open builds a screen, next takes the intent it started, and waitUntil idles the main
 * looper until Volley's answer has arrived. Events records EventBus posts in the tests that
 * register it, and the @After method unregisters it. serverProfile reads the profile back from the
 * server to confirm that edits reached it. Several tests start from signIn, which stores the demo
 * account without posting an event.
 */
package com.veldatia.food;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.veldatia.food.model.User;
import com.veldatia.food.model.event.LoginEvent;
import com.veldatia.food.model.event.LogoutEvent;
import com.veldatia.food.shop.OrderListActivity;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.api.OneApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of 1.H (sign-in, Me tab, profile, nickname, settings, about) and 1.L (share).
 */
public class AccountJobsTest extends AppTestBase {

    /** Records the account events posted on the default EventBus. */
    public static class Events {
        /**
         * Kept in posting order, so index 0 is the first event posted.
         */
        final List<Object> got = new ArrayList<>();

        /**
         * This EventBus delivers by methods named onEvent, picked by their parameter type.
         */
        public void onEvent(LoginEvent event) {
            got.add(event);
        }

        public void onEvent(LogoutEvent event) {
            got.add(event);
        }
    }

    private final Events events = new Events();

    @After
    public void unregister() {
        // The default bus lives for the whole process, so a subscriber left on it would carry into
        // the next test.
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void signInKeepsAccountPostsLoginEventAndCloses() {
        // Registered before the click, so the LoginEvent posted when the answer arrives is
        // recorded.
        EventBus.getDefault().register(events);
        AuthActivity auth = open(AuthActivity.class, null);
        ((EditText) auth.findViewById(R.id.et_account)).setText("demo");
        ((EditText) auth.findViewById(R.id.et_password)).setText("demo1234");
        auth.findViewById(R.id.btn_login).performClick();
        // The sign-in answer comes back on the main looper, so the screen can finish only while
        // waitUntil idles it.
        waitUntil(auth::isFinishing);
        assertTrue(AccountUtils.isLogin());
        assertEquals("小食客", AccountUtils.getNickname());
        assertEquals("u_demo", AccountUtils.getUserKey());
        assertTrue(events.got.get(0) instanceof LoginEvent);
    }

    @Test
    public void signInRefusesEmptyFieldAndShowsServerMessage() {
        AuthActivity auth = open(AuthActivity.class, null);
        ((EditText) auth.findViewById(R.id.et_account)).setText("demo");
        auth.findViewById(R.id.btn_login).performClick();
        // An empty password is refused before any request, so the toast is there at once, without
        // waiting.
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());

        ((EditText) auth.findViewById(R.id.et_password)).setText("wrong");
        auth.findViewById(R.id.btn_login).performClick();
        // A wrong password does reach the server, and the test waits for the server's message in a
        // toast; the account stays signed out and the screen open.
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountUtils.isLogin());
        assertFalse(auth.isFinishing());
    }

    @Test
    public void meTabGatesWhenLoggedOutAndShowsUserAfterLogin() {
        HomeActivity home = open(HomeActivity.class, null);
        ((TabLayout) home.findViewById(R.id.view_tabs)).getTabAt(2).select();
        shadowOf(getMainLooper()).idle();
        TextView nickname = home.findViewById(R.id.tv_nickname);
        assertEquals("登录 / 注册", nickname.getText().toString());
        home.findViewById(R.id.view_item_my_order).performClick();
        // next takes the started intent off the list, so each check sees only the intent its own
        // click started. The idle between clicks runs the post that enables clicks again.
        assertEquals(AuthActivity.class.getName(), next(home).getComponent().getClassName());
        shadowOf(getMainLooper()).idle();
        home.findViewById(R.id.view_item_food_upload).performClick();
        assertEquals(AuthActivity.class.getName(), next(home).getComponent().getClassName());

        signIn();
        // signIn stores the account without posting, so the test posts the event itself. The check
        // right after it expects the tab to update on the posting thread.
        EventBus.getDefault().post(new LoginEvent());
        assertEquals("小食客", nickname.getText().toString());
        shadowOf(getMainLooper()).idle();
        home.findViewById(R.id.view_item_my_order).performClick();
        assertEquals(OrderListActivity.class.getName(), next(home).getComponent().getClassName());
        shadowOf(getMainLooper()).idle();
        home.findViewById(R.id.civ_avatar).performClick();
        Intent avatar = next(home);
        assertEquals(LargeImageActivity.class.getName(), avatar.getComponent().getClassName());
        // The avatar address travels in the intent's extras, so the intent's URI form contains the
        // file name.
        assertTrue(avatar.toUri(0).contains("avatar_demo.png"));
    }

    @Test
    public void profileRefusesSaveWithMissingFieldPickerSendsHeightAndNewAvatarLoads() throws Exception {
        // Before any sign-in there is no user, so saving stops at the first missing field.
        open(ProfileActivity.class, null).findViewById(R.id.tv_complete).performClick();
        assertEquals("请填写性别~", ShadowToast.getTextOfLatestToast());

        signIn();
        User user = AccountUtils.getUser();
        // Clearing only the height makes the next save stop at that field.
        user.height = 0;
        AccountUtils.saveUser(user);
        ProfileActivity profile = open(ProfileActivity.class, null);
        View save = profile.findViewById(R.id.tv_complete);
        save.performClick();
        assertEquals("请填写身高~", ShadowToast.getTextOfLatestToast());

        profile.findViewById(R.id.rl_account_height).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker wheel = find(picker.getWindow().getDecorView(), NumberPicker.class);
        // In the test's numbers, the wheel value 35 is saved as 175 cm.
        assertEquals(20, wheel.getValue());
        wheel.setValue(35);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The local user changes only once the server's answer has arrived; the screen text and
        // the server copy are checked after that.
        waitUntil(() -> AccountUtils.getUser().height == 175);
        assertTrue(texts(profile).contains("175cm"));
        assertEquals(175, serverProfile().optInt("height"));

        // click, rather than performClick, runs the posted re-enable, so the next click on the
        // screen is not ignored.
        click(profile.findViewById(R.id.rl_account_avatar));
        ShadowActivity.IntentForResult choose = shadowOf(profile).getNextStartedActivityForResult();
        // A few bytes stand in for the picked image; the upload is checked by fetching them back
        // from the server's avatar address.
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 4, 5, 6};
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        Files.write(file.toPath(), photo);
        // Delivers the picker's result to the profile screen, one file path under the
        // select_result extra.
        shadowOf(profile).receiveResult(choose.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(file.getPath()))));
        // The avatar address changes only after the upload answer has been saved locally.
        waitUntil(() -> !AccountUtils.getUser().avatar_url.endsWith("avatar_demo.png"));
        try (InputStream in = new URL(serverProfile().getString("avatar_url")).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        // Every field is now filled, so saving closes the screen.
        save.performClick();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void changeNicknameRefusesInvalidNameAndServerHoldsNewOne() {
        signIn();
        ProfileActivity profile = open(ProfileActivity.class, null);
        profile.findViewById(R.id.rl_account_name).performClick();
        // Opening the nickname screen with the intent the profile screen started gives it the same
        // extras, so it shows the current name.
        Intent intent = shadowOf(profile).getNextStartedActivityForResult().intent;
        ChangeNickNameActivity change = open(ChangeNickNameActivity.class, intent);
        EditText name = (EditText) change.findViewById(R.id.et_account);
        assertEquals("小食客", name.getText().toString());

        name.setText("小食客!");
        // Clicks the menu item whose id is 1, the screen's save action.
        shadowOf(change).clickMenuItem(1);
        assertEquals("昵称只能包含中文、字母、数字和下划线", ShadowToast.getTextOfLatestToast());
        // A name with an exclamation mark is refused on the device, with a toast, and the screen
        // stays open.
        assertFalse(change.isFinishing());

        name.setText("青菜豆腐");
        shadowOf(change).clickMenuItem(1);
        waitUntil(change::isFinishing);
        assertEquals("青菜豆腐", serverProfile().optString("user_name"));
        assertEquals("青菜豆腐", AccountUtils.getNickname());
        // Besides the server and local copies, the screen leaves RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
    }

    @Test
    public void settingsShowCacheSizeAndLogoutClearsAccount() {
        signIn();
        EventBus.getDefault().register(events);
        SettingActivity setting = open(SettingActivity.class, null);
        TextView cache = setting.findViewById(R.id.view_item_cache).findViewById(R.id.tv_count);
        // The cache size text arrives later; the test waits until it ends in M.
        waitUntil(() -> cache.getText().toString().endsWith("M"));
        setting.findViewById(R.id.bt_auth).performClick();
        // Logout is checked right after the click, so it must clear the account, post LogoutEvent
        // and finish without waiting.
        assertFalse(AccountUtils.isLogin());
        assertEquals(null, AccountUtils.getUser());
        assertTrue(events.got.get(0) instanceof LogoutEvent);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void settingsShareGoesThroughShareSheet() {
        SettingActivity setting = open(SettingActivity.class, null);
        setting.findViewById(R.id.view_item_share).performClick();
        Intent chooser = next(setting);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser intent carries the intent it offers under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("pkgname=com.veldatia.food"));
    }

    @Test
    public void moreOpensAboutWithVersion() {
        MoreActivity more = open(MoreActivity.class, null);
        more.findViewById(R.id.rl_about).performClick();
        // next(more) passes the intent that More started to open, so the About screen is built as
        // More would have launched it.
        AboutActivity about = open(AboutActivity.class, next(more));
        assertEquals("V 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    /** The profile the server now holds for the signed-in user. */
    private static JSONObject serverProfile() {
        // A one-element array lets the anonymous callback hand its value back to this method.
        final JSONObject[] profile = new JSONObject[1];
        OneApi.getProfile(RuntimeEnvironment.getApplication(), new JsonCallback(RuntimeEnvironment.getApplication()) {
            @Override
            public void ok(JSONObject json) {
                profile[0] = json.optJSONObject("profile");
            }
        });
        // The answer is delivered on the main looper, which waitUntil idles until the profile is
        // set.
        waitUntil(() -> profile[0] != null);
        return profile[0];
    }
}
