/*
 * Binds the views of PhotoDetailActivity's layout to the activity's package-visible fields and
 * sends clicks on four of them to the activity's single onClick method. inject looks up each id
 * through the ButterKnife Finder on the given source, casts the view to the field's type and
 * stores it. The quoted text names the binding for the error raised when a required id is absent.
 * reset undoes only the field assignments.
 */
package com.veldatia.food;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PhotoDetailActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PhotoDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_like, "field 'rlLike' and method 'onClick'");
        target.likeLayout = (RelativeLayout) view;
        // A debouncing listener drops a click that arrives before the previous one has been
        // dispatched, so a quick double tap on the like bar calls onClick once rather than
        // toggling twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_comment, "field 'rlComment' and method 'onClick'");
        target.commentLayout = (RelativeLayout) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_food_detail, "field 'rlFoodDetail' and method 'onClick'");
        target.foodDetailLayout = (RelativeLayout) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_comment_layout, "field 'llCommentLayout'");
        target.commentInputLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.et_comment, "field 'etComment'");
        target.commentEdit = (EditText) view;
        view = finder.findRequiredView(source, R.id.tv_like, "field 'tvLike'");
        target.likeCountView = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'");
        target.likeIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.rv_main, "field 'rvComment'");
        target.commentRecycler = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srlRefresh'");
        target.refreshLayout = (SwipeRefreshLayout) view;
        // The send button is bound for clicks only and kept in no field, so the activity reaches
        // it solely through the id passed to onClick.
        view = finder.findRequiredView(source, R.id.btn_comment, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Sets the nine view fields to null. The click listeners stay attached to the views, and the
     * views themselves are not touched.
     */
    public static void reset(PhotoDetailActivity target) {
        target.likeLayout = null;
        target.commentLayout = null;
        target.foodDetailLayout = null;
        target.commentInputLayout = null;
        target.commentEdit = null;
        target.likeCountView = null;
        target.likeIcon = null;
        target.commentRecycler = null;
        target.refreshLayout = null;
    }
}
