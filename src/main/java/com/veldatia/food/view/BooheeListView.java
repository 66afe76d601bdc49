/*
 * A ListView that watches its own scrolling and calls an OnLoadMoreListener once each time the
 * last item comes into view.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.veldatia.food.util.LogUtils;

public class BooheeListView extends ListView implements AbsListView.OnScrollListener {
    private BooheeListView.OnLoadMoreListener loadMoreListener;
    /**
     * True if the last item was visible at the previous scroll callback; this keeps further
     * callbacks at the bottom from firing the listener again.
     */
    private boolean atBottom;

    public BooheeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(BooheeListView.OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        LogUtils.logDebug(String.format("onScroll: %d | %d | %d", firstVisibleItem, visibleItemCount, totalItemCount));
        // The last item is visible when the first visible index plus the visible count reaches the
        // total, e.g. 15 + 5 == 20; an empty list never counts. notifyLoadMore runs before
        // atBottom is set, so only the first callback at the bottom reaches the listener.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
            notifyLoadMore();
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

    private void notifyLoadMore() {
        if (null != loadMoreListener && !atBottom) {
            loadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
