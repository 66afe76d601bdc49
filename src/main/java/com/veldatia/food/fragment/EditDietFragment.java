/*
 * Edits one logged food record in a dialog: the user picks a meal slot from tabs, sets amount and
 * unit on a diet keyboard, then saves or deletes the record through the API. onViewCreated binds
 * views, selects the tab and fetches the food's unit list. When that list arrives, bindUnits sets
 * up the keyboard so that its results are written back into the shared recordFood. submitEdit and
 * deleteRecord send that record and post the outcome on EventBus together with the index, so a
 * listener can update its list.
 */
package com.veldatia.food.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.model.FoodWithUnit;
import com.veldatia.food.model.RecordFood;
import com.veldatia.food.model.event.DietEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.FoodUtils;
import com.veldatia.food.util.GsonUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;
import com.veldatia.food.widgets.tablayout.BooheeTabLayout;
import com.veldatia.food.widgets.tablayout.TabModel;
import com.booheee.view.keyboard.DietKeyboard;
import com.booheee.view.keyboard.OnDietResultListener;
import com.booheee.view.keyboard.Unit;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EditDietFragment extends BaseDialogFragment {

    /**
     * Set by the view injector in onViewCreated and nulled in onDestroyView, so these views are
     * usable only while the view exists.
     */
    TextView        titleView;
    TextView        nameView;
    TextView        caloryView;
    DietKeyboard    keyboard;
    BooheeTabLayout tabLayout;
    /**
     * Meal-slot code matching one of the tab values in setupTabs; it is overwritten from the
     * selected tab on commit.
     */
    private int timeType;
    private int             index;
    /**
     * Shared and mutable: the keyboard listener writes amount, calory, unit id and unit name into
     * it, and buildParams and the success event read them back.
     */
    private RecordFood      recordFood;
    private Handler handler = new Handler();

    /**
     * Arguments go straight into fields rather than a Bundle; onSaveInstanceState and onCreate
     * carry them across recreation.
     */
    public static EditDietFragment newInstance(int timeType, int index,
            RecordFood recordFood) {
        EditDietFragment fragment = new EditDietFragment();
        fragment.timeType = timeType;
        fragment.recordFood = recordFood;
        fragment.index = index;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle exists only on recreation; a fresh instance keeps the values newInstance
        // assigned.
        if (savedInstanceState != null) {
            timeType = savedInstanceState.getInt("timeType");
            index = savedInstanceState.getInt("index");
            recordFood = (RecordFood) savedInstanceState.getSerializable("recordFood");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("timeType", timeType);
        outState.putInt("index", index);
        outState.putSerializable("recordFood", recordFood);
    }

    private void bindHeader() {
        titleView.setText("修改饮食");
        if (recordFood != null) {
            nameView.setText(recordFood.food_name);
        }
    }

    /**
     * Tab values are meal-slot codes 1, 2, 3, 6, 7 and 8, not positions, so the loop maps timeType
     * to a position. For example, timeType 7 matches the fifth entry and position 4 is selected. A
     * timeType with no match selects no tab.
     */
    private void setupTabs() {
        List<TabModel> list = new ArrayList<>();
        list.add(new TabModel("早餐", String.valueOf(1)));
        list.add(new TabModel("午餐", String.valueOf(2)));
        list.add(new TabModel("晚餐", String.valueOf(3)));
        list.add(new TabModel("上午加餐", String.valueOf(6)));
        list.add(new TabModel("下午加餐", String.valueOf(7)));
        list.add(new TabModel("晚上加餐", String.valueOf(8)));
        tabLayout.setupChild(list);
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).value, String.valueOf(timeType))) {
                final int position = i;
                // select the tab once the layout has been laid out
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view may be destroyed and this field reset to null during the 500 ms
                        // delay.
                        if (tabLayout != null)
                            tabLayout.selectTab(position);
                    }
                }, 500);
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_diet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        bindHeader();
        setupTabs();
        // Requires a non-null recordFood, supplied by newInstance or the saved state.
        loadFood(recordFood.code);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_delete:
                // Deletion needs confirmation: only the positive button calls deleteRecord, and
                // the negative button just closes the dialog.
                new AlertDialog.Builder(getActivity()).setMessage("确定要删除吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteRecord();
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            case R.id.txt_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.txt_commit:
                // The amount is whatever the keyboard last reported; zero or a negative value gets
                // a toast and nothing is sent.
                if (recordFood.amount <= 0) {
                    LogUtils.showShortToast("输入不能为零");
                    break;
                }
                MobclickAgent.onEvent(getActivity(), "click_add_diet");
                submitEdit();
                break;
        }
    }

    /**
     * With no units from the server, a single gram unit with eat weight 1.0 is built and the
     * record's unit name is set to match it, so findSelectedUnit picks that unit.
     */
    private void bindUnits(FoodWithUnit foodInfo) {
        List<Unit> list = new ArrayList<>();
        if (foodInfo.units == null || foodInfo.units.size() == 0) {
            Unit unit = new Unit();
            recordFood.unit_name = "克";
            unit.unit_name = recordFood.unit_name;
            unit.eat_weight = "1.0";
            list.add(unit);
        } else {
            list.addAll(foodInfo.units);
        }
        // Later keyboard input updates recordFood through this listener before commit reads it.
        keyboard.setOnResultListener(new OnDietResultListener() {
            @Override
            public void onResult(float amount, float calory, int food_unit_id, String unit_name) {
                recordFood.amount = amount;
                recordFood.calory = calory;
                recordFood.food_unit_id = food_unit_id;
                recordFood.unit_name = unit_name;
            }
        });
        // The keyboard starts from the record's saved amount, the food's calory value divided by
        // 100, and the unit matching the record.
        keyboard.init(recordFood.amount, foodInfo.calory / 100, findSelectedUnit(list), list);
        // The shown energy follows the user's unit preference: kilocalories as given, or converted
        // by FoodUtils.kcalToKj, rounded to a whole number in both cases.
        if (PrefUtils.isKcalUnit()) {
            caloryView.setText(String.format("%d千卡", Math.round(foodInfo.calory)));
        } else {
            caloryView.setText(String.format("%d千焦", Math.round(FoodUtils.kcalToKj(foodInfo.calory))));

        }
    }

    /**
     * Falls back to the first unit when no name matches, so the list must not be empty; bindUnits
     * always supplies at least one entry.
     */
    private Unit findSelectedUnit(List<Unit> list) {
        Unit selectedUnit = list.get(0);
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(recordFood.unit_name, list.get(i).unit_name)) {
                selectedUnit = list.get(i);
                break;
            }
        }
        return selectedUnit;
    }

    private void submitEdit() {
        // Tab values are the numeric strings from setupTabs, so parsing yields the slot code. It
        // must be stored before buildParams runs, because buildParams sends timeType.
        timeType = Integer.parseInt(tabLayout.getSelected());
        recordFood.time_type = timeType;
        showLoading();
        Api.updateDietItem(recordFood.id, buildParams(), getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                // Dismisses, then posts edit type 2 with the updated record and its index for
                // listeners on the bus.
                super.ok(object);
                dismissAllowingStateLoss();
                EventBus.getDefault().post(new DietEvent().setTimeType(timeType)
                        .setRecordFood(recordFood)
                        .setIndex(index)
                        .setEditType(2));
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }

    private JsonParams buildParams() {
        JsonParams params = new JsonParams();
        params.put("token", AccountUtils.getToken());
        params.put("code", recordFood.code);
        params.put("amount", recordFood.amount);
        params.put("food_unit_id", recordFood.food_unit_id);
        params.put("time_type", timeType);
        return params;
    }

    private void deleteRecord() {
        showLoading();
        Api.deleteDietItem(recordFood.id, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                dismissAllowingStateLoss();
                // The delete event carries edit type 3 and the index but no record.
                if (recordFood != null) {
                    EventBus.getDefault().post(new DietEvent().setTimeType(timeType)
                            .setIndex(index)
                            .setEditType(3));
                }
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }

        });
    }

    private void loadFood(String code) {
        // An empty code skips the request, which leaves the keyboard uninitialized and the calory
        // text unset.
        if (!TextUtils.isEmpty(code)) {
            Api.getIfoodLight(code, getActivity(), new JsonCallback(getActivity()) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    parseFood(object);
                }
            });
        }
    }

    private void parseFood(JSONObject object) {
        FoodWithUnit foodInfo = GsonUtils.fromJson(object.toString(), FoodWithUnit.class);
        // The response can arrive after the fragment was removed; isAdded stops binding into a
        // detached fragment, and a null parse result is ignored.
        if (foodInfo != null && isAdded()) {
            bindUnits(foodInfo);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
