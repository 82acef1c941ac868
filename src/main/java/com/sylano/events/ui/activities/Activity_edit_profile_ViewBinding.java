/*
 * Binds Activity_edit_profile's views, its two click targets and one string resource from a root
 * view, and undoes the view and listener bindings in unbind. The constructor writes straight into
 * the activity's fields, so the layout must already be set. Both clickable views are kept in
 * fields so that unbind can remove their listeners.
 */
package com.sylano.events.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylano.events.R;

public class Activity_edit_profile_ViewBinding implements Unbinder {
  private Activity_edit_profile target;

  private View viewProfileImage;

  private View viewPonerFoto;

  /**
   * Each lookup throws if the id is missing from source or has the wrong type, naming the field or
   * method in the message.
   */
  public Activity_edit_profile_ViewBinding(final Activity_edit_profile target, View source) {
    this.target = target;

    View view;
    // profile_image is both a bound field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.profile_image, "field 'profile_image' and method 'showDialog'");
    target.profile_image = Utils.castView(view, R.id.profile_image, "field 'profile_image'", ImageView.class);
    viewProfileImage = view;
    // The debouncing listener drops clicks that arrive too close together, so a quick double tap
    // calls showDialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDialog();
      }
    });
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_surname = Utils.findRequiredViewAsType(source, R.id.et_surname, "field 'et_surname'", EditText.class);
    target.et_cargo = Utils.findRequiredViewAsType(source, R.id.et_cargo, "field 'et_cargo'", EditText.class);
    target.tv_datos = Utils.findRequiredViewAsType(source, R.id.tv_datos, "field 'tv_datos'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // tv_poner_foto has no field; it is kept only so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.tv_poner_foto, "method 'showDialog'");
    viewPonerFoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDialog();
      }
    });
    // The string is read from resources once here, and unbind leaves it in place.
    target.edit_chat_datos_user = source.getContext().getResources().getString(R.string.edit_chat_datos_user);
  }

  @Override
  public void unbind() {
    Activity_edit_profile target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profile_image = null;
    target.et_name = null;
    target.et_surname = null;
    target.et_cargo = null;
    target.tv_datos = null;
    target.toolbar = null;

    viewProfileImage.setOnClickListener(null);
    viewProfileImage = null;
    viewPonerFoto.setOnClickListener(null);
    viewPonerFoto = null;

  }
}
