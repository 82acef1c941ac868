/*
 * Binds ImageZoomActivity's single ImageViewTouch and clears it in unbind.
 */
package com.sylano.events.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylano.events.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class ImageZoomActivity_ViewBinding implements Unbinder {
  private ImageZoomActivity target;

  public ImageZoomActivity_ViewBinding(ImageZoomActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with that id and type.
    target.img = Utils.findRequiredViewAsType(source, R.id.image, "field 'img'", ImageViewTouch.class);
  }

  @Override
  public void unbind() {
    ImageZoomActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
  }
}
