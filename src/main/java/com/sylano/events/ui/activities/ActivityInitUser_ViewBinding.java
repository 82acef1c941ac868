/*
 * Binds ActivityInitUser's views and wires the "registered yet" text and the register button to
 * login and register; unbind releases them. Each of the two clickable views is found once, cast
 * for its field and given a click listener. It is also stored in its own field for unbind. Lookups
 * fail on a missing or wrongly typed id, naming the field or method in the error. unbind works
 * once: it clears target first and throws on a repeat.
 */
package com.sylano.events.ui.activities;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylano.events.R;

public class ActivityInitUser_ViewBinding implements Unbinder {
  private ActivityInitUser target;

  private View viewRegisteredYet;

  private View viewRegistrate;

  public ActivityInitUser_ViewBinding(final ActivityInitUser target, View source) {
    this.target = target;

    View view;
    // A TextView takes a click listener too, so this text acts as a link to login.
    view = Utils.findRequiredView(source, R.id.tv_registered_yet, "field 'registered_yet' and method 'login'");
    target.registered_yet = Utils.castView(view, R.id.tv_registered_yet, "field 'registered_yet'", TextView.class);
    viewRegisteredYet = view;
    // A second click arriving before the first is handled is dropped, so a quick double tap does
    // not stack two login screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.registrarButton, "field 'registrate' and method 'register'");
    target.registrate = Utils.castView(view, R.id.registrarButton, "field 'registrate'", Button.class);
    viewRegistrate = view;
    // Same for the button, so a quick double tap does not send two searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
    target.tv_title_evento = Utils.findRequiredViewAsType(source, R.id.tv_title_evento, "field 'tv_title_evento'", TextView.class);
    target.tv_date_evento = Utils.findRequiredViewAsType(source, R.id.tv_date_evento, "field 'tv_date_evento'", TextView.class);
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityInitUser target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind hits the exception above.
    this.target = null;

    target.registered_yet = null;
    target.registrate = null;
    target.et_email = null;
    target.tv_title_evento = null;
    target.tv_date_evento = null;
    target.root_view = null;

    // Removing both listeners drops their references to target.
    viewRegisteredYet.setOnClickListener(null);
    viewRegisteredYet = null;
    viewRegistrate.setOnClickListener(null);
    viewRegistrate = null;
  }
}
