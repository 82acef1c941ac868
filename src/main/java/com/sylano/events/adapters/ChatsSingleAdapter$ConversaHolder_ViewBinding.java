package com.sylano.events.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylano.events.R;

/**
 * Fills ConversaHolder's view fields from the row layout by id.
 */
public class ChatsSingleAdapter$ConversaHolder_ViewBinding implements Unbinder {
  private ChatsSingleAdapter.ConversaHolder target;

  public ChatsSingleAdapter$ConversaHolder_ViewBinding(ChatsSingleAdapter.ConversaHolder target,
      View source) {
    this.target = target;

    // Each id here mirrors a @BindView in ConversaHolder, so renaming a view or id means changing
    // both places together.
    target.groupName = Utils.b(source, R.id.chatName, "field 'groupName'", TextView.class);
    target.lastMessage = Utils.b(source, R.id.lastMessage, "field 'lastMessage'", TextView.class);
    target.position = Utils.b(source, R.id.authorPosition, "field 'position'", TextView.class);
    target.lastDate = Utils.b(source, R.id.lastDate, "field 'lastDate'", TextView.class);
    target.counter = Utils.b(source, R.id.counter, "field 'counter'", TextView.class);
    target.groupImage = Utils.b(source, R.id.chatImage, "field 'groupImage'", ImageView.class);
    target.muted = Utils.b(source, R.id.muted, "field 'muted'", ImageView.class);
  }
}
