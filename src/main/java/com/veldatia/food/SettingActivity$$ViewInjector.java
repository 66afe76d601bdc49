/*
 * Binds SettingActivity's views after its layout is set. inject looks up each id through the
 * finder and stores the button and the version text in the activity's fields. It also wires five
 * clickable views to the activity's single onClick through debouncing listeners, which filter
 * rapid repeated taps. reset clears the two stored fields.
 */
package com.veldatia.food;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.SettingActivity target, Object source) {
    View view;
    // findRequiredView fails with the description string when the id is absent, so the layout must
    // contain every id looked up here.
    view = finder.findRequiredView(source, R.id.bt_auth, "field 'btAuth' and method 'onClick'");
    target.btAuth = (Button) view;
    // Each listener passes the clicked view along, so onClick tells the views apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    target.tvVersion = (TextView) finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    // This row and the next three are bound for clicks only and get no field.
    view = finder.findRequiredView(source, R.id.view_item_advice, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.view_item_score, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.view_item_share, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.view_item_cache, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Only the two fields are cleared; the listeners stay on their views.
   */
  public static void reset(com.veldatia.food.SettingActivity target) {
    target.btAuth = null;
    target.tvVersion = null;
  }
}
