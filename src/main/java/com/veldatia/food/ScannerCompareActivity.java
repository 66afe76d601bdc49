/*
 * Scans barcodes with the camera or from a picked image, looks each code up over the network, and
 * keeps the foods it finds in three FoodItemView slots so two of them can be compared. A code must
 * pass the lastResult, scanEnabled and searching gates before it reaches searchFood. A new food
 * goes to foodPopView. On an AnimateEvent its icon flies in and the slots advance through
 * advanceItems, and a DismissEvent removes a slot and lowers stage. The food field holds the
 * latest lookup result and is read by those event handlers.
 */
package com.veldatia.food;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.veldatia.food.model.BarcodeFood;
import com.veldatia.food.model.BetterFood;
import com.veldatia.food.model.event.AnimateEvent;
import com.veldatia.food.model.event.DismissEvent;
import com.veldatia.food.upload.UploadStepOneActivity;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.util.ZxingDecodeUtils;
import com.veldatia.food.view.CompareDialogBuilder;
import com.veldatia.food.view.CompareScannerView;
import com.veldatia.food.view.FoodItemView;
import com.veldatia.food.view.FoodPopView;
import com.veldatia.food.view.LightAlertDialog;
import com.veldatia.food.view.ScanRotateView;
import com.veldatia.food.view.ScanTipTextView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.widgets.swipeback.BaseActivity;
import com.veldatia.food.widgets.viewanimator.AnimationListener;
import com.veldatia.food.widgets.viewanimator.ViewAnimator;
import com.google.zxing.Result;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONObject;

