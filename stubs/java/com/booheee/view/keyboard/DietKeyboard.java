/*
 * Stand-in for the booheee diet keyboard (com.booheee.view.keyboard), a private library that no
 * public repository serves: the amount and unit keypad of AddDietFragment and EditDietFragment.
 */
package com.booheee.view.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the amount and unit, a row of the food's units and a keypad (digits, a dot, delete). The
 * amount given to init stands until the first digit, which starts a new number. Every change is
 * reported to the OnDietResultListener; init itself reports nothing.
 */
public class DietKeyboard extends LinearLayout {

    private static final int SELECTED = 0xFF4CAF50;
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "删除"};

    private final TextView display;
    private final LinearLayout unitRow;
    private OnDietResultListener listener;
    private String input = "";
    private boolean fresh;
    private float perUnit;
    private Unit unit;
    private List<Unit> units;

    public DietKeyboard(Context context) {
        this(context, null);
    }

    public DietKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        display = key("", 0);
        display.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        addView(display);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        unitRow = new LinearLayout(context);
        scroll.addView(unitRow);
        addView(scroll);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            final String key = KEYS[i];
            TextView view = key(key, Color.WHITE);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(key);
                }
            });
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(1, 1, 1, 1);
            row.addView(view, params);
        }
        setBackgroundColor(0xFFE0E0E0);
    }

    public void setOnResultListener(OnDietResultListener listener) {
        this.listener = listener;
    }

    /**
     * amount: the amount shown first, in the unit selected; perUnit: the energy of one gram
     * (calory per 100 g / 100); units: the units offered, one of them selected.
     */
    public void init(float amount, float perUnit, Unit selected, List<Unit> units) {
        this.perUnit = perUnit;
        unit = selected;
        this.units = units;
        input = amount == (int) amount ? String.valueOf((int) amount) : String.valueOf(amount);
        fresh = true;
        unitRow.removeAllViews();
        for (final Unit each : units) {
            TextView view = key(each.unit_name, Color.WHITE);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    unit = each;
                    update();
                }
            });
            unitRow.addView(view);
        }
        show();
    }

    /** Keys do nothing until init has given the units. */
    private void press(String key) {
        if (unit == null) {
            return;
        }
        if (fresh) {
            input = "";
            fresh = false;
        }
        if ("删除".equals(key)) {
            if (input.length() > 0) {
                input = input.substring(0, input.length() - 1);
            }
        } else if (".".equals(key)) {
            if (!input.contains(".")) {
                input = input.isEmpty() ? "0." : input + ".";
            }
        } else {
            input = "0".equals(input) ? key : input + key;
        }
        update();
    }

    /** Shows the new state and reports it. */
    private void update() {
        show();
        if (listener != null) {
            float amount = input.isEmpty() ? 0 : Float.parseFloat(input);
            listener.onResult(amount, amount * Float.parseFloat(unit.eat_weight) * perUnit,
                    unit.food_unit_id, unit.unit_name);
        }
    }

    private void show() {
        display.setText(input + " " + unit.unit_name);
        for (int i = 0; i < unitRow.getChildCount(); i++) {
            ((TextView) unitRow.getChildAt(i)).setTextColor(units.get(i) == unit ? SELECTED
                    : Color.DKGRAY);
        }
    }

    private TextView key(String text, int background) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setTextColor(Color.DKGRAY);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(background);
        return view;
    }
}
