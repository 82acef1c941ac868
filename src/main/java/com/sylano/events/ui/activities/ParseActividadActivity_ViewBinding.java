/*
 * Assigns ParseActividadActivity's view fields from the given source view and clears them again on
 * unbind. Every lookup except one is required, and a missing id fails with the field's name in the
 * message. horizontal_scrollview is optional, so that field may stay null. unbind may run only
 * once; a second call throws IllegalStateException.
 */
package com.sylano.events.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylano.events.R;

public class ParseActividadActivity_ViewBinding implements Unbinder {
  private ParseActividadActivity target;

  public ParseActividadActivity_ViewBinding(ParseActividadActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.linear_days = Utils.findRequiredViewAsType(source, R.id.linear_days, "field 'linear_days'", LinearLayout.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    // Optional lookup: a layout without horizontal_scrollview leaves this field null instead of
    // failing.
    target.horizontalScrollView = Utils.findOptionalViewAsType(source, R.id.horizontal_scrollview, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.separator = Utils.findRequiredView(source, R.id.view_separator, "field 'separator'");
  }

  @Override
  public void unbind() {
    ParseActividadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked as spent before the fields are nulled, so any later unbind call hits
    // the check above.
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.linear_days = null;
    target.tv_date = null;
    target.horizontalScrollView = null;
    target.separator = null;
  }
}
