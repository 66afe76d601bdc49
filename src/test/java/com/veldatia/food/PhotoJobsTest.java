/*
 * Robolectric tests for the food-card jobs: capturing a photo and picking a food, editing
 * template, tags and caption, publishing, and then the card detail, the user's card list and the
 * message list, all against the inherited test server. The helpers fetch a picture from the server
 * into a file (writePhoto, cachedPhoto), make the device claim OpenGL ES 2.0, and build the edit
 * step's intent from both (editIntent, openEditStep). Tests pass state between screens by reading
 * the intent one screen started and opening the next screen with it. Results are handed back
 * through receiveResult, because the screens are opened separately. Server state is checked with
 * call().
 */
package com.veldatia.food;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.veldatia.food.camera.PhotoCropActivity;
import com.veldatia.food.camera.PhotoPostActivity;
import com.veldatia.food.camera.PhotoProcessActivity;
import com.veldatia.food.fragment.PhotoFilterFragment;
import com.veldatia.food.fragment.PhotoMessageFragment;
import com.veldatia.food.fragment.PhotoTagFragment;
import com.veldatia.food.model.UploadPhoto;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1.F: making a food card (crop, edit, publish), its detail with comments and likes, the
 * user's cards and the messages about them.
 */
public class PhotoJobsTest extends AppTestBase {

    /** Writes a picture the server serves (a small PNG) to the file, as a camera would. */
    private void writePhoto(File file) throws Exception {
        // The picture is streamed from the test server and REPLACE_EXISTING overwrites an earlier
        // copy, so the helper can run more than once per test with the same file.
        try (InputStream in = new URL(server.url() + "/images/dish.png").openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @Test
    public void cropStepTakesAPhotoAndASearchedFoodToTheEditStep() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        ((TabLayout) home.findViewById(R.id.view_tabs)).getTabAt(1).select();
        shadowOf(getMainLooper()).idle();
        // The first tap, made while signed out, must lead to the sign-in screen. The same tap
        // after signIn opens the crop step.
        click(home, R.id.iv_right);
        next(home, AuthActivity.class);
        signIn();
        click(home, R.id.iv_right);
        PhotoCropActivity crop = next(home, PhotoCropActivity.class);

        // A fake camera activity is registered for ACTION_IMAGE_CAPTURE. The DEFAULT category is
        // added because implicit activity intents only resolve to filters that declare it, so
        // without it the capture intent would find no camera.
        ComponentName camera = new ComponentName("com.example.camera", "Camera");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, filter);
        GridView grid = (GridView) crop.findViewById(R.id.grid);
        // The first grid cell is clicked with its own adapter view, and the test expects this to
        // start the capture intent.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent capture = shadowOf(crop).getNextStartedActivity();
        // As a real camera does, the picture is written to the path the app passed in
        // EXTRA_OUTPUT, and RESULT_OK comes back with no data intent.
        writePhoto(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(crop).receiveResult(capture, Activity.RESULT_OK, null);

        click(crop, R.id.tv_next);
        // The search field exists only after the next step has loaded, so the test waits for it
        // before typing.
        waitUntil(() -> crop.findViewById(R.id.et_search) != null);
        ((EditText) crop.findViewById(R.id.et_search)).setText("番茄");
        click(crop, R.id.tv_search);
        waitUntil(() -> texts(crop).contains("番茄炒蛋"));
        tap(crop, "番茄炒蛋");
        Intent process = shadowOf(crop).getNextStartedActivity();
        assertEquals(PhotoProcessActivity.class.getName(), process.getComponent().getClassName());
        assertEquals("fanqiechaodan", process.getStringExtra("FOOD_CODE"));
        assertEquals("番茄炒蛋", process.getStringExtra("FOOD_NAME"));
        // The edit step receives the chosen food's code and name, and a path to a non-empty image
        // file made from the captured photo.
        assertTrue(new File(process.getStringExtra("IMAGE_PATH")).length() > 0);
    }

    /** Makes the device report OpenGL ES 2.0, which the photo filters need. */
    private static void supportGles2() {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the lower,
        // so 0x20000 is 2 << 16 | 0, which is version 2.0.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
    }

    /** The intent of the edit step over a photo in the cache dir. */
    private Intent editIntent() throws Exception {
        supportGles2();
        return new Intent(RuntimeEnvironment.getApplication(), PhotoProcessActivity.class)
                .putExtra("IMAGE_PATH", cachedPhoto()).putExtra("FOOD_CODE", "fanqiechaodan")
                .putExtra("FOOD_NAME", "番茄炒蛋");
    }

    /** A photo in the cache dir, as the crop step leaves one. */
    private String cachedPhoto() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dish.png");
        writePhoto(file);
        return file.getPath();
    }

