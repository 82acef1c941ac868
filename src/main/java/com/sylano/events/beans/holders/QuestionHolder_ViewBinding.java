/*
 * Sets and clears QuestionHolder's two text fields. Lookups fail through ButterKnife's Utils if an
 * id is missing or has the wrong type. unbind may run only once.
 */
package com.sylano.events.beans.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylano.events.R;

public class QuestionHolder_ViewBinding implements Unbinder {
  private QuestionHolder target;

  public QuestionHolder_ViewBinding(QuestionHolder target, View source) {
    this.target = target;

    target.body = Utils.findRequiredViewAsType(source, R.id.tv_body, "field 'body'", TextView.class);
    target.target = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'target'", TextView.class);
  }

  @Override
  public void unbind() {
    QuestionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns a second unbind into an IllegalStateException.
    this.target = null;

    target.body = null;
    target.target = null;
  }
}
