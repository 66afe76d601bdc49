/*
 * Drives the upload screens as a signed-in user. They start from the hub, UploadAboutActivity,
 * whose two items show counts of server uploads and local drafts. Local drafts are DraftFood rows
 * in the app database keyed by the user key, read directly through drafts(). Server uploads are
 * food_drafts, which the tests seed and read through call. A new food goes from step one, which
 * saves a local draft, to the edit screen. Submitting that screen sends the draft to the server
 * and removes the local copy. The base class's open, next, click and waitUntil move between
 * screens.
 */
package com.veldatia.food;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.veldatia.food.model.upload.DraftFood;
import com.veldatia.food.upload.ListDraftsActivity;
import com.veldatia.food.upload.ListUploadActivity;
import com.veldatia.food.upload.UploadEditActivity;
import com.veldatia.food.upload.UploadStepOneActivity;
import com.veldatia.food.util.AccountUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of 1.J: the upload hub, uploading a new food, the local drafts and the user's uploads.
 */
public class UploadJobsTest extends AppTestBase {

    @Test
    public void uploadHubWithNothingShowsZeroCountsAndRefusesEmptyLists() {
        signIn();
        UploadAboutActivity hub = open(UploadAboutActivity.class, null);
        // The upload count is waited for because it fills in after loading, while the draft count
        // is read at once.
        waitUntil(() -> "0".equals(count(hub, R.id.view_item_upload)));
        assertEquals("0", count(hub, R.id.view_item_draft));
        // With both counts at zero, clicking an item shows a toast instead of opening its list;
        // only the upload button starts another screen.
        click(hub.findViewById(R.id.view_item_upload));
        assertEquals("你还没有上传过食物", ShadowToast.getTextOfLatestToast());
        click(hub.findViewById(R.id.view_item_draft));
        assertEquals("草稿箱里还没有食物", ShadowToast.getTextOfLatestToast());
        click(hub.findViewById(R.id.bt_upload));
        assertEquals(UploadStepOneActivity.class.getName(), next(hub).getComponent().getClassName());
    }

    @Test
    public void uploadFoodFromStepOneThroughDraftToServer() throws Exception {
        signIn();
        UploadStepOneActivity step = open(UploadStepOneActivity.class, null);
        // Pressing next with an empty name is refused with a toast before any draft is made.
        click(step.findViewById(R.id.bt_next));
        assertEquals("请填写食物名称", ShadowToast.getTextOfLatestToast());

        ((EditText) step.findViewById(R.id.et_name)).setText("山楂条");
        ((EditText) step.findViewById(R.id.et_barcode)).setText("6901234567892");
        click(step.findViewById(R.id.iv_front));
        // The front-photo click starts a picker for a result. The answer below carries the chosen
        // file paths under select_result, as a one-element list.
        ShadowActivity.IntentForResult picker = shadowOf(step).getNextStartedActivityForResult();
        // A few fixed bytes written to a cache file, then compared byte for byte with what the
        // server serves back.
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "front.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(photo);
        }
        shadowOf(step).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(file.getPath()))));
        // With a name set, next saves one local draft for this user and starts the edit screen,
        // which shows the same name.
        click(step.findViewById(R.id.bt_next));
        assertEquals(1, drafts().size());
        UploadEditActivity edit = open(UploadEditActivity.class, next(step));
        assertEquals("山楂条", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());

        ((EditText) edit.findViewById(R.id.et_calory)).setText("280");
        click(edit.findViewById(R.id.bt_submit));
        waitUntil(edit::isFinishing);
        // Takes the first entry of the server's food_drafts list, expected to be the food just
        // submitted.
        JSONObject draft = call("GET", "/fb/v1/food_drafts", null)
                .getJSONArray("food_drafts").getJSONObject(0);
        assertEquals("山楂条", draft.getString("food_name"));
        assertEquals("6901234567892", draft.getString("barcode"));
        try (InputStream in = new URL(draft.getString("thumb_image_url")).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        // A successful submit deletes the local draft, and the edit screen finishes by going back
        // to the hub.
        assertEquals(0, drafts().size());
        assertEquals(UploadAboutActivity.class.getName(), next(edit).getComponent().getClassName());
    }

    @Test
    public void draftsListReachedFromHubOpensDraft() {
        signIn();
        // The draft is saved locally first, so it has an id for the later check that the list
        // opens this same row.
        DraftFood draft = new DraftFood();
        draft.user_key = AccountUtils.getUserKey();
        draft.food_name = "自制酸奶";
        draft.save();
        Activity host = caller();
        UploadEditActivity.start(host, draft);
        UploadEditActivity saving = next(host, UploadEditActivity.class);
        ((EditText) saving.findViewById(R.id.et_calory)).setText("136");
        ((EditText) saving.findViewById(R.id.et_protein)).setText("5.2");
        // Saving from the edit screen updates the existing row rather than adding one. That is why
        // the hub counts "1" below and the reopened draft shows 136 and 5.2.
        click(saving.findViewById(R.id.bt_save));
        assertEquals("已保存到草稿箱", ShadowToast.getTextOfLatestToast());
        UploadAboutActivity hub = open(UploadAboutActivity.class, null);
        assertEquals("1", count(hub, R.id.view_item_draft));
        click(hub.findViewById(R.id.view_item_draft));
        ListDraftsActivity list = open(ListDraftsActivity.class, next(hub));
        ListView rows = (ListView) list.findViewById(R.id.blv_content);
        waitUntil(() -> rows.getChildCount() > 0);
        assertTrue(texts(rows).contains("自制酸奶"));
        // Clicking row 0 starts the edit screen with the DraftFood under the extra "draft",
        // matched here by database id.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent edit = next(list);
        assertEquals(UploadEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(draft.getId(), ((DraftFood) edit.getSerializableExtra("draft")).getId());
        UploadEditActivity opened = open(UploadEditActivity.class, edit);
        assertEquals("自制酸奶", ((EditText) opened.findViewById(R.id.et_name)).getText().toString());
        assertEquals("136", ((EditText) opened.findViewById(R.id.et_calory)).getText().toString());
        assertEquals("5.2", ((EditText) opened.findViewById(R.id.et_protein)).getText().toString());
    }

    @Test
    public void myUploadsReachedFromHubListServerDrafts() throws Exception {
        signIn();
        // Seeds one upload on the server side before the hub loads, so its upload count becomes
        // "1" and the list shows the name.
        call("POST", "/fb/v1/food_drafts", "{\"food_name\":\"燕麦脆\",\"calory\":\"410\"}");
        UploadAboutActivity hub = open(UploadAboutActivity.class, null);
        waitUntil(() -> "1".equals(count(hub, R.id.view_item_upload)));
        click(hub.findViewById(R.id.view_item_upload));
        ListUploadActivity list = open(ListUploadActivity.class, next(hub));
        waitUntil(() -> texts(list).contains("燕麦脆"));
    }

    /**
     * Each hub item holds its own tv_count, so the lookup is scoped to the item view to pick the
     * right one.
     */
    private static String count(Activity activity, int item) {
        return ((TextView) activity.findViewById(item).findViewById(R.id.tv_count)).getText().toString();
    }

    private static List<DraftFood> drafts() {
        // Only the signed-in user's drafts: user_key is bound as the single argument of the where
        // clause given to a.
        return new Select().from(DraftFood.class).a("user_key = ? ", AccountUtils.getUserKey()).execute();
    }
}