    /** The edit step over a photo in the cache dir, once the first template's caption shows. */
    private PhotoProcessActivity openEditStep() throws Exception {
        PhotoProcessActivity process = open(PhotoProcessActivity.class, editIntent());
        TextView caption = (TextView) process.findViewById(R.id.tv_photo_desc);
        // contentEquals compares the CharSequence from getText directly. The wait ends once the
        // first template has put its caption in place.
        waitUntil(() -> "好好吃饭，认真生活".contentEquals(caption.getText()));
        return process;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTemplateThatIsNotBoldTakesTheBoldOff() throws Exception {
        PhotoProcessActivity process = openEditStep();
        TextView date = (TextView) process.findViewById(R.id.tv_photo_date);
        // The date starts bold under the first template. Choosing the centred template must clear
        // the flag rather than leave it from before.
        assertTrue(date.getPaint().isFakeBoldText());
        tap(process, "模板");
        tap(process, "居中");
        assertFalse(date.getPaint().isFakeBoldText());
    }

    @Test
    public void editStepSetsTemplateTagsAndCaptionThenSavesForPosting() throws Exception {
        PhotoProcessActivity process = openEditStep();
        TextView caption = (TextView) process.findViewById(R.id.tv_photo_desc);
        assertTrue(texts(process).contains("滤镜\n模板\n标签\n"));
        tap(process, "模板");
        tap(process, "居中");
        assertEquals("今天也要元气满满", caption.getText().toString());

        tap(process, "标签");
        waitUntil(() -> texts(process).contains("家常菜"));
        // Five tags are tapped. The fifth is refused with a toast, so exactly four tag views
        // remain in the layout.
        for (String tag : new String[]{"早餐", "午餐", "晚餐", "加餐", "减脂"}) {
            tap(process, tag);
        }
        assertEquals("最多只能选择4个标签哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(4, ((ViewGroup) process.findViewById(R.id.ll_tag_layout)).getChildCount());

        click(process, R.id.rl_template);
        // Tapping the caption area starts the caption editor with the current template text as
        // PARAM_EDIT_TEXT.
        Intent editIntent = shadowOf(process).getNextStartedActivity();
        assertEquals("今天也要元气满满", editIntent.getStringExtra("PARAM_EDIT_TEXT"));
        EditPhotoMessageActivity edit = open(EditPhotoMessageActivity.class, editIntent);
        EditText text = (EditText) edit.findViewById(R.id.et_desc);
        text.setText("晚饭真香");
        // Replacing the selected range 2..4 with the same two characters leaves the text
        // unchanged, and the cursor ends after it.
        text.setSelection(2, 4);
        text.getText().replace(2, 4, "真香");
        // The surrogate pair is an emoji, and its insert is refused with a toast.
        text.getText().insert(text.getSelectionEnd(), "\uD83D\uDE00");
        assertEquals("抱歉，不支持输入Emoji表情符号", ShadowToast.getTextOfLatestToast());
        // These three extra lines would make four lines in all, more than the limit of 3, so the
        // insert is refused and the text stays as typed.
        text.getText().insert(text.getSelectionEnd(), "\n二\n三\n四");
        assertEquals("抱歉，最多只能输入3行文字哦~", ShadowToast.getTextOfLatestToast());
        assertEquals("晚饭真香", text.getText().toString());
        shadowOf(edit).clickMenuItem(R.id.action_complete);
        // The editor's result intent is delivered to the edit step by hand, and the caption must
        // then show the edited text.
        shadowOf(process).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("晚饭真香", caption.getText().toString());

        pauseForDoubleTapGuard();
        // The action bar's custom view is the next button. Saving runs asynchronously, so the test
        // waits for a started activity before reading the UploadPhoto it carries.
        process.getSupportActionBar().getCustomView().performClick();
        waitUntil(() -> shadowOf(process).peekNextStartedActivity() != null);
        UploadPhoto upload = (UploadPhoto) shadowOf(process).getNextStartedActivity().getSerializableExtra("UPLOAD_PHOTO");
        assertEquals("番茄炒蛋", upload.title);
        assertEquals("fanqiechaodan", upload.food_code);
        assertEquals("晚饭真香", upload.message);
        // Only the four accepted tags are kept, in the order they were tapped.
        assertEquals(Arrays.asList("早餐", "午餐", "晚餐", "加餐"), upload.tags);
        assertTrue(new File(upload.image_url).length() > 0);
    }

    @Test
    public void photoToolPagesKeepTheirPhotoTypeAndTagsWhenRebuilt() throws Exception {
        supportGles2();
        String photo = cachedPhoto();
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        opened.add(screen);
        // A filter page is added and removed at once, as a page the user leaves straight away. Its
        // later work must not disturb the pages added next.
        Fragment left = PhotoFilterFragment.newInstance(photo);
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, left).commitNow();
        screen.get().getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PhotoFilterFragment.newInstance(photo), "filters")
                .add(android.R.id.content, PhotoMessageFragment.newInstance(2))
                .add(android.R.id.content, PhotoTagFragment.newInstance("fanqiechaodan"), "tags").commitNow();
        // The three pages are added with tags so they can be found again after recreate brings
        // them back from saved state.
        screen.recreate();
        FragmentManager fragments = screen.get().getSupportFragmentManager();
        waitUntil(() -> texts(screen.get()).contains("管住嘴，迈开腿") && texts(screen.get()).contains("家常菜"));
        RecyclerView filters = find(fragments.findFragmentByTag("filters").getView(), RecyclerView.class);
        waitUntil(() -> filters.getAdapter() != null);
        // sourceBitmap is a private adapter field read by reflection. It must be set again after
        // the rebuild, which shows that the restored filter page got its photo back.
        assertNotNull(ReflectionHelpers.getField(filters.getAdapter(), "sourceBitmap"));

        Fragment tagPage = fragments.findFragmentByTag("tags");
        int tags = find(tagPage.getView(), RecyclerView.class).getAdapter().getItemCount();
        // The detach and attach rebuild the tag page's view. After a fixed one-second wait the
        // item count must equal the earlier count, so a reload replaces the tags instead of adding
        // to them.
        fragments.beginTransaction().detach(tagPage).commitNow();
        fragments.beginTransaction().attach(tagPage).commitNow();
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(tags, find(tagPage.getView(), RecyclerView.class).getAdapter().getItemCount());

        ActivityController<PhotoProcessActivity> edit = Robolectric.buildActivity(PhotoProcessActivity.class,
                editIntent()).setup();
        opened.add(edit);
        edit.recreate();
        // The edit step holds three fragments and must still hold three after recreate, with none
        // duplicated.
        assertEquals(3, edit.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void publishUploadsThePhotoAndCreatesTheCardOnTheServer() throws Exception {
        signIn();
        UploadPhoto upload = new UploadPhoto();
        upload.title = "番茄炒蛋";
        upload.food_code = "fanqiechaodan";
        upload.image_url = cachedPhoto();
        upload.message = "晚饭真香";
        upload.tags = Arrays.asList("晚餐", "家常菜");
        PhotoPostActivity post = open(PhotoPostActivity.class,
                new Intent().putExtra("UPLOAD_PHOTO", upload));
        ((EditText) post.findViewById(R.id.et_desc)).setText("十分钟搞定");
        pauseForDoubleTapGuard();
        post.getSupportActionBar().getCustomView().performClick();
        waitUntil(() -> shadowOf(post).peekNextStartedActivity() != null);
        Intent detail = shadowOf(post).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A successful publish opens the new card's detail with SHOW_SHARE set and closes the post
        // screen.
        assertTrue(detail.getBooleanExtra("SHOW_SHARE", false));
        assertTrue(post.isFinishing());

        JSONObject card = call("GET", "/fb/v1/food_cards/" + detail.getStringExtra("PHOTO_ID"), null);
        assertEquals("番茄炒蛋", card.getString("title"));
        assertEquals("十分钟搞定", card.getString("description"));
        assertEquals("fanqiechaodan", card.getString("food_code"));
        // The image stored by the server is downloaded and compared byte for byte with the local
        // photo that was uploaded.
        try (InputStream in = new URL(card.getString("image_url")).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(upload.image_url).toPath()), in.readAllBytes());
        }
    }

