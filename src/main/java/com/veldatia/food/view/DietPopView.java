package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.adapter.DietCalendarAdapter;
import com.veldatia.food.model.DietRecord;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.DateHelper;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * A month calendar that drops down under the diary's date: it marks the days that have diet
 * records with their score, rings the diary's day, turns to other months and reports the day
 * tapped. Below the calendar a shade covers the screen; a tap on it closes the calendar. Hidden
 * until show().
 */
public class DietPopView extends LinearLayout {
    public TextView todayView;
    private TextView monthView;
    private GridView calendarView;
    private DietCalendarAdapter adapter;
    private Date selectedDate = new Date();
    private Date shownMonth = new Date();
    /**
     * The records of the month shown, in the server's order (by day).
     */
    private List<DietRecord> records;
    private OnDateClickListener listener;

    public interface OnDateClickListener {
        void onDateClick(Date date);

        void onDismiss();
    }

    public DietPopView(Context context) {
        this(context, null);
    }

    public DietPopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DietPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_diet_pop, this);
        todayView = (TextView) findViewById(R.id.tv_today);
        monthView = (TextView) findViewById(R.id.tv_month);
        calendarView = (GridView) findViewById(R.id.gv_calendar);
        findViewById(R.id.tv_previous_month).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        findViewById(R.id.tv_next_month).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });
        findViewById(R.id.v_shade).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        calendarView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the days of the month shown count; the grey days around them do not.
                if (position >= adapter.getLeadingBlankCount()
                        && position < adapter.getDayCount()) {
                    dismiss();
                    if (listener != null) {
                        listener.onDateClick(adapter.getDate(position));
                    }
                }
            }
        });
        setVisibility(GONE);
    }

    /**
     * The diary's day, as "yyyy-MM-dd".
     */
    public void setDate(String date) {
        selectedDate = DateFormatUtils.parseDate(date);
        showMonth(selectedDate);
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Opens on the month of the diary's day and loads its records.
     */
    public void show() {
        showMonth(selectedDate);
        setVisibility(VISIBLE);
        loadRecords();
    }

    public void dismiss() {
        setVisibility(GONE);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private void changeMonth(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(shownMonth);
        calendar.add(Calendar.MONTH, offset);
        showMonth(calendar.getTime());
        loadRecords();
    }

    /**
     * The records are dropped when the month changes, because the adapter pairs them with the
     * days of the month it shows.
     */
    private void showMonth(Date month) {
        if (!isSameMonth(month, shownMonth)) {
            records = null;
        }
        shownMonth = month;
        monthView.setText(DateFormatUtils.format(month, "yyyy年M月"));
        adapter = new DietCalendarAdapter(getContext(), month, records, selectedDate);
        calendarView.setAdapter(adapter);
    }

    private void loadRecords() {
        final Date month = shownMonth;
        Api.getMonthDiets(String.valueOf(DateHelper.getYear(month)),
                String.valueOf(DateHelper.getMonth(month)), getContext(), new JsonCallback(getContext()) {
                    @Override
                    public void ok(JSONObject json) {
                        // An answer for a month no longer shown is dropped.
                        if (isSameMonth(month, shownMonth)) {
                            records = FastJsonUtils.parseJsonArray(json.optString("diets"),
                                    DietRecord.class);
                            showMonth(shownMonth);
                        }
                    }
                });
    }

    private static boolean isSameMonth(Date a, Date b) {
        return DateHelper.getYear(a) == DateHelper.getYear(b)
                && DateHelper.getMonth(a) == DateHelper.getMonth(b);
    }
}
