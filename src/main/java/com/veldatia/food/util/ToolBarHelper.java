/*
 * Wraps a content layout and a toolbar in one full-size FrameLayout for an activity to use as its
 * view. The constructor order matters: the container must exist before either inflation. Content
 * is added before the toolbar so the toolbar lies above it. getContainer and getToolbar then
 * expose the results.
 */
package com.veldatia.food.util;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veldatia.food.R;

public class ToolBarHelper
{
    private Toolbar toolbar;
    private View contentView;
    private FrameLayout container;

    private Context context;
    private LayoutInflater inflater;

    public ToolBarHelper(Context context, int contentLayoutId)
    {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        initContainer();
        addContentView(contentLayoutId);
        initToolbar();
    }

    private void initContainer()
    {
        container = new FrameLayout(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(layoutParams);
    }

    private void initToolbar()
    {
        // Passing the container as root attaches the toolbar layout and returns the container,
        // which findViewById then searches.
        View innerContainer = inflater.inflate(R.layout.toolbar, container);
        toolbar = (Toolbar) innerContainer.findViewById(R.id.toolbar);
    }

    private void addContentView(int contentLayoutId)
    {
        contentView = inflater.inflate(contentLayoutId, null);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // A top margin equal to the action bar height keeps the content from sitting under the
        // toolbar.
        params.topMargin = (int) context.getResources().getDimension(R.dimen.global_actionbar_height);


        container.addView(contentView, params);
    }

    public FrameLayout getContainer()
    {
        return container;
    }

    public Toolbar getToolbar()
    {
        return toolbar;
    }
}
