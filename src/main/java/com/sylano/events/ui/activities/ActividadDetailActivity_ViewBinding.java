/*
 * Binds the views of ActividadDetailActivity's layout to its fields and wires the map image and
 * join button to its click methods; unbind undoes both. The constructor looks up each id in source
 * and casts it to the field's type. It fails when an id is missing or has the wrong type, and the
 * quoted description names the field or method in the error. The two clickable views are also kept
 * in their own fields, so unbind can still reach them after the activity's fields are nulled.
 * unbind works once per instance: it clears target first, and a second call throws.
 */
package com.sylano.events.ui.activities;

import android.support.annotation.CallSuper;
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

public class ActividadDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null afterwards marks the binding as cleared.
   */
  private ActividadDetailActivity target;

  /**
   * Kept so unbind can remove the click listener, which holds a reference to target.
   */
  private View viewIvMap;

  private View viewBtApuntarse;

  public ActividadDetailActivity_ViewBinding(final ActividadDetailActivity target, View source) {
    this.target = target;

    // Reused for the two views that need both a field and a click listener.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    target.tv_subtitle2 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle2, "field 'tv_subtitle2'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date_value, "field 'tv_date'", TextView.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location_value, "field 'tv_location'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time_value, "field 'tv_time'", TextView.class);
    // Looked up without a type first, so the same view can be cast for the field and also get the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_map, "field 'iv_map' and method 'goGoogleMaps'");
    target.iv_map = Utils.castView(view, R.id.iv_map, "field 'iv_map'", ImageView.class);
    viewIvMap = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap does not launch maps twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goGoogleMaps();
      }
    });
    target.map_marker = Utils.findRequiredViewAsType(source, R.id.map_marker, "field 'map_marker'", ImageView.class);
    target.tv_plazas = Utils.findRequiredViewAsType(source, R.id.tv_plazas, "field 'tv_plazas'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_apuntarse, "field 'bt_apuntarse' and method 'onClickApuntarse'");
    target.bt_apuntarse = Utils.castView(view, R.id.bt_apuntarse, "field 'bt_apuntarse'", AppCompatButton.class);
    viewBtApuntarse = view;
    // Same pattern for the join button, routing clicks to onClickApuntarse.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickApuntarse();
      }
    });
    target.relative_apuntarse = Utils.findRequiredViewAsType(source, R.id.relative_apuntarse, "field 'relative_apuntarse'", RelativeLayout.class);
    target.layout_speakers = Utils.findRequiredViewAsType(source, R.id.layout_speakers, "field 'layout_speakers'", LinearLayout.class);
    target.linear_speakers = Utils.findRequiredViewAsType(source, R.id.linear_speakers, "field 'linear_speakers'", LinearLayout.class);
    target.speakers_title = Utils.findRequiredViewAsType(source, R.id.tv_speakers_title, "field 'speakers_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActividadDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the binding counts as spent even if a later step
    // fails.
    this.target = null;

    target.toolbar = null;
    target.iv_image = null;
    target.tv_title = null;
    target.tv_subtitle = null;
    target.tv_subtitle2 = null;
    target.tv_date = null;
    target.tv_location = null;
    target.tv_time = null;
    target.iv_map = null;
    target.map_marker = null;
    target.tv_plazas = null;
    target.bt_apuntarse = null;
    target.relative_apuntarse = null;
    target.layout_speakers = null;
    target.linear_speakers = null;
    target.speakers_title = null;

    // Removing the listeners drops their reference to target, so these views no longer keep the
    // activity reachable.
    viewIvMap.setOnClickListener(null);
    viewIvMap = null;
    viewBtApuntarse.setOnClickListener(null);
    viewBtApuntarse = null;
  }
}
