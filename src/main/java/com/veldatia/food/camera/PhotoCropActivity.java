/*
 * Lets the user pick a gallery image or take a photo, frame it in a crop area as tall as the
 * screen is wide, and save the framed view as a file shown in a SearchDialogFragment. A MediaStore
 * cursor loader fills a thumbnail grid and, on its first non-empty load, a folder list; tapping a
 * thumbnail, a folder or the camera slot leads to displayImage, which decodes the bitmap into the
 * PhotoView and collapses the coordinator layout. The tv_next button captures the PhotoView's
 * drawing cache on the UI thread, writes it on a worker thread, and hands the saved path to the
 * result fragment.
 */
package com.veldatia.food.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.veldatia.food.FoodApplication;
import com.veldatia.food.R;
import com.veldatia.food.fragment.SearchDialogFragment;
import com.veldatia.food.util.ImageUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.view.CoordinatorGridView;
import com.veldatia.food.view.CoordinatorLinearLayout;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.adapter.FolderAdapter;
import me.nereo.multi_image_selector.adapter.ImageGridAdapter;
import me.nereo.multi_image_selector.bean.Folder;
import me.nereo.multi_image_selector.bean.Image;
import me.nereo.multi_image_selector.utils.FileUtils;
import me.nereo.multi_image_selector.utils.ScreenUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@SuppressWarnings({"ResultOfMethodCallIgnored", "unchecked"})
public class PhotoCropActivity extends CameraBaseActivity {
    // Fields without modifiers are filled by PhotoCropActivity$$ViewInjector during
    // ButterKnife.inject and cleared by its reset.
    PhotoView photoView;
    RelativeLayout cropArea;
    ImageView switchButton;
    ImageView rotateButton;
    TextView categoryText;
    CoordinatorGridView gridView;
    RelativeLayout topLayout;
    ImageView indicator;
    RelativeLayout contentLayout;
    CoordinatorLinearLayout coordinatorLayout;

