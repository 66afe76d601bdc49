/*
 * Shows one remote image full screen with pinch zoom, titled with a name passed in the launching
 * intent. start builds that intent, and onCreate binds the image view and then calls showImage.
 * showImage asks Picasso to load the URL into the view and wraps the view in a PhotoViewAttacher
 * that closes the screen on a tap. The attacher field is shared by the load callback, which
 * refreshes it when the bitmap arrives, and by onDestroy, which releases it.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoViewAttacher;

public class LargeImageActivity extends SwipeBackCompatActivity {

    ImageView imageView;
    private PhotoViewAttacher photoViewAttacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_image);
        // Must run before showImage, because it fills imageView, which both Picasso and the
        // attacher use.
        ButterKnife.inject(this);
        showImage();
    }

    private void showImage() {
        // Both extras are read under the keys that start writes.
        setTitle(getIntent().getStringExtra("key_food_name"));
        String imageUrl = getIntent().getStringExtra("key_image_url");
        Picasso.with(this).load(imageUrl).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                // A bitmap that arrives after the attacher is built needs the attacher updated.
                if (photoViewAttacher != null) {
                    photoViewAttacher.update();
                }
            }

            @Override
            public void onError() {
            }
        });
        // Built after the load is started; if onSuccess runs before this line, the null check in
        // the callback skips the update.
        photoViewAttacher = new PhotoViewAttacher(imageView);
        photoViewAttacher.setZoomable(true);
        photoViewAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // any tap, on or beside the photo, closes the viewer: with no photo-tap listener set,
        // photoview hands every tap to the view-tap listener
        photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (photoViewAttacher != null) {
            // Releases the attacher's hold on the image view when the screen is destroyed.
            photoViewAttacher.cleanup();
        }
    }

    public static void start(Context ctx, String title, String imageUrl) {
        // A null or empty URL leaves nothing to show, so no screen is opened at all.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        Intent intent = new Intent(ctx, LargeImageActivity.class);
        intent.putExtra("key_image_url", imageUrl);
        intent.putExtra("key_food_name", title);
        ctx.startActivity(intent);
    }
}
