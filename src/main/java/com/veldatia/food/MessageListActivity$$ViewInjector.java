/*
 * Wires the message list screen's views. inject finds the list, the reply bar and its text box and
 * stores them on the activity, then sends clicks on the send button to the activity's onClick
 * through a debouncing listener. reset nulls the three stored fields; the button's listener is
 * never stored, so reset does not clear it.
 */
package com.veldatia.food;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class MessageListActivity$$ViewInjector {

    @SuppressWarnings("UnusedParameters")
    public static void inject(ButterKnife.Finder finder, final MessageListActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_main, "field \'rvMain\'");
        target.recyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.ll_comment_layout, "field \'llCommentLayout\'");
        target.commentLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.et_comment, "field \'etComment\'");
        target.commentEdit = (EditText) view;
        view = finder.findRequiredView(source, R.id.btn_comment, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @SuppressWarnings("UnusedParameters")
    public static void reset(MessageListActivity target) {
        target.recyclerView = null;
        target.commentLayout = null;
        target.commentEdit = null;
    }
}