    private PhotoViewAttacher photoViewAttacher;
    private ListPopupWindow folderPopup;
    private FolderAdapter folderAdapter;
    private ImageGridAdapter imageGridAdapter;
    // 1 means CENTER_CROP with zoom on, 0 means FIT_CENTER with zoom off; toggleScaleType flips
    // it, and onCreate starts at 1 to match the attacher's initial scale type.
    private int displayMode;
    private Bitmap croppedBitmap;
    // Output file handed to the camera app; onActivityResult reads it for request code 100.
    private File cameraFile;
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private ArrayList<Folder> folders = new ArrayList<>();
    // Set after the first non-empty load so later reloads, such as choosing the all-images row,
    // neither rebuild nor duplicate the folder list.
    private boolean folderLoaded = false;
    private SearchDialogFragment dialogFragment;
    private int imageWidth;
    private int imageHeight;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_crop);
        ButterKnife.inject(this);
        displayMode = 1;
        initViews();
        // The loader starts only after initViews has created the adapters that its callbacks write
        // into.
        initLoader();
    }


    private void initViews() {
        // The coordinator spans a 48dp bar plus a crop area as tall as the screen is wide;
        // offsetHeight is that 48dp part. For example, a 1080x1920 screen at density 3 gives 144 +
        // 1080 = 1224 and an offset of 144.
        int coordinatorHeight = ViewUtils.dp2px(ctx, 48.0F) + ViewUtils.getScreenWidth(ctx);
        int offsetHeight = ViewUtils.dp2px(ctx, 48.0F);
        coordinatorLayout.setLayoutBounds(coordinatorHeight, offsetHeight);
        cropArea.getLayoutParams().height = ViewUtils.getScreenWidth(ctx);
        // The grid fills the screen below the 48dp strip and the coordinator is tall enough for
        // both, so in that example the grid is 1920 - 144 = 1776 and the coordinator 1224 + 1776 =
        // 3000.
        gridView.getLayoutParams().height = ViewUtils.getScreenHeight(ctx) - offsetHeight;
        coordinatorLayout.getLayoutParams().height = coordinatorHeight + ViewUtils.getScreenHeight(ctx) - offsetHeight;
        gridView.setCoordinatorListener(coordinatorLayout);

        photoViewAttacher = new PhotoViewAttacher(photoView);
        photoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageGridAdapter = new ImageGridAdapter(ctx, true, 3);
        imageGridAdapter.a(false);
        // The folder popup is built lazily on the first tap and then toggled; when shown, its list
        // is scrolled to one row before the index folderAdapter.a() returns, keeping 0 at 0, so
        // index 3 scrolls to row 2.
        categoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (folderPopup == null) {
                    showFolderPopup();
                }
                if (folderPopup.isShowing()) {
                    folderPopup.dismiss();
                } else {
                    folderPopup.show();
                    int index = folderAdapter.a();
                    if (0 != index) --index;
                    folderPopup.getListView().setSelection(index);
                }
            }
        });

        gridView.setAdapter(imageGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Taps are ignored while coordinatorLayout reports that it is scrolling.
                if (coordinatorLayout.isScrolling()) return;
                // When imageGridAdapter.a() returns true, position 0 launches the camera and other
                // positions are images; otherwise every position is an image.
                if (imageGridAdapter.a()) {
                    if (position == 0) {
                        openCamera();
                    } else {
                        Image currentImage = (Image) parent.getAdapter().getItem(position);
                        loadImage(currentImage);
                    }
                } else {
                    Image currentImage = (Image) parent.getAdapter().getItem(position);
                    loadImage(currentImage);
                }
                // Reselects the tapped cell after CoordinatorLinearLayout.ANIMATION_DURATION;
                // posted later with the same delay, it runs after any collapse that displayImage
                // scheduled.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gridView.setSelection(position);
                    }
                }, CoordinatorLinearLayout.ANIMATION_DURATION);
            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Picasso requests tagged MultiImageSelectorFragment are paused during a fling and
                // resumed in the idle and touch-scroll states.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Picasso.with(view.getContext()).pauseTag("MultiImageSelectorFragment");
                } else {
                    Picasso.with(view.getContext()).resumeTag("MultiImageSelectorFragment");
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        folderAdapter = new FolderAdapter(ctx);
    }

    // Cursor loader callbacks that query external-storage JPEG and PNG rows ordered by DATE_ADDED
    // descending and feed them to the grid, the folder list and the preview.
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks() {

        // Column order matters: callers index this array as 0 path, 1 display name, 2 date added,
        // 3 MIME type and 4 size.
        private final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media._ID};

        @Override
        public android.support.v4.content.Loader onCreateLoader(int i, Bundle bundle) {
            CursorLoader loader = null;
            // Only id 0 is started in this class, by initLoader and the all-images row; id 1
            // filters by a substring taken from the bundle's path key, and any other id returns a
            // null loader.
            if (i == 0) {
                loader = new CursorLoader(ctx, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                        IMAGE_PROJECTION[4] + ">0 AND " + IMAGE_PROJECTION[3] + "=? OR " + IMAGE_PROJECTION[3] + "=? ",
                        new String[]{"image/jpeg", "image/png"}, IMAGE_PROJECTION[2] + " DESC");
            } else if (i == 1) {
                loader = new CursorLoader(ctx, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                        IMAGE_PROJECTION[4] + ">0 AND " + IMAGE_PROJECTION[0] + " like ?",
                        new String[]{"%" + bundle.getString("path") + "%"}, IMAGE_PROJECTION[2] + " DESC");
            }
            return loader;
        }

        // Treats a null or empty path as missing, so rows without a DATA value are skipped.
        private boolean isFileExists(String file) {
            return !TextUtils.isEmpty(file) && new File(file).exists();
        }

        private void loadImages(android.support.v4.content.Loader loader, Cursor data) {
            // A null or empty cursor changes nothing: the grid, the folders and the preview keep
            // their previous state.
            if (data != null && data.getCount() > 0) {
                List<Image> currentImages = new ArrayList<>();
                data.moveToFirst();
                do {
                    String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                    String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                    long dateTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                    // continue inside this do-while jumps to moveToNext, so rows whose file no
                    // longer exists are skipped without ending the loop.
                    if (!isFileExists(path)) continue;
                    // Create a Image
                    Image image = null;
                    // Rows with an empty display name are not added to the grid, and image stays
                    // null for the folder step.
                    if (!TextUtils.isEmpty(name)) {
                        image = new Image(path, name, dateTime);
                        currentImages.add(image);
                    }
                    // Folders are grouped by the file's parent directory: a new Folder stores the
                    // directory name in a, its absolute path in b, this image in c and a one-item
                    // list in d; later images under the same path are appended to d through
                    // findFolder.
                    if (!folderLoaded) {
                        // Create a Folder
                        File folderFile = new File(path).getParentFile();
                        if (folderFile != null && folderFile.exists()) {
                            String fp = folderFile.getAbsolutePath();
                            Folder folder = findFolder(fp);
                            if (folder == null) {
                                Folder f = new Folder();
                                f.a = folderFile.getName();
                                f.b = fp;
                                f.c = image;
                                List<Image> folderImages = new ArrayList<Image>();
                                folderImages.add(image);
                                f.d = folderImages;
                                folders.add(f);
                            } else {
                                folder.d.add(image);
                            }

                        }
                    }

                } while (data.moveToNext());

                // The grid is replaced with this load's images before any stored selection is
                // applied.
                imageGridAdapter.a(currentImages);
                // 设定默认选择
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    imageGridAdapter.a(selectedPaths);
                }
                // folderLoaded flips only here, after the list is handed to folderAdapter, so
                // folders come from the first non-empty load only.
                if (!folderLoaded) {
                    folderAdapter.a(folders);
                    folderLoaded = true;
                }
                // Because rows are sorted newest first, the preview shows the newest listed image
                // after each load.
                if (currentImages.size() > 0) {
                    loadImage(currentImages.get(0));
                }
            }
        }

        @Override
        public void onLoadFinished(android.support.v4.content.Loader loader, Object o) {
            loadImages(loader, (Cursor) o);
        }

        @Override
        public void onLoaderReset(android.support.v4.content.Loader loader) {

        }
    };


    private void initLoader() {
        this.getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
    }

    @Override
    public void onBackPressed() {
        // Back first hides a visible result fragment and stays on this screen; a press while it is
        // hidden or absent leaves the activity.
        if (dialogFragment != null && !dialogFragment.isHidden()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(dialogFragment);
            fragmentTransaction.commitAllowingStateLoss();
            return;
        }
        super.onBackPressed();
        finish();
    }

    public void onClick(View v) {
        // Handles the four views wired in PhotoCropActivity$$ViewInjector; rotation is cumulative,
        // adding 90 degrees on each tap.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                cropImage();
                break;
            case R.id.iv_switch:
                toggleScaleType();
                break;
            case R.id.iv_rotate:
                photoViewAttacher.setRotationBy(90.0F);
                break;
        }
    }

    private void cropImage() {
        // The loading dialog stays up until the worker thread finishes saving, even when the
        // capture is null.
        showLoading();
        // The view is captured on the UI thread; the file is written off it. The loading dialog
        // is dismissed on the UI thread afterwards.
        final Bitmap cropped = captureCrop();
        new Thread() {
            @Override
            public void run() {
                saveBitmap(cropped);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                });
            }
        }.start();

    }

    // destroyDrawingCache drops any earlier cache so getDrawingCache is rebuilt from the view as
    // it is now drawn; the result may be null, which saveBitmap skips.
    private Bitmap captureCrop() {
        photoView.destroyDrawingCache();
        return photoView.getDrawingCache();
    }


    // Runs on the worker thread started by cropImage; it writes under the app cache directory at
    // croppedcache and shows the result only when a non-empty path comes back, while any exception
    // posts a short failure toast to the UI thread.
    private void saveBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                String result = ImageUtils.saveBitmapToFile(FoodApplication.getAppContext().getCacheDir() + "/croppedcache", bitmap);
                if (!TextUtils.isEmpty(result))
                    showResultFragment(result);
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.showShortToast("裁剪失败，请稍后再试");
                    }
                });

            }
        }
    }

    // Reuses one SearchDialogFragment: the first call creates it and later calls only update its
    // image path. It is added to rl_content with a back-stack entry named after its class only
    // once and shown again if hidden; commitAllowingStateLoss lets the commit run even after state
    // is saved, and failures are only printed.
    private void showResultFragment(String imagePath) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (dialogFragment == null) {
                dialogFragment = SearchDialogFragment.newInstance(imagePath);
            } else {
                dialogFragment.setImagePath(imagePath);
            }
            if (!dialogFragment.isAdded()) {
                transaction.add(R.id.rl_content, dialogFragment).addToBackStack(dialogFragment.getClass().getSimpleName());
            }
            if (dialogFragment.isHidden()) {
                transaction.show(dialogFragment);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toggleScaleType() {
        if (displayMode == 1) {
            switchButton.setBackgroundResource(R.drawable.bg_img_fill_selector);
            displayMode = 0;
            photoViewAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoViewAttacher.setZoomable(false);
        } else {
            switchButton.setBackgroundResource(R.drawable.bg_img_center_selector);
            displayMode = 1;
            photoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoViewAttacher.setZoomable(true);
        }
    }

    // Needs an activity that handles ACTION_IMAGE_CAPTURE, and cameraFile must exist before the
    // intent is sent, otherwise a toast is shown and no camera starts; the result returns with
    // request code 100.
    private void openCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 是否有相机
        if (captureIntent.resolveActivity(ctx.getPackageManager()) != null) {
            try {
                cameraFile = FileUtils.a(ctx);
            } catch (IOException e) {
                // On IOException cameraFile keeps its earlier value, which the existence check
                // below then tests.
                e.printStackTrace();
            }
            if (cameraFile != null && cameraFile.exists()) {
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                startActivityForResult(captureIntent, 100);
            } else {
                Toast.makeText(ctx, R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ctx, R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 from openCamera is handled; on success the same file is scanned and
        // displayed.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                if (cameraFile != null) {
                    onPhotoTaken(cameraFile);
                }
            } else {
                // On cancel the empty temp file is deleted, once.
                if (cameraFile != null && cameraFile.exists()) {
                    boolean success = cameraFile.delete();
                    // cameraFile is cleared only when deletion succeeds, so a failed delete leaves
                    // the reference in place.
                    if (success) {
                        cameraFile = null;
                    }
                }
            }
        }
    }

    // 弹出选择照片文件夹
    private void showFolderPopup() {
        // The popup is as wide as the screen and as tall as the screen minus the top bar, and it
        // is anchored to topLayout; because it reads topLayout's height, it relies on being built
        // on a tap after layout.
        Point screenSize = ScreenUtils.a(ctx);
        int width = screenSize.x;
        int height = screenSize.y - this.topLayout.getHeight();
        folderPopup = new ListPopupWindow(ctx);
        folderPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        folderPopup.setAdapter(folderAdapter);
        folderPopup.setContentWidth(width);
        folderPopup.setWidth(width);
        folderPopup.setHeight(height);
        folderPopup.setAnchorView(topLayout);
        folderPopup.setModal(true);
        folderPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                folderAdapter.b(position);
                // The popup closes and the grid changes 100 ms after the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        folderPopup.dismiss();
                        // Row 0 reloads every image through loader id 0, which also redisplays the
                        // newest image; any other row shows that folder's d list and takes the
                        // category text from its a field without a reload.
                        if (position == 0) {
                            getSupportLoaderManager().restartLoader(0, null, loaderCallbacks);
                            categoryText.setText(R.string.mis_folder_all);
                            imageGridAdapter.b(true);
                        } else {
                            Folder folder = (Folder) parent.getAdapter().getItem(position);
                            if (null != folder) {
                                imageGridAdapter.a(folder.d);
                                categoryText.setText(folder.a);
                                // 设定默认选择
                                if (selectedPaths != null && selectedPaths.size() > 0) {
                                    imageGridAdapter.a(selectedPaths);
                                }
                            }
                            imageGridAdapter.b(false);
                        }
                        // Each choice scrolls the grid back to its first cell.
                        gridView.smoothScrollToPosition(0);
                    }
                }, 100);
            }
        });
    }

    // Linear search on the path stored in b; a null result tells loadImages to create a new
    // folder.
    private Folder findFolder(String folderPath) {
        if (folders != null) {
            for (Folder folder : folders) {
                if (TextUtils.equals(folder.b, folderPath)) {
                    return folder;
                }
            }
        }
        return null;
    }


    private void loadImage(Image image) {
        if (image != null) {
            displayImage(image.a);
        }
    }


    private void onPhotoTaken(File imageFile) {
        if (imageFile != null) {
            // notify system
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
            displayImage(imageFile.getPath());
        }
    }

    // Recycles the image currently in the view and drops the old reference before decoding the new
    // file sized by screen width and height; a failed decode leaves the view cleared and skips the
    // collapse.
    private void displayImage(String imagePath) {
        ViewUtils.recycleImage(photoView);
        croppedBitmap = null;
        System.gc();
        croppedBitmap = ImageUtils.decodeSampledFile(imagePath, ViewUtils.getScreenWidth(ctx), ViewUtils.getScreenHeight(ctx));
        if (croppedBitmap != null) {
            imageWidth = croppedBitmap.getWidth();
            imageHeight = croppedBitmap.getHeight();
            photoView.setImageBitmap(croppedBitmap);
            // update makes the attacher recompute for the new drawable, and the layout collapses
            // once the animation delay has passed.
            photoViewAttacher.update();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    coordinatorLayout.collapse();
                }
            }, CoordinatorLinearLayout.ANIMATION_DURATION);
        }
    }

    // Records an analytics event with MobclickAgent before launching the screen.
    public static void start(Context context) {
        MobclickAgent.onEvent(context,"click_home_camera_v2_3");
        context.startActivity(new Intent(context, PhotoCropActivity.class));
    }
}
