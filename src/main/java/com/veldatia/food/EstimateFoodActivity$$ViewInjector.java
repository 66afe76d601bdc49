/*
 * Binds the estimate screen's views to its activity. inject looks up the content container and
 * stores it on the activity. It then gives each of seven category buttons a debounced click
 * listener, and every one forwards to the activity's single onClick, which tells the buttons apart
 * by view id. Each lookup is required, so a layout missing any of these ids makes inject throw
 * instead of leaving a null. reset clears only the stored container; the listeners stay on the
 * views.
 */
package com.veldatia.food;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EstimateFoodActivity$$ViewInjector {
  /**
   * source is the object the views are searched in, which is the activity itself when it calls
   * ButterKnife.inject(this). target receives the field and the forwarded clicks.
   */
  public static void inject(ButterKnife.Finder finder, final EstimateFoodActivity target, Object source) {
    target.contentLayout = (LinearLayout) finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    View view;
    // The same local is reused for each button, because only the listener has to be kept, not the
    // view.
    view = finder.findRequiredView(source, R.id.rbtn_rice, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_noodles, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_mantou, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_baozi, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_bread, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_cereal, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_cooked, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * The container is the only stored field, so it is the only reference to clear.
   */
  public static void reset(EstimateFoodActivity target) {
    target.contentLayout = null;
  }
}
