/*
 * Profile actions: show the profile, react to user-updated events.
 */
package com.sylano.events.contracts2;

import com.sylano.events.beans.event.UserUpdatedEvent;

public interface ProfilePresenter {
    void showProfile();
    void onEvent(UserUpdatedEvent event);
}
