/*
 * Binds Activity_find_user's toolbar, RecyclerView and MaterialSearchView from a root view and
 * nulls them again in unbind. No click listeners are set, so unbind only clears fields.
 */
package com.sylano.events.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylano.events.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class Activity_find_user_ViewBinding implements Unbinder {
  private Activity_find_user target;

  /**
   * Each lookup throws if its id is missing or has the wrong type.
   */
  public Activity_find_user_ViewBinding(Activity_find_user target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", MaterialSearchView.class);
  }

  @Override
  public void unbind() {
    Activity_find_user target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.searchView = null;
  }
}
