/*
 * Binds PhotoPostActivity's image view and description field, and sends clicks on the image to the
 * activity's no-argument onClick; reset clears both fields.
 */
package com.veldatia.food.camera;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

public class PhotoPostActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.camera.PhotoPostActivity target, Object source) {
    View view;
    // The image view is both stored and clickable; findRequiredView fails with the quoted text if
    // R.id.image is absent.
    view = finder.findRequiredView(source, R.id.image, "field 'image' and method 'onClick'");
    target.imageView = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick();
        }
      });
    target.descEditText = (EditText) finder.findRequiredView(source, R.id.et_desc, "field 'etDesc'");
  }

  public static void reset(com.veldatia.food.camera.PhotoPostActivity target) {
    target.imageView = null;
    target.descEditText = null;
  }
}
