package com.veldatia.food.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.veldatia.food.R;
import com.veldatia.food.util.FileUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks a province, a city and a district on three wheels at the bottom of the screen, from the
 * regions AddressListActivity keeps in files/regions.json: {"timestamp": ..., "regions": [{"name":
 * province, "cities": [{"name": city, "districts": [district names]}]}]}. It opens on the names
 * given (on the first entry of a wheel whose name is not found); turning a wheel sets the wheels
 * after it to their first entries. 确定 reports the three names shown. Nothing opens while no
 * regions are kept.
 */
public class RegionsPopwindow {
    private static RegionsPopwindow instance;

    private onRegionChangeListener regionChangeListener;
    private JSONArray provinces;
    private JSONArray cities;
    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private NumberPicker districtPicker;

    public interface onRegionChangeListener {
        void onRegionSelected(String province, String city, String district);
    }

    public static RegionsPopwindow getInstance() {
        if (instance == null) {
            instance = new RegionsPopwindow();
        }
        return instance;
    }

    public void setRegionChangeListener(onRegionChangeListener regionChangeListener) {
        this.regionChangeListener = regionChangeListener;
    }

    public void show(Activity activity, String province, String city, String district) {
        try {
            provinces = new JSONObject(FileUtils.readFile(FileUtils.filesPath, "regions.json"))
                    .getJSONArray("regions");
        } catch (JSONException e) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_regions, null);
        provincePicker = (NumberPicker) view.findViewById(R.id.np_province);
        cityPicker = (NumberPicker) view.findViewById(R.id.np_city);
        districtPicker = (NumberPicker) view.findViewById(R.id.np_district);
        setValues(provincePicker, getNames(provinces), province);
        showCities(city, district);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCities(null, null);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showDistricts(null);
            }
        });

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With a background, a tap outside or the back key closes the panel.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (regionChangeListener != null) {
                    regionChangeListener.onRegionSelected(getShown(provincePicker),
                            getShown(cityPicker), getShown(districtPicker));
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void showCities(String city, String district) {
        cities = provinces.optJSONObject(provincePicker.getValue()).optJSONArray("cities");
        setValues(cityPicker, getNames(cities), city);
        showDistricts(district);
    }

    private void showDistricts(String district) {
        JSONArray districts = cities.optJSONObject(cityPicker.getValue()).optJSONArray("districts");
        String[] names = new String[districts.length()];
        for (int i = 0; i < names.length; i++) {
            names[i] = districts.optString(i);
        }
        setValues(districtPicker, names, district);
    }

    private static String[] getNames(JSONArray items) {
        String[] names = new String[items.length()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.optJSONObject(i).optString("name");
        }
        return names;
    }

    /**
     * Shows the values on the wheel, on the one equal to selected or else the first; an empty
     * list shows one empty entry.
     */
    private static void setValues(NumberPicker picker, String[] values, String selected) {
        if (values.length == 0) {
            values = new String[]{""};
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setWrapSelectorWheel(false);
        picker.setValue(Math.max(Arrays.asList(values).indexOf(selected), 0));
    }

    private static String getShown(NumberPicker picker) {
        return picker.getDisplayedValues()[picker.getValue()];
    }
}
