/*
 * Binds the "more" screen. inject stores the version label on the activity and gives six tappable
 * views (tv_advice, tv_score, rl_about, view_light, view_boohee and tv_share) debouncing click
 * listeners. Every listener forwards to the activity's single onClick, which tells the views apart
 * by their id. reset clears only the version label, the one stored field, and leaves the listeners
 * on their views. Each lookup reuses the local view variable, and an id missing from the layout
 * makes findRequiredView fail with a message that names onClick.
 */
package com.veldatia.food;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MoreActivity$$ViewInjector {

    @SuppressWarnings("UnusedParameters")
    public static void inject(ButterKnife.Finder finder, final MoreActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_version, "field \'tvVersion\'");
        target.versionView = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_advice, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passing v on unchanged is what lets onClick switch on the view's id.
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_score, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_about, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.view_light, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.view_boohee, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_share, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @SuppressWarnings("UnusedParameters")
    public static void reset(MoreActivity target) {
        target.versionView = null;
    }
}
