package com.veldatia.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veldatia.food.widgets.swipeback.BaseActivity;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Barcode scanner: the first code read goes back to the caller as the "CODE_DATA" extra with
 * RESULT_OK and the screen closes. The camera runs only while the screen is resumed.
 */
public class ScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView scanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        setTitle("扫描条形码");
        scanner = (ZXingScannerView) findViewById(R.id.scanner_view);
    }

    @Override
    public void onResume() {
        super.onResume();
        scanner.setResultHandler(this);
        scanner.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        scanner.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        Intent data = new Intent();
        data.putExtra("CODE_DATA", result.getText());
        setResult(RESULT_OK, data);
        finish();
    }

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ScannerActivity.class), requestCode);
    }
}
