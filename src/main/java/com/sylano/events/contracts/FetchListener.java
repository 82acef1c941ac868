package com.sylano.events.contracts;

import com.sylano.events.beans.callback.ObjectCallback;

/**
 * Implementations deliver the fetched events through the given callback.
 */
public interface FetchListener {
    void fetchEvents(ObjectCallback callback);
}
