/*
 * Binds AddressListActivity's empty-state ViewStub and RecyclerView by layout id through finder.findRequiredView,
 * with casts, and reset nulls both. The activity uses them only after ButterKnife.inject in
 * onCreate.
 */
package com.veldatia.food.shop;

import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.veldatia.food.R;

public class AddressListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, AddressListActivity target, Object
            source) {
        target.emptyStub = (ViewStub) finder.findRequiredView(source, R.id.vs_address_none,
                "field 'vs_address_none'");
        target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id
                .recycler_view, "field 'mRecyclerView'");
    }

    public static void reset(AddressListActivity target) {
        target.emptyStub = null;
        target.mRecyclerView = null;
    }
}
