/*
 * Binds the email TextView and the toolbar of the verify-email activity by id, throwing if either
 * is missing; unbind clears both and throws if called twice.
 */
package com.sylano.events.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylano.events.R;

public class ActivityVerifyEmail_ViewBinding implements Unbinder {
  private ActivityVerifyEmail target;

  public ActivityVerifyEmail_ViewBinding(ActivityVerifyEmail target, View source) {
    this.target = target;

    target.tv_email = Utils.findRequiredViewAsType(source, R.id.email, "field 'tv_email'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ActivityVerifyEmail target = this.target;
    // Once target is null, a repeated unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_email = null;
    target.toolbar = null;
  }
}
