/*
 * Binds MainActivity's toolbar, its fullToolbar wrapper, the fragment container and the bottom
 * navigation bar, and nulls them in unbind. No listeners are set here; the navigation listener is
 * installed by the activity itself.
 */
package com.sylano.events.ui.activities;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylano.events.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Each lookup throws if its id is missing or has another type, so the inflated layout must
   * contain all four views.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fullToolbar = Utils.findRequiredViewAsType(source, R.id.fullToolbar, "field 'fullToolbar'", LinearLayout.class);
    target.fragment_layout = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragment_layout'", FrameLayout.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.fullToolbar = null;
    target.fragment_layout = null;
    target.bottomNavigationView = null;
  }
}
