/*
 * Scroll listener that calls onLoadMore once each time a linear list is scrolled until its last
 * item is fully visible. It remembers the item count at the last call so it does not fire twice
 * for the same list.
 */
package com.veldatia.food.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class OnRecyclerLoadMoreListener extends RecyclerView.OnScrollListener
{
    public abstract void onLoadMore();

    private LinearLayoutManager layoutManager;
    private int itemCount;
    private int lastCompletelyVisible;
    /**
     * Starts at 0, so an empty list (count 0, last visible -1) never fires. With 20 items and
     * position 19 fully shown, it fires and records 20, then waits for the count to change.
     */
    private int loadedItemCount;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager)
        {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            itemCount = layoutManager.getItemCount();
            lastCompletelyVisible = layoutManager.findLastCompletelyVisibleItemPosition();

            //itemCount != loadedItemCount 是为了防止短时间内多次回调该接口，回调一次之后，重置一下 loadedItemCount
            if (loadedItemCount != itemCount && itemCount == (lastCompletelyVisible + 1))
            {
                LogUtils.logDebug(String.format("****************load more****************"));
                LogUtils.logDebug(String.format("mItemCount:%d \t mLastCompletely:%d", itemCount,
                        lastCompletelyVisible));
                LogUtils.logDebug(String.format("****************load more****************"));
                loadedItemCount = itemCount;
                onLoadMore();
            }
        }
    }
}
