/*
 * Carries a user key; UserManager.onEvent reloads only when it matches the signed-in user.
 */
package com.sylano.events.beans.event;

public class UserUpdatedEvent {
    public final String userKey;

    public UserUpdatedEvent(String userKey) {
        this.userKey = userKey;
    }
}
