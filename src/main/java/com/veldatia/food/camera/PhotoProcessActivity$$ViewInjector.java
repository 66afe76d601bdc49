/*
 * Binds the photo editing screen's layout views into its package-private fields by resource id and
 * sends taps on the template area to its onClick; reset sets the same eleven fields back to null.
 * inject must run after the content view exists, because each lookup requires the view to be
 * present.
 */
package com.veldatia.food.camera;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

public class PhotoProcessActivity$$ViewInjector {
  /**
   * Each findRequiredView call looks up one id under source and casts it to the field's type; the
   * quoted text only names the field and method in ButterKnife's error if the view is missing.
   */
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.camera.PhotoProcessActivity target, Object source) {
    target.flTools = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.fl_tools, "field 'flTools'");
    target.ctlTab = (com.flyco.tablayout.CommonTabLayout) finder.findRequiredView(source, R.id.ctl_tab, "field 'ctlTab'");
    target.imageView = (android.widget.ImageView) finder.findRequiredView(source, R.id.image_view, "field 'mImageView'");
    View view;
    view = finder.findRequiredView(source, R.id.rl_template, "field 'rlTemplate' and method 'onClick'");
    target.rlTemplate = (android.widget.RelativeLayout) view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat taps before forwarding one to
    // target.onClick, which switches on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    target.ivPhotoBg = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_photo_bg, "field 'ivPhotoBg'");
    target.tvPhotoDate = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_photo_date, "field 'tvPhotoDate'");
    target.tvPhotoDesc = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_photo_desc, "field 'tvPhotoDesc'");
    target.tvPhotoName = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_photo_name, "field 'tvPhotoName'");
    target.rlTags = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.rl_tags, "field 'rlTags'");
    target.llTagLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_tag_layout, "field 'llTagLayout'");
    target.llPhoto = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_photo, "field 'llPhoto'");
  }

  /**
   * Clears the same set of fields that inject assigns, so the activity holds no view references
   * afterwards.
   */
  public static void reset(com.veldatia.food.camera.PhotoProcessActivity target) {
    target.flTools = null;
    target.ctlTab = null;
    target.imageView = null;
    target.rlTemplate = null;
    target.ivPhotoBg = null;
    target.tvPhotoDate = null;
    target.tvPhotoDesc = null;
    target.tvPhotoName = null;
    target.rlTags = null;
    target.llTagLayout = null;
    target.llPhoto = null;
  }
}
