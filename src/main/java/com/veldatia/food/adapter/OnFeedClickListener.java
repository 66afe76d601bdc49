/*
 * Callback for a tap on a feed item, given the row's holder, the tapped view and the news item.
 */
package com.veldatia.food.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldatia.food.model.FeedNews;

public interface OnFeedClickListener {

    void onFeedClick(RecyclerView.ViewHolder holder, View view, FeedNews feedNews);

}
