/*
 * Forwards guest lookup to the shared ParseFacade, passing the email, event id and callback
 * unchanged; the class holds no state.
 */
package com.sylano.events.actions;

import com.sylano.events.beans.callback.ObjectCallback;
import com.sylano.events.contracts.FieldUpdateListener;
import com.sylano.events.manager.ParseFacade;

public class EventFieldUpdater implements FieldUpdateListener {

    @Override
    public void findGuest(String email, String eventId, ObjectCallback callback) {
        ParseFacade.getInstance().findGuest(email, eventId, callback);
    }
}
