package com.veldatia.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * Picks pictures from the device through MultiImageSelector and returns their paths with RESULT_OK
 * as the "KEY_RESULT_PICTURES" extra, a JSON array string such as ["/sdcard/a.jpg"]. Leaving the
 * picker returns RESULT_CANCELED. The "single" extra asks for one picture only.
 */
public class SelectPictureActivity extends Activity {

    private static final int REQUEST_PICTURES = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MultiImageSelector selector = MultiImageSelector.a();
        if (getIntent().getBooleanExtra("single", false)) {
            selector.b();
        }
        selector.a(this, REQUEST_PICTURES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            Intent result = new Intent();
            result.putExtra("KEY_RESULT_PICTURES",
                    JSON.toJSONString(data.getStringArrayListExtra("select_result")));
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /**
     * single is true when the caller uses one picture only (ScannerCompareActivity decodes the
     * first path).
     */
    public static void start(Activity activity, int requestCode, boolean single) {
        Intent intent = new Intent(activity, SelectPictureActivity.class);
        intent.putExtra("single", single);
        activity.startActivityForResult(intent, requestCode);
    }
}
