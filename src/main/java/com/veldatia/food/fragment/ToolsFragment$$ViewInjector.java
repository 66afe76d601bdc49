/*
 * Binds the tools fragment's views and click handlers by resource id, and unbinds them. inject
 * looks up each id in source through the finder, casts the view, stores it in a field of
 * ToolsFragment, and for seven ids attaches a listener that forwards the click to the fragment's
 * single onClick, which then branches on the view id. reset clears the six stored view fields and
 * is meant to run after inject, once the fragment's view is torn down.
 */
package com.veldatia.food.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

public class ToolsFragment$$ViewInjector {

    /**
     * Every lookup is required: if an id is missing from source, findRequiredView fails, and the
     * quoted text names the field or method in that error. The cast on each line also fails if the
     * layout declares a different widget type.
     */
    public static void inject(ButterKnife.Finder finder, final ToolsFragment target, Object source) {
        // The first three views are stored only as fields and get no click handling; the fragment
        // uses them for content, pull-to-refresh and scroll tracking.
        target.contentLayout = (LinearLayout) finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
        target.refreshLayout = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.srl_refresh, "field 'srlRefresh'");
        target.scrollView = (ScrollView) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        View view;
        // The view variable is reused for each later lookup, because these ids need both a field
        // assignment and a listener.
        view = finder.findRequiredView(source, R.id.layout_stick_search, "field 'layoutStickSearch' and method 'onClick'");
        target.stickSearchLayout = (LinearLayout) view;
        // A debouncing listener drops further clicks that arrive before the current one has been
        // handled, so a double tap does not open two screens. The view passed to doClick is the
        // clicked view, and the fragment's onClick dispatches on its id.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view
                                       ) {
                        target
                                .
                                        onClick
                                                (view
                                                );
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'onClick'");
        // The id tv_search is cast to RelativeLayout, so the layout must declare that id on a
        // RelativeLayout, not a TextView.
        target.searchLayout = (RelativeLayout) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view
                                       ) {
                        target
                                .
                                        onClick
                                                (view
                                                );
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.iv_scan_top, "field 'ivScanTop' and method 'onClick'");
        target.scanTopImage = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view
                                       ) {
                        target
                                .
                                        onClick
                                                (view
                                                );
                    }
                }
        );
        // The remaining four ids get a click handler only; the fragment keeps no field for them,
        // so reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.ll_home_analysis, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view
                                       ) {
                        target
                                .
                                        onClick
                                                (view
                                                );
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.ll_home_compare, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view
                                       ) {
                        target
                                .
                                        onClick
                                                (view
                                                );
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.ll_home_scan_compare, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view
                                       ) {
                        target
                                .
                                        onClick
                                                (view
                                                );
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view
                                       ) {
                        target
                                .
                                        onClick
                                                (view
                                                );
                    }
                }
        );
    }

    /**
     * Nulls exactly the six fields set by inject so the fragment holds no views after its view is
     * destroyed; the listeners are not removed and go away with the views themselves.
     */
    public static void reset(ToolsFragment target) {
        target.contentLayout = null;
        target.refreshLayout = null;
        target.scrollView = null;
        target.stickSearchLayout = null;
        target.searchLayout = null;
        target.scanTopImage = null;
    }
}
