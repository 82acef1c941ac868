/*
 * Binds the registration activity's fields by id and wires two clicks: the accept button to
 * onClickButtonAceptar and the relative_image view to onSelectImage. It keeps both clicked views
 * so unbind can remove their listeners after clearing the fields. Any missing id or wrong view
 * type makes the constructor throw.
 */
package com.sylano.events.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylano.events.R;

public class ActivityRegister_ViewBinding implements Unbinder {
  private ActivityRegister target;

  /**
   * Kept only so that unbind can detach the accept listener.
   */
  private View buttonAceptarView;

  private View relativeImageView;

  public ActivityRegister_ViewBinding(final ActivityRegister target, View source) {
    this.target = target;

    View view;
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.pw1 = Utils.findRequiredViewAsType(source, R.id.pw1, "field 'pw1'", EditText.class);
    target.pw2 = Utils.findRequiredViewAsType(source, R.id.pw2, "field 'pw2'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", EditText.class);
    target.surname = Utils.findRequiredViewAsType(source, R.id.tv_surname, "field 'surname'", EditText.class);
    target.firma = Utils.findRequiredViewAsType(source, R.id.tv_firma, "field 'firma'", TextView.class);
        target.cargo = Utils.findRequiredViewAsType(source, R.id.tv_cargo, "field 'cargo'", TextView.class);
    // The view is looked up once and then cast, so the same instance fills the field and gets the
    // listener.
    view = Utils.findRequiredView(source, R.id.button_aceptar, "field 'buttonAceptar' and method 'onClickButtonAceptar'");
    target.buttonAceptar = Utils.castView(view, R.id.button_aceptar, "field 'buttonAceptar'", Button.class);
    buttonAceptarView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the previous one has been
    // handled, so a quick double tap calls onClickButtonAceptar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonAceptar();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.iv_profile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'iv_profile'", ImageView.class);
    // relative_image has no field in the activity; it is looked up only to receive the image-pick
    // click.
    view = Utils.findRequiredView(source, R.id.relative_image, "method 'onSelectImage'");
    relativeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectImage();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityRegister target = this.target;
    // A second unbind throws rather than touching the already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.pw1 = null;
    target.pw2 = null;
    target.name = null;
    target.surname = null;
    target.firma = null;
    target.cargo = null;
    target.buttonAceptar = null;
    target.toolbar = null;
    target.iv_profile = null;

    // Removing the listeners stops these views from calling back into the activity after unbind.
    buttonAceptarView.setOnClickListener(null);
    buttonAceptarView = null;
    relativeImageView.setOnClickListener(null);
    relativeImageView = null;
  }
}
