/*
 * Final step of the camera flow: shows the photo described by an UploadPhoto extra and uploads its
 * local file through QiniuUploader. It then creates a food card from the returned key, the photo's
 * fields and the typed description, opens the card's detail page and finishes every registered
 * camera activity. Without the extra the screen stays bare and the image click does nothing.
 */
package com.veldatia.food.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.food.LargeImageActivity;
import com.veldatia.food.PhotoDetailActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.UploadPhoto;
import com.veldatia.food.util.ImageUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.QiniuUtil;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.uploader.QiniuModel;
import com.veldatia.uploader.QiniuUploader;
import com.veldatia.uploader.UploadHandler;

import java.util.List;

import org.json.JSONObject;

public class PhotoPostActivity extends CameraBaseActivity {

    ImageView imageView;
    EditText descEditText;

    private UploadPhoto uploadPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_post);
        ButterKnife.inject(this);
        // The key must match the one written by start; a null result skips toolbar and image
        // setup.
        uploadPhoto = (UploadPhoto) getIntent().getSerializableExtra("UPLOAD_PHOTO");
        if (uploadPhoto != null) {
            setToolbarTitle("发布分享");
            initToolbar();
            loadImage();
        }
    }

    /**
     * Places a custom view at the end of the action bar; taps anywhere on the inflated view, not
     * just tv_next, trigger upload, and ViewUtils.isFastDoubleClick filters quick repeats.
     */
    private void initToolbar() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_photo_process_toolbar, null);
        TextView nextText = (TextView) view.findViewById(R.id.tv_next);
        nextText.setText("发布");
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.END;
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(view, layoutParams);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastDoubleClick()) return;
                upload();
            }
        });
    }


    /**
     * The loading dialog shown here is dismissed in onFinish; onSuccess posts a share only when at
     * least one model comes back, using the first one's key.
     */
    private void upload() {
        showLoading();
        QiniuUploader.upload(QiniuUtil.getPrefix(), new UploadHandler() {

            @Override
            public void onSuccess(List<QiniuModel> qiniuModels) {
                if (qiniuModels != null && qiniuModels.size() > 0) {
                    postShare(qiniuModels.get(0));
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onError(String s) {
                // Errors are logged and shown as a short toast, and no card is created.
                Log.d("onError", s);
                LogUtils.showShortToast("上传失败，请稍后再试");
            }
        }, uploadPhoto.image_url);
    }


    private void postShare(QiniuModel qiniuModel) {
        Api.createFoodCard(uploadPhoto.title, qiniuModel.key, uploadPhoto.message, descEditText.getText().toString(),
                uploadPhoto.tags, uploadPhoto.food_code, ctx, new JsonCallback(ctx) {
                    @Override
                    public void ok(JSONObject json) {
                        super.ok(json);
                        // optString yields an empty string when food_card_id is missing, and that
                        // value is still passed on to PhotoDetailActivity.
                        String cardId = json.optString("food_card_id");
                        PhotoDetailActivity.launch(PhotoPostActivity.this.ctx, cardId, true);
                        // Closes this activity and every other registered camera screen after the
                        // detail page has been launched.
                        CameraManager.getInstance().finishAll();
                    }
                });
    }

    private void loadImage() {
        // The stored local path is turned into a file URI, and the decoded bitmap is set on
        // imageView in the callback.
        ImageUtils.loadImageAsync(ctx, Uri.parse("file://" + uploadPhoto.image_url), new ImageUtils.LoadImageCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    public static void start(Context context, UploadPhoto uploadPhoto) {
        Intent intent = new Intent(context, PhotoPostActivity.class);
        intent.putExtra("UPLOAD_PHOTO", uploadPhoto);
        context.startActivity(intent);
    }

    /**
     * Opens the full-size viewer for the local file; ignored when no UploadPhoto was passed in.
     */
    public void onClick() {
        if (uploadPhoto == null) return;
        LargeImageActivity.start(this, uploadPhoto.title, "file://" + uploadPhoto.image_url);
    }
}
