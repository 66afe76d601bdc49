/*
 * Binds ScanRotateView's three ring fields by view id through the ButterKnife finder and clears
 * them again in reset. findRequiredView fails when an id is absent, using the quoted field
 * description in its message, and each cast assumes the id belongs to the matching view type.
 */
package com.veldatia.food.view;

import butterknife.ButterKnife;

import com.veldatia.food.R;

public class ScanRotateView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.veldatia.food.view.ScanRotateView target, Object source) {
        target.externalView = (com.veldatia.food.view.ScanExternalView) finder.findRequiredView(source,
                R.id.sev_external_view, "field 'sevExternalView'");
        target.middleView = (com.veldatia.food.view.ScanMiddleView) finder.findRequiredView(source,
                R.id.smv_middle_view, "field 'smvMiddleView'");
        target.internalView = (com.veldatia.food.view.ScanInternalView) finder.findRequiredView(source,
                R.id.siv_internal_view, "field 'sivInternalView'");
    }

    public static void reset(com.veldatia.food.view.ScanRotateView target) {
        target.externalView = null;
        target.middleView = null;
        target.internalView = null;
    }
}
