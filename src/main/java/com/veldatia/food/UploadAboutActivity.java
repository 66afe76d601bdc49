/*
 * Runs the user's upload hub. One row counts uploaded food entries fetched from the server,
 * another counts local drafts for the current user, and a button starts a new upload. The draft
 * count is read from the local database at creation and on each resume, and the upload count is
 * requested again on each resume. The two rows open their lists only when the stored counts are
 * above zero and show a toast otherwise.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.veldatia.food.model.upload.DraftFood;
import com.veldatia.food.upload.ListDraftsActivity;
import com.veldatia.food.upload.ListUploadActivity;
import com.veldatia.food.upload.UploadStepOneActivity;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.SDcard;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;

import org.json.JSONObject;

public class UploadAboutActivity extends SwipeBackActivity {

    /**
     * Written by the count response. It stays 0 until the first reply arrives, so an early tap on
     * the upload row shows the no-upload toast.
     */
    private int uploadCount;
    /**
     * Written only by countDrafts; read by onClick and checkSdcard.
     */
    private int draftCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_about);
        ButterKnife.inject(this);
        initViews();
        // Must run after initViews, whose countDrafts call sets draftCount. When there are no
        // drafts, the SD card image cache is cleared.
        checkSdcard();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUploadCount();
        // This local shadows the field, but countDrafts has already stored the same value in the
        // field.
        int draftCount = countDrafts();
        setItemInfo(findViewById(R.id.view_item_draft), R.drawable.ic_account_draft, R
                .string.my_item_drafts, String.valueOf(draftCount));
    }

    public void onClick(View whichView) {
        switch (whichView.getId()) {
            case R.id.view_item_upload:
                if (uploadCount > 0) {
                    ListUploadActivity.start(this);
                } else {
                    LogUtils.showShortToastResId(R.string.upload_no_upload);
                }
                break;
            case R.id.view_item_draft:
                if (draftCount > 0) {
                    ListDraftsActivity.start(this);
                } else {
                    LogUtils.showShortToastResId(R.string.upload_no_drafts);
                }
                break;
            case R.id.bt_upload:
                UploadStepOneActivity.start(this);
                break;
        }
    }

    private void loadUploadCount() {
        // The request is asynchronous: uploadCount and its row change only inside ok, once the
        // reply arrives.
        BooheeClient.build("food").get("/fb/v1/food_drafts/count",
                new JsonCallback
                        (this) {
                    @Override
                    public void ok(JSONObject obj) {
                        try {
                            // optInt yields 0 when count is absent or not numeric.
                            uploadCount = obj.optInt("count");
                            setItemInfo(findViewById(R.id.view_item_upload), R.drawable
                                    .ic_account_upload,
                                    R
                                            .string.my_item_upload_food, String
                                            .valueOf(uploadCount));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        // A failure leaves uploadCount and the row as they were and shows the
                        // message.
                        LogUtils.showShortToast(msg);
                    }
                }, this);
    }

    private void checkSdcard() {
        if (draftCount == 0) {
            SDcard.clearImageCache();
        }
    }

    private void initViews() {
        setItemInfo(findViewById(R.id.view_item_upload), R.drawable.ic_account_upload, R
                .string.my_item_upload_food, "");
        int draftCount = countDrafts();
        View draft = findViewById(R.id.view_item_draft);
        setItemInfo(draft, R.drawable.ic_account_draft, R.string.my_item_drafts, String.valueOf
                (draftCount));
    }

    private void setItemInfo(View itemView, int iconRes, int titleRes, String content) {
        ImageView ivIndicatorIcon = (ImageView) itemView.findViewById(R.id.iv_indicator);
        ivIndicatorIcon.setVisibility(View.INVISIBLE);
        TextView tvIndicator = (TextView) itemView.findViewById(R.id.tv_indicator);
        tvIndicator.setText(getString(titleRes));
        TextView tvCount = (TextView) itemView.findViewById(R.id.tv_count);
        tvCount.setText(content);
    }

    private int countDrafts() {
        int count = 0;
        try {
            // Counts the DraftFood rows whose user_key matches the current account. Any exception
            // leaves count at 0.
            count = new Select().from(DraftFood.class).a("user_key = ? ", AccountUtils.getUserKey()).execute()
                    .size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        draftCount = count;
        return count;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, UploadAboutActivity.class);
        // If this activity is already in the task, the activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

}
