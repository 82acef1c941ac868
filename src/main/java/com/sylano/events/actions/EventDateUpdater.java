/*
 * Keeps the event id given at construction and answers updateStartDate by asking
 * ParseFacade.fetchActivities for that event with the "start_date" argument.
 */
package com.sylano.events.actions;

import com.sylano.events.beans.callback.ObjectCallback;
import com.sylano.events.contracts.DateUpdateListener;
import com.sylano.events.manager.ParseFacade;

public class EventDateUpdater implements DateUpdateListener {
    private String eventId;

    public EventDateUpdater(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public void updateStartDate(ObjectCallback callback) {
        ParseFacade.getInstance().fetchActivities(eventId, "start_date", callback);
    }
}
