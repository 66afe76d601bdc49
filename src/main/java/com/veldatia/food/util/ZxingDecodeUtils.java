/*
 * Decodes a barcode from an image at a Uri off the main thread and hands the decoded text to a
 * callback. decodeFromUri starts a DecodeBitmapTask. Its onPreExecute shows the activity's loading
 * indicator. doInBackground loads the bitmap and runs a ZXing MultiFormatReader over its pixels.
 * onPostExecute then passes the text to the callback or shows a toast, and hides the loading
 * indicator; any failure while loading or decoding ends as a null result rather than an exception.
 */
package com.veldatia.food.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.veldatia.food.widgets.swipeback.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public class ZxingDecodeUtils {

    public interface DecodeCallback {
        public void onCodeDecoded(String code);
    }

    /**
     * Must be called on the main thread, as AsyncTask.execute requires; the callback later runs on
     * that same thread.
     */
    public static void decodeFromUri(BaseActivity activity, Uri uri, DecodeCallback callback) {
        new DecodeBitmapTask(activity, uri, callback).execute();
    }

    private static class DecodeBitmapTask extends AsyncTask<Void, Void, String> {
        private final Uri uri;
        private final BaseActivity activity;
        private DecodeCallback callback;

        public DecodeBitmapTask(BaseActivity activity, Uri uri, DecodeCallback callback) {
            this.uri = uri;
            this.activity = activity;
            this.callback = callback;
        }

        /**
         * Runs on the background thread. Returns the decoded text, or null when the stream can't
         * be opened or read, no barcode is found, or anything else throws; such exceptions are
         * printed, not rethrown.
         */
        protected String decodeQrCode(Void... params) {
            Result result = null;
            try {

                // Schemes starting with http are fetched over the network with URL.openStream; all
                // others, such as content or file, are opened through the activity's
                // ContentResolver.
                Bitmap bitmap = BitmapFactory.decodeStream(
                        !uri.getScheme().startsWith("http") && !uri.getScheme().startsWith("https") ?
                                activity.getContentResolver().openInputStream(uri) :
                                new URL(uri.toString()).openStream());

                MultiFormatReader multiFormatReader = new MultiFormatReader();

                // Limits the reader to the formats from DecodeFormatManager, copied into a fresh
                // list for the POSSIBLE_FORMATS hint.
                Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
                Collection<BarcodeFormat> decodeFormats = new ArrayList<BarcodeFormat>();
                decodeFormats.addAll(DecodeFormatManager.getDecodeFormats());
                hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

                multiFormatReader.setHints(hints);

                final int width = bitmap.getWidth();
                final int height = bitmap.getHeight();

                // One ARGB int per pixel, read with a row stride equal to the width; a 640 x 480
                // image needs 307,200 ints.
                final int[] pixels = new int[width * height];

                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

                RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                if (null != source) {
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                    try {
                        // decodeWithState reuses the hints set above. A ReaderException means no
                        // barcode was found and leaves result null, and the reset in finally
                        // clears the reader's state either way.
                        result = multiFormatReader.decodeWithState(binaryBitmap);
                    } catch (ReaderException re) {
                        // no readable barcode; result stays null
                    } finally {
                        multiFormatReader.reset();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null != result ? result.getText() : null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.showLoading();
        }

        @Override
        protected void onPostExecute(String result) {
            deliverResult(result);
        }

        /**
         * Runs on the main thread. Null and empty text both count as a failed scan and show a
         * short toast instead of calling the callback; the loading indicator is dismissed in both
         * cases, after the callback returns.
         */
        protected void deliverResult(String result) {
            super.onPostExecute(result);
            if (!TextUtils.isEmpty(result)) {
                callback.onCodeDecoded(result);
            } else {
                LogUtils.showShortToast("抱歉,未扫描出商品条形码");
            }
            activity.dismissLoading();
        }

        @Override
        protected String doInBackground(Void... params) {
            return decodeQrCode(params);
        }
    }
}
