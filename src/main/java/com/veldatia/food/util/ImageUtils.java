/*
 * Decodes, rotates, samples and saves bitmaps. File paths go through decodeFileScaled, which reads
 * the image bounds and swaps the target size when EXIF shows a 90 or 270 degree turn. It then
 * picks an inSampleSize, decodes, and turns the pixels upright with rotateBitmap. Content or
 * network Uris are decoded off the main thread by two AsyncTask subclasses. These hand the result,
 * possibly null, to a LoadImageCallback in onPostExecute on the main thread. Other helpers write a
 * bitmap as a timestamped JPEG and draw a LinearLayout into a bitmap.
 */
package com.veldatia.food.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {

    public static Bitmap decodeSampledFile(final String filePath, final int destWidth,
            final int destHeight) {
        // With fitInside false the larger of the two ratios is used, so the result fits within
        // destWidth x destHeight.
        return decodeFileScaled(filePath, destWidth, destHeight, false);
    }

    private static Bitmap decodeFileScaled(final String filePath, int destWidth,
            int destHeight, final boolean fitInside) {
        final BitmapFactory.Options outOptions = new BitmapFactory.Options();
        outOptions.inJustDecodeBounds = true;
        outOptions.inInputShareable = true;
        outOptions.inPurgeable = true;
        BitmapFactory.decodeFile(filePath, outOptions);

        // Images tagged 90 or 270 degrees are stored sideways, so the target box is swapped to
        // match the stored pixel layout before the ratios are taken.
        final int rotationAngle = readExifRotation(filePath);
        if (rotationAngle == 90 || rotationAngle == 270) {
            final int temp = destWidth;
            destWidth = destHeight;
            destHeight = temp;
        }

        // The float ratio is truncated to int, and BitmapFactory rounds inSampleSize down to a
        // power of two; e.g. a 4000x3000 file into 1000x1000 gives max(4, 3) = 4 and decodes at
        // 1000x750, while fitInside takes min = 3, rounded to 2, giving 2000x1500.
        if (fitInside) {
            outOptions.inSampleSize = (int) Math.min((float) outOptions.outWidth / destWidth,
                    (float) outOptions.outHeight / destHeight);
        } else {
            outOptions.inSampleSize = (int) Math.max((float) outOptions.outWidth / destWidth,
                    (float) outOptions.outHeight / destHeight);
        }
        outOptions.inJustDecodeBounds = false;

        return rotateBitmap(BitmapFactory.decodeFile(filePath, outOptions), rotationAngle);
    }

    /**
     * Returns 90, 180 or 270 for the matching EXIF orientation tags. It returns 0 for normal,
     * mirrored or missing tags, or when the file cannot be read.
     */
    public static int readExifRotation(final String filePath) {
        int rotation = 0;
        try {
            final ExifInterface exif = new ExifInterface(filePath);
            final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }

    public static Bitmap rotateBitmap(final Bitmap bitmap, final int rotation) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        Bitmap rotatedBitmap = bitmap;
        if (rotation != 0) {
            final Matrix matrix = new Matrix();
            matrix.postRotate(rotation);

            // Bitmap.createBitmap may return the source itself, so the input is recycled only when
            // a new bitmap was made. After a non-zero rotation, callers must use the returned
            // bitmap, not the one passed in.
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);

            if (rotatedBitmap != bitmap) {
                bitmap.recycle();
            }
        }

        return rotatedBitmap;
    }

    /**
     * Called from onPostExecute on the main thread; the bitmap is null when decoding failed.
     */
    public interface LoadImageCallback {
        void onImageLoaded(Bitmap bitmap);
    }

    public static String saveBitmapToFile(String dir, Bitmap bmp)
            throws FileNotFoundException {
        File file = new File(dir);
        // The directory is handed to FileUtils.deleteRecursive before the new file is written, and
        // is created again if it no longer exists.
        FileUtils.deleteRecursive(file);
        Date date = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The name has one-second resolution, so two saves within the same second produce the same
        // file name.
        String fileName = sf.format(date) + ".jpg";
        if (!file.exists()) {
            FileUtils.createDirectories(file);
        }
        File pictureFile = new File(file, fileName);
        FileOutputStream fos = new FileOutputStream(pictureFile);
        // Encodes JPEG at quality 70; the method returns the full path of the written file.
        bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
        IOUtil.closeQuietly(fos);
        return pictureFile.getPath();
    }

    public static void loadImageAsync(Context context, Uri uri, LoadImageCallback callback) {
        LoadImageUriTask task = new LoadImageUriTask(context, uri, callback);
        // execute runs the task on AsyncTask's default executor, and the callback fires after
        // doInBackground returns.
        task.execute(new Void[0]);
    }

    public static void loadSmallImageAsync(Context context, Uri uri, LoadImageCallback callback) {
        LoadSmallPicTask task = new LoadSmallPicTask(context, uri, callback);
        task.execute(new Void[0]);
    }

    public static Bitmap decodeUriSampled(Context c, Uri uri, int desiredWidth,
            int desiredHeight) {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            is = c.getContentResolver().openInputStream(uri);
            // The bounds-only decode consumes the first stream, so it is closed and the Uri
            // reopened for the real decode.
            BitmapFactory.decodeStream(is, null, option);
            int w = option.outWidth;
            int h = option.outHeight;

            option.inJustDecodeBounds = false;
            option.inDither = false;
            option.inPreferredConfig = Bitmap.Config.ARGB_8888;
            int outValue = 1;

            if (w != 0 && h != 0 && desiredWidth != 0 && desiredHeight != 0) {

                // The sample size is the mean of the two integer ratios; e.g. 4000x3000 to 150x150
                // gives (26 + 20) / 2 = 23, which BitmapFactory rounds down to 16, producing
                // 250x187. A zero size on either side leaves it at 1.
                outValue = (w / desiredWidth + h / desiredHeight) / 2;
            }
            option.inSampleSize = outValue;

            IOUtil.closeQuietly(is);
            is = c.getContentResolver().openInputStream(uri);

            bitmap = BitmapFactory.decodeStream(is, null, option);
        } catch (Exception e) {
            // Any failure, including a Uri that cannot be opened, leaves bitmap null.
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(is);
        }
        return bitmap;
    }

    public static Bitmap captureLinearLayout(LinearLayout layout) {
        Bitmap mBitmap = null;
        try {
            int realHeight = 0;
            // Only visible children add height, and padding and margins are not counted. A zero
            // layout width or zero total height makes createBitmap throw, and the method then
            // returns null.
            for (int i = 0; i < layout.getChildCount(); i++) {
                if (layout.getChildAt(i).getVisibility() == View.VISIBLE) {
                    realHeight += layout.getChildAt(i).getHeight();
                }
            }
            mBitmap = Bitmap.createBitmap(layout.getWidth(), realHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mBitmap);
            layout.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            mBitmap = null;
        }
        return mBitmap;
    }

    private static class LoadImageUriTask extends AsyncTask {

        private final Context context;
        private final Uri uri;
        private LoadImageCallback callback;

        public LoadImageUriTask(Context context, Uri uri, LoadImageCallback callback) {
            this.uri = uri;
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected Bitmap doInBackground(Object[] objects) {
            return decodeUri();
        }

        @Override
        protected void onPostExecute(Object o) {
            deliverBitmap((Bitmap) o);
        }

        protected Bitmap decodeUri(Void... params) {
            Bitmap headImg = null;

            try {
                InputStream is;
                // Schemes starting with "http" also match "https". A Uri with no scheme throws
                // here, and the task then delivers null.
                if (uri.getScheme().startsWith("http") || uri.getScheme().startsWith("https")) {
                    is = new URL(uri.toString()).openStream();
                } else {
                    is = context.getContentResolver().openInputStream(uri);
                }
                headImg = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return headImg;
        }

        protected void deliverBitmap(Bitmap result) {
            super.onPostExecute(result);
            callback.onImageLoaded(result);
        }
    }

    private static class LoadSmallPicTask extends AsyncTask {

        private final Context context;
        private final Uri uri;
        private LoadImageCallback callback;

        public LoadSmallPicTask(Context context, Uri uri, LoadImageCallback callback) {
            this.uri = uri;
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected Bitmap doInBackground(Object[] objects) {
            return decodeSmallPic();
        }

        @Override
        protected void onPostExecute(Object o) {
            deliverBitmap((Bitmap) o);
        }

        protected Bitmap decodeSmallPic(Void... params) {

            // Targets 150x150 through the averaged sample size of decodeUriSampled.
            return decodeUriSampled(context, uri, 150, 150);
        }

        protected void deliverBitmap(Bitmap result) {
            super.onPostExecute(result);
            callback.onImageLoaded(result);
        }
    }

}
