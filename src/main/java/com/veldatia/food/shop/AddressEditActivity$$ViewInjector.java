/*
 * Binds AddressEditActivity's view fields and click routing. inject assigns each field from
 * finder.findRequiredView by layout id, cast to its widget type. It then puts debounced listeners on the default,
 * delete and region rows, and all three forward to the activity's single onClick, which tells them
 * apart by view id. reset nulls the same fields.
 */
package com.veldatia.food.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

public class AddressEditActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AddressEditActivity target, Object
            source) {
        target.realName = (EditText) finder.findRequiredView(source, R.id.real_name, "field 'mRealName'");
        target.phoneNum = (EditText) finder.findRequiredView(source, R.id.phone_num_value,
                "field 'mPhoneNumValue'");
        target.postCode = (EditText) finder.findRequiredView(source, R.id.post_code_value,
                "field 'mPostCodeValue'");
        target.regionsText = (TextView) finder.findRequiredView(source, R.id
                .tv_address_regions, "field 'tv_address_regions'");
        target.addressDetails = (EditText) finder.findRequiredView(source, R.id
                .address_details_value, "field 'mAddressDetailsValue'");
        target.defaultToggle = (ToggleButton) finder.findRequiredView(source, R.id
                .toggle_default, "field 'mToggleDefault'");
        // The default and delete rows are both stored as fields and given listeners, so one lookup
        // per row serves both purposes.
        View view;
        view = finder.findRequiredView(source, R.id.ll_default,
                "field 'll_default' and method 'onClick'");
        target.defaultLayout = (LinearLayout) view;
        // DebouncingOnClickListener drops rapid repeat clicks. This keeps a double tap from
        // flipping the default flag straight back or opening the delete dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_delete,
                "field 'll_delete' and method 'onClick'");
        target.deleteLayout = (LinearLayout) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The region row is bound only for clicks and has no field, so the activity holds no
        // reference to it.
        finder.findRequiredView(source, R.id.ll_address_regions, "method 'onClick'").setOnClickListener
                (new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.onClick(clicked);
                    }
                });
    }

    /**
     * Clears only the view fields. The listeners set in inject stay on the views.
     */
    public static void reset(AddressEditActivity target) {
        target.realName = null;
        target.phoneNum = null;
        target.postCode = null;
        target.regionsText = null;
        target.addressDetails = null;
        target.defaultToggle = null;
        target.defaultLayout = null;
        target.deleteLayout = null;
    }
}
