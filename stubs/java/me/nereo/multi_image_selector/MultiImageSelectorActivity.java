/*
 * Stand-in for the MultiImageSelector library (me.nereo, JitPack only, not served by Maven Central):
 * the image picking screen started by MultiImageSelector (declared in the app's manifest).
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.adapter.ImageGridAdapter;
import me.nereo.multi_image_selector.bean.Image;

/**
 * A grid of the device's images, newest first. Tapping one returns its path as the only entry of
 * the ArrayList<String> extra "select_result" with RESULT_OK.
 */
public class MultiImageSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final ImageGridAdapter adapter = new ImageGridAdapter(this, false, 3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> result = new ArrayList<>();
                result.add(adapter.getItem(position).a);
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
                finish();
            }
        });
        setContentView(grid);
        new Thread() {
            @Override
            public void run() {
                final List<Image> images = new ArrayList<>();
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                                MediaStore.Images.Media.DATE_ADDED}, null, null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        images.add(new Image(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
                    }
                    cursor.close();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.a(images);
                    }
                });
            }
        }.start();
    }
}
