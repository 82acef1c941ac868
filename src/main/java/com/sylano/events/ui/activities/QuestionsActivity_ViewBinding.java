/*
 * Binds QuestionsActivity's three view fields and wires the bt_ask button to preguntar through a
 * debouncing listener, which ignores rapid repeat taps. The button view is kept so that unbind can
 * detach its listener. unbind nulls the fields and throws if it is called a second time.
 */
package com.sylano.events.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylano.events.R;

public class QuestionsActivity_ViewBinding implements Unbinder {
  private QuestionsActivity target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View askView;

  public QuestionsActivity_ViewBinding(final QuestionsActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_conference, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_ask, "method 'preguntar'");
    askView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preguntar();
      }
    });
  }

  @Override
  public void unbind() {
    QuestionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.tv_title = null;

    // Removing the listener stops a later tap from calling into an activity that has been unbound.
    askView.setOnClickListener(null);
    askView = null;
  }
}
