/*
 * Binds ActivityLogin's email and password fields, toolbar, login button, root layout and title,
 * and routes clicks on the login button to login; unbind releases them. Each lookup fails when the
 * id is missing or has another type, and the error names the field. The button is kept in
 * viewLoginButton, so unbind can clear its listener. A second unbind throws.
 */
package com.sylano.events.ui.activities;

import android.support.annotation.CallSuper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylano.events.R;

public class ActivityLogin_ViewBinding implements Unbinder {
  private ActivityLogin target;

  private View viewLoginButton;

  public ActivityLogin_ViewBinding(final ActivityLogin target, View source) {
    this.target = target;

    View view;
    target.email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'email'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'password'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Found once and used for both the field and the listener.
    view = Utils.findRequiredView(source, R.id.button_login, "field 'loginButton' and method 'login'");
    target.loginButton = Utils.castView(view, R.id.button_login, "field 'loginButton'", Button.class);
    viewLoginButton = view;
    // A second click arriving before the first is handled is dropped, so a quick double tap does
    // not send two login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
    target.title_evento = Utils.findRequiredViewAsType(source, R.id.tv_title_evento, "field 'title_evento'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityLogin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind hits the exception above.
    this.target = null;

    target.email = null;
    target.password = null;
    target.toolbar = null;
    target.loginButton = null;
    target.root_view = null;
    target.title_evento = null;

    // Removing the listener drops its reference to target.
    viewLoginButton.setOnClickListener(null);
    viewLoginButton = null;
  }
}
