/*
 * Holds the ButterKnife binding that fills a MessagesAdapter.MessageHolder from one inflated
 * message row, and ButterKnife.bind finds it by class name. The constructor looks up each view by
 * id and resolves five colors and eight bubble drawables from the row's context, all before the
 * holder's own code runs. Four views are required and throw if absent. The six optional ones may
 * be left null, so holder code must null-check them on layouts that lack them. unbind later clears
 * the view references.
 */
package com.sylano.events.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylano.events.R;
import com.sylano.events.ui.classes.DynamicImageView;
import com.github.lzyzsd.circleprogress.DonutProgress;

public class MessagesAdapter$MessageHolder_ViewBinding implements Unbinder {
  private MessagesAdapter.MessageHolder target;

  public MessagesAdapter$MessageHolder_ViewBinding(MessagesAdapter.MessageHolder target,
      View source) {
    this.target = target;

    // Required lookups fail at bind time when the id is missing, so every row layout used by the
    // adapter must contain frame_body, tv_sender_name, tv_data and iv_profile.
    target.frame_body = Utils.findRequiredViewAsType(source, R.id.frame_body, "field 'frame_body'", FrameLayout.class);
    // Optional lookups return null instead of failing, which lets the text, image and map layouts
    // each omit the views they do not use.
    target.body = Utils.findOptionalViewAsType(source, R.id.tv_body, "field 'body'", TextView.class);
    target.time = Utils.findOptionalViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
    target.sender_name = Utils.findRequiredViewAsType(source, R.id.tv_sender_name, "field 'sender_name'", TextView.class);
    target.tv_data = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tv_data'", TextView.class);
    target.tv_file_size = Utils.findOptionalViewAsType(source, R.id.tv_file_size, "field 'tv_file_size'", TextView.class);
    target.iv_profile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'iv_profile'", ImageView.class);
    target.iv_video_icon = Utils.findOptionalViewAsType(source, R.id.video_icon, "field 'iv_video_icon'", ImageView.class);
    target.iv_image = Utils.findOptionalViewAsType(source, R.id.iv_image, "field 'iv_image'", DynamicImageView.class);
    target.donutProgress = Utils.findOptionalViewAsType(source, R.id.donut_progress, "field 'donutProgress'", DonutProgress.class);
    // Colors and drawables come from the row's own context, so they follow that context's theme
    // and configuration; they are resolved once per holder, not per bind.
    Context context = source.getContext();
    target.text_outcomming = ContextCompat.getColor(context, R.color.text_outcomming);
    target.link_outcomming = ContextCompat.getColor(context, R.color.link_outcomming);
    target.text_incomming = ContextCompat.getColor(context, R.color.text_incomming);
    target.link_incomming = ContextCompat.getColor(context, R.color.link_incomming);
    target.transparent = ContextCompat.getColor(context, android.R.color.transparent);
    target.bubble_right_first = ContextCompat.getDrawable(context, R.drawable.mtch_bubbleright_first);
    target.bubble_right_mid = ContextCompat.getDrawable(context, R.drawable.mtch_bubbleright_mid);
    target.bubble_right_end = ContextCompat.getDrawable(context, R.drawable.mtch_bubbleright_end);
    target.bubble_right_single = ContextCompat.getDrawable(context, R.drawable.mtch_bubbleright_single);
    target.bubble_left_first = ContextCompat.getDrawable(context, R.drawable.mtch_bubbleleft_first);
    target.bubble_left_mid = ContextCompat.getDrawable(context, R.drawable.mtch_bubbleleft_mid);
    target.bubble_left_end = ContextCompat.getDrawable(context, R.drawable.mtch_bubbleleft_end);
    target.bubble_left_single = ContextCompat.getDrawable(context, R.drawable.mtch_bubbleleft_single);
  }

  @Override
  public void unbind() {
    MessagesAdapter.MessageHolder target = this.target;
    // A second unbind on the same binding throws, because the target reference was already
    // dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; the color ints and drawables stay on the holder.
    target.frame_body = null;
    target.body = null;
    target.time = null;
    target.sender_name = null;
    target.tv_data = null;
    target.tv_file_size = null;
    target.iv_profile = null;
    target.iv_video_icon = null;
    target.iv_image = null;
    target.donutProgress = null;
  }
}
