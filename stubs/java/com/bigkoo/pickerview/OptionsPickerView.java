/*
 * Stand-in for the bigkoo Android-PickerView library (2.x), which Maven Central does not serve:
 * the options picker of ProfileActivity (gender, age, height, weight), with its members under the
 * short names the callers use.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * A dialog with one wheel per list (one or two) that reports the chosen row indexes to the listener
 * when confirmed.
 */
public class OptionsPickerView {

    /**
     * Told the chosen indexes when the picker is confirmed: a(first, second, third); a column that
     * is not shown reports 0.
     */
    public interface OnOptionsSelectListener {
        void a(int options1, int options2, int options3);
    }

    private final Context context;
    private ArrayList<String> items;
    private ArrayList<ArrayList<String>> subItems;
    private boolean cyclic = true;
    private int selected;
    private int subSelected;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    /** One column. */
    public void a(ArrayList<String> options) {
        items = options;
    }

    /**
     * Two columns, not linked: the second column always shows subOptions.get(0).
     */
    public void a(ArrayList<String> options, ArrayList<ArrayList<String>> subOptions, boolean linkage) {
        items = options;
        subItems = subOptions;
    }

    /** Whether the wheels wrap around. */
    public void a(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** The row selected at the start. */
    public void a(int option) {
        selected = option;
    }

    /** The rows selected at the start in the first and second column. */
    public void a(int option, int subOption) {
        selected = option;
        subSelected = subOption;
    }

    public void a(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the picker. */
    public void d() {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        final NumberPicker first = wheel(layout, items, selected);
        final NumberPicker second = subItems == null ? null
                : wheel(layout, subItems.get(0), subSelected);
        new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.a(first.getValue(), second == null ? 0 : second.getValue(), 0);
                        }
                    }
                })
                .show();
    }

    private NumberPicker wheel(LinearLayout layout, ArrayList<String> values, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(0);
        picker.setMaxValue(values.size() - 1);
        picker.setDisplayedValues(values.toArray(new String[0]));
        picker.setValue(value);
        picker.setWrapSelectorWheel(cyclic);
        layout.addView(picker);
        return picker;
    }
}
