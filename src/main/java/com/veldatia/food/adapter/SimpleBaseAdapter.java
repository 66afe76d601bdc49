/*
 * getView either inflates a new row and stores a ViewHolder as its tag, or reuses a recycled row
 * along with its tag. It then passes the row and its holder to the subclass's getItemView.
 * ViewHolder caches lookups by view id, so repeated binds skip findViewById. getCount and getItem
 * read the shared data list directly.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over data that inflates getItemResource() once per row and keeps the row's views
 * in a ViewHolder; subclasses fill a row in getItemView.
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    /**
     * Kept by reference; the caller changes it and then calls notifyDataSetChanged.
     */
    protected List<T> data;

    public SimpleBaseAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public abstract int getItemResource();

    public abstract View getItemView(int position, View convertView, ViewHolder holder);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getItemResource(), parent, false);
            holder = new ViewHolder(convertView);
            // The else branch depends on this tag; every recycled row must have been built here so
            // its tag holds a ViewHolder.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return getItemView(position, convertView, holder);
    }

    /**
     * Finds a row's views by id once and keeps them.
     */
    public class ViewHolder {
        /**
         * Keyed by view id. A null result from findViewById is stored, but get then returns null
         * again, so that id is searched on every call.
         */
        private SparseArray<View> views = new SparseArray<View>();
        private View convertView;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        public View findView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

        /**
         * Same as findView.
         */
        public View getView(int id) {
            return findView(id);
        }
    }
}
