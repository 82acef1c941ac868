/*
 * Binds ActivityEditQuestion's toolbar, text field, button, scroll view and target strip, and
 * routes clicks on bt_ask to save; unbind releases them. Each lookup fails when the id is missing
 * or has another type, and the error names the field. The button is also kept in viewBtAsk, so
 * unbind can clear its listener after the fields are nulled. A second unbind throws.
 */
package com.sylano.events.ui.activities;

import android.support.annotation.CallSuper;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylano.events.R;

public class ActivityEditQuestion_ViewBinding implements Unbinder {
  private ActivityEditQuestion target;

  private View viewBtAsk;

  public ActivityEditQuestion_ViewBinding(final ActivityEditQuestion target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.et_new_question, "field 'body'", EditText.class);
    // The button is both a field and a click target, so it is found once, then cast and given the
    // listener.
    view = Utils.findRequiredView(source, R.id.bt_ask, "field 'bt_save' and method 'save'");
    target.bt_save = Utils.castView(view, R.id.bt_ask, "field 'bt_save'", AppCompatButton.class);
    viewBtAsk = view;
    // A second click arriving before the first is handled is dropped, so a quick double tap does
    // not call save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontal_scrollview, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.linearSpeakers = Utils.findRequiredViewAsType(source, R.id.linear_speakers, "field 'linearSpeakers'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityEditQuestion target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind hits the exception above.
    this.target = null;

    target.toolbar = null;
    target.body = null;
    target.bt_save = null;
    target.horizontalScrollView = null;
    target.linearSpeakers = null;

    // Removing the listener drops its reference to target.
    viewBtAsk.setOnClickListener(null);
    viewBtAsk = null;
  }
}