    @Test
    public void cardDetailShowsTheCardAndSendsCommentsAndLikesToTheServer() throws Exception {
        PhotoDetailActivity detail = open(PhotoDetailActivity.class,
                new Intent().putExtra("PHOTO_ID", "2"));
        waitUntil(() -> texts(detail).contains("跑步的青柠\n") && texts(detail).contains("跑完步来一份，清爽。"));
        // A like while signed out opens the sign-in screen. After signIn the same tap reaches the
        // server, which then reports like_status 1.
        click(detail, R.id.rl_like);
        next(detail, AuthActivity.class);

        signIn();
        click(detail, R.id.rl_like);
        TextView likes = (TextView) detail.findViewById(R.id.tv_like);
        waitUntil(() -> "2".contentEquals(likes.getText()));
        assertEquals(1, call("GET", "/fb/v1/food_cards/2", null).getInt("like_status"));

        click(detail, R.id.rl_comment);
        click(detail, R.id.btn_comment);
        // An empty comment is refused with a toast before any request is sent.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        EditText input = (EditText) detail.findViewById(R.id.et_comment);
        input.setText("看着就清爽");
        click(detail, R.id.btn_comment);
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_main);
        // A sent comment clears the input and adds a second row to the list. Scrolling to row 1
        // lets the RecyclerView lay out that row before its text is checked.
        waitUntil(() -> input.length() == 0 && list.getAdapter().getItemCount() == 2);
        list.scrollToPosition(1);
        shadowOf(getMainLooper()).idle();
        assertTrue(texts(detail).contains("小食客\n"));
        assertTrue(texts(detail).contains("看着就清爽"));
        // The server lists the new comment first, at index 0.
        assertEquals("看着就清爽", call("GET", "/fb/v1/food_cards/2/comments", null)
                .getJSONArray("comments").getJSONObject(0).getString("content"));

