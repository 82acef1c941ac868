/*
 * Forwards the current-event request straight to the shared ParseFacade, which reports its result
 * to the caller's callback.
 */
package com.sylano.events.actions;

import com.sylano.events.beans.callback.ObjectCallback;
import com.sylano.events.contracts.FetchListener;
import com.sylano.events.manager.ParseFacade;

public class EventFetcher implements FetchListener {

    @Override
    public void fetchCurrentEvent(ObjectCallback callback) {
        ParseFacade.getInstance().fetchCurrentEvent(callback);
    }
}
