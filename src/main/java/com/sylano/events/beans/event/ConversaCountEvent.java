/*
 * Carries a conversation count as text; UserManager.refreshConversations posts it after each sync.
 */
package com.sylano.events.beans.event;

public class ConversaCountEvent {
    public final String count;

    public ConversaCountEvent(String count) {
        this.count = count;
    }
}
