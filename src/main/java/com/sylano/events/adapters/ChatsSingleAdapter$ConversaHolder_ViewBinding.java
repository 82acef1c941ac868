/*
 * Fills each view field of a ConversaHolder by id from the row view, and unbind nulls them again
 * so the holder no longer keeps the views.
 */
package com.sylano.events.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylano.events.R;

public class ChatsSingleAdapter$ConversaHolder_ViewBinding implements Unbinder {
  private ChatsSingleAdapter.ConversaHolder target;

  public ChatsSingleAdapter$ConversaHolder_ViewBinding(ChatsSingleAdapter.ConversaHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the row layout or has another view
    // type. The quoted field text goes into that error message.
    target.groupName = Utils.findRequiredViewAsType(source, R.id.chatName, "field 'groupName'", TextView.class);
    target.lastMessage = Utils.findRequiredViewAsType(source, R.id.lastMessage, "field 'lastMessage'", TextView.class);
    target.position = Utils.findRequiredViewAsType(source, R.id.authorPosition, "field 'position'", TextView.class);
    target.lastDate = Utils.findRequiredViewAsType(source, R.id.lastDate, "field 'lastDate'", TextView.class);
    target.counter = Utils.findRequiredViewAsType(source, R.id.counter, "field 'counter'", TextView.class);
    target.groupImage = Utils.findRequiredViewAsType(source, R.id.chatImage, "field 'groupImage'", ImageView.class);
    target.muted = Utils.findRequiredViewAsType(source, R.id.muted, "field 'muted'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatsSingleAdapter.ConversaHolder target = this.target;
    // unbind works once; target was nulled on the first call, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupName = null;
    target.lastMessage = null;
    target.position = null;
    target.lastDate = null;
    target.counter = null;
    target.groupImage = null;
    target.muted = null;
  }
}
