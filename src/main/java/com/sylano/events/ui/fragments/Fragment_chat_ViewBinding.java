/*
 * Connects Fragment_chat's fields to views in its inflated layout and routes clicks on the attach
 * icon and the send frame to showMenu and checkAndSend. The constructor looks up each view by id
 * and fails if a view is missing or of the wrong type. unbind reverses every assignment and
 * listener. Both click listeners are debounced, so a rapid repeat tap is ignored.
 */
package com.sylano.events.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylano.events.R;

public class Fragment_chat_ViewBinding implements Unbinder {
  private Fragment_chat target;

  /**
   * attachView and frameView are kept only so unbind can remove their click listeners.
   */
  private View attachView;

  private View frameView;

  public Fragment_chat_ViewBinding(final Fragment_chat target, View source) {
    this.target = target;

    View view;
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.etMessage, "field 'etMessage'", EditText.class);
    target.mMessages = Utils.findRequiredViewAsType(source, R.id.messagesList, "field 'mMessages'", RecyclerView.class);
    target.dataGeneral = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'dataGeneral'", TextView.class);
    view = Utils.findRequiredView(source, R.id.attach, "field 'attachment' and method 'showMenu'");
    target.attachment = Utils.castView(view, R.id.attach, "field 'attachment'", ImageView.class);
    attachView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMenu();
      }
    });
    target.block_messaging = Utils.findRequiredViewAsType(source, R.id.linearMessage, "field 'block_messaging'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'checkAndSend'");
    target.frame = Utils.castView(view, R.id.frame, "field 'frame'", FrameLayout.class);
    frameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkAndSend();
      }
    });
  }

  @Override
  public void unbind() {
    Fragment_chat target = this.target;
    // Bindings can be cleared only once; a second call throws, because target was set to null on
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMessage = null;
    target.mMessages = null;
    target.dataGeneral = null;
    target.attachment = null;
    target.block_messaging = null;
    target.frame = null;

    attachView.setOnClickListener(null);
    attachView = null;
    frameView.setOnClickListener(null);
    frameView = null;
  }
}
