/*
 * Binds ConferenciaDetailActivity's eleven views from a root view and wires bt_ask to preguntar,
 * then clears the fields and the listener in unbind. Several fields are named differently from
 * their ids, such as tv_date bound to tv_date_value, and the id is what decides which view is
 * used.
 */
package com.sylano.events.ui.activities;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylano.events.R;

public class ConferenciaDetailActivity_ViewBinding implements Unbinder {
  private ConferenciaDetailActivity target;

  private View viewBtAsk;

  /**
   * Every lookup throws if its id is missing from source or has another type, so the layout must
   * contain all eleven views.
   */
  public ConferenciaDetailActivity_ViewBinding(final ConferenciaDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    target.tv_summary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tv_summary'", TextView.class);
    // The field and id names differ here and in the next two lines.
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date_value, "field 'tv_date'", TextView.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location_value, "field 'tv_location'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time_value, "field 'tv_time'", TextView.class);
    // bt_ask is both a field and a click target, so it is found once, cast, and kept in viewBtAsk.
    view = Utils.findRequiredView(source, R.id.bt_ask, "field 'bt_ask' and method 'preguntar'");
    target.bt_ask = Utils.castView(view, R.id.bt_ask, "field 'bt_ask'", AppCompatButton.class);
    viewBtAsk = view;
    // The debouncing listener drops a repeat click that comes too soon after the last, so one
    // quick double tap calls preguntar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preguntar();
      }
    });
    target.linear_speakers = Utils.findRequiredViewAsType(source, R.id.linear_speakers, "field 'linear_speakers'", LinearLayout.class);
    target.relative_ask = Utils.findRequiredViewAsType(source, R.id.relative_ask, "field 'relative_ask'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ConferenciaDetailActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.iv_image = null;
    target.tv_title = null;
    target.tv_subtitle = null;
    target.tv_summary = null;
    target.tv_date = null;
    target.tv_location = null;
    target.tv_time = null;
    target.bt_ask = null;
    target.linear_speakers = null;
    target.relative_ask = null;

    // Removing the listener drops the button's reference to the activity through it.
    viewBtAsk.setOnClickListener(null);
    viewBtAsk = null;

  }
}
