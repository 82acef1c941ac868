/*
 * Sets and clears ActividadHolder's four view fields. The constructor looks up each id in source
 * and casts it to the field's type. Through ButterKnife's Utils, a missing view or one of the
 * wrong type fails at that point, with the field name in the message. unbind nulls the fields
 * once.
 */
package com.sylano.events.beans.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylano.events.R;

public class ActividadHolder_ViewBinding implements Unbinder {
  private ActividadHolder target;

  public ActividadHolder_ViewBinding(ActividadHolder target, View source) {
    this.target = target;

    target.subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'subtitle'", TextView.class);
    target.subtitle2 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle2, "field 'subtitle2'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.iv_actividad, "field 'image'", ImageView.class);
    target.linear_mas = Utils.findRequiredViewAsType(source, R.id.linear_mas, "field 'linear_mas'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActividadHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind fails the null check above.
    this.target = null;

    target.subtitle = null;
    target.subtitle2 = null;
    target.image = null;
    target.linear_mas = null;
  }
}
