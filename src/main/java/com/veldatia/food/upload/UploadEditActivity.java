/*
 * Edits one local food draft, handed in through the Intent, and either stores it or submits it to
 * the server. onCreate fills the form from the draft and wires the photo, save and submit buttons.
 * A picked photo's local path replaces draft.front_img_url. Save copies the form into the draft
 * and writes its row. Submit checks the name and calory fields, uploads the front photo, sends the
 * food with the uploaded key, then deletes the draft row, opens UploadAboutActivity and closes
 * this screen.
 */
package com.veldatia.food.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.veldatia.food.R;
import com.veldatia.food.SwipeBackCompatActivity;
import com.veldatia.food.UploadAboutActivity;
import com.veldatia.food.model.upload.DraftFood;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.QiniuUtil;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;
import com.veldatia.uploader.QiniuModel;
import com.veldatia.uploader.QiniuUploader;
import com.veldatia.uploader.UploadHandler;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONObject;

/**
 * Edits a local draft of a new food. Saving keeps it in the drafts; submitting uploads the front
 * photo, sends the food with its energy and nutrients, then drops the draft and returns to the
 * upload hub.
 */
public class UploadEditActivity extends SwipeBackCompatActivity {

    /**
     * Body keys of the nutrient fields, in the order of nutrientEdits; calory is the only one
     * required.
     */
    private static final String[] NUTRIENT_KEYS = {"calory", "protein", "fat", "carbohydrate",
            "fiber_dietary", "natrium"};

    private EditText nameEdit;
    private EditText barcodeEdit;
    private ImageView frontImage;
    /**
     * Indexed in step with NUTRIENT_KEYS, from 0 for calory to 5 for natrium; createFood pairs the
     * two arrays by position, so reordering one without the other sends values under the wrong
     * keys.
     */
    private EditText[] nutrientEdits;

    /**
     * Passed in the Intent with its row id, so save and delete act on the stored row.
     */
    private DraftFood draft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_edit);
        setTitleText(getString(R.string.my_food_upload));
        // Every later step reads and writes this deserialized object; the form fields below are
        // filled from it.
        draft = (DraftFood) getIntent().getSerializableExtra("draft");
        nameEdit = (EditText) findViewById(R.id.et_name);
        barcodeEdit = (EditText) findViewById(R.id.et_barcode);
        frontImage = (ImageView) findViewById(R.id.iv_front);
        nutrientEdits = new EditText[]{(EditText) findViewById(R.id.et_calory),
                (EditText) findViewById(R.id.et_protein), (EditText) findViewById(R.id.et_fat),
                (EditText) findViewById(R.id.et_carbohydrate),
                (EditText) findViewById(R.id.et_fiber_dietary),
                (EditText) findViewById(R.id.et_natrium)};
        nameEdit.setText(draft.food_name);
        barcodeEdit.setText(draft.barcode);
        nutrientEdits[0].setText(draft.calory);
        nutrientEdits[1].setText(draft.protein);
        nutrientEdits[2].setText(draft.fat);
        nutrientEdits[3].setText(draft.carbohydrate);
        nutrientEdits[4].setText(draft.fiber_dietary);
        nutrientEdits[5].setText(draft.natrium);
        ImageLoader.loadUploadedFile(frontImage, draft.front_img_url);
        frontImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 must match onActivityResult.
                MultiImageSelector.a().b().a(activity, 1);
            }
        });
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field text must be copied into the draft before save(), or the stored row
                // keeps the values the screen was opened with.
                readDraft();
                draft.save();
                LogUtils.showShortToast("已保存到草稿箱");
                finish();
            }
        });
        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 (the photo picker) with RESULT_OK is handled; a cancelled pick
        // leaves the photo as it was.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            List<String> list = data.getStringArrayListExtra("select_result");
            // Only the first chosen path is kept; the draft row holds it only once Save writes the
            // row, but submit uploads it either way.
            if (list != null && list.size() > 0) {
                draft.front_img_url = list.get(0);
                ImageLoader.loadUploadedFile(frontImage, draft.front_img_url);
            }
        }
    }

    /**
     * Trimmed text, so a field holding only spaces counts as empty in the checks of submit and
     * createFood.
     */
    private void readDraft() {
        draft.food_name = nameEdit.getText().toString().trim();
        draft.barcode = barcodeEdit.getText().toString().trim();
        draft.calory = nutrientEdits[0].getText().toString().trim();
        draft.protein = nutrientEdits[1].getText().toString().trim();
        draft.fat = nutrientEdits[2].getText().toString().trim();
        draft.carbohydrate = nutrientEdits[3].getText().toString().trim();
        draft.fiber_dietary = nutrientEdits[4].getText().toString().trim();
        draft.natrium = nutrientEdits[5].getText().toString().trim();
    }

    private void submit() {
        readDraft();
        // The name and calory are the only fields checked; a missing one shows a toast and nothing
        // is uploaded.
        if (TextUtils.isEmpty(draft.food_name)) {
            LogUtils.showShortToast("请填写食物名称");
            return;
        }
        // This reads the calory field again rather than draft.calory; after readDraft both hold
        // the same trimmed text.
        if (TextUtils.isEmpty(nutrientEdits[0].getText().toString().trim())) {
            LogUtils.showShortToast("请填写热量");
            return;
        }
        // The loading view stays up across both requests; it is dismissed on an upload error or in
        // createFood's finish hook.
        showLoading();
        // The photo at the local path draft.front_img_url is uploaded first, under the prefix from
        // QiniuUtil. The key of the first uploaded model, not the local path, becomes
        // front_img_url in createFood.
        QiniuUploader.upload(QiniuUtil.getPrefix(), new UploadHandler() {
            @Override
            public void onSuccess(List<QiniuModel> models) {
                if (models != null && models.size() > 0) {
                    createFood(models.get(0).key);
                }
            }

            @Override
            public void onError(String message) {
                LogUtils.showShortToast(message);
                dismissLoading();
            }

            @Override
            public void onFinish() {
            }
        }, draft.front_img_url);
    }

    /**
     * Sends the food with the uploaded photo's key; nutrient fields left empty are not sent.
     */
    private void createFood(String frontKey) {
        JsonParams params = new JsonParams();
        params.put("food_name", draft.food_name);
        params.put("barcode", draft.barcode);
        params.put("front_img_url", frontKey);
        // Example: calory "120", protein "" and fat "3" send calory and fat only, while food_name,
        // barcode and the photo key are put even when barcode is empty.
        for (int i = 0; i < NUTRIENT_KEYS.length; i++) {
            String value = nutrientEdits[i].getText().toString().trim();
            if (!TextUtils.isEmpty(value)) {
                params.put(NUTRIENT_KEYS[i], value);
            }
        }
        Api.createFoodDraft(params, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                // The local draft row is deleted only here, in the server's ok reply.
                draft.delete();
                LogUtils.showShortToast("上传成功");
                UploadAboutActivity.start(activity);
                // The outer class is named because a bare finish() here would call the callback's
                // own finish hook.
                UploadEditActivity.this.finish();
            }

            @Override
            public void finish() {
                dismissLoading();
            }
        });
    }

    public static void start(Context context, DraftFood draft) {
        Intent intent = new Intent(context, UploadEditActivity.class);
        // The "draft" key must match the getSerializableExtra read in onCreate.
        intent.putExtra("draft", draft);
        context.startActivity(intent);
    }
}
