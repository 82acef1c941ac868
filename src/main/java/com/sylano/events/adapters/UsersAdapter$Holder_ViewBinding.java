/*
 * Holds the ButterKnife binding for UsersAdapter.Holder. The constructor looks up all five views
 * of a user row as required views, so inflating a layout that lacks any of these ids fails at bind
 * time, while unbind drops those references again.
 */
package com.sylano.events.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylano.events.R;

public class UsersAdapter$Holder_ViewBinding implements Unbinder {
  private UsersAdapter.Holder target;

  public UsersAdapter$Holder_ViewBinding(UsersAdapter.Holder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'title'", TextView.class);
    target.cargo = Utils.findRequiredViewAsType(source, R.id.tv_cargo, "field 'cargo'", TextView.class);
    target.firma = Utils.findRequiredViewAsType(source, R.id.tv_firma, "field 'firma'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'image'", ImageView.class);
    target.letter = Utils.findRequiredViewAsType(source, R.id.tv_letter, "field 'letter'", TextView.class);
  }

  @Override
  public void unbind() {
    UsersAdapter.Holder target = this.target;
    // Calling unbind a second time throws, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.cargo = null;
    target.firma = null;
    target.image = null;
    target.letter = null;
  }
}