        // A long press on the comment row opens a confirm dialog. Its positive button deletes the
        // comment, and after the success toast one row is left.
        list.getLayoutManager().findViewByPosition(1).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        pauseForDoubleTapGuard();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void cardDetailOfADeletedCardSaysSoAndCloses() {
        PhotoDetailActivity detail = open(PhotoDetailActivity.class,
                new Intent().putExtra("PHOTO_ID", "999"));
        // Card 999 does not exist on the test server, so the detail shows the deleted toast and
        // finishes by itself.
        waitUntil(detail::isFinishing);
        assertEquals("该图片已删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCardsListsTheUsersCardsAndLeadsToDetailAndMessages() {
        signIn();
        HomeActivity home = open(HomeActivity.class, null);
        ((TabLayout) home.findViewById(R.id.view_tabs)).getTabAt(2).select();
        shadowOf(getMainLooper()).idle();
        click(home, R.id.view_item_photo_list);
        PhotoListActivity list = next(home, PhotoListActivity.class);
        waitUntil(() -> texts(list).contains("我的早餐"));
        // The list shows only the signed-in user's cards, so a card title from the seed data that
        // belongs to someone else must be absent.
        assertFalse(texts(list).contains("番茄炒蛋"));
        tap(list, "我的早餐");
        assertEquals("3", shadowOf(list).getNextStartedActivity().getStringExtra("PHOTO_ID"));
        shadowOf(list).clickMenuItem(R.id.action_message);
        // The message menu item opens the message list with type 1, the same type the likes test
        // below uses.
        assertEquals(1, shadowOf(list).getNextStartedActivity().getIntExtra("MESSAGE_TYPE", 0));
    }

    @Test
    public void messagesListLikesAndCommentsOnMyCardsAndRepliesUnlessTheCommentIsGone() throws Exception {
        signIn();
        MessageListActivity likes = open(MessageListActivity.class,
                new Intent().putExtra("MESSAGE_TYPE", 1));
        waitUntil(() -> texts(likes).contains("跑步的青柠\n") && texts(likes).contains("厨房小能手\n"));

        MessageListActivity comments = open(MessageListActivity.class,
                new Intent().putExtra("MESSAGE_TYPE", 2));
        waitUntil(() -> texts(comments).contains("面包哪里买的？") && texts(comments).contains("好健康的早餐！"));
        reply(comments, "面包哪里买的？", "楼下面包店");
        waitUntil(() -> "回复成功~".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(call("GET", "/fb/v1/food_cards/3/comments", null).toString().contains("楼下面包店"));

        // The comment at index 2 of card 3 is deleted straight through Api while the comment
        // message list still shows it, so the reply below is aimed at a comment that no longer
        // exists.
        JSONObject gone = call("GET", "/fb/v1/food_cards/3/comments", null).getJSONArray("comments").getJSONObject(2);
        assertEquals("好健康的早餐！", gone.getString("content"));
        // A one-element array serves as the flag because the anonymous callback can only reach
        // final locals. finish() sets the flag once the delete request has ended.
        boolean[] deleted = new boolean[1];
        Api.deletePhotoComment("3", gone.getInt("id"), comments, new JsonCallback(comments) {
            @Override
            public void finish() {
                deleted[0] = true;
            }
        });
        waitUntil(() -> deleted[0]);
        reply(comments, "好健康的早餐！", "在哪买的");
        waitUntil(() -> "该条评论已删除，暂时无法回复~".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps 回复 on the message row showing the comment, types the reply and sends it. */
    private static void reply(MessageListActivity messages, String comment, String text) {
        // Starting from the view with the comment text, the walk climbs to the direct child of the
        // RecyclerView, so that tv_reply is looked up inside that one row.
        View row = viewWithText(messages.getWindow().getDecorView(), comment);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_reply).performClick();
        ((EditText) messages.findViewById(R.id.et_comment)).setText(text);
        click(messages, R.id.btn_comment);
    }
}
