/*
 * Lets the user edit a food photo before posting it, using the image path, food code and food name
 * passed as intent extras by start. The screen shows a square photo above a template band holding
 * a date, a message and tag chips. Three tabs host filter, template and tag fragments, and each
 * one calls back through a listener interface to restyle that preview. A tap on the toolbar's
 * custom view captures the llPhoto layout as a bitmap, saves it on a worker thread and passes an
 * UploadPhoto to PhotoPostActivity. The message is edited in EditPhotoMessageActivity under
 * request code 1, and the result comes back through onActivityResult.
 */
package com.veldatia.food.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.food.EditPhotoMessageActivity;
import com.veldatia.food.R;
import com.veldatia.food.fragment.PhotoFilterFragment;
import com.veldatia.food.fragment.PhotoTagFragment;
import com.veldatia.food.fragment.PhotoTemplateFragment;
import com.veldatia.food.model.FilterEffect;
import com.veldatia.food.model.PhotoTemplate;
import com.veldatia.food.model.TabEntity;
import com.veldatia.food.model.UploadPhoto;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.FileUtils;
import com.veldatia.food.util.GPUImageFilterTools;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ImageUtils;
import com.veldatia.food.util.ViewUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class PhotoProcessActivity extends CameraBaseActivity implements FilterChangeListener, TagChangeListener, TemplateChangeListener {

    /**
     * The view fields are package-private so that PhotoProcessActivity$$ViewInjector can assign
     * them during onCreate.
     */
    FrameLayout flTools;
    CommonTabLayout ctlTab;
    ImageView imageView;
    RelativeLayout rlTemplate;
    ImageView ivPhotoBg;
    TextView tvPhotoDate;
    TextView tvPhotoDesc;
    TextView tvPhotoName;
    LinearLayout rlTags;
    LinearLayout llTagLayout;
    LinearLayout llPhoto;

    private String imagePath;
    private String foodName;
    private String foodCode;
    /**
     * Holds the latest list from onTagsChanged and stays null until the first call; postPhoto
     * passes it into UploadPhoto unchanged.
     */
    private List<String> tags;
    /**
     * Set from the edit screen's result; when non-empty it takes precedence over a template's
     * default message in applyTemplate.
     */
    private String editedMessage;

    /**
     * Holds the source bitmap once loading finishes, and filter worker threads lock on it so they
     * render one at a time.
     */
    private GPUImage gpuImage;
    /**
     * Holds the filter most recently requested; the UI thread compares against it by identity to
     * drop renders that are out of date.
     */
    private GPUImageFilter shownFilter;

    /**
     * tabTitles, defaultIcons and selectedIcons are parallel arrays indexed by tab position, in
     * the same order that setupTabs adds the filter, template and tag fragments.
     */
    private String[] tabTitles = {"滤镜", "模板", "标签"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private int[] defaultIcons = {R.drawable.ic_filter_default, R.drawable.ic_template_default, R.drawable.ic_tag_default};
    private int[] selectedIcons = {R.drawable.ic_filter_selected, R.drawable.ic_template_selected, R.drawable.ic_tag_selected};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_process);
        // Injection comes after setContentView because every view lookup needs the inflated
        // layout.
        ButterKnife.inject(this);

        setToolbarTitle("编辑食物");
        initToolbar();
        // initViews must run before setupTabs, because it reads imagePath and foodCode from the
        // intent and the fragments are built from them.
        initViews();
        setupTabs();
    }

    private void initViews() {
        gpuImage = new GPUImage(activity);

        // Width and height are both the screen width, so a 1080 px wide screen gives a 1080×1080
        // photo.
        LinearLayout.LayoutParams photoLayoutParams = new LinearLayout.LayoutParams(ViewUtils.getScreenWidth(activity), ViewUtils.getScreenWidth(activity));
        imageView.setLayoutParams(photoLayoutParams);

        // The template band is 30% of the screen width: 1080 × 0.3 gives 324 px, with the int cast
        // truncating any fraction.
        LinearLayout.LayoutParams photoBgLayoutParams = new LinearLayout.LayoutParams(ViewUtils.getScreenWidth(activity), (int) (ViewUtils.getScreenWidth(activity) * 0.3));
        rlTemplate.setLayoutParams(photoBgLayoutParams);

        imagePath = getIntent().getStringExtra("IMAGE_PATH");
        foodCode = getIntent().getStringExtra("FOOD_CODE");
        foodName = getIntent().getStringExtra("FOOD_NAME");
        // With no path the load is skipped, and gpuImage then has no source image.
        if (!TextUtils.isEmpty(imagePath)) {
            ImageUtils.loadImageAsync(activity, Uri.parse("file://" + imagePath), new ImageUtils.LoadImageCallback() {
                @Override
                public void onImageLoaded(Bitmap bitmap) {
                    // Both the GPU source and the displayed view get the unfiltered bitmap, so
                    // every filter render starts from the original photo.
                    gpuImage.setImage(bitmap);
                    imageView.setImageBitmap(bitmap);
                }
            });
        }
        tvPhotoName.setText(foodName);
    }

    private void setupTabs() {
        PhotoFilterFragment photoFilterFragment = PhotoFilterFragment.newInstance(imagePath);
        photoFilterFragment.setFilterChangeListener(this);
        fragments.add(photoFilterFragment);

        PhotoTemplateFragment photoTemplateFragment = PhotoTemplateFragment.newInstance();
        photoTemplateFragment.setTemplateChangeListener(this);
        fragments.add(photoTemplateFragment);

        PhotoTagFragment photoTagFragment = PhotoTagFragment.newInstance(foodCode);
        photoTagFragment.setTagChangeListener(this);
        fragments.add(photoTagFragment);

        // Pairs title i with selected icon i and default icon i; the icon arrays must be at least
        // as long as tabTitles.
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], selectedIcons[i], defaultIcons[i]));
        }
        ViewUtils.removeRestoredFragments(getSupportFragmentManager(), R.id.fl_tools);
        // The tab layout uses this activity's fragment manager to swap the listed fragments into
        // fl_tools as tabs change.
        ctlTab.setTabData(tabEntities, this, R.id.fl_tools, fragments);
    }

    private void initToolbar() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View customNav = inflater.inflate(R.layout.view_photo_process_toolbar, null);
        // Wraps its content in width, fills the action bar's height, and Gravity.END places it at
        // the end side of the bar.
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
        layout.gravity = Gravity.END;
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(customNav, layout);
        customNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast double click check keeps repeated taps from starting several captures
                // and saves.
                if (!ViewUtils.isFastDoubleClick()) {
                    saveAndUploadImage();
                }
            }
        });
    }

    // Renders the composed photo layout, saves it off the UI thread, then opens the post screen.
    private void saveAndUploadImage() {
        // The layout is captured on the UI thread and written to a file on a background thread;
        // only the result is sent back to the UI thread.
        final Bitmap photoBitmap = ImageUtils.captureLinearLayout(llPhoto);
        new Thread() {
            @Override
            public void run() {
                try {
                    // If the returned path is empty, nothing further happens; an IOException is
                    // only logged, and the post screen is not opened.
                    final String savedPath = ImageUtils.saveBitmapToFile(FileUtils.getStoragePath(), photoBitmap);
                    if (!TextUtils.isEmpty(savedPath)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                postPhoto(savedPath);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * The message is read from the text view, so it is whatever is shown at that moment: the
     * template default or the edited text.
     */
    private void postPhoto(String image_url) {
        UploadPhoto uploadPhoto = new UploadPhoto();
        uploadPhoto.title = foodName;
        uploadPhoto.food_code =  foodCode;
        uploadPhoto.image_url = image_url;
        uploadPhoto.tags = tags;
        uploadPhoto.message = tvPhotoDesc.getText().toString();
        PhotoPostActivity.start(activity, uploadPhoto);
    }

    /**
     * The extra keys here must match the ones initViews reads back.
     */
    public static void start(Context context, String imagePath, String foodCode, String foodName) {
        Intent intent = new Intent(context, PhotoProcessActivity.class);
        intent.putExtra("IMAGE_PATH", imagePath);
        intent.putExtra("FOOD_CODE", foodCode);
        intent.putExtra("FOOD_NAME", foodName);
        context.startActivity(intent);
    }

    @Override
    public void onFilterChanged(FilterEffect effect) {
        // The filtered bitmap is rendered on a worker thread. Renders take turns on gpuImage, each
        // with its own filter, and only the last chosen filter's result is shown.
        final GPUImageFilter filter = GPUImageFilterTools.createFilterForType(activity, effect.getType());
        // Assigned before the thread starts, so if filter A and then filter B are chosen quickly,
        // A's finished render sees shownFilter equal to B and is discarded.
        shownFilter = filter;
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap;
                // Holding the lock across both calls keeps another thread from swapping the filter
                // between setFilter and the render.
                synchronized (gpuImage) {
                    gpuImage.setFilter(filter);
                    bitmap = gpuImage.getBitmapWithFilterApplied();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (filter == shownFilter) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Selecting and applying a template lead to the same restyling.
     */
    @Override
    public void onTemplateSelected(PhotoTemplate template) {
        applyTemplate(template);
    }

    @Override
    public void onTemplateApplied(PhotoTemplate template) {
        applyTemplate(template);
    }

    /**
     * A null template is ignored. Any exception, such as Color.parseColor rejecting a bad color,
     * is logged, and the styling set before it stays in place.
     */
    private void applyTemplate(PhotoTemplate template) {
        try {
            if (template != null) {
                ImageLoader.loadWithPlaceholder(ivPhotoBg, template.image_url, R.drawable.ic_scan_white);

                // The date shown is always today's, formatted as year/month/day with slashes.
                String currentDateStr = DateFormatUtils.format(new Date(), "yyyy/MM/dd");
                tvPhotoDate.setText(currentDateStr);
                tvPhotoDate.setGravity(parseGravity(template.date_position));
                // Template colors carry no leading '#', so "FF0000" becomes "#FF0000" here.
                tvPhotoDate.setTextColor(Color.parseColor("#" + template.date_color));
                // The following line offsets the date by a fraction of the band's current height,
                // e.g. 324 px × 0.1 gives a 32 px topMargin.
                tvPhotoDate.getPaint().setFakeBoldText(template.data_bold);
                ((RelativeLayout.LayoutParams) tvPhotoDate.getLayoutParams()).topMargin = (int) (rlTemplate.getHeight() * template.date_height);

                // Text the user edited wins over the template default, so switching templates
                // keeps it.
                if (TextUtils.isEmpty(editedMessage)) {
                    tvPhotoDesc.setText(template.default_message);
                } else {
                    tvPhotoDesc.setText(editedMessage);
                }
                tvPhotoDesc.setGravity(parseGravity(template.message_position));
                tvPhotoDesc.setTextColor(Color.parseColor("#" + template.message_color));
                tvPhotoDesc.getPaint().setFakeBoldText(template.message_bold);
                ((RelativeLayout.LayoutParams) tvPhotoDesc.getLayoutParams()).topMargin = (int) (rlTemplate.getHeight() * template.message_height);

                ((RelativeLayout.LayoutParams) rlTags.getLayoutParams()).topMargin = (int) (rlTemplate.getHeight() * template.tag_height);
                // The tag row uses the same rule, a fraction of the band's height taken from
                // tag_height.
                rlTags.setGravity(parseGravity(template.tag_position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matching is exact and case-sensitive, so any other value, such as "Left", falls back to
     * CENTER.
     */
    private int parseGravity(String gravity) {
        int gravityValue = Gravity.CENTER;
        if (gravity.equals("left")) {
            gravityValue = Gravity.LEFT;
        } else if (gravity.equals("center")) {
            gravityValue = Gravity.CENTER;
        } else if (gravity.equals("right")) {
            gravityValue = Gravity.RIGHT;
        }

        return gravityValue;
    }

    @Override
    public void onTagsChanged(List<String> tags) {
        // The list reference is kept for posting. The chips are rebuilt from scratch on each call,
        // which is why all old views are removed first. A null or empty list leaves the row empty.
        this.tags = tags;
        llTagLayout.removeAllViews();
        if (tags != null && tags.size() > 0) {
            for (String tag : tags) {
                TextView textView = new TextView(activity);
                textView.setGravity(Gravity.CENTER);
                textView.setText(tag);
                textView.setTextColor(getResources().getColor(R.color.global_gray_light));
                // The 13 dp size is converted to pixels and set in px units, so it scales with
                // screen density but not with the user's font scale.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dp2px(activity, 13.0F));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // An 8 dp left margin spaces the chips apart, and 8 dp of side padding surrounds
                // each label.
                layoutParams.setMargins(ViewUtils.dp2px(activity, 8.0F), 0, 0, 0);
                textView.setLayoutParams(layoutParams);
                textView.setPadding(ViewUtils.dp2px(activity, 8.0F), 0, ViewUtils.dp2px(activity, 8.0F), 0);
                textView.setBackgroundResource(R.drawable.bg_item_food_tag_selector);
                textView.setSingleLine(true);

                llTagLayout.addView(textView);
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_template:
                // Opens the editor with the message currently shown, using request code 1, which
                // onActivityResult checks.
                EditPhotoMessageActivity.start(activity, tvPhotoDesc.getText().toString(), 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, not resultCode, and a null intent leaves the message
        // unchanged. An empty result clears the description, and the next template change then
        // restores the template's default.
        if (1 == requestCode) {
            if (data != null) {
                editedMessage = data.getStringExtra("PARAM_EDIT_TEXT");
                if (!TextUtils.isEmpty(editedMessage)) {
                    tvPhotoDesc.setText(editedMessage);
                } else {
                    tvPhotoDesc.setText("");
                }
            }
        }
    }
}
