/*
 * Fills the cells of a month grid for a diet calendar, using the layout that BaseCalendarAdapter
 * works out: the day labels, the number of blank cells before the month, the month's day count,
 * the cells of days that have records, and the selected cell. Cells inside the month show their
 * day in dark grey. A recorded day also shows its score followed by 分, and the selected cell gets
 * a red filled circle with white text. Cells outside the month are light grey with no background.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.CountDate;
import com.veldatia.food.model.DietRecord;

import java.util.Date;
import java.util.List;

public class DietCalendarAdapter extends BaseCalendarAdapter {

    public DietCalendarAdapter(Context context, Date targetMonth, List<? extends CountDate> countDates, Date selectedDate) {
        super(context, targetMonth, countDates, selectedDate);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_diet_item, null);
            holder.weightContent = (LinearLayout) convertView.findViewById(R.id.ll_weight_content);
            holder.dayText = (TextView) convertView.findViewById(R.id.day);
            holder.weightText = (TextView) convertView.findViewById(R.id.weight);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.dayText.setText(dayLabels[position]);
        // Cleared first so that a recycled cell from a recorded day does not keep its score.
        holder.weightText.setText("");
        // In-month cells run from leadingBlankCount to leadingBlankCount + monthDayCount - 1. With
        // 3 leading blanks and 30 days that is cells 3 to 32, and cells 0 to 2 and 33 onward fall
        // outside the month.
        if (position < monthDayCount + leadingBlankCount && position >= leadingBlankCount) {
            holder.dayText.setTextColor(context.getResources().getColor(R.color.global_gray_dark));

            if (countDayIndices != null && countDayIndices.length > 0) {
                // countDayIndices[i] is the cell of countDates.get(i), so both must be in the same
                // order, and every entry must be a DietRecord for the cast to hold.
                for (int i = 0; i < countDayIndices.length; i++) {
                    if (countDayIndices[i] == position) {
                        if (selectedIndex == position) {
                            holder.weightText.setTextColor(context.getResources().getColor(R.color.common_white));
                            holder.weightText.setText(((DietRecord) countDates.get(i)).score + "分");
                        } else {
                            holder.weightText.setTextColor(context.getResources().getColor(R.color.global_red));
                            holder.weightText.setText(((DietRecord) countDates.get(i)).score + "分");
                            holder.dayText.setTextColor(context.getResources().getColor(R.color.global_red));
                        }
                    }
                }
            }

            // Only the selected day has the red circle; a recycled cell loses it.
            if (selectedIndex == position) {
                holder.weightContent.setBackgroundResource(R.drawable.red_fill_circle);
                holder.dayText.setTextColor(context.getResources().getColor(R.color.common_white));
            } else {
                holder.weightContent.setBackgroundResource(0);
            }
        } else {
            holder.weightContent.setBackgroundResource(0);
            holder.dayText.setTextColor(context.getResources().getColor(R.color.global_gray_light));
        }

        return convertView;
    }

    final class ViewHolder {
        public LinearLayout weightContent;
        public TextView dayText;
        public TextView weightText;
    }
}
