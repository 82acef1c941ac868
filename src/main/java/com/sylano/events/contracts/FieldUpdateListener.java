package com.sylano.events.contracts;

import com.sylano.events.beans.callback.ObjectCallback;

/**
 * Looks up the guest with this email in the event; implementations report it, or null, through
 * callback.
 */
public interface FieldUpdateListener {
    void findGuest(String email, String eventId, ObjectCallback callback);
}
