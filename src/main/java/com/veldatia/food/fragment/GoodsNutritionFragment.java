/*
 * Shows a food's nutrition list in a bottom sheet. onCreateDialog inflates the sheet and binds
 * NutritionInfoAdapter to the nutritions list. When a food code is set, it also fetches the food
 * brief through Api.getFoodBrief, and the reply's nutrition entries replace the list. onStart then
 * sizes and collapses the sheet using the behavior taken from the sheet's parent.
 */
package com.veldatia.food.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.adapter.NutritionInfoAdapter;
import com.veldatia.food.model.CompareInfo;
import com.veldatia.food.model.Nutrition;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GoodsNutritionFragment extends BottomSheetDialogFragment {
    /**
     * Set by newInstance; an empty code skips loading and leaves the list empty.
     */
    public String foodCode;
    private BottomSheetBehavior behavior;
    private ListView nutritionList;
    /**
     * Passed to the adapter for display; the callback clears and refills this same list.
     */
    private List<Nutrition> nutritions = new ArrayList<>();
    private NutritionInfoAdapter adapter;
    private View contentView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        contentView = View.inflate(getContext(), R.layout.view_goods_nutrition, null);
        nutritionList = (ListView) contentView.findViewById(R.id.lv_main);
        dialog.setContentView(contentView);
        initViews();
        if (!TextUtils.isEmpty(foodCode)) {
            loadNutrition(foodCode);
        }
        // Looked up only after setContentView, when the content view has a parent.
        behavior = BottomSheetBehavior.from((View) contentView.getParent());
        return dialog;
    }


    private void initViews() {
        adapter = new NutritionInfoAdapter(getActivity(), nutritions);
        nutritionList.setAdapter(adapter);
        ((ImageView) contentView.findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
        ((TextView)contentView.findViewById(R.id.tv_title)).setText("营养元素");
    }


    /**
     * Returns at once for an empty code, so no request is made.
     */
    private void loadNutrition(final String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }

        Api.getFoodBrief(code, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                // The whole reply parses into CompareInfo, and only its nutrition list is used.
                CompareInfo compareInfo = FastJsonUtils.parseJsonObject(json, CompareInfo.class);
                if (null != compareInfo) {
                    // Clearing first makes each reply replace the list rather than append to it.
                    nutritions.clear();
                    nutritions.addAll(compareInfo.nutrition);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The collapsed sheet shows all but the top 68dp of the screen.
        behavior.setPeekHeight(ViewUtils.getScreenHeight(getActivity()) - ViewUtils.dp2px(getActivity(), 68.0F));
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public static GoodsNutritionFragment newInstance(String foodCode) {
        GoodsNutritionFragment goodsNutritionFragment = new GoodsNutritionFragment();
        goodsNutritionFragment.foodCode = foodCode;
        return goodsNutritionFragment;
    }
}
