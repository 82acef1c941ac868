/*
 * Sets and clears AgendaHolder's five view fields. The constructor finds each id in source and
 * casts it, failing through ButterKnife's Utils if a view is missing or has the wrong type. unbind
 * nulls every field and may run only once.
 */
package com.sylano.events.beans.holders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylano.events.R;

public class AgendaHolder_ViewBinding implements Unbinder {
  private AgendaHolder target;

  public AgendaHolder_ViewBinding(AgendaHolder target, View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.tv_hora, "field 'time'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'subtitle'", TextView.class);
    target.subtitle2 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle2, "field 'subtitle2'", TextView.class);
    target.linear_mas = Utils.findRequiredViewAsType(source, R.id.linear_mas, "field 'linear_mas'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AgendaHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw IllegalStateException instead of clearing
    // twice.
    this.target = null;

    target.time = null;
    target.title = null;
    target.subtitle = null;
    target.subtitle2 = null;
    target.linear_mas = null;
  }
}
