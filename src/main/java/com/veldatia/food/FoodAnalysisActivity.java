/*
 * Shows one day's food records split into six meal cards, with a date header in the toolbar and a
 * calendar pop view for picking the day. onCreate binds views, registers for EventBus events, sets
 * currentDate to today and loads that day's records. A change of day, or a DietEvent, clears the
 * six lists and loads again; the server's answer is grouped by time_type and drawn card by card
 * while the day total builds up. Scanning a barcode searches for the food, then opens the add-diet
 * sheet or offers an upload. The analysis button fetches a report URL and opens it in a browser.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.food.fragment.AddDietFragment;
import com.veldatia.food.fragment.BaseDialogFragment;
import com.veldatia.food.fragment.EditDietFragment;
import com.veldatia.food.model.FoodInfo;
import com.veldatia.food.model.RecordFood;
import com.veldatia.food.model.event.DietEvent;
import com.veldatia.food.model.event.ReportEvent;
import com.veldatia.food.upload.UploadStepOneActivity;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.FoodUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.util.UrlUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.view.DietPopView;
import com.veldatia.food.view.LightAlertDialog;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FoodAnalysisActivity extends SwipeBackCompatActivity {
    /**
     * Filled by FoodAnalysisActivity$$ViewInjector through ButterKnife.inject, so these fields
     * must not be private.
     */
    LinearLayout llRecord;
    LinearLayout ll_card_breakfast;
    LinearLayout ll_card_snacks_breakfast;
    LinearLayout ll_card_lunch;
    LinearLayout ll_card_snacks_lunch;
    LinearLayout ll_card_dinner;
    LinearLayout ll_card_snacks_dinner;
    LinearLayout llAnalysis;
    LinearLayout llNone;
    DietPopView dietPopView;
    TextView tvDayCalory;

    private TextView tvDate;
    private ImageButton previousButton;
    private ImageButton nextButton;
    /**
     * Day shown, as a yyyy-MM-dd string. Loading, searching, adding food and the analysis report
     * all use it, and loadRecords compares against it to drop stale answers.
     */
    private String currentDate;
    /**
     * Reset in showRecords, then each filled card adds its foods. The day line is rewritten after
     * every card, so it ends with the full sum: breakfast 300 and lunch 500 show 300, then 800.
     */
    private float totalCalory;

    /**
     * One list per meal type: 1 breakfast, 2 lunch, 3 dinner, and 6, 7, 8 for the snacks after
     * each of them. groupRecords fills them, and clearRecords must empty them before each new
     * grouping or records would pile up.
     */
    private ArrayList<RecordFood> breakfastRecords = new ArrayList<>();
    private ArrayList<RecordFood> snacksBreakfastRecords = new ArrayList<>();
    private ArrayList<RecordFood> lunchRecords = new ArrayList<>();
    private ArrayList<RecordFood> snacksLunchRecords = new ArrayList<>();
    private ArrayList<RecordFood> dinnerRecords = new ArrayList<>();
    private ArrayList<RecordFood> snacksDinnerRecords = new ArrayList<>();


    /**
     * Second guard after the injector's debouncing: taps that ViewUtils counts as a fast double
     * click are ignored.
     */
    public void onClick(View view) {
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_search:
                // Passes the day being viewed, so search results can be added to that day rather
                // than to today.
                DietSearchActivity.start(activity, currentDate);
                break;
            case R.id.iv_scan:
                MobclickAgent.onEvent(activity, "click_scan");
                // 175 is the request code handled in onActivityResult
                ScannerActivity.startForResult(activity, 175);
                break;
            case R.id.btn_analysis:
                MobclickAgent.onEvent(activity, "click_diet_analysis");
                loadAnalysis();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_analysis);
        ButterKnife.inject(this);
        // Registered before the first load, so a DietEvent posted while records load still
        // triggers a reload. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Order matters: initToday writes to tvDate, which addDateHeader creates, and
        // initDietPopView and loadRecords both read the currentDate that initToday sets.
        addDateHeader();
        initToday();
        initDietPopView();
        loadRecords();
    }

    /**
     * Builds the header with the previous/next buttons and the date label, and adds it to the
     * toolbar only when there is one. The label's listeners are still set when there is no
     * toolbar, so tvDate is never null afterwards.
     */
    private void addDateHeader() {
        View rl = LayoutInflater.from(this).inflate(R.layout.view_diet_top, null);
        tvDate = (TextView) rl.findViewById(R.id.tv_date);
        previousButton = (ImageButton) rl.findViewById(R.id.iv_previous);
        nextButton = (ImageButton) rl.findViewById(R.id.iv_next);
        previousButton.setOnClickListener(dateNavListener);
        nextButton.setOnClickListener(dateNavListener);

        Toolbar.LayoutParams param = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (getToolbar() != null) {
            getToolbar().addView(rl, param);
        }
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dietPopView.isShowing()) {
                    dietPopView.dismiss();
                } else {
                    dietPopView.show();
                }
            }
        });
    }

    /**
     * Points the calendar at the current day. A picked date reloads that day; a null date is
     * ignored.
     */
    private void initDietPopView() {
        dietPopView.setDate(currentDate);
        dietPopView.setOnDateClickListener(new DietPopView.OnDateClickListener() {
            @Override
            public void onDateClick(Date date) {
                if (date != null) {
                    changeDate(date);
                }
            }

            @Override
            public void onDismiss() {
            }
        });
        dietPopView.todayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dietPopView.isShowing()) {
                    dietPopView.dismiss();
                }
                // Switches to today 500 ms later, after the pop view has had time to close;
                // changeDate then calls setDate on it again.
                dietPopView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changeDate(new Date());
                    }
                }, 500);
            }
        });
    }

    /**
     * Moves one day back or forward from currentDate. Any other id leaves direction at 0, which
     * reloads the same day.
     */
    private View.OnClickListener dateNavListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int direction = 0;
            switch (view.getId()) {
                case R.id.iv_previous:
                    direction = -1;
                    break;
                case R.id.iv_next:
                    direction = 1;
                    break;
            }
            Date date = DateFormatUtils.addDays(currentDate, direction);
            changeDate(date);
        }
    };

    /**
     * Sets today's date and shows the today label instead of the date string.
     */
    private void initToday() {
        currentDate = DateFormatUtils.format(new Date(), "yyyy-MM-dd");
        tvDate.setText("今天");
    }

    /**
     * Reformats the chosen Date so the key matches what the server and DateFormatUtils expect. The
     * header shows the today label when the date is today and the raw yyyy-MM-dd text otherwise.
     */
    private void changeDate(Date date) {
        currentDate = DateFormatUtils.format(date, "yyyy-MM-dd");
        tvDate.setText(DateFormatUtils.isToday(currentDate) ? "今天" : currentDate);
        dietPopView.setDate(currentDate);

        // Clearing before the load is not strictly needed, because showRecords clears again, but
        // the lists are empty while the request runs.
        clearRecords();
        loadRecords();
    }

    /**
     * Captures the day at request time. If the user switches days before the answer arrives, the
     * old answer is dropped, so only the latest day's records fill the cards. The loading
     * indicator is dismissed in finish either way.
     */
    private void loadRecords() {
        showLoading();
        final String date = currentDate;
        Api.getDietRecords(currentDate, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject rb) {
                super.ok(rb);
                List<RecordFood> data = FastJsonUtils.parseJsonArray(rb.optString("items"), RecordFood.class);
                // An answer for a day no longer shown is dropped.
                if (date.equals(currentDate)) {
                    showRecords(data);
                }
            }

            @Override
            public void finish() {
                dismissLoading();
            }
        });
    }

    /**
     * Rebuilds all six cards from scratch. totalCalory must be zeroed first, because fillMealCard
     * only adds to it. updateEmptyState runs last so it sees the regrouped lists.
     */
    private void showRecords(List<RecordFood> data) {
        totalCalory = 0;
        clearRecords();
        groupRecords(data);
        fillMealCard(1, breakfastRecords, ll_card_breakfast);
        fillMealCard(2, lunchRecords, ll_card_lunch);
        fillMealCard(3, dinnerRecords, ll_card_dinner);
        fillMealCard(6, snacksBreakfastRecords, ll_card_snacks_breakfast);
        fillMealCard(7, snacksLunchRecords, ll_card_snacks_lunch);
        fillMealCard(8, snacksDinnerRecords, ll_card_snacks_dinner);
        updateEmptyState();
    }

    /**
     * Null or empty data leaves every list empty. A record whose time_type is not 1, 2, 3, 6, 7 or
     * 8 is dropped and never counted in any total.
     */
    private void groupRecords(List<RecordFood> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            RecordFood record = data.get(i);
            if (record.time_type == 1) {
                breakfastRecords.add(record);
            } else if (record.time_type == 2) {
                lunchRecords.add(record);
            } else if (record.time_type == 3) {
                dinnerRecords.add(record);
            } else if (record.time_type == 6) {
                snacksBreakfastRecords.add(record);
            } else if (record.time_type == 7) {
                snacksLunchRecords.add(record);
            } else if (record.time_type == 8) {
                snacksDinnerRecords.add(record);
            }
        }
    }

    public void clearRecords() {
        breakfastRecords.clear();
        lunchRecords.clear();
        dinnerRecords.clear();
        snacksBreakfastRecords.clear();
        snacksLunchRecords.clear();
        snacksDinnerRecords.clear();
    }

    /**
     * EventBus delivers DietEvent on the main thread, so the views can be touched here. A diet
     * change posted elsewhere reloads the day now shown.
     */
    public void onEventMainThread(DietEvent event) {
        clearRecords();
        loadRecords();
    }

    /**
     * Shows the analysis section if any meal has a record, and the empty view if all six lists are
     * empty.
     */
    private void updateEmptyState() {
        if (!(breakfastRecords.size() > 0 || lunchRecords.size() > 0 || dinnerRecords.size() > 0 ||
                snacksBreakfastRecords.size() > 0 || snacksLunchRecords.size() > 0 ||
                snacksDinnerRecords.size() > 0)) {
            llAnalysis.setVisibility(View.GONE);
            llNone.setVisibility(View.VISIBLE);
        } else {
            llAnalysis.setVisibility(View.VISIBLE);
            llNone.setVisibility(View.GONE);
        }
    }

    /**
     * Hides an empty card and returns early, so it adds nothing to totalCalory and leaves the day
     * line unchanged. For a full card it rebuilds the item rows, adds each food's kcal to both the
     * card sum and the day sum, then writes both labels in the chosen unit.
     */
    private void fillMealCard(int time_type, ArrayList<RecordFood> foods, LinearLayout card) {
        RelativeLayout rlMeal = (RelativeLayout) card.findViewById(R.id.rl_meal);
        TextView tvName = (TextView) card.findViewById(R.id.tv_name);
        TextView tvTotalCalory = (TextView) card.findViewById(R.id.tv_calory);
        LinearLayout llList = (LinearLayout) card.findViewById(R.id.ll_list);
        if (foods == null || foods.size() == 0) {
            card.setVisibility(View.GONE);
            return;
        }
        card.setVisibility(View.VISIBLE);
        llList.removeAllViews();
        tvName.setText(FoodUtils.getTimeTypeName(this, time_type));
        float calory = 0.0f;
        // This repeats the empty check above and cannot be true here, since an empty list has
        // already returned.
        if (foods == null || foods.size() <= 0) {
            calory = 0.0f;
        } else {
            for (int i = 0; i < foods.size(); i++) {
                final RecordFood food = foods.get(i);
                final int index = i;
                calory = calory + food.calory;
                totalCalory = totalCalory + food.calory;
                // Only computed and passed on; createFoodItemView does not read it.
                final boolean isLast = index == foods.size() - 1;
                View view = createFoodItemView(index, food, isLast);
                if (view != null) {
                    llList.addView(view);
                }
            }
        }

        // The stored calory number is in kcal; it is converted to kJ when the user prefers kJ.
        if (PrefUtils.isKcalUnit()) {
            // The sum is rounded to a whole number before formatting, so 249.6 kcal reads as 250.
            tvTotalCalory.setText(String.format("%s千卡", FoodUtils.formatNumber(Math.round(calory) + "", true)));
            tvDayCalory.setText(
                    String.format("总摄入 : %s千卡", FoodUtils.formatNumber(Math.round(totalCalory) + "", true)));
        } else {
            tvTotalCalory.setText(String.format("%s千焦", FoodUtils.formatNumber(Math.round(FoodUtils.kcalToKj(calory)) + "", true)));
            tvDayCalory.setText(
                    String.format("总摄入 : %s千焦", FoodUtils.formatNumber(Math.round(FoodUtils.kcalToKj(totalCalory)) + "", true)));
        }
    }

    /**
     * Inflates one row for a food and returns null when food is null, which the caller skips. A
     * tap opens the edit sheet with the food's meal type and its index within that meal's list.
     */
    private View createFoodItemView(final int index, final RecordFood food, boolean isLast) {
        View view = null;
        if (food != null) {
            view = LayoutInflater.from(this).inflate(R.layout.view_card_item, null);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            TextView tvCalory = (TextView) view.findViewById(R.id.tv_calory);
            TextView tvUnit = (TextView) view.findViewById(R.id.tv_unit);
            tvName.setText(food.food_name);
            // Gram amounts drop their decimals, so 150.0 shows as 150; other units print the float
            // as is, for example 1.5.
            if (food.unit_name.equals("克")) {
                tvUnit.setText(String.format("%.0f", food.amount) + food.unit_name);
            } else {
                tvUnit.setText(food.amount + food.unit_name);
            }
            if (PrefUtils.isKcalUnit()) {
                tvCalory.setText(String.format("%s千卡", FoodUtils.formatNumber(Math.round(food.calory) + "", true)));
            } else {
                tvCalory.setText(
                        String.format("%s千焦", FoodUtils.formatNumber(Math.round(FoodUtils.kcalToKj(food.calory)) + "", true)));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditDietFragment fragment = EditDietFragment.newInstance(food.time_type, index, food);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(fragment, "editDietFragment");
                    // commitAllowingStateLoss lets the sheet open even after the activity state
                    // has been saved, at the risk of the sheet not being restored later.
                    transaction.commitAllowingStateLoss();
                }
            });
        }
        return view;
    }

    /**
     * Asks the server for the report of currentDate, opens its URL as a full address in a browser
     * titled for diet analysis, then posts a ReportEvent.
     */
    private void loadAnalysis() {
        showLoading();
        Api.getDietReport(currentDate, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject rb) {
                super.ok(rb);
                String url = rb.optString("report");
                BrowserActivity.startWithTitle(FoodAnalysisActivity.this.activity, "饮食分析",
                        UrlUtils.getFullUrl(url));
                EventBus.getDefault().post(new ReportEvent());
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only request code 175, started by the scan button, is handled; resultCode is not checked. A
     * result with null data is ignored entirely, including the call to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            switch (requestCode) {
                case 175:
                    String barCode = data.getStringExtra("CODE_DATA");
                    if (barCode != null) {
                        searchFood(barCode);
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Empty queries do nothing. Only the first match is used: a food with a code opens the
     * add-diet sheet, while no match, or a first match without a code, offers to upload the food
     * under the scanned query.
     */
    private void searchFood(final String query) {
        if (!TextUtils.isEmpty(query)) {
            MobclickAgent.onEvent(context, "click_food_search");
            showLoading();
            Api.searchFoods(query, activity, new JsonCallback(activity) {
                @Override
                public void ok(JSONObject rb) {
                    super.ok(rb);
                    List<FoodInfo> foods = FastJsonUtils.parseJsonArray(rb.optString("foods"), FoodInfo.class);
                    if (foods == null || foods.size() == 0) {
                        showUploadDialog(query);
                    } else {
                        FoodInfo food = foods.get(0);
                        if (TextUtils.isEmpty(food.code)) {
                            showUploadDialog(query);
                        } else {
                            showAddDiet(food.code);
                        }
                    }
                }

                @Override
                public void finish() {
                    super.finish();
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Skipped if the activity is already finishing, because the sheet could not be shown. The food
     * is added to the day being viewed.
     */
    private void showAddDiet(String code) {
        if (!isFinishing()) {
            AddDietFragment fragment = AddDietFragment.newInstance(currentDate, code);
            fragment.setOnChangeListener(new BaseDialogFragment.onChangeListener() {
            });
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(fragment, "addDietFragment");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Cancelling only closes the dialog. Confirming starts the upload flow with the scanned code
     * filled in.
     */
    private void showUploadDialog(final String query) {
        LightAlertDialog.create(activity, R.string.upload_food_dialog)
                .setNegativeButton(R.string.upload_food_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setPositiveButton(R.string.upload_food_dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UploadStepOneActivity.start(FoodAnalysisActivity.this.activity, query);
                    }
                }).show();

    }

    /**
     * Opens the login screen instead when no account token is stored, so this screen only opens
     * for a signed-in user.
     */
    public static void start(Context context) {
        if (TextUtils.isEmpty(AccountUtils.getToken())) {
            context.startActivity(new Intent(context, AuthActivity.class));
        } else {
            context.startActivity(new Intent(context, FoodAnalysisActivity.class));
        }
    }
}
