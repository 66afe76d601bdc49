/*
 * Wires UploadAboutActivity's upload row, draft row and upload button to its onClick through
 * debouncing listeners. No view is kept in a field, so reset has nothing to clear.
 */
package com.veldatia.food;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class UploadAboutActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.UploadAboutActivity target, Object source) {
    View view;
    // Each required lookup fails with its description when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.view_item_upload, "method 'onClick'");
    // All three listeners call the same onClick, which switches on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.view_item_draft, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_upload, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  public static void reset(com.veldatia.food.UploadAboutActivity target) {
  }
}
