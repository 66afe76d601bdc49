/*
 * Feeds a spinner from a list of strings, using one layout for the closed spinner and another for
 * its dropdown rows. Each inflated view is tagged with its kind. A recycled view is reused only
 * when its tag matches, so a view of the other layout is never filled in as this one.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldatia.food.R;

import java.util.ArrayList;
import java.util.List;

public class CategorySpinnerAdapter extends BaseAdapter {

    private List<String> items = new ArrayList<String>();

    private Context context;

    public CategorySpinnerAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;
        // The root of the dropdown layout is itself the TextView, which is why the whole view is
        // cast below.
        if (convertView != null && convertView.getTag().toString().equals("DROPDOWN")) {
            view = convertView;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.view_spinner_item_dropdown, parent, false);
            view.setTag("DROPDOWN");
        }

        ((TextView) view).setText(getItemText(position));

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // Here the text sits in a child view with id tv_item, which is looked up on each call.
        if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
            view = LayoutInflater.from(context).inflate(R.layout.view_spinner_item, parent, false);
            view.setTag("NON_DROPDOWN");
        } else {
            view = convertView;
        }

        ((TextView) view.findViewById(R.id.tv_item)).setText(getItemText(position));

        return view;
    }

    /**
     * Positions outside the list give an empty string instead of throwing; for a list of 3 items,
     * position 3 or -1 gives "".
     */
    private String getItemText(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : "";
    }

}
