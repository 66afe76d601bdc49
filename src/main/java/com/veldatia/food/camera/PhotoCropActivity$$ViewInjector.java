/*
 * Binds PhotoCropActivity's view fields to layout ids and routes four clickable views to its
 * onClick(View), while reset nulls the bound fields. inject must run after the content view is
 * set, because every lookup is of a required view.
 */
package com.veldatia.food.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.veldatia.food.view.CoordinatorGridView;
import com.veldatia.food.view.CoordinatorLinearLayout;

import uk.co.senab.photoview.PhotoView;

public class PhotoCropActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with the quoted description when the id is absent from
   * source, so a layout missing any of these ids stops binding.
   */
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.camera.PhotoCropActivity target, Object source) {
    target.photoView = (PhotoView) finder.findRequiredView(source, R.id.pv_photo, "field 'pvPhoto'");
    target.cropArea = (RelativeLayout) finder.findRequiredView(source, R.id.rl_crop_area, "field 'rlCropArea'");
    View view;
    view = finder.findRequiredView(source, R.id.iv_switch, "field 'ivSwitch' and method 'onClick'");
    target.switchButton = (ImageView) view;
    // DebouncingOnClickListener suppresses rapid repeat clicks; the handler passes the clicked
    // view so onClick can switch on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_rotate, "field 'ivRotate' and method 'onClick'");
    target.rotateButton = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // These lookups are plain bindings with no listener; a cast throws ClassCastException if the
    // layout uses a different view type for the id.
    target.categoryText = (TextView) finder.findRequiredView(source, R.id.tv_category, "field 'mCategoryText'");
    target.gridView = (CoordinatorGridView) finder.findRequiredView(source, R.id.grid, "field 'mGridView'");
    target.topLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.indicator = (ImageView) finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.contentLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rl_content, "field 'rlContent'");
    target.coordinatorLayout = (CoordinatorLinearLayout) finder.findRequiredView(source, R.id.cll_layout, "field 'cllLayout'");
    // tv_next and iv_back only get click handlers and are not stored in fields, so reset leaves
    // them and their listeners untouched.
    view = finder.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Clears only the field references; click listeners set in inject stay attached to their views.
   */
  public static void reset(com.veldatia.food.camera.PhotoCropActivity target) {
    target.photoView = null;
    target.cropArea = null;
    target.switchButton = null;
    target.rotateButton = null;
    target.categoryText = null;
    target.gridView = null;
    target.topLayout = null;
    target.indicator = null;
    target.contentLayout = null;
    target.coordinatorLayout = null;
  }
}
