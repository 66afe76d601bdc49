/*
 * Collects the name, an optional barcode and one front photo of a new food, then saves them as a
 * draft and hands over to UploadEditActivity. The photo comes back from the image selector started
 * with request code 1; onActivityResult keeps its path in frontPath and shows it. The Next button
 * checks the name first, then the photo, and toasts the first one missing. Only when both are
 * present does it store a DraftFood under the saved user's user_key, open the edit screen and
 * finish.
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
import com.veldatia.food.model.upload.DraftFood;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * First step of uploading a new food: its name, barcode and a photo of the package front, kept
 * as a local draft of the signed-in user before the edit screen takes over.
 */
public class UploadStepOneActivity extends SwipeBackCompatActivity {

    private EditText nameEdit;
    private EditText barcodeEdit;
    private ImageView frontImage;

    /**
     * Path of the chosen front photo; null until the selector returns one, and saveDraft will not
     * go on while it is empty.
     */
    private String frontPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_step_one);
        setTitleText(getString(R.string.my_food_upload));
        nameEdit = (EditText) findViewById(R.id.et_name);
        barcodeEdit = (EditText) findViewById(R.id.et_barcode);
        frontImage = (ImageView) findViewById(R.id.iv_front);
        // A scanned barcode that matched no food arrives filled in.
        barcodeEdit.setText(getIntent().getStringExtra("barcode"));
        ImageLoader.loadUploadedFile(frontImage, frontPath);
        frontImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 must match onActivityResult.
                MultiImageSelector.a().b().a(activity, 1);
            }
        });
        findViewById(R.id.bt_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraft();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled selection, leaves the current photo as it was.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            List<String> list = data.getStringArrayListExtra("select_result");
            if (list != null && list.size() > 0) {
                // Only the first selected path is kept, since the draft holds one front image.
                frontPath = list.get(0);
                ImageLoader.loadUploadedFile(frontImage, frontPath);
            }
        }
    }

    private void saveDraft() {
        // Trimmed, so a name of only spaces counts as empty and is refused.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            LogUtils.showShortToast("请填写食物名称");
        } else if (TextUtils.isEmpty(frontPath)) {
            LogUtils.showShortToast("请选择食物正面的照片");
        } else {
            DraftFood draft = new DraftFood();
            // getUserKey gives "" when no user is saved, so the draft is then stored with an empty
            // user_key.
            draft.user_key = AccountUtils.getUserKey();
            draft.food_name = name;
            // The barcode is optional and may be saved as "".
            draft.barcode = barcodeEdit.getText().toString().trim();
            draft.front_img_url = frontPath;
            draft.save();
            UploadEditActivity.start(activity, draft);
            // Finishing here means back from the edit screen does not return to this step.
            finish();
        }
    }

    public static void start(Context context) {
        // With no barcode the extra is null and the field starts empty.
        start(context, null);
    }

    public static void start(Context context, String barcode) {
        Intent intent = new Intent(context, UploadStepOneActivity.class);
        intent.putExtra("barcode", barcode);
        context.startActivity(intent);
    }
}