public class ScannerCompareActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    /**
     * onActivityResult decodes a picked picture only when the result carries this request code.
     */
    private static final int REQUEST_CODE = 191;

    /**
     * The view injector assigns these views in onCreate. They are null before then.
     */
    FrameLayout        flScanner;
    RelativeLayout     rlScan;
    FoodPopView        foodPopView;
    CircleImageView    civAnimateIcon;
    FoodItemView       firstFoodItem;
    FoodItemView       secondFoodItem;
    FoodItemView       thirdFoodItem;
    Button             btCompare;
    ScanRotateView     srvRotateView;
    ScanTipTextView    tvFirstTip;
    ScanTipTextView    tvSecondTip;

    private ZXingScannerView   scanner;
    private Activity           activity;
    /**
     * Counts the filled slots from 0 to 2. advanceItems raises it for the first two foods and
     * DismissEvent lowers it, so its value selects the advanceItems branch.
     */
    private int                stage       = 0;
    /**
     * Becomes false when foodPopView shows a food and true again only when the icon animation
     * stops, which blocks new lookups in between.
     */
    private boolean            scanEnabled = true;
    /**
     * Holds the last code sent to searchFood. An equal code is ignored until this is cleared,
     * which happens on resume, on failure, on dismiss, or one second after the upload dialog is
     * cancelled.
     */
    private String             lastResult  = "";
    /**
     * True while no lookup is in flight. searchFood clears it, and the callback's finish or its
     * 404 branch sets it back.
     */
    private boolean            searching   = true;
    /**
     * Every successful response overwrites this, even when isNewFood then rejects the food.
     */
    private BarcodeFood        food;
    private LightAlertDialog   uploadDialog;
    private Handler            handler     = new Handler();
    /**
     * Holds the slots in the fixed order first, second, third. findItemByState returns the first
     * match in this order.
     */
    private List<FoodItemView> foodItems   = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_compare);
        // Must run before setupViews, which uses the injected flScanner and slot views.
        ButterKnife.inject(this);
        // Registering lets both onEventMainThread methods receive their events. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        MobclickAgent.onEvent(this, "view_compare_food");

        setupViews();
    }

    private void setupViews() {
        activity = this;
        // The subclass only replaces the finder overlay drawn over the camera preview with
        // CompareScannerView.
        scanner = new ZXingScannerView(this) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                return new CompareScannerView(context);
            }
        };
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        flScanner.addView(scanner, params);
        // The order added here decides which slot findItemByState returns when two slots share a
        // state.
        foodItems.add(firstFoodItem);
        foodItems.add(secondFoodItem);
        foodItems.add(thirdFoodItem);

        srvRotateView.startScanAnimation();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_album:
                SelectPictureActivity.start(this, REQUEST_CODE, true);
                break;
            case R.id.bt_compare:
                // This second guard, on top of the debounced listener, keeps a quick repeat tap
                // from starting a second comparison request.
                if (!ViewUtils.isFastDoubleClick()) {
                    MobclickAgent.onEvent(activity, "click_compare_btn");
                    compareFoods();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set before startCamera so that decoded results reach handleResult.
        // Clearing lastResult lets a code accepted before the pause be accepted again.
        scanner.setResultHandler(this);
        scanner.startCamera();
        lastResult = "";
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera while the activity is not in the foreground.
        scanner.stopCamera();
    }

    @Override
    public void handleResult(final Result result) {
        // Runs the checks on the UI thread, where every other reader and writer of lastResult,
        // scanEnabled and searching also runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String code = result.getText();
                code = code.trim();
                // Blank codes, the code just accepted, and codes scanned while a food pop is
                // showing or a lookup is in flight are all ignored.
                if (!TextUtils.isEmpty(code) && !TextUtils.equals(code, lastResult)) {
                    if (scanEnabled && searching) {
                        lastResult = code;
                        searchFood(code);
                    }
                }
                // The scanner stops its preview after each result; resuming it keeps the camera
                // decoding, so duplicates are suppressed by lastResult and scanEnabled.
                scanner.resumeCameraPreview(ScannerCompareActivity.this);
            }
        });
    }

    public void onEventMainThread(AnimateEvent event) {
        ImageLoader.loadComparedFood(civAnimateIcon, food.thumb_image_url);
        foodPopView.setVisibility(View.INVISIBLE);
        civAnimateIcon.setVisibility(View.VISIBLE);

        // This is the horizontal distance from the icon's centre to the screen centre. For
        // example, screen width 1080, left 100 and width 120 give 540 - 100 - 60 = 380.
        int deltaX = ViewUtils.getScreenWidth(activity) / 2 - civAnimateIcon.getLeft() -
                civAnimateIcon.getWidth() / 2;
        // This is the vertical distance the icon starts above its laid-out place. For example, top
        // 900, 80dp converting to 240px, rlScan top 100 and height 120 give 900 - 240 - 100 - 60 =
        // 500, so the flight begins 500px higher.
        int deltaY = civAnimateIcon.getTop() - ViewUtils.dp2px(this, 80.0F) -
                rlScan.getTop() - civAnimateIcon.getHeight() / 2;

        // Both translations run from the offset to 0 and the scale runs from 2 to 1. The icon
        // therefore starts at double size near the screen centre and settles into its own position
        // over 600 ms.
        ViewAnimator.animate(civAnimateIcon).translationX(deltaX, 0).translationY(-deltaY, 0)
                .interpolator(new DecelerateInterpolator())
                .scale(2, 1).duration(600).onStart(new AnimationListener.Start() {
            @Override
            public void onStart() {
                // bringToFront keeps the flying icon above the slots. Tips and slots are updated
                // at the start so they move alongside the icon.
                civAnimateIcon.bringToFront();
                updateTipVisibility();
                advanceItems();
            }
        }).onStop(new AnimationListener.Stop() {
            @Override
            public void onStop() {
                // This is the only place scanEnabled turns true again after showFoodPopView turned
                // it false.
                civAnimateIcon.setVisibility(View.INVISIBLE);
                srvRotateView.setVisibility(View.VISIBLE);
                scanEnabled = true;
            }
        }).start();
    }

    public void onEventMainThread(DismissEvent event) {
        // Hides whichever tip has already been marked as shown.
        updateTipVisibility();
        int state = event.currentState;
        // Only states 4 and 2 are handled, and any other state changes nothing. Each removal hides
        // the compare button, lowers stage and clears lastResult so the removed food's code can be
        // scanned again.
        if (state == 4) {
            FoodItemView itemView = findItemByState(state);
            if (itemView != null) {
                itemView.slideAway();
                hideCompareButton();
                stage--;
                lastResult = "";
            }
        } else if (state == 2) {
            FoodItemView firstItem = findItemByState(state);
            // When the state-2 slot leaves, the slot in state 4, if one exists, slides back in.
            FoodItemView olderItem = findItemByState(4);

            if (firstItem != null) {
                firstItem.slideAway();
                hideCompareButton();
                stage--;
                lastResult = "";
            }
            if (olderItem != null) {
                olderItem.slideIn();
            }
        }
    }

    /**
     * 推进三个FoodItem, 使其动起来
     */
    private void advanceItems() {
        switch (stage) {
            // The first food fills the slot in state 1. stage rises only if that slot was found.
            case 0:
                FoodItemView emptyItem = findItemByState(1);
                if (emptyItem != null) {
                    emptyItem.showFood(food);
                    stage++;
                    showFirstTip();
                }
                break;
            // The second food fills the state-1 slot while the state-2 slot slides out. The
            // compare button appears 200 ms later, once two foods are present.
            case 1:
                FoodItemView first = findItemByState(2);
                FoodItemView again = findItemByState(1);

                if (first != null) {
                    first.slideOut();
                }
                if (again != null) {
                    again.showFood(food);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCompareButton();
                        }
                    }, 200);
                    stage++;
                    showSecondTip();
                }
                break;
            // stage stays at 2 here. The state-4 slot slides away, the state-2 slot slides out,
            // and the state-1 slot takes the new food, so there are still two filled slots.
            case 2:
                FoodItemView second = findItemByState(4);
                FoodItemView one = findItemByState(2);
                FoodItemView newOne = findItemByState(1);

                if (second != null) {
                    second.slideAway();
                }
                if (one != null) {
                    one.slideOut();
                }
                if (newOne != null) {
                    newOne.showFood(food);
                }
                break;
        }
    }

    /**
     * 更新Tip的可见性
     */
    private void updateTipVisibility() {
        // showFirstTip marks the tip as shown when it displays it, so the next call here hides it.
        // For example, the first food shows the first tip, and the second food's animation start
        // hides that tip just before the second tip appears.
        if (!PrefUtils.shouldShowFirstTip()) {
            tvFirstTip.setVisibility(View.INVISIBLE);
        }
        if (!PrefUtils.shouldShowSecondTip()) {
            tvSecondTip.setVisibility(View.INVISIBLE);
        }
    }

    private void showFirstTip() {
        // The tip is marked before it is shown, so later calls skip it.
        if (PrefUtils.shouldShowFirstTip()) {
            PrefUtils.markFirstTipShown();
            tvFirstTip.setVisibility(View.VISIBLE);
            ViewAnimator.animate(tvFirstTip).bounceIn().duration(600).start();
        }
    }

    private void showSecondTip() {
        if (PrefUtils.shouldShowSecondTip()) {
            PrefUtils.markSecondTipShown();
            tvSecondTip.setVisibility(View.VISIBLE);
            ViewAnimator.animate(tvSecondTip).bounceIn().duration(600).start();
        }
    }

    private void showCompareButton() {
        // The button is invisible between uses, so it becomes visible only as the bounce begins.
        ViewAnimator.animate(btCompare).bounceIn().interpolator(new OvershootInterpolator()).duration(600)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        btCompare.setVisibility(View.VISIBLE);
                    }
                }).start();
    }

    private void hideCompareButton() {
        // Slides the button down by its own height while it fades out. Alpha is reset to 1 after
        // it is hidden so the next bounceIn starts fully opaque.
        ViewAnimator.animate(btCompare).translationY(btCompare.getHeight()).alpha(1f, 0f).duration(150)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        btCompare.setVisibility(View.INVISIBLE);
                        btCompare.setAlpha(1);
                    }
                }).start();
    }

    /**
     * Returns null when no slot has the state, and every caller checks for that.
     */
    private FoodItemView findItemByState(int state) {
        for (FoodItemView itemView : foodItems) {
            if (itemView.state == state) {
                return itemView;
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 搜索食物
     *
     * @param code 食物代码
     */
    private void searchFood(final String code) {
        // Repeats the gate so a call from any path cannot start a second request while one is in
        // flight.
        if (searching) {
            searching = false;
            MobclickAgent.onEvent(activity, "click_food_search");
            // The loading indicator is dismissed in finish or in the 404 branch.
            showLoading();
            Api.getFoodByBarcodeDetail(code, activity, new JsonCallback(activity) {
                @Override
                public void ok(JSONObject json) {
                    super.ok(json);
                    String foodString = json.optString("food");
                    food = FastJsonUtils.parseJson(foodString, BarcodeFood.class);

                    if (food != null) {
                        // A food already in a slot only gets a toast from isNewFood. searching is
                        // restored in finish.
                        if (isNewFood(food)) {
                            showFoodPopView();
                        }
                    } else { // food为空, 展示上传食物的dialog
                        showUploadDialog(code);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Only a 404 with a network response is treated as an unknown barcode: the
                    // loader closes, the upload dialog opens and lookups reopen. Other statuses,
                    // and errors with no response, go to the default JsonCallback handling.
                    NetworkResponse response = volleyError.networkResponse;
                    if (response != null) {
                        switch (response.statusCode) {
                            case 404:
                                ScannerCompareActivity.this.dismissLoading();
                                showUploadDialog(code);
                                searching = true;
                                break;
                            default:
                                super.onErrorResponse(volleyError);
                                break;
                        }
                    } else {
                        super.onErrorResponse(volleyError);
                    }
                }

                @Override
                public void fail(String msg) {
                    super.fail(msg);
                    // Clearing lastResult lets the same code be retried after a failed lookup.
                    lastResult = "";
                }

                @Override
                public void finish() {
                    super.finish();
                    ScannerCompareActivity.this.dismissLoading();
                    searching = true;
                }
            });
        }
    }

    /**
     * 比较食物
     */
    private void compareFoods() {
        // Needs slots in state 2 and state 4, both with non-empty codes, and otherwise does
        // nothing. The two codes are sent in that order.
        FoodItemView second = findItemByState(2);
        FoodItemView third = findItemByState(4);

        if (second == null || TextUtils.isEmpty(second.food.code)
                || third == null || TextUtils.isEmpty(third.food.code)) {
            return;
        }

        showLoading();
        Api.getFoodRecommendations(second.food.code, third.food.code, activity, new JsonCallback
                (activity) {

            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                String foodString = json.optString("food");
                BetterFood food = FastJsonUtils.parseJson(foodString, BetterFood.class);
                // The comparison dialog opens only when the response parses into a BetterFood.
                if (food != null) {
                    CompareDialogBuilder builder = new CompareDialogBuilder(ScannerCompareActivity.this.activity);
                    builder.createDialog().showFood(food);
                }
            }

            @Override
            public void finish() {
                super.finish();
                ScannerCompareActivity.this.dismissLoading();
            }
        });
    }

    /**
     * 展示上传食物的提示框
     *
     * @param code 食物代码
     */
    private void showUploadDialog(final String code) {
        // Only one upload dialog exists at a time. A new one is built only when none is showing.
        if (uploadDialog == null || !uploadDialog.isShowing()) {

            uploadDialog = LightAlertDialog.create(activity, R.string.upload_food_dialog)
                    .setNegativeButton(R.string.upload_food_dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // After cancelling, the same code becomes acceptable again only after
                            // 1000 ms.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lastResult = "";
                                }
                            }, 1000);
                        }
                    }).setPositiveButton(R.string.upload_food_dialog_confirm, new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Users who are not logged in go to AuthActivity. Logged-in users go
                            // to the upload flow with the scanned code.
                            if (!AccountUtils.isLogin()) {
                                AuthActivity.start(activity);
                            } else {
                                UploadStepOneActivity.start(activity, code);
                            }
                        }
                    });
            uploadDialog.show();
        }
    }

    /**
     * 是否是新食物
     *
     * @param barcodeFood 需要检测的食物
     * @return 是否是新食物, true表示是新食物, false表示不是新食物
     */
    private boolean isNewFood(BarcodeFood barcodeFood) {
        for (FoodItemView item : foodItems) {
            // Foods are matched by name, not barcode, and slots with no food are skipped.
            // TextUtils.equals also counts two null names as equal.
            if (item.food != null && TextUtils.equals(item.food.name, barcodeFood.name)) {
                LogUtils.showShortToast("该食物已经在列表中哦~");
                return false;
            }
        }
        return true;
    }

    /**
     * 展示食物信息pop
     */
    private void showFoodPopView() {
        // Scanning stays disabled until the stop of the icon animation started by the next
        // AnimateEvent.
        srvRotateView.setVisibility(View.INVISIBLE);
        scanEnabled = false;
        foodPopView.showFood(food);
    }

    public static void start(Context context, int requestCode) {
        // startActivityForResult needs an Activity, so a null or non-Activity context is ignored.
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        ((Activity) context).startActivityForResult(new Intent(context, ScannerCompareActivity.class),
                requestCode);
        ((Activity) context).overridePendingTransition(R.anim.anim_bottom_top, R.anim
                .anim_top_bottom);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, or a result without data, is ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        if (requestCode == REQUEST_CODE) {
            String result = data.getStringExtra("KEY_RESULT_PICTURES");
            Uri uri = Uri.parse("file://"
                    + com.alibaba.fastjson.JSONObject.parseArray(result).get(0).toString());
            ZxingDecodeUtils.decodeFromUri(ScannerCompareActivity.this, uri, new ZxingDecodeUtils
                    .DecodeCallback() {
                @Override
                public void onCodeDecoded(String code) {
                    // Applies the same gates as handleResult, so a picked image cannot start a
                    // duplicate or concurrent lookup.
                    if (!TextUtils.isEmpty(code) && !TextUtils.equals(code, lastResult)) {
                        if (scanEnabled && searching) {
                            lastResult = code;
                            searchFood(code);
                        }
                    }
                }
            });
        }
    }
}
