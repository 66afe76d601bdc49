/*
 * Shows a dialog for logging one food as a diet record: it fetches the food by code, takes an
 * amount and unit from a keyboard and a meal from a tab strip, and posts the record to the server.
 * onViewCreated binds views, loads the food and builds the meal tabs. The food response configures
 * the keyboard, whose result listener fills amount, calory, foodUnitId and unitName. Commit sends
 * those values with recordOn and the selected meal's time type, then dismisses the dialog and
 * broadcasts a DietEvent. The last chosen tab index and whether the tab guide was seen are kept in
 * preferences across dialogs.
 */
package com.veldatia.food.fragment;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.food.EstimateFoodActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.FoodWithUnit;
import com.veldatia.food.model.RecordFood;
import com.veldatia.food.model.event.DietEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.GsonUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;
import com.veldatia.food.widgets.highlight.HighLight;
import com.veldatia.food.widgets.tablayout.BooheeTabLayout;
import com.veldatia.food.widgets.tablayout.TabModel;
import com.booheee.view.keyboard.DietKeyboard;
import com.booheee.view.keyboard.OnDietResultListener;
import com.booheee.view.keyboard.Unit;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddDietFragment extends BaseDialogFragment {

    /**
     * The view injector fills these view fields in onViewCreated and nulls them in onDestroyView,
     * so they are usable only between those two calls.
     */
    TextView             txtTitle;
    CircleImageView      civDietImage;
    TextView             tvDietName;
    BooheeTabLayout      dietTabLayout;
    DietKeyboard         dietKeyboard;
    LinearLayout         llContent;
    /**
     * recordOn and code come from newInstance and survive recreation through saved state; code is
     * replaced by the fetched food's own code once it loads.
     */
    private   String     recordOn;
    private   String     code;
    /**
     * amount, calory, foodUnitId and unitName keep their defaults until the keyboard reports a
     * result, so a commit before that fails the zero-amount check.
     */
    private   float      amount;
    private   float      calory;
    private   List<TabModel> tabs;
    private   int            foodId;
    private   String         foodName;
    private   int            timeType;
    private   int            foodUnitId;
    private   String         unitName;

    /**
     * Only refreshTabsRunnable is posted through this handler, which lets onDetach cancel it.
     */
    private Handler handler = new Handler();

    /**
     * Fields are assigned directly, not through arguments; onSaveInstanceState keeps them for a
     * recreated fragment.
     */
    public static AddDietFragment newInstance(String recordOn,
                                              String code) {
        AddDietFragment fragment = new AddDietFragment();
        fragment.recordOn = recordOn;
        fragment.code = code;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys match those written in onSaveInstanceState; the remaining fields are rebuilt by
        // reloading the food from code.
        if (savedInstanceState != null) {
            recordOn = savedInstanceState.getString("recordOn");
            code = savedInstanceState.getString("code");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("recordOn", recordOn);
        outState.putString("code", code);
    }

    private void setTitle() {
        txtTitle.setText("添加饮食");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_diet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be injected before setTitle, loadFood's fillFood and initTabs touch them.
        ButterKnife.inject(this, view);
        setTitle();
        loadFood(code);
        initTabs();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // showHighlight runs 500 ms after attach because it needs llContent and the tab layout,
        // which are bound only in onViewCreated.
        scheduleHighlight();
    }

    // Shows the meal tab guide once, until the user has tapped it.
    private void scheduleHighlight() {
        if (!PrefUtils.isDietGuideShown()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showHighlight();
                }
            }, 500L);
        }
    }

    private void showHighlight() {
        try {
            // The guide is anchored to llContent and points at the tab layout, drawing the
            // highlight layout beside it.
            HighLight mHightLight = new HighLight(getActivity()).anchor(llContent)
                    .addHighLight(R.id.diet_tab_layout, R.layout.view_add_diet_highlight,
                       new HighLight.OnPosCallback() {
                           @Override
                           public void onPosition(float rightMargin, float bottomMargin,
                                         RectF rectF, HighLight.MarginInfo marginInfo) {
                               marginInfo.rightMargin = 0;
                               // Lifts the guide two tab heights above the given bottom margin: a
                               // tab strip 40 high with a bottom margin of 10 gives 90.
                               marginInfo.bottomMargin = rectF.height() * 2 + bottomMargin;
                           }
                       }
                              );
            mHightLight.show();
            mHightLight.setOnHighLightClickListener(new HighLight.OnHighLightClickListener() {
                @Override
                public void onClick() {
                    // Marking the guide as seen here makes scheduleHighlight skip it on later
                    // attaches.
                    PrefUtils.setDietGuideShown(true);
                }
            });
        } catch (Exception e) {
        }
    }

    // Each tab's value is the time_type sent with the record.
    private void initTabs() {
        // Tab order fixes the indexes saved by submitRecord: 0 is breakfast (1), 1 lunch (2), 2
        // dinner (3), then morning, afternoon and evening snacks (6, 7, 8).
        tabs = new ArrayList<>();
        tabs.add(new TabModel("早餐", String.valueOf(1)));
        tabs.add(new TabModel("午餐", String.valueOf(2)));
        tabs.add(new TabModel("晚餐", String.valueOf(3)));
        tabs.add(new TabModel("上午加餐", String.valueOf(6)));
        tabs.add(new TabModel("下午加餐", String.valueOf(7)));
        tabs.add(new TabModel("晚上加餐", String.valueOf(8)));
        dietTabLayout.setupChild(tabs);
        // Restoring the saved tab is delayed 500 ms; onDetach removes this callback so it cannot
        // run after the fragment leaves.
        handler.postDelayed(refreshTabsRunnable, 500);
    }

    Runnable refreshTabsRunnable = new Runnable() {
        @Override
        public void run() {
            if (tabs != null) {
                // For example, a saved index of 3 reselects the morning snack tab, whose value 6
                // becomes timeType on the next commit.
                dietTabLayout.setSelectedIndex(PrefUtils.getDietTabIndex());
            }
        }
    };

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_estimate:
                EstimateFoodActivity.startEstimateFood(getActivity());
                break;
            case R.id.txt_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.txt_commit:
                // amount is set only by the keyboard listener, so it stays 0 until the food has
                // loaded and a value is entered; zero or negative shows an "input cannot be zero"
                // toast.
                if (amount <= 0) {
                    LogUtils.showShortToast("输入不能为零");
                } else {
                    // The analytics event is counted before the request, whether or not the
                    // request later succeeds.
                    MobclickAgent.onEvent(getActivity(), "click_add_diet");
                    submitRecord();
                }
                break;
            default:
                break;
        }
    }

    private void submitRecord() {
        // The selected tab's value string is the numeric time type, e.g. "7" for the afternoon
        // snack; timeType must be set here, before buildParams and the success callback read it.
        timeType = Integer.parseInt(dietTabLayout.getSelected());
        PrefUtils.setDietTabIndex(dietTabLayout.getSelectedIndex());
        // The loading indicator is closed in the callback's finish.
        showLoading();
        Api.createDietItem(buildParams(), getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // On success the dialog closes and a DietEvent with edit type 1 carries a
                // RecordFood built from the same fields that were sent.
                dismissAllowingStateLoss();
                EventBus.getDefault().post(new DietEvent().setTimeType(timeType)
                        .setEditType(1)
                        .setRecordFood(new RecordFood(foodId, foodName,
                                timeType,
                                code, amount, foodUnitId, unitName,
                                calory)));
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }

    /**
     * Sends the token, date, amount, code, unit id and time type; timeType comes from the tab read
     * in submitRecord.
     */
    private JsonParams buildParams() {
        JsonParams params = new JsonParams();
        params.put("token", AccountUtils.getToken());
        params.put("record_on", recordOn);
        params.put("amount", amount);
        params.put("code", code);
        params.put("food_unit_id", foodUnitId);
        params.put("time_type", timeType);
        return params;
    }

    private void fillFood(FoodWithUnit food) {
        // foodId and foodName are used only in the RecordFood posted after a successful commit.
        foodId = food.food_id;
        calory = food.calory;
        code = food.code;
        foodName = food.name;
        List<Unit> unitList = new ArrayList<>();
        // A null or empty unit list falls back to a single unit with eat_weight "1.0", so unitList
        // always has a first element for the keyboard.
        if (food.units == null || food.units.size() == 0) {
            // Without units the food is entered in grams.
            Unit unitModel = new Unit();
            unitName = "克";
            unitModel.unit_name = unitName;
            unitModel.eat_weight = "1.0";
            unitList.add(unitModel);
        } else {
            unitList.addAll(food.units);
        }
        dietKeyboard.setOnResultListener(new OnDietResultListener() {
            @Override
            public void onResult(float amount, float gram, int foodUnitId, String unitName) {
                AddDietFragment.this.amount = amount;
                // The keyboard's gram value replaces calory, so the RecordFood posted after commit
                // carries this value rather than the food's original calory.
                AddDietFragment.this.calory = gram;
                AddDietFragment.this.foodUnitId = foodUnitId;
                AddDietFragment.this.unitName = unitName;
            }
        });
        // The listener is set before init; the keyboard starts at 100 with the first unit and
        // calory divided by 100, e.g. a calory of 250 gives 2.5.
        dietKeyboard.init(100, calory / 100.f, unitList.get(0), unitList);
        // The thumbnail name is prefixed with an http scheme, and the default food image is passed
        // as the placeholder.
        ImageLoader.loadWithPlaceholder(civDietImage, "http://" + food.thumb_image_name,
                R.drawable.img_default_food_thumbnail);
        tvDietName.setText(food.name);
    }

    private void loadFood(String code) {
        // A null or empty code skips the request, so no food is shown and amount stays 0.
        if (!TextUtils.isEmpty(code)) {
            Api.getIfoodLight(code, getActivity(), new JsonCallback(getActivity()) {
                @Override
                public void ok(JSONObject jsonObject) {
                    super.ok(jsonObject);
                    FoodWithUnit food = GsonUtils.fromJson(jsonObject.toString(), FoodWithUnit.class);
                    // The response can arrive after the dialog is gone; returning when not added
                    // keeps fillFood away from views that reset has nulled.
                    if (food == null || !isAdded()) {
                        return;
                    }
                    fillFood(food);
                }
            });
        }
    }

    @Override
    public void onDetach() {
        // Removes only the tab refresh; the delayed highlight is posted on its own Handler and is
        // not removed here.
        handler.removeCallbacks(refreshTabsRunnable);
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
