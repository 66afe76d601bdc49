/*
 * Binds MeFragment's layout. The avatar, nickname and change-profile views go into its fields and
 * also get click listeners, while the upload, favorite, photo-list, setting and order views get
 * listeners only. Every listener debounces and forwards to target.onClick, which tells the views
 * apart by id. reset nulls just the three fields.
 */
package com.veldatia.food.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment$$ViewInjector {
    /**
     * Each findRequiredView call resolves an id inside source; its description names the field and
     * method, for the finder's message if the view is missing.
     */
    public static void inject(ButterKnife.Finder finder, final MeFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.civ_avatar, "field 'civAvatar' and method 'onClick'");
        // The layout must use a CircleImageView for this id, or the cast fails.
        target.avatarView = (CircleImageView) view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickName' and method 'onClick'");
        target.nicknameView = (TextView) view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_change_profile, "field 'tvChangeProfile' and method 'onClick'");
        target.profileView = (TextView) view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These rows are clickable only; MeFragment finds them again by id in initItems to set
        // their icons and labels.
        view = finder.findRequiredView(source, R.id.view_item_food_upload, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.view_item_my_favorite, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.view_item_photo_list, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_setting, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.view_item_my_order, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Reached through ButterKnife.reset in MeFragment.onDestroyView; the listeners set in inject
     * stay on the views.
     */
    public static void reset(MeFragment target) {
        target.avatarView = null;
        target.nicknameView = null;
        target.profileView = null;
    }
}
