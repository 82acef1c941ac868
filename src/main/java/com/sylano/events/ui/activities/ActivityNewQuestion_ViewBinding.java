/*
 * Binds ActivityNewQuestion's toolbar, text field, scroll view and speaker strip, and routes
 * clicks on bt_ask to EnviarPregunta; unbind nulls the fields and clears that listener. Each
 * lookup fails when the id is missing or has another type. The button has no field in the
 * activity, so it is found without a cast and kept only in viewBtAsk for unbind. A second unbind
 * throws.
 */
package com.sylano.events.ui.activities;

import android.support.annotation.CallSuper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylano.events.R;

public class ActivityNewQuestion_ViewBinding implements Unbinder {
  private ActivityNewQuestion target;

  private View viewBtAsk;

  public ActivityNewQuestion_ViewBinding(final ActivityNewQuestion target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.et_new_question, "field 'body'", EditText.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontal_scrollview, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.linearSpeakers = Utils.findRequiredViewAsType(source, R.id.linear_speakers, "field 'linearSpeakers'", LinearLayout.class);
    // The description names only the method, because the button is bound to no field.
    view = Utils.findRequiredView(source, R.id.bt_ask, "method 'EnviarPregunta'");
    viewBtAsk = view;
    // A second click arriving before the first is handled is dropped, so a quick double tap does
    // not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.EnviarPregunta();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityNewQuestion target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind hits the exception above.
    this.target = null;

    target.toolbar = null;
    target.body = null;
    target.horizontalScrollView = null;
    target.linearSpeakers = null;

    // Removing the listener drops its reference to target.
    viewBtAsk.setOnClickListener(null);
    viewBtAsk = null;
  }
}
