/*
 * Binds VideoActivity's video view by the myvideoview id, failing with the field's name if that id
 * is missing, and nulls it on unbind, which may run only once.
 */
package com.sylano.events.ui.activities;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylano.events.R;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  public VideoActivity_ViewBinding(VideoActivity target, View source) {
    this.target = target;

    target.myVideoView = Utils.findRequiredViewAsType(source, R.id.myvideoview, "field 'myVideoView'", VideoView.class);
  }

  @Override
  public void unbind() {
    VideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myVideoView = null;
  }
}
