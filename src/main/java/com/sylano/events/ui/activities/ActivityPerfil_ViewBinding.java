/*
 * Binds the profile activity's four views by id, and fills its string array and color from the
 * resources of the source view's context. Utils.findRequiredViewAsType throws if an id is missing
 * or the view has another type. unbind clears only the four view fields, and calling it twice
 * throws.
 */
package com.sylano.events.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylano.events.R;

public class ActivityPerfil_ViewBinding implements Unbinder {
  private ActivityPerfil target;

  public ActivityPerfil_ViewBinding(ActivityPerfil target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.userImage, "field 'image'", ImageView.class);
    target.linearConfigOptions = Utils.findRequiredViewAsType(source, R.id.linearConfigOptions, "field 'linearConfigOptions'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.anim_toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    // The options array and scrim color come from the source view's context, so they follow that
    // context's configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.options = res.getStringArray(R.array.config_items);
    target.contentScrimColor = ContextCompat.getColor(context, R.color.colorPrimary);
  }

  @Override
  public void unbind() {
    ActivityPerfil target = this.target;
    // A second unbind finds target null and throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.linearConfigOptions = null;
    target.toolbar = null;
    target.collapsingToolbar = null;

  }
}
